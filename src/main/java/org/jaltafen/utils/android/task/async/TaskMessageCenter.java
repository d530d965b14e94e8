/*
 * Broadcasts task messages to observers through one lazily created shared instance. Each static
 * send posts a Runnable to that instance's Handler, so observers run later on the Handler's
 * thread, not the caller's. The runnable marks the instance changed, then notifies with the reused
 * shared task or a caller-supplied Task.
 */
package org.jaltafen.utils.android.task.async;

import android.os.Handler;

public class TaskMessageCenter extends TaskSubscribe {

    private TaskMessageCenter(){
    }

    private static TaskMessageCenter instance;

    private TaskImp task = new TaskImp();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TaskMessageCenter getInstance(){
        if(instance == null){
            instance=new TaskMessageCenter();
        }
        return instance;
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of whichever thread first calls
     * getInstance, and that thread must have one.
     */
    private Handler handler = new Handler();

    public synchronized void  setChanged() {
        super.setChanged();
    }

    public static void send(final int taskId){
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                getInstance().setChanged();
                getInstance().notifyObservers(getInstance().task.setTaskID(taskId));
            }
        });
    }
    /**
     * Overwrites the ID and result of the single shared task, so an observer still holding that
     * object from an earlier message sees the new values.
     */
    public static void send(final int taskId, final Object obj){
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                getInstance().setChanged();
                getInstance().task.setTaskID(taskId);
                getInstance().task.setResult(obj);
                getInstance().notifyObservers(getInstance().task);
            }
        });
    }

    public static void send(final Task task){
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                getInstance().setChanged();
                getInstance().notifyObservers(task);
            }
        });
    }

}

/*
 * Base for task listeners. register adds this sink to the shared center and destroy removes it.
 * Each notification's data is cast to Task and passed to receiver, so a non-Task payload throws
 * ClassCastException.
 */
package org.jaltafen.utils.android.task.async;

import java.util.Observable;
import java.util.Observer;

/**
 * 任务信息接收器
 */
public abstract class TaskMessageSink implements Observer {

    public void register(){
        TaskMessageCenter.getInstance().addObserver(this);
    }

    public void destroy(){
        TaskMessageCenter.getInstance().deleteObserver(this);
    }

    public abstract void receiver(Task task);

    @Override
    public void update(Observable observable, Object data) {
        receiver((Task) data);
    }

    public void send(int taskId){
        TaskMessageCenter.send(taskId);
    }

    public void send(Task task){
        TaskMessageCenter.send(task);
    }
}

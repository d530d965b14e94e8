/*
 * On each notification, this observer calls execute with its stored data, primary view and view
 * list. It ignores the data that came with the notification. count sets how many notifications it
 * handles before it unregisters itself.
 */
package org.jaltafen.utils.android.task.async;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class TaskObserver<D,V> implements Observer {

    protected D data;
    protected V view;
    protected List<V> arr;
    // A negative count keeps this observer registered indefinitely
    protected int count = -1;

    public TaskObserver(D data, V view){
        this.data=data;
        this.view=view;
        List<V> arr=new ArrayList<V>();
        arr.add(view);
        this.arr=arr;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by views, and an empty views array throws
     * ArrayIndexOutOfBoundsException.
     */
    public TaskObserver(D data, V... views){
        this.data=data;
        this.arr= Arrays.asList(views);
        this.view=views[0];
    }

    @Override
    public void update(Observable observable, Object data) {
        // With count 2, the first two calls commit and lower count to 0. The third call removes
        // this observer, still commits, and leaves count at -1, so count n gives n+1 commits.
        if(count==0){
            observable.deleteObserver(this);
        }
        commit();
        count--;
    }

    public void commit(){
        execute(data,view,arr);
    }

    public abstract void execute(D data, V infoView, List<V> arr);

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

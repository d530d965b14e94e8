/*
 * Generic base for list adapters that holds the item list, a row layout id and an optional click
 * callback. The framework's getView gets a row holder from ViewHolder.get using layoutId and the
 * recycled convertView. It passes that holder and the item to the subclass's abstract getView,
 * which fills in the row, and then returns the holder's root view. Clicks on views that use this
 * adapter as their listener go to the Callback.
 */
package com.peldarel.dchecker.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter implements View.OnClickListener {
    protected Context context;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected int layoutId;
    protected Callback mCallback;

    /**
     * This constructor leaves mCallback null, so an adapter built this way must not be set as a
     * click listener.
     */
    public CommonAdapter(Context context,int layoutId,List<T> mDatas){
        this.context = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context,int layoutId,List<T> mDatas,Callback callback){
        this.context = context;
        this.mCallback = callback;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    public int getCount() {
        // A null list counts as empty and gives 0 rows; getItem has no such guard.
        if(null != mDatas && mDatas.size()>0){
            return mDatas.size();
        }else{
            return 0;
        }
    }
    public T getItem(int position) {
        return mDatas.get(position);
    }
    /**
     * The position doubles as the id, so ids move when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,layoutId,position);
        getView(viewHolder,getItem(position),position);
        return viewHolder.getConvertView();
    }
    public abstract void getView(ViewHolder viewHolder,T t,int position);

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public interface Callback{
        public void click(View v);
    }

    /**
     * Replaces the list reference rather than copying it. data must not be null, because its size
     * is logged.
     */
    public void notifyDataSetChanged(List<T> data){
        this.mDatas = data;
        Log.e("MainActivity","size:"+data.size());
        notifyDataSetChanged();
    }
}

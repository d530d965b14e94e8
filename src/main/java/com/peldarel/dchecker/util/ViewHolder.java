/*
 * Caches one inflated row view and its children for list adapters. get either inflates a new row,
 * which stores the holder in its tag, or takes the holder back from a recycled row's tag. getView
 * then finds each child once and keeps it in a SparseArray keyed by id. The setters return the
 * holder so calls chain.
 */
package com.peldarel.dchecker.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter. The row view keeps its holder as tag; child views are looked up
 * once and cached by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mPosition = position;
        // attachToRoot is false: parent only supplies layout params, and the adapter returns the
        // row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Inflates a new row when convertView is null, otherwise reuses the holder kept in its tag
     * and moves it to the given position.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled row must come from this class. A null tag makes the next line throw, and a
        // foreign tag fails the cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id not in the row caches null, so it is looked up again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // An id that is not a TextView throws ClassCastException here.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * color is a colour resource id. 0 (a cell with no colour set) leaves the text colour as it is.
     */
    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        if (color != 0) {
            view.setTextColor(mContext.getResources().getColor(color));
        }
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }
}

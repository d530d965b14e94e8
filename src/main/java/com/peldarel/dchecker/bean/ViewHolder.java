/*
 * Groups four view references for one list row. All of them are public and null until the caller
 * assigns them.
 */
package com.peldarel.dchecker.bean;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    public LinearLayout ly_select = null;
    public TextView tv_select = null;
    public TextView tv_index = null;
    public CheckBox checkBox = null;

    /**
     * 构造方法
     */
    public ViewHolder() {
    }
}

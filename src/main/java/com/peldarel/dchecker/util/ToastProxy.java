/*
 * show puts the text into textView and displays toast; show(String) does nothing for text
 * StringUtils.isEmpty treats as empty, including "null".
 */
package com.peldarel.dchecker.util;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * wrap Toast
 * 
 * 
 */
public class ToastProxy {
  /** Toast tip */
  private Toast toast;
  /** Text message */
  private TextView textView;

  public ToastProxy(Activity activity) {
    this(activity, 0);
  }

  public ToastProxy(Activity activity, final int drawable) {
  }
  
  public void show(int resId){
    textView.setText(resId);
    toast.show();
  }
  
  public void show(String msg){
    if(!StringUtils.isEmpty(msg)){
      textView.setText(msg);
      toast.show();
    }
  }
}

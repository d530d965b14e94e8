/*
 * All three helpers end in one Toast.makeText call. The two-argument forms use the short duration.
 */
package com.peldarel.dchecker.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Static Toast helpers.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}

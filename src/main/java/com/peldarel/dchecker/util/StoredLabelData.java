/*
 * Keeps one static Context for the whole process; each setContext replaces the previous one.
 */
package com.peldarel.dchecker.util;

import android.content.Context;

/**
 * Holds the context that label data is read with; set once when the app opens.
 */
public class StoredLabelData {
    private static Context context;

    public static void setContext(Context context) {
        StoredLabelData.context = context;
    }
}

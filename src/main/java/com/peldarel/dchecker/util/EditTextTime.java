/*
 * Beyond the two inflation constructors, it adds one static helper. setNumberOnly changes only the
 * input type of whatever field it is given.
 */
package com.peldarel.dchecker.util;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field for time values; setNumberOnly makes any EditText accept whole numbers only, as
 * its readers parse the text with Integer.parseInt.
 */
public class EditTextTime extends EditText {
    public EditTextTime(Context context) {
        super(context);
    }

    public EditTextTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setNumberOnly(EditText editText) {
        // The plain number class has no signed or decimal flag, so no minus sign or decimal point
        // can be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}

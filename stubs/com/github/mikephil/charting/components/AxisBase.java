// Stand-in for the chart library's axis base (not served): keeps the settings shared by both axes.
package com.github.mikephil.charting.components;

public class AxisBase {
    public boolean enabled = true;
    public int textColor;
    public float textSize;
    public boolean v;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void v(boolean v) {
        this.v = v;
    }
}

// Stand-in for the chart library's Y axis (not served): keeps its range and the settings it is given.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public boolean R;
    /**
     * 0 unless set; the library otherwise derives it from data.
     */
    public float axisMax;
    public float axisMin;
    public int labelCount;
    public boolean forceLabels;

    public void R(boolean r) {
        this.R = r;
    }

    public void setAxisMaxValue(float axisMax) {
        this.axisMax = axisMax;
    }

    public void setAxisMinValue(float axisMin) {
        this.axisMin = axisMin;
    }

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }
}

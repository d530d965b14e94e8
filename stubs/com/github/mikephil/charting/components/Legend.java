// Stand-in for the chart library's legend (not served): keeps the form it is given.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { LINE }

    public LegendForm form;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}

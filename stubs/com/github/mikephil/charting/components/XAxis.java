// Stand-in for the chart library's X axis (not served): keeps the settings it is given.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position;
    public boolean u;
    public boolean E;
    public boolean t;
    public float H;
    public int F;
    public boolean D;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void u(boolean u) {
        this.u = u;
    }

    public void E(boolean e) {
        this.E = e;
    }

    public void t(boolean t) {
        this.t = t;
    }

    public void H(float h) {
        this.H = h;
    }

    public void F(int f) {
        this.F = f;
    }

    public void D() {
        this.D = true;
    }
}

// Stand-in for the chart library's LineChart (not served): keeps what it is given, draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import unnamed.ChartDataCollection;
import unnamed.ChartPoint;
import unnamed.ChartSeries;

/**
 * Extends View rather than the library's ViewGroup-based chart and paints only the series lines;
 * axes, labels, grid, legend and description are kept but never drawn.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartDataCollection<ChartSeries> data;
    public String description;
    public String noDataText;
    public String noDataTextDescription;
    public boolean touchEnabled = true;
    public boolean pinchZoom;
    public boolean dragEnabled = true;
    public boolean scaleEnabled = true;
    public boolean drawGridBackground = true;
    public float visibleXRangeMaximum;
    public float viewX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(ChartDataCollection<ChartSeries> data) {
        this.data = data;
        invalidate();
    }

    public ChartDataCollection<ChartSeries> getData() {
        return data;
    }

    /** Data changed: redraw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Clears the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float visibleXRangeMaximum) {
        this.visibleXRangeMaximum = visibleXRangeMaximum;
        invalidate();
    }

    /** Moves the view so that its left edge is at x. */
    public void moveViewToX(float x) {
        this.viewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while the library draws its no-data text.
        if (data == null) {
            return;
        }
        float xRange = visibleXRangeMaximum > 0 ? visibleXRangeMaximum : Math.max(1, data.xValues.size() - 1);
        // Y scales by the left axis limits as set, each 0 until set, where the library derives
        // them from the data.
        float yRange = axisLeft.axisMax - axisLeft.axisMin;
        if (yRange == 0) {
            yRange = 1;
        }
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        for (ChartSeries series : data.dataSets) {
            paint.setColor(series.color);
            paint.setStrokeWidth(series.lineWidth);
            ChartPoint prev = null;
            for (ChartPoint p : series.points) {
                if (prev != null) {
                    canvas.drawLine((prev.xIndex - viewX) / xRange * w, h - (prev.value - axisLeft.axisMin) / yRange * h,
                            (p.xIndex - viewX) / xRange * w, h - (p.value - axisLeft.axisMin) / yRange * h, paint);
                }
                prev = p;
            }
        }
    }
}

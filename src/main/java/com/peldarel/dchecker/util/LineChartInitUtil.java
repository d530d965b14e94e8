/*
 * Wraps one LineChart and configures it in steps: initLineChart sets touch, zoom and legend
 * behaviour, initAxisX and initAxisY style the bottom and left axes, and data arrives through
 * addAllDataSet or the four-argument notifyDataSetChanged. getLineDataSet builds styled series
 * from point lists, which are then passed in as a list together with the x labels. Every call
 * works directly on the chart given to the constructor, and the helper keeps no data of its own.
 */
package com.peldarel.dchecker.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartDataCollection;
import unnamed.ChartPoint;
import unnamed.ChartSeries;
import unnamed.LineChartData;

public class LineChartInitUtil {
    private LineChart mLineChart;

    public LineChartInitUtil(LineChart lineChart) {
        this.mLineChart = lineChart;
    }

    public void initLineChart(){
        mLineChart.setDescription("");
        mLineChart.setNoDataText("");
        mLineChart.setNoDataTextDescription("暂无数据.");
        // Touch and dragging stay on while scaling and pinch zoom are off, so the user can scroll
        // the chart but not zoom it.
        mLineChart.setTouchEnabled(true);
        mLineChart.setPinchZoom(false);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(false);

        mLineChart.setDrawGridBackground(false);
        // Only the left axis is shown, and initAxisY styles that one.
        mLineChart.getAxisRight().setEnabled(false);
        Legend mLegend = mLineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.LINE);

    }

    public void initAxisX(String theme, boolean isDarkModel, int x, int rotate) {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.u(true);
        xAxis.E(true);
        xAxis.t(true);
        xAxis.setTextSize(10f);
        xAxis.setEnabled(true);
        xAxis.v(isDarkModel);
        xAxis.H(rotate);
        xAxis.F(x);
        xAxis.D();
        // Theme "2" gets white labels; any other value, including null, gets black.
        int fontColor = "2".equals(theme) ? Color.WHITE : Color.BLACK;
        xAxis.setTextColor(fontColor);
    }


    public void initAxisY(boolean isDarkModel, int y, float yAxisMax, float yAxisMin) {
        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.R(false);
        yAxis.v(isDarkModel);
        yAxis.setAxisMaxValue(yAxisMax);
        yAxis.setAxisMinValue(yAxisMin);
        // Passing true forces exactly y labels spread evenly between yAxisMin and yAxisMax; for
        // example, y=5 over 0 to 100 gives 0, 25, 50, 75 and 100.
        yAxis.setLabelCount(y, true);
        // 颜色资源ID
        yAxis.setTextColor(mLineChart.getResources().getColor(2131099900));
    }

    public void setInitData(){
        // Installs an empty data object so the chart has something to hold before any series
        // arrive.
        ChartDataCollection<ChartSeries> lineData = new LineChartData();
        mLineChart.setData(lineData);
    }

    public void notifyDataSetChanged(){
        mLineChart.notifyDataSetChanged();
        mLineChart.invalidate();
    }

    public void notifyDataSetChanged(ArrayList<String> xValues, ArrayList<ChartSeries> dataSets, float visibleXRange, float viewX) {
          // Clears the old data before rebuilding it. visibleXRange caps how many x units show at
          // once, and viewX scrolls the view to that position.
          mLineChart.clear();
        addAllDataSet(xValues,dataSets);
        mLineChart.notifyDataSetChanged();
        mLineChart.setVisibleXRangeMaximum(visibleXRange);
        mLineChart.moveViewToX(viewX);
    }
    public void addAllDataSet(ArrayList<String> dataXList,ArrayList<ChartSeries> dataSets) {
        ChartDataCollection<ChartSeries> lineData = new LineChartData();
        // X labels are added in list order, before any series.
        for (String xValue :dataXList) {
            lineData.addXValue(xValue);
        }
        for (ChartSeries iLineDataSet :dataSets) {
            lineData.addDataSet(iLineDataSet);
        }
        mLineChart.setData(lineData);
    }
    public ChartSeries getLineDataSet(List<ChartPoint> entries, String label,
                                    int color, float width, boolean isFill){
        ChartSeries dataSet = new ChartSeries(entries, label);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(isFill);
        // A color of 0 leaves the series' default line and fill colors unchanged.
        if(color!=0){
            dataSet.setColor(color);
            dataSet.setFillColor(color);
        }
        dataSet.setLineWidth(width);
        // A transparent highlight color hides the highlight indicator when a value is selected.
        dataSet.setHighLightColor(Color.TRANSPARENT);
        return dataSet;
    }
}

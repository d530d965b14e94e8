// Stand-in for the chart library's line chart data (not served): a data collection of line series.
package unnamed;

public class LineChartData extends ChartDataCollection<ChartSeries> {
}

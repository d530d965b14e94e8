// Stand-in for the chart library's chart data (not served): x labels plus the series it holds.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChartDataCollection<T> {
    public final List<String> xValues = new ArrayList<>();
    public final List<T> dataSets = new ArrayList<>();

    public void addXValue(String xValue) {
        xValues.add(xValue);
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }
}

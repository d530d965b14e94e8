// Stand-in for the chart library's data point (not served): one value at one x index.
package unnamed;

public class ChartPoint {
    public final float value;
    public final int xIndex;

    public ChartPoint(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}

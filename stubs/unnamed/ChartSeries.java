// Stand-in for the chart library's line series (not served): keeps its points, label and look.
package unnamed;

import android.graphics.Color;

import java.util.List;

public class ChartSeries {
    public final List<ChartPoint> points;
    public final String label;
    public boolean drawCircles = true;
    public boolean drawFilled;
    public int color = Color.BLUE;
    public int fillColor = Color.BLUE;
    public float lineWidth = 1f;
    public int highLightColor = Color.GRAY;

    public ChartSeries(List<ChartPoint> points, String label) {
        this.points = points;
        this.label = label;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }
}

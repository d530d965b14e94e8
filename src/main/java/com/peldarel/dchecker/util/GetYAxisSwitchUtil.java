/*
 * Writes fixed y-axis scale labels into a chart layout. getInitYAxisData finds eleven TextViews
 * per column in the given view and stores them in the public static arrays. It then sets each
 * label from the scale array at the same index. The values are constants, and a later call with
 * another layout replaces the stored views.
 */
package com.peldarel.dchecker.util;

import android.view.View;
import android.widget.TextView;

import com.peldarel.dchecker.R;

/**
 * Fills three columns of eleven y-axis labels with fixed scales. The static arrays keep the views
 * of the last layout passed in.
 */
public class GetYAxisSwitchUtil {
    /**
     * 禁止实例化
     */
    private GetYAxisSwitchUtil(){
    }
    /**
     * Public and static, so any caller can reach the labels of the layout last passed in. They are
     * null until getInitYAxisData runs.
     */
    public static TextView[] textviewLeft;
    public static TextView[] textviewCenter;
    public static TextView[] textviewRight;
    /**
     * Eleven steps per scale: max 0–2000 by 200, middle 0–200 by 20, min −10–90 by 10.
     */
    public static final int[] yAxisTxtMax = new int[]{0, 200, 400, 600, 800, 1000,1200,1400,1600,1800,2000};
    /**
     * Each value is one tenth of yAxisTxtMax at the same index: index 3 gives 600 there and 60
     * here.
     */
    public static final int[] yAxisTxtMiddle = new int[]{0, 20, 40, 60, 80, 100,120,140,160,180,200};
    /**
     * Begins below zero, so the label at index i reads 10·i − 10: index 0 is −10 and index 10 is
     * 90.
     */
    public static final int[] yAxisTxtMin = new int[]{-10, 0, 10, 20, 30, 40,50,60,70,80,90};

    /**
     * contentView must contain all 33 label ids. A missing one yields null, and the loop throws.
     */
    public static void getInitYAxisData(View contentView){
        // Index i holds the view whose id ends in i. That view receives the value at index i of
        // the matching scale.
        textviewLeft = new TextView[] {
                contentView.findViewById(R.id.textleftHeight0),
                contentView.findViewById(R.id.textleftHeight1),
                contentView.findViewById(R.id.textleftHeight2),
                contentView.findViewById(R.id.textleftHeight3),
                contentView.findViewById(R.id.textleftHeight4),
                contentView.findViewById(R.id.textleftHeight5),
                contentView.findViewById(R.id.textleftHeight6),
                contentView.findViewById(R.id.textleftHeight7),
                contentView.findViewById(R.id.textleftHeight8),
                contentView.findViewById(R.id.textleftHeight9),
                contentView.findViewById(R.id.textleftHeight10)};
        textviewCenter = new TextView[] {
                contentView.findViewById(R.id.textcenterHeight0),
                contentView.findViewById(R.id.textcenterHeight1),
                contentView.findViewById(R.id.textcenterHeight2),
                contentView.findViewById(R.id.textcenterHeight3),
                contentView.findViewById(R.id.textcenterHeight4),
                contentView.findViewById(R.id.textcenterHeight5),
                contentView.findViewById(R.id.textcenterHeight6),
                contentView.findViewById(R.id.textcenterHeight7),
                contentView.findViewById(R.id.textcenterHeight8),
                contentView.findViewById(R.id.textcenterHeight9),
                contentView.findViewById(R.id.textcenterHeight10)};
        textviewRight = new TextView[] {
                contentView.findViewById(R.id.textrightHeight0),
                contentView.findViewById(R.id.textrightHeight1),
                contentView.findViewById(R.id.textrightHeight2),
                contentView.findViewById(R.id.textrightHeight3),
                contentView.findViewById(R.id.textrightHeight4),
                contentView.findViewById(R.id.textrightHeight5),
                contentView.findViewById(R.id.textrightHeight6),
                contentView.findViewById(R.id.textrightHeight7),
                contentView.findViewById(R.id.textrightHeight8),
                contentView.findViewById(R.id.textrightHeight9),
                contentView.findViewById(R.id.textrightHeight10)};
        // Bounded by textviewLeft, so all three view arrays and all three value arrays must keep
        // eleven entries.
        for (int i = 0; i < textviewLeft.length; i++) {
            // ""+ turns the int into text; an int passed to setText would be read as a string
            // resource id.
            textviewLeft[i].setText(""+yAxisTxtMax[i]);
            // For i = 5 the three columns read "1000", "100" and "40".
            textviewCenter[i].setText(""+yAxisTxtMiddle[i]);
            textviewRight[i].setText(""+yAxisTxtMin[i]);
        }
    }

}

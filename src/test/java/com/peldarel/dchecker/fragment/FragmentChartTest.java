/*
 * Robolectric tests of the play screen's chart fragment, run against a record folder written in
 * the test's own storage. openChart writes the customer, mapping, header and label files plus a
 * log of 0x10 records, opens PlayBaseInfoActivity with play extras, waits on the main looper until
 * the info pager has its adapter, and presses the graph button. Each test then works the chart's
 * dialogs through the newest ShadowDialog and reads back the LineChart series, axis settings, axis
 * label texts and legend lists. Every helper that clicks also runs the main looper, so posted
 * redraws finish before the assertions read anything.
 */
package com.peldarel.dchecker.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.util.SerializableHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChartSeries;

/** The play screen's chart (issue 7), on a record folder written as notes C 1.11 describe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-mdpi")
public class FragmentChartTest {
    /**
     * Label file: 1-3 analog on the right, center and left axes in colours 0-2; 4 analog with no colour; 5 analog not
     * displayed; 6 digital in colour 0; 7 digital with no colour; 8 a text item (the protection flag of protocol M).
     */
    private static final String LABELS = "\uFEFF0x10,0,2,105,,A,1,1,1,Temp(C),0,0,1,-1,-1,-1\n"
            + "0x10,2,2,101,,A,1,1,1,Press,1,0,2,-1,-1,-1\n"
            + "0x10,4,2,101,,A,1,1,1,Freq,2,0,3,-1,-1,-1\n"
            + "0x10,6,2,101,,A,1,1,1,Extra,-1,0,1,-1,-1,-1\n"
            + "0x10,8,1,151,,A,1,0,1,Hid,4,0,1,-1,-1,-1\n"
            + "0x10,9,1,151,,D,1,1,1,Comp,0,0,0,-1,-1,-1\n"
            + "0x10,10,1,151,,D,1,1,1,Fan,-1,0,0,-1,-1,-1\n"
            + "0x06,4,1,152,,X,1,1,1,Prot,-1,0,0,-1,-1,-1\n";

    /** Record folders go to the test's own storage, not to a folder that other test runs share. */
    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Two rows: Temp 25/30, Press 150/160, Freq 1000/1200, Extra 50/60, Hid 7/8, Comp 1/0, Fan 0/1. */
    private PlayBaseInfoActivity openChart() throws Exception {
        // Payload bytes are little-endian pairs: Temp 250,0 is 250, shown as 25.0 by its tenths
        // conversion, and 44,1 is 300, that is 30.0; Freq 0xE8,3 is 1000 and 0xB0,4 is 1200.
        return openChart(LABELS, new int[] {250, 0, 150, 0, 0xE8, 3, 50, 0, 7, 1, 0},
                new int[] {44, 1, 160, 0, 0xB0, 4, 60, 0, 8, 0, 1});
    }

    private PlayBaseInfoActivity openChart(String labels, int[]... rows) throws Exception {
        return openChart(20240101120000L, labels, rows);
    }

    /**
     * Writes the record folder with rows 5 s apart from the given time, opens its play screen as DataListActivity
     * does and presses the graph button.
     */
    private PlayBaseInfoActivity openChart(long first, String labels, int[]... rows) throws Exception {
        // FileIO gives the map folder for customer C1 and map MAP1; the customer file belongs in
        // the folder above it.
        File map = new File(FileIO.getSampDataFolder("C1", "MAP1"));
        map.mkdirs();
        write(new File(map.getParentFile(), "customer.txt"), "C1,Shop,s,p,a,1,2,ss,sp,r,2024-01-01 00:00:00,m");
        write(new File(map, "mapping.txt"), "MAP1,SYS,MODEL,LOC");
        write(new File(map, "header.txt"), "MAP1,u,lab.txt,M,5,0,1,0,0,0");
        write(new File(map, "datalabel.txt"), labels);
        // The log opens with 48 zero bytes; each row is then the ASCII time stamp, a 0x10 record
        // at address 0 with its length byte and payload, and a 0x06 record of five zero bytes
        // followed by two 0xFF bytes.
        try (FileOutputStream out = new FileOutputStream(new File(map, "20240101120000.log"))) {
            out.write(new byte[48]);
            for (int r = 0; r < rows.length; r++) {
                // The stamp is stepped as a number, which keeps a valid time only while the
                // seconds stay below 55; every multi-row test starts at 12:00:00.
                out.write(Long.toString(first + 5 * r).getBytes(StandardCharsets.US_ASCII));
                // The length byte is the payload size, so a label whose offset lies past it finds
                // no value in that row.
                out.write(new byte[] {0x10, 0, (byte) rows[r].length});
                for (int b : rows[r]) {
                    out.write(b);
                }
                out.write(new byte[] {6, 0, 5, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF});
            }
        }
        // The customer, map and label names must match the files written above; labelFileName is
        // given without the extension that header.txt uses.
        Intent intent = new Intent().putExtra("actionMode", "play").putExtra("customerId", "C1")
                .putExtra("customerName", "Shop").putExtra("mapName", "MAP1").putExtra("systemName", "SYS")
                .putExtra("modelName", "MODEL").putExtra("labelFileName", "lab").putExtra("protocolName", "M")
                .putExtra("indoorUnit", "1");
        PlayBaseInfoActivity play = Robolectric.buildActivity(PlayBaseInfoActivity.class, intent).setup().get();
        ViewPager pager = play.findViewById(R.id.vp_Info);
        // Loading is asynchronous: up to 500 rounds of idle plus a 10 ms sleep, about 5 s, wait
        // for the pager adapter, and the graph button is pressed even if it never comes.
        for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        play.findViewById(R.id.btn_graphic).performClick();
        idle();
        return play;
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(PlayBaseInfoActivity play, int id) {
        play.findViewById(id).performClick();
        // One second of looper time also runs work posted with a delay, not just work due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's slide to its end, as the frames of a screen would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms make 1 s of looper time; no frames are drawn, so computeScroll is
        // called by hand to move the drawer's slide on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private static ListView dialogList() {
        // Every selection dialog uses this list id, so it reads whichever dialog was shown last.
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
    }

    private static void tick(int row) {
        // getChildAt counts only the rows the ListView has laid out, so the row must be on screen.
        dialogList().getChildAt(row).findViewById(R.id.thread_checkbox).performClick();
    }

    private static void cancel() {
        // dialogLeftbt cancels and dialogRightButton confirms in these dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftbt).performClick();
        idle();
    }

    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightButton).performClick();
        idle();
    }

    private static List<ChartSeries> series(PlayBaseInfoActivity play, int chartId) {
        return ((LineChart) play.findViewById(chartId)).getData().dataSets;
    }

    private static float[] values(ChartSeries series) {
        float[] v = new float[series.points.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = series.points.get(i).value;
        }
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A plain TextView row gives its text; an axis index row gives lower|mid|upper, so an
            // empty axis shows as an empty field.
            s.append(row instanceof TextView ? text(row, row.getId())
                    : text(row, R.id.status_lower) + "|" + text(row, R.id.status_mid) + "|" + text(row, R.id.status_upper));
            s.append(";");
        }
        return s.toString();
    }

    @Test
    public void graphButtonDrawsAnalogItemsOnUpperAxesAndDigitalLanesBelowWithTimeAndProtection() throws Exception {
        PlayBaseInfoActivity play = openChart();
        assertEquals(View.VISIBLE, play.findViewById(R.id.fragment_container).getVisibility());
        List<ChartSeries> upper = series(play, R.id.mLineChart);
        // Three series only: Extra has no colour and Hid is not displayed.
        assertEquals(3, upper.size());
        assertArrayEquals(new float[] {25f, 30f}, values(upper.get(0)), 1e-4f);
        // Press on the centre axis and Freq on the left one are rescaled into the right axis's
        // range before drawing, while Temp on the right keeps 25 and 30.
        assertArrayEquals(new float[] {65f, 70f}, values(upper.get(1)), 1e-4f);
        assertArrayEquals(new float[] {40f, 50f}, values(upper.get(2)), 1e-4f);
        assertEquals(play.getColor(R.color.chart_line_02), upper.get(1).color);
        List<ChartSeries> lower = series(play, R.id.myLineChartBottom);
        assertEquals(1, lower.size());
        // Comp, 1 then 0, in colour 0 draws in the top lane at 5.5 and then 5.
        assertArrayEquals(new float[] {5.5f, 5f}, values(lower.get(0)), 1e-4f);
        assertEquals(play.getColor(R.color.chart_line_01), lower.get(0).color);
        // x labels are times of day taken from the row stamps, 5 s apart.
        assertEquals("12:00:05", ((LineChart) play.findViewById(R.id.mLineChart)).getData().xValues.get(1));
        assertEquals("2024-01-01 12:00:00", text(play.getWindow().getDecorView(), R.id.tv_title_time));
        assertEquals(play.getString(2131690129), text(play.getWindow().getDecorView(), R.id.tv_protect_status));
    }

    @Test
    public void selectionDialogsChooseDrawnItemsAndOkRedrawsWithFreeColours() throws Exception {
        PlayBaseInfoActivity play = openChart();
        click(play, R.id.bt_simulation);
        // A row reads index:name with the item's value from the first row in brackets.
        assertEquals("1:Temp(C)(25.0)", ((CheckBox) dialogList().getChildAt(0).findViewById(R.id.thread_checkbox)).getText());
        // Row 0 unticks the drawn Temp and row 3 ticks Extra, which has no colour of its own.
        tick(0);
        tick(3);
        ok();
        List<ChartSeries> upper = series(play, R.id.mLineChart);
        assertEquals(3, upper.size());
        // Extra is drawn last, unscaled on the right axis, in chart_line_01, the colour Temp gave
        // up.
        assertArrayEquals(new float[] {50f, 60f}, values(upper.get(2)), 1e-4f);
        assertEquals(play.getColor(R.color.chart_line_01), upper.get(2).color);

        click(play, R.id.bt_number);
        // Only Comp and Fan are offered; Prot, a type X item, is not.
        assertEquals(2, dialogList().getChildCount());
        tick(1);
        ok();
        List<ChartSeries> lower = series(play, R.id.myLineChartBottom);
        assertEquals(2, lower.size());
        // Fan goes to lane 1, low level 5 - 1 = 4, and its on value 1 adds 0.5; it takes
        // chart_line_02, the next free colour.
        assertArrayEquals(new float[] {4f, 4.5f}, values(lower.get(1)), 1e-4f);
        assertEquals(play.getColor(R.color.chart_line_02), lower.get(1).color);
        idle();
        // The legend drops Temp and lists Extra after Freq.
        assertEquals("2:Press;3:Freq;4:Extra;", rows(play.findViewById(R.id.dialog_analog_data_listView)));
        assertEquals("6:Comp;7:Fan;", rows(play.findViewById(R.id.dialog_digital_data_listView)));
    }

    @Test
    public void cancelDropsUnappliedTicksAndKeepsAppliedColoursTaken() throws Exception {
        PlayBaseInfoActivity play = openChart();
        click(play, R.id.bt_simulation);
        tick(0);
        tick(3);
        cancel();
        click(play, R.id.bt_simulation);
        // Cancel restored Temp's tick and dropped the tick on Extra.
        assertTrue(((CheckBox) dialogList().getChildAt(0).findViewById(R.id.thread_checkbox)).isChecked());
        assertFalse(((CheckBox) dialogList().getChildAt(3).findViewById(R.id.thread_checkbox)).isChecked());
        tick(3);
        ok();
        List<ChartSeries> upper = series(play, R.id.mLineChart);
        assertEquals(4, upper.size());
        assertEquals(play.getColor(R.color.chart_line_01), upper.get(0).color);
        // Temp keeps chart_line_01 and Press and Freq keep theirs, so Extra gets the next free
        // colour, chart_line_04.
        assertEquals(play.getColor(R.color.chart_line_04), upper.get(3).color);
    }

    @Test
    public void yAxisDialogMovesItemsBetweenAxesAndSetsRangesOfLabelsAndLines() throws Exception {
        PlayBaseInfoActivity play = openChart();
        click(play, R.id.bt_y_axis);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Moves Temp, row 0, to the third axis choice, which the index table below shows as the
        // left axis.
        dialogList().getChildAt(0).findViewById(R.id.radioBtnG3).performClick();
        int[] fields = {R.id.edtTxtYAxisRightStart, R.id.edtTxtYAxisRightEND, R.id.edtTxtYAxisCenterStart,
                R.id.edtTxtYAxisCenterEND, R.id.edtTxtYAxisLeftStart, R.id.edtTxtYAxisLeftEND};
        // Right 0-100, centre 0-1000, left 0-10000.
        String[] typed = {"0", "100", "0", "1000", "0", "10000"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(typed[i]);
        }
        ok();
        LineChart chart = play.findViewById(R.id.mLineChart);
        // The right range is set on the LineChart's own left axis.
        assertEquals(100f, chart.getAxisLeft().axisMax, 0f);
        assertEquals(0f, chart.getAxisLeft().axisMin, 0f);
        View root = play.getWindow().getDecorView();
        assertEquals("100", text(root, R.id.tv_y_axis_min_right));
        assertEquals("500", text(root, R.id.tv_y_axis_center_4));
        assertEquals("10000", text(root, R.id.tv_y_axis_min_left));
        List<ChartSeries> upper = chart.getData().dataSets;
        // Rescaled into 0-100: Temp 25 / 10000 * 100 = 0.25, Press 150 / 1000 * 100 = 15, Freq
        // 1000 / 10000 * 100 = 10.
        assertArrayEquals(new float[] {0.25f, 0.3f}, values(upper.get(0)), 1e-4f);
        assertArrayEquals(new float[] {15f, 16f}, values(upper.get(1)), 1e-4f);
        assertArrayEquals(new float[] {10f, 12f}, values(upper.get(2)), 1e-4f);
        // Right axis empty; centre Press (2); left Temp (1) and then Freq (3) on a second row.
        assertEquals("|2|1;||3;", rows(play.findViewById(R.id.lv_simulated_data_index)));
    }

    @Test
    public void axisLabelsRollTimesPastMidnightAndTakeTheLabelColour() throws Exception {
        PlayBaseInfoActivity play = openChart(20240101235958L, LABELS, new int[] {250, 0, 150, 0, 0xE8, 3, 50, 0, 7, 1, 0});
        LineChart chart = play.findViewById(R.id.mLineChart);
        // 23:59:58 plus 5 s wraps to 0:00:03, with no leading zero on the hour.
        assertEquals("0:00:03", chart.getData().xValues.get(1));
        assertEquals(play.getColor(R.color.error_line_light), chart.getAxisLeft().textColor);
        click(play, R.id.bt_x_axis);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittvXAxias)).setText("1");
        ok();
        // Setting the x span to 1 rebuilds the labels, and they still wrap.
        assertEquals("0:00:03", chart.getData().xValues.get(1));
    }

    @Test
    public void yAxisRowOfAnItemAboveEveryRangeShowsNoAxisChosen() throws Exception {
        // Big is 0x09C4 = 2500 with axis field 0, beyond every axis range.
        PlayBaseInfoActivity play = openChart("\uFEFF0x10,0,2,101,,A,1,1,1,Big,0,0,0,-1,-1,-1\n"
                + "0x10,2,2,101,,A,1,1,1,Temp,1,0,1,-1,-1,-1\n", new int[] {0xC4, 9, 25, 0});
        click(play, R.id.bt_y_axis);
        RadioGroup big = dialogList().getChildAt(0).findViewById(R.id.radioBtnGroup);
        assertEquals(-1, big.getCheckedRadioButtonId());
        ok();
        // Big has no axis, so the index table lists only Temp (2) on the right.
        assertEquals("2||;", rows(play.findViewById(R.id.lv_simulated_data_index)));
    }

    @Test
    public void itemTickedOffAndOnAgainKeepsItsColourAndLane() throws Exception {
        PlayBaseInfoActivity play = openChart("\uFEFF0x10,0,1,151,,A,1,1,1,P,-1,0,1,-1,-1,-1\n"
                + "0x10,1,1,151,,A,1,1,1,Q,3,0,1,-1,-1,-1\n0x10,2,1,151,,D,1,1,1,R,-1,0,0,-1,-1,-1\n"
                + "0x10,3,1,151,,D,1,1,1,S,3,0,0,-1,-1,-1\n", new int[] {1, 2, 0, 0});
        for (int button : new int[] {R.id.bt_simulation, R.id.bt_number}) {
            click(play, button);
            tick(0);
            tick(1);
            tick(1);
            ok();
        }
        // Q shows colour 3 as chart_line_04, and S sits in lane 3 at its low level 5 - 3 = 2;
        // unticking and ticking again in one dialog leaves both unchanged.
        assertEquals(play.getColor(R.color.chart_line_04), series(play, R.id.mLineChart).get(1).color);
        assertEquals(2f, series(play, R.id.myLineChartBottom).get(1).points.get(0).value, 0f);
    }

    @Test
    public void digitalItemInAColourPastTheSixLanesWrapsToTheTopLane() throws Exception {
        PlayBaseInfoActivity play = openChart("\uFEFF0x10,0,1,151,,D,1,1,1,On,6,0,0,-1,-1,-1\n", new int[] {1});
        // Colour 6 lies past lanes 0-5 and wraps to lane 0, at 5.5 for its on value 1.
        assertEquals(5.5f, series(play, R.id.myLineChartBottom).get(0).points.get(0).value, 0f);
        click(play, R.id.bt_number);
        ok();
        assertEquals(5.5f, series(play, R.id.myLineChartBottom).get(0).points.get(0).value, 0f);
    }

    @Test
    public void afterANewItemFilterTheSimulationDialogDrawsEachItemOnce() throws Exception {
        PlayBaseInfoActivity play = openChart();
        SerializableHashMap filter = new SerializableHashMap();
        filter.setMap(new HashMap<>());
        // An empty item filter goes out through TaskMessageCenter, and the dialog must not then
        // draw an item twice.
        TaskMessageCenter.send(4, filter);
        idle();
        click(play, R.id.bt_simulation);
        ok();
        assertEquals(3, series(play, R.id.mLineChart).size());
    }

    @Test
    public void itemWithNoAxisInTheCentreRangeIsDrawnInCentreScaling() throws Exception {
        PlayBaseInfoActivity play = openChart("\uFEFF0x10,0,2,101,,A,1,1,1,Mid,0,0,0,-1,-1,-1\n", new int[] {150, 0});
        click(play, R.id.bt_simulation);
        ok();
        // With axis field 0 Mid falls under centre scaling, so 150 draws at 65, as Press 150 did.
        assertEquals("|1|;", rows(play.findViewById(R.id.lv_simulated_data_index)));
        assertArrayEquals(new float[] {65f}, values(series(play, R.id.mLineChart).get(0)), 1e-4f);
    }

    @Test
    public void yAxisEndNotAboveItsStartBecomesStartPlus100AndTextThatIsNoNumberKeepsTheBound() throws Exception {
        PlayBaseInfoActivity play = openChart();
        click(play, R.id.bt_y_axis);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTxtYAxisRightStart)).setText("50");
        ((EditText) dialog.findViewById(R.id.edtTxtYAxisRightEND)).setText("20");
        // The end 20 is not above the start 50, so it becomes 50 + 100 = 150 and is written back
        // into the field.
        ok();
        LineChart chart = play.findViewById(R.id.mLineChart);
        assertEquals(150f, chart.getAxisLeft().axisMax, 0f);
        assertEquals("150", ((EditText) dialog.findViewById(R.id.edtTxtYAxisRightEND)).getText().toString());
        // This label reads 50 + 100 / 10 = 60.
        assertEquals("60", text(play.getWindow().getDecorView(), R.id.tv_y_axis_max_right_10));
        // Temp is on the right axis, so its values are drawn as they are.
        assertArrayEquals(new float[] {25f, 30f}, values(chart.getData().dataSets.get(0)), 1e-4f);
        click(play, R.id.bt_y_axis);
        ((EditText) dialog.findViewById(R.id.edtTxtYAxisRightStart)).setText("-");
        ok();
        assertEquals(150f, chart.getAxisLeft().axisMax, 0f);
        assertEquals(50f, chart.getAxisLeft().axisMin, 0f);
    }

    @Test
    public void xAxisDialogSetsVisibleSpanAndRefusesZero() throws Exception {
        PlayBaseInfoActivity play = openChart();
        click(play, R.id.bt_x_axis);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText span = dialog.findViewById(R.id.edittvXAxias);
        assertEquals("10", span.getText().toString());
        span.setText("0");
        ok();
        // A span of 0 is refused with a toast and the dialog stays open.
        assertEquals(play.getString(2131690332), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        span.setText("5");
        ok();
        assertFalse(dialog.isShowing());
        LineChart chart = play.findViewById(R.id.myLineChartBottom);
        assertEquals(60, chart.getData().xValues.size());
        assertEquals(12f, chart.visibleXRangeMaximum, 0f);
    }

    @Test
    public void legendDrawerListsDrawnItemsInTheirColoursAndTheAxisIndexTable() throws Exception {
        PlayBaseInfoActivity play = openChart();
        // Opens the legend drawer, which needs settle to finish its slide.
        click(play, R.id.bt_pedestrianize);
        DrawerLayout drawer = play.findViewById(R.id.mDrawerLayout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(play.findViewById(R.id.ll_right)));
        ListView analog = play.findViewById(R.id.dialog_analog_data_listView);
        assertEquals("1:Temp(C);2:Press;3:Freq;", rows(analog));
        // Freq, third, is written in chart_line_03.
        assertEquals(play.getColor(R.color.chart_line_03), ((TextView) analog.getChildAt(2)).getCurrentTextColor());
        assertEquals("6:Comp;", rows(play.findViewById(R.id.dialog_digital_data_listView)));
        ListView index = play.findViewById(R.id.lv_simulated_data_index);
        assertEquals("1|2|3;", rows(index));
        // Press, on the centre axis, is shown in its series colour chart_line_02.
        assertEquals(play.getColor(R.color.chart_line_02),
                ((TextView) index.getChildAt(0).findViewById(R.id.status_mid)).getCurrentTextColor());
        // Touching the chart view closes the drawer.
        click(play, R.id.my_view);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(play.findViewById(R.id.ll_right)));
    }

    @Test
    public void selectionDialogsStopAt16AnalogAnd6DigitalItems() throws Exception {
        StringBuilder labels = new StringBuilder("\uFEFF");
        // Items 0-16 are analog and 17-23 digital, each payload byte equal to its index, none with
        // a colour, so nothing is drawn at first.
        int[] row = new int[24];
        for (int i = 0; i < 24; i++) {
            labels.append("0x10,").append(i).append(",1,151,,").append(i < 17 ? "A" : "D").append(",1,1,1,L").append(i)
                    .append(",-1,0,1,-1,-1,-1\n");
            row[i] = i;
        }
        PlayBaseInfoActivity play = openChart(labels.toString(), row);
        click(play, R.id.bt_simulation);
        tick(16);
        cancel();
        click(play, R.id.bt_simulation);
        for (int i = 0; i < 17; i++) {
            tick(i);
        }
        // Once 16 analog items are ticked, the 17th tick is refused.
        assertFalse(((CheckBox) dialogList().getChildAt(16).findViewById(R.id.thread_checkbox)).isChecked());
        ok();
        assertEquals(16, series(play, R.id.mLineChart).size());
        click(play, R.id.bt_number);
        tick(6);
        cancel();
        click(play, R.id.bt_number);
        for (int i = 0; i < 7; i++) {
            tick(i);
        }
        // Once 6 digital items are ticked, the 7th tick is refused.
        assertFalse(((CheckBox) dialogList().getChildAt(6).findViewById(R.id.thread_checkbox)).isChecked());
        ok();
        List<ChartSeries> lower = series(play, R.id.myLineChartBottom);
        assertEquals(6, lower.size());
        for (int i = 0; i < 6; i++) {
            // Lane i has its low level at 5 - i, and the values 17 to 22 all draw at that low
            // level.
            assertEquals(5 - i, lower.get(i).points.get(0).value, 1e-4f);
        }
    }
}

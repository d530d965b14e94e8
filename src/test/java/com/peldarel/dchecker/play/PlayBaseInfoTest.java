/*
 * Plays back a recorded map in the play screen under Robolectric and checks what both of its pages
 * show: decoded grids, record time, row stepping, settings results, protection status, indoor
 * units and a map with no log. writeRecord builds the map folder with header, mapping, label copy
 * and a .log assembled from row or fullRow output. open then starts the screen with the data
 * list's extras and polls until the rows have loaded. Results of the settings screens are
 * delivered by sending on TaskMessageCenter, and close destroys the screen after each test so it
 * leaves that bus.
 */
package com.peldarel.dchecker.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.ErrorDetailActivity;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.main.StatusDetailActivity;
import com.peldarel.dchecker.setting.SettingButtonListActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SerializableHashMap;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayBaseInfoTest {


    /**
     * writeRecord and open both use this one customer and map, so they always agree on the folder.
     */
    public static final String CUSTOMER = "C1";
    public static final String MAP = "Map1";

    /** Label lines as the label files hold them: the format column empty, a BOM before the first. */
    static final String LABELS = "\uFEFF"
            + "0x10,0,2,105,,A,1,1,1,Temp(C),0,0,1,-1,-1,-1,1,3\n"
            + "0x10,2,1,151,,D,1,1,1,Comp,0,0,0,-1,-1,-1\n"
            + "0x20,0,1,151,,A,1,1,1,Press(MPa),1,0,1,-1,-1,-1,2\n"
            + "0x30,0,1,151,,D,1,1,1,Fan,1,0,0,-1,-1,-1\n"
            + "0x70,0,1,151,,A,1,1,1,Boost,2,0,1,-1,-1,-1\n"
            + "0x50,0,1,151,,A,1,1,1,Room,3,0,1,1,-1,-1\n";

    /**
     * Set in mount and used by the tests for preferences and for reading started intents.
     */
    Application app;
    /**
     * Kept by each test that opens the screen so close can end it; it stays null in tests that
     * never open one.
     */
    ActivityController<PlayBaseInfoActivity> controller;

    @Before
    public void mount() {
        // Storage must read as mounted, and FileIO must hold the context before any test builds a
        // folder path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        FileIO.setContext(app);
    }

    /** Ends the screen, so that it leaves the task bus. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Writes a record folder as the record side writes it: header, mapping, label copy and one .log. */
    public static File writeRecord(String protocol, String labels, byte[]... rows) throws Exception {
        File map = new File(FileIO.getSampDataFolder(CUSTOMER, MAP));
        map.mkdirs();
        // flags becomes "1" followed by 254 zeros, 255 characters, written as one header field.
        StringBuilder flags = new StringBuilder("1");
        while (flags.length() < 255) {
            flags.append('0');
        }
        // The header names the map, the customer, L1.txt and the protocol; the other fields are
        // written as fixed values.
        write(new File(map, "header.txt"), (MAP + "," + CUSTOMER + ",L1.txt," + protocol + ",5,0,1,16," + flags + ",1")
                .getBytes(StandardCharsets.UTF_8));
        write(new File(map, "mapping.txt"), (MAP + ",Sys,Model,Loc,").getBytes(StandardCharsets.UTF_8));
        write(new File(map, "datalabel.txt"), labels.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The log starts with a 48-byte head: bytes 0 to 13 hold the 14-character time, byte 28
        // the protocol's first character and byte 31 the row count, and the rest stay zero.
        byte[] head = new byte[48];
        System.arraycopy("20240101120000".getBytes(StandardCharsets.US_ASCII), 0, head, 0, 14);
        head[28] = (byte) protocol.charAt(0);
        // The cast keeps only the low eight bits, so the count is right for up to 255 rows; 256
        // rows would write 0.
        head[31] = (byte) rows.length;
        log.write(head);
        for (byte[] row : rows) {
            log.write(row);
        }
        // The .log is named after the same time the head carries.
        write(new File(map, "20240101120000.log"), log.toByteArray());
        return map;
    }

    /** One row: its time, then records of code, address, length and payload, then the end mark. */
    public static byte[] row(String time, int... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The time goes in as ASCII, and each int after it becomes one byte from its low eight
        // bits, so callers pass byte values.
        out.writeBytes(time.getBytes(StandardCharsets.US_ASCII));
        for (int b : records) {
            out.write(b);
        }
        out.write(0xFF);
        out.write(0xFF);
        return out.toByteArray();
    }

    /**
     * Replaces the file's content; the try closes the stream even if the write fails.
     */
    static void write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    static byte[] fullRow(String time, int temp, int comp) {
        // temp is written low byte first: 250 gives 0xFA, 0x00, and -15 gives 0xF1, 0xFF because
        // the shift keeps the sign bits before the mask. comp follows as the third byte of that
        // record, whose length is 3, and four one-byte records follow it.
        return row(time, 0x10, 0, 3, temp & 0xFF, temp >> 8 & 0xFF, comp, 0x20, 0, 1, 5, 0x30, 0, 1, 1,
                0x70, 0, 1, 7, 0x50, 1, 1, 22);
    }

    /** Opens the play screen with the intent the data list sends, and waits for the rows to load. */
    static ActivityController<PlayBaseInfoActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBaseInfoActivity.class);
        intent.putExtra("actionMode", "play");
        intent.putExtra("customerId", CUSTOMER);
        intent.putExtra("customerName", "Shop");
        intent.putExtra("mapName", MAP);
        intent.putExtra("systemName", "Sys");
        intent.putExtra("modelName", "Model");
        intent.putExtra("labelFileName", "L1");
        intent.putExtra("protocolName", "@");
        intent.putExtra("indoorUnit", "1");
        ActivityController<PlayBaseInfoActivity> controller =
                Robolectric.buildActivity(PlayBaseInfoActivity.class, intent).setup();
        // The adapter on vp_Info only appears once the rows have loaded, so the loop idles the
        // looper and sleeps 20 ms until it does. After 10 seconds it returns anyway and the test's
        // own checks fail.
        long end = System.currentTimeMillis() + 10000;
        ViewPager pager;
        while ((pager = controller.get().findViewById(R.id.vp_Info)).getAdapter() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // A last idle runs whatever the final pass posted.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Turns an interrupt into an AssertionError so the polling loop needs no checked exception.
     */
    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lays out page one's tab pages and returns the screen. Robolectric's TabHost stand-in gives the
     * fragment no TabWidget, so selecting a page would fail in the test alone; all pages are laid out instead.
     */
    static View pages(Activity play) {
        ((ViewPager) play.findViewById(R.id.viewpager)).setOffscreenPageLimit(5);
        // The idle lets the pager lay out the extra pages before the decor view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        return play.getWindow().getDecorView();
    }

    /** The texts of the cells a grid shows, title and value joined by "=". */
    static List<String> cells(View page, int gridId) {
        // Each cell is asked from the adapter with no convertView, so it is a fresh view even when
        // the grid is not laid out; a grid with no entries gives an empty list.
        GridView grid = page.findViewById(gridId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            StringBuilder text = new StringBuilder();
            collect(cell, text);
            out.add(text.toString());
        }
        return out;
    }

    /**
     * Walks the view tree depth first, adding each TextView's text with "=" before all but the
     * first. A title and value cell gives "Temp(C)=77.0 (F)", a cell with one text gives just that
     * text, and an empty first text leaves no "=" before the second.
     */
    static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(text.length() > 0 ? "=" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void openingAMapDecodesItsRowsAndShowsTheFirstInBothPages() throws Exception {
        // Display mode 1 and unit bar/F are saved before opening so the first decode uses them;
        // the expected "(F)" and "(bar)" values and the one-column control grid follow from these
        // settings.
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit()
                .putString("setDisplayMode", "1").putString("setUnit", "bar/F").commit();
        // Two rows; only the first, 250 and 1, may show after opening.
        writeRecord("@", LABELS, fullRow("20240101120000", 250, 1), fullRow("20240101120005", -15, 0));
        PlayBaseInfoActivity play = (controller = open()).get();

        StringBuilder tabTitles = new StringBuilder();
        collect(play.findViewById(R.id.tabhost), tabTitles);
        assertEquals("Base=Control=Sensor=Actuator=Booster=Indoor", tabTitles.toString());
        assertEquals("2024-01-01 12:00:00", ((TextView) play.findViewById(R.id.tvRecordTime)).getText().toString());
        View root = play.getWindow().getDecorView();
        assertEquals(List.of("Software version=77.0 (F)"), cells(root, R.id.gv_baseGrid));
        assertEquals(List.of("Temp(C)=77.0 (F)", "Comp=1.0"), cells(root, R.id.gv_controlGrid));
        assertEquals(1, ((GridView) root.findViewById(R.id.gv_controlGrid)).getNumColumns());
        // The sensor, actuator, booster and indoor grids sit on other tab pages, so pages lays
        // them all out before they are read.
        root = pages(play);
        assertEquals(List.of("Press(MPa)=4.905 (bar)"), cells(root, R.id.gv_sensorGrid));
        assertEquals(List.of("Fan=1.0"), cells(root, R.id.gv_actuatorGrid));
        assertEquals(List.of("Boost=7.0"), cells(root, R.id.gv_propertyboosterGrid));
        // The indoor data is split into a title grid holding Room and a value grid holding 22.0.
        assertEquals(List.of("Room"), cells(root, R.id.gv_propertyindoorGrid));
        assertEquals(List.of("22.0"), cells(root, R.id.gv_valueindoorGrid));

        // The second page shows the same first row's time and control grid, and controlToggle2
        // then hides that grid.
        assertEquals("2024-01-01 12:00:00", ((TextView) play.findViewById(R.id.fragment2_Time)).getText().toString());
        assertEquals(List.of("Temp(C)=77.0 (F)", "Comp=1.0"), cells(root, R.id.gvPlayTwoControl));
        play.findViewById(R.id.controlToggle2).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.gvPlayTwoControl).getVisibility());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void arrowsStepBothPagesThroughTheRowsAndThePageSwitchTurnsPages() throws Exception {
        // Three rows give the arrows a middle row. No settings are written here, and the temps 100
        // and -50 are expected as 10.0 (C) and -5.0 (C).
        writeRecord("@", LABELS, fullRow("20240101120000", 250, 1), fullRow("20240101120005", 100, 0),
                fullRow("20240101120010", -50, 1));
        PlayBaseInfoActivity play = (controller = open()).get();
        ViewPager pages = play.findViewById(R.id.vp_Info);
        // btn_paperSwitch toggles vp_Info between item 0 and item 1.
        play.findViewById(R.id.btn_paperSwitch).performClick();
        assertEquals(1, pages.getCurrentItem());
        play.findViewById(R.id.btn_paperSwitch).performClick();
        assertEquals(0, pages.getCurrentItem());
        View grid = play.findViewById(R.id.gv_controlGrid);
        // A touch on the grid brings up the arrow menu in place of the bottom bar, and on the
        // first row the previous arrow starts disabled.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, play.findViewById(R.id.layoutarrowmenu).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.layoutbottom).getVisibility());
        assertFalse(play.findViewById(R.id.btnprevious).isEnabled());

        // Each arrow moves both pages, so after every step the time and control grid of page one
        // and page two must agree.
        play.findViewById(R.id.btnnext).performClick();
        assertEquals("2024-01-01 12:00:05", text(play, R.id.tvRecordTime));
        assertEquals("2024-01-01 12:00:05", text(play, R.id.fragment2_Time));
        assertEquals(List.of("Temp(C)=10.0 (C)", "Comp=0.0"), cells(play.getWindow().getDecorView(), R.id.gv_controlGrid));
        assertEquals(List.of("Temp(C)=10.0 (C)", "Comp=0.0"), cells(play.getWindow().getDecorView(), R.id.gvPlayTwoControl));
        play.findViewById(R.id.btnend).performClick();
        assertEquals("2024-01-01 12:00:10", text(play, R.id.fragment2_Time));
        assertEquals(List.of("Temp(C)=-5.0 (C)", "Comp=1.0"), cells(play.getWindow().getDecorView(), R.id.gv_controlGrid));
        // On the last row next is disabled.
        assertFalse(play.findViewById(R.id.btnnext).isEnabled());
        play.findViewById(R.id.btnprevious).performClick();
        assertEquals("2024-01-01 12:00:05", text(play, R.id.tvRecordTime));
        play.findViewById(R.id.btnbegin).performClick();
        assertEquals("2024-01-01 12:00:00", text(play, R.id.tvRecordTime));
        assertEquals("2024-01-01 12:00:00", text(play, R.id.fragment2_Time));
    }

    @Test
    public void settingsResultsComingBackReachBothPagesAndFinishAndReturnLeave() throws Exception {
        writeRecord("@", LABELS, fullRow("20240101120000", 250, 1), fullRow("20240101120005", 100, 0));
        PlayBaseInfoActivity play = (controller = open()).get();
        play.findViewById(R.id.btnnext).performClick();
        // After one next, btn_setting starts the settings list with five selectable entries and
        // currentRow 1.
        play.findViewById(R.id.btn_setting).performClick();
        Intent toSettings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingButtonListActivity.class.getName(), toSettings.getComponent().getClassName());
        assertEquals(5, toSettings.getParcelableArrayListExtra("bundleSelList").size());
        assertEquals(1, toSettings.getIntExtra("currentRow", 0));

        // What the display-mode screen does on confirm, then the task brings this screen back.
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setDisplayMode", "1").commit();
        // The send and idle come before newIntent so the changed display mode has been delivered
        // when the screen comes back.
        TaskMessageCenter.send(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = new Intent(app, PlayBaseInfoActivity.class);
        back.putExtra("customerId", CUSTOMER);
        back.putExtra("mapName", MAP);
        // The returning intent reuses the logCount the settings list was given and currentRow 1,
        // and the screen must stay on 12:00:05 with the control grid in one column.
        back.putExtra("logCount", toSettings.getStringArrayExtra("logCount"));
        back.putExtra("currentRow", 1);
        controller.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((GridView) play.findViewById(R.id.gv_controlGrid)).getNumColumns());
        assertEquals("2024-01-01 12:00:05", text(play, R.id.tvRecordTime));

        // The indoor-unit screen's OK with no unit ticked, and the item screen's OK with Temp(C) unticked.
        TaskMessageCenter.send(3, new String[0]);
        // Both results go out before one idle. With no units ticked the indoor grids on both pages
        // are empty, and with Temp(C) unticked only Comp remains in both control grids.
        HashMap<Integer, Boolean> items = new HashMap<>();
        items.put(1, false);
        SerializableHashMap chosen = new SerializableHashMap();
        chosen.setMap(items);
        TaskMessageCenter.send(4, chosen);
        shadowOf(Looper.getMainLooper()).idle();
        View root = pages(play);
        assertEquals(List.of(), cells(root, R.id.gv_propertyindoorGrid));
        assertEquals(List.of(), cells(root, R.id.gvPlayTwoPropertyIndoor));
        assertEquals(List.of("Comp=0.0"), cells(root, R.id.gv_controlGrid));
        assertEquals(List.of("Comp=0.0"), cells(root, R.id.gvPlayTwoControl));

        // The return arrow goes back to the data list in play mode for C1; btn_finished instead
        // starts MainActivity and finishes this screen.
        play.findViewById(R.id.iv_show_data_list_return).performClick();
        Intent toList = shadowOf(app).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("play", toList.getStringExtra("actionMode"));
        assertEquals(CUSTOMER, toList.getStringExtra("customerId"));
        play.findViewById(R.id.btn_finished).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }

    @Test
    public void protectionStatusShowsNoErrorsOrTheStatusesAndSeveralOpenTheirDetail() throws Exception {
        String labels = "\uFEFF0x06,4,1,152,,D,1,1,1,Prot A,-1,0,0,-1,-1,-1\n0x06,5,1,152,,D,1,1,1,Prot B,-1,0,0,-1,-1,-1\n";
        // Two rows under protocol M: the first with six zero payload bytes, the second ending in
        // 255, 255.
        writeRecord("M", labels, row("20240101120000", 0x06, 0, 6, 0, 0, 0, 0, 0, 0),
                row("20240101120005", 0x06, 0, 6, 0, 0, 0, 0, 255, 255));
        PlayBaseInfoActivity play = (controller = open()).get();
        // The first row must show both statuses joined by ", " on both buttons, and the detail
        // screen lists them on separate lines.
        assertEquals("Protect status 01, Protect status 02", text(play, R.id.btnProtect));
        assertEquals("Protect status 01, Protect status 02", text(play, R.id.play_base_info_dataRecord_protect_message_btn));
        play.findViewById(R.id.btnProtect).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(StatusDetailActivity.class.getName(), detail.getComponent().getClassName());
        StatusDetailActivity status = Robolectric.buildActivity(StatusDetailActivity.class, detail).setup().get();
        assertEquals("Protect status 01, \nProtect status 02", text(status, R.id.tvProtectStatus));

        play.findViewById(R.id.btnnext).performClick();
        // On the second row the button reads No errors; pressing it shows Err:0, and a click on
        // that code starts nothing.
        assertEquals("No errors", text(play, R.id.btnProtect));
        play.findViewById(R.id.btnProtect).performClick();
        assertEquals("Err:0", text(play, R.id.tv_error_code));
        play.findViewById(R.id.tv_error_code).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void errorDetailShowsTheContentAndCauseOfTheCodeThePlayScreenSends() {
        // Builds the error detail screen from the extras the play screen sends, code A0 and model
        // "@", and expects its content and cause texts.
        Intent intent = new Intent(app, ErrorDetailActivity.class);
        intent.putExtra("errorCode", "A0");
        intent.putExtra("model", "@");
        intent.putExtra("blnDarkMode", false);
        ErrorDetailActivity detail = Robolectric.buildActivity(ErrorDetailActivity.class, intent).setup().get();
        assertEquals("A0", text(detail, R.id.tv_error_code));
        assertEquals("Error A0 content", text(detail, R.id.tv_error_content));
        assertEquals("Error A0 cause", text(detail, R.id.tv_error_cause));
    }

    @Test
    public void indoorUnitsStayInLineOnBothPagesWhenAUnitBetweenIsUnticked() throws Exception {
        String labels = "\uFEFF0x50,0,1,151,,A,1,1,1,Room,3,0,1,1,-1,-1\n0x50,0,1,151,,A,1,1,1,Room,3,0,1,2,-1,-1\n"
                + "0x50,0,1,151,,A,1,1,1,Room,3,0,1,3,-1,-1\n0x50,1,1,151,,A,1,1,1,Set,3,0,1,3,-1,-1\n";
        File map = writeRecord("@", labels, row("20240101120000", 0x50, 1, 1, 21, 0x50, 2, 1, 22, 0x50, 3, 2, 23, 24));
        File header = new File(map, "header.txt");
        // Two extra fields, 2 and 3, are appended to the header that writeRecord made, so they
        // come after its last field.
        write(header, (new String(Files.readAllBytes(header.toPath()), StandardCharsets.UTF_8) + ",2,3")
                .getBytes(StandardCharsets.UTF_8));
        PlayBaseInfoActivity play = (controller = open()).get();

        TaskMessageCenter.send(3, new String[] {"1", "3"}); // the indoor-unit screen's OK with unit 2 unticked
        shadowOf(Looper.getMainLooper()).idle();
        View root = pages(play);
        // With unit 2 unticked, the titles stay Room and Set and the values must read 21.0, 23.0,
        // -- and 24.0, the same on both pages.
        assertEquals(List.of("Room", "Set"), cells(root, R.id.gv_propertyindoorGrid));
        assertEquals(List.of("21.0", "23.0", "--", "24.0"), cells(root, R.id.gv_valueindoorGrid));
        assertEquals(List.of("Room", "Set"), cells(root, R.id.gvPlayTwoPropertyIndoor));
        assertEquals(List.of("21.0", "23.0", "--", "24.0"), cells(root, R.id.gvPlayTwoValueIndoor));
    }

    @Test
    public void aMapWithoutRecordsOpensWithTheTipAndItsArrowsAndChartStayPut() throws Exception {
        // writeRecord is given no rows and its .log is then deleted, so the map keeps header,
        // mapping and labels but has no log.
        new File(writeRecord("@", LABELS), "20240101120000.log").delete();
        PlayBaseInfoActivity play = (controller = open()).get();
        // Opening must show the play_info_tip toast; the arrows and chart button pressed after it
        // must leave vp_Info shown and the record time empty.
        assertEquals(app.getString(R.string.play_info_tip), ShadowToast.getTextOfLatestToast());
        play.findViewById(R.id.gv_controlGrid).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int id : new int[] {R.id.btnbegin, R.id.btnnext, R.id.btnend, R.id.btn_graphic}) {
            play.findViewById(id).performClick();
        }
        assertEquals(View.VISIBLE, play.findViewById(R.id.vp_Info).getVisibility());
        assertEquals("", text(play, R.id.tvRecordTime));
    }

    @Test
    public void exitBroadcastClosesTheScreenWhichThenEndsCleanly() throws Exception {
        writeRecord("@", LABELS, fullRow("20240101120000", 250, 1));
        PlayBaseInfoActivity play = (controller = open()).get();
        ((DCheckerApp) app).exitSystem();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
    }
}

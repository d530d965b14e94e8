/*
 * Drives the record screen against a simulated "@" unit reached over Bluetooth (through the
 * StandInBluetoothSocket shadow) or over a loopback TCP server. Each test calls link to connect,
 * detect the protocol and prepare sampling. It then calls open, which writes the customer and map
 * files the screen reads and starts the screen, so real bound services can sample in background
 * threads. Helpers poll the main looper until the UI or the files on disk show the expected state.
 * The tests read records from the binary .log headers, confirm dialogs, and end sampling and timer
 * threads. Shared static state (record flag, device, connect address, streams) is reset in
 * tearDown so the next test starts unlinked.
 */
package com.peldarel.dchecker.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Service.SamplingService;
import com.peldarel.dchecker.Service.TimeService;
import com.peldarel.dchecker.device.AdapterStandIn;
import com.peldarel.dchecker.device.StandInBluetoothSocket;
import com.peldarel.dchecker.fragment.FragmentRecordOne;
import com.peldarel.dchecker.fragment.FragmentRecordTwo;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.main.StatusDetailActivity;
import com.peldarel.dchecker.play.DataListActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.setting.SettingButtonListActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.Utils;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInBluetoothSocket.class)
public class RecordBaseInfoActivityTest {
    /**
     * Both fields are fixed names: CUSTOMER names the customer folder and MAP names the map folder
     * under it, and the intents and assertions use the same values.
     */
    static final String CUSTOMER = "C01", MAP = "20240102-030405";
    // Label file as shipped (it begins with a BOM): control items of block 0x10, a value and two protection flags
    // (bit 3 of byte 10, bit 7 of byte 11) whose format shows "on", and a booster item of block 0x70.
    static final String LABELS = "\uFEFF0x10,1,1,101,,A,1,1,1,Fan step,0,0,0,-1,-1,0,0,0\n"
            + "0x10,10,1,303,%on,D,1,1,1,Flag A,0,0,0,-1,-1,0,0,0\n0x10,11,1,307,%on,D,1,1,1,Flag B,0,0,0,-1,-1,0,0,0\n"
            + "0x70,0,1,101,,A,1,1,1,Boost,0,0,0,-1,-1,0,0,0\n";

    /**
     * Fields are set per test: screen by open, unit by link, and server by listen when Wi-Fi is
     * used. The accept thread appends to links.
     */
    Application app;
    ActivityController<RecordBaseInfoActivity> screen;
    AdapterStandIn unit;
    ServerSocket server;
    final List<Socket> links = new ArrayList<>();

    @Before
    public void setUp() {
        // The launch brings up the application before its preferences are written.
        AppStart.launch();
        app = RuntimeEnvironment.getApplication();
        // The interval "1" and record mode "0" give one sample per second and a record that runs
        // until stopped; the timed test overrides the mode.
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setInterval", "1")
                .putString("setRecordMode", "0").commit();
        // Storage reports plenty of free blocks so the free-space check before recording passes,
        // unless a test registers less.
        ShadowStatFs.registerStats(Constant.SDCARD_DIR, 100000, 100000, 100000);
        Utils.deleteFolder(FileIO.getCustomerFolder(CUSTOMER)); // the storage folder outlives a test
    }

    @After
    public void tearDown() throws Exception {
        // Tests that never opened the screen leave it null.
        if (screen != null) {
            // The screen is taken down first so it stops sending start and stop broadcasts while
            // the rest is reset.
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        CommProtocolBase.setSampRecordFlg(false);
        // A sampling thread still in its pass ends it quickly once no unit is in reach.
        BluetoothCommModel.setDevice(null);
        WifiCommModel.setConnectIp(null);
        // Any thread whose stack is inside SamplingService.run gets up to a minute to finish, so
        // it cannot touch the next test's state.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(t.getValue()).contains(SamplingService.class.getName() + ".run")) {
                t.getKey().join(60000);
            }
        }
        // Work the ending threads posted to the main looper runs before the flag below is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        CommMain.getCommProtocolBase().setLatestFlg(false); // as the screen's handler would once the last sample is shown
        // Services are bound for real only while this property is set, so it must not carry into
        // the next test.
        System.clearProperty("robolectric.bindRealServices");
        StandInBluetoothSocket.device = null;
        if (server != null) {
            drop();
        }
        // Both streams are closed after the server, so any serving thread has already lost its
        // link.
        WifiCommModel.streamClose();
        BluetoothCommModel.streamClose();
        // A timed recording may have interrupted the test thread; clearing the flag keeps the next
        // test's sleeps from throwing.
        Thread.interrupted();
    }

    /**
     * Links to an "@" unit with one indoor unit (address 1) in protection and one booster (address 5), detects it
     * and prepares sampling as the device-type screen does, over Bluetooth or over Wi-Fi (TCP on this machine), and
     * lets bound services run.
     */
    void link(boolean wifi) throws Exception {
        // The unit answers as an "@" unit with one address in each of the two byte arrays, at
        // 9600.
        unit = new AdapterStandIn('@', new byte[] {1}, new byte[] {5}, 9600) {
            @Override
            public byte[] answer(byte[] request) {
                byte[] reply = super.answer(request);
                // Only replies that begin with 0x40 ("@") then block 0x10 and are longer than 14
                // bytes are touched; the top bit of byte 14 is set, and the live-view test expects
                // two protection status texts to follow.
                if (reply != null && reply.length > 14 && reply[0] == 0x40 && reply[1] == 0x10) {
                    reply[14] |= 0x80;
                }
                return reply;
            }
        };
        if (wifi) {
            listen(0);
            WifiCommModel.setConnectIp("127.0.0.1:" + server.getLocalPort());
            WifiCommModel.connect();
        } else {
            bluetooth();
        }
        // Detection must come first: it selects the protocol object whose sampling info is filled
        // in next.
        assertEquals("@", new CommMain().detectProtocol("@"));
        SamplingInfo info = CommMain.getCommProtocolBase().getSampInfo();
        // The label file name matches the "lbl.txt" that open writes, and a one-second interval
        // matches the stored preference.
        info.LabelDefineName = "lbl.txt";
        info.LogInterval = 1;
        assertTrue(CommMain.getCommProtocolBase().PrepareSampling(info));
        // Set last, so only the screen opened afterwards binds the real sampling and timer
        // services.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    void bluetooth() throws Exception {
        // The socket shadow routes Bluetooth traffic to this unit.
        StandInBluetoothSocket.device = unit;
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The adapter is enabled before a device is taken from it and set as the link target;
        // connect needs the context and an activity as well.
        BluetoothCommModel.setDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        BluetoothCommModel.setContext(app);
        BluetoothCommModel.setActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        BluetoothCommModel.connect();
    }

    /** The stand-in answers TCP links on the port (0: a free one). */
    void listen(int port) throws IOException {
        // The server is kept in the field so drop and tearDown can close it.
        ServerSocket s = server = new ServerSocket();
        // Address reuse lets listen bind the same port again after drop, as the lost-link test
        // does to bring the unit back.
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        // Each accepted socket is recorded for drop and served on its own thread. The loop ends
        // only when the server is closed and accept throws.
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket link = s.accept();
                    links.add(link);
                    new Thread(() -> {
                        try {
                            unit.serve(link.getInputStream(), link.getOutputStream());
                        } catch (IOException e) {
                            // dropped
                        }
                    }).start();
                }
            } catch (IOException e) {
                // closed
            }
        });
        // Daemon, so a loop that is never closed cannot keep the test JVM alive.
        accept.setDaemon(true);
        accept.start();
    }

    /** The unit goes out of reach: its links break and it takes no new ones. */
    void drop() throws IOException {
        // Closing the server ends the accept loop, and closing each socket makes its serve call
        // fail. The links list is not cleared, so closing again in tearDown does nothing new.
        server.close();
        for (Socket link : links) {
            link.close();
        }
    }

    static void waitFor(BooleanSupplier done, long ms) throws Exception {
        // The condition is polled every 20 ms, with pending main-looper work run each round so UI
        // updates land. Passing the deadline fails the test with "timed out".
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.interrupted(); // the end of a timed recording interrupts the main thread
            Thread.sleep(20);
        }
    }

    static File log() {
        // listFiles returns null when the map folder does not exist yet, which is treated like an
        // empty folder.
        File[] logs = new File(FileIO.getSampDataFolder(CUSTOMER, MAP)).listFiles((d, n) -> n.endsWith(".log"));
        return logs == null || logs.length == 0 ? null : logs[0];
    }

    /** The record count in a .log file's header, read again while the app is rewriting the file. */
    static int rows(File log) {
        try {
            byte[] b = Files.readAllBytes(log.toPath());
            // A file caught mid-rewrite may be shorter than the 35 bytes the header needs. It is
            // read again up to 100 times, 10 ms apart.
            for (int tries = 0; b.length < 35 && tries < 100; tries++) {
                Thread.sleep(10);
                b = Files.readAllBytes(log.toPath());
            }
            // The count is four bytes at offsets 31 to 34, low byte first; e.g. bytes 02 00 00 00
            // give 2. A read error gives 0.
            return (b[31] & 0xFF) | (b[32] & 0xFF) << 8 | (b[33] & 0xFF) << 16 | (b[34] & 0xFF) << 24;
        } catch (IOException | InterruptedException e) {
            return 0;
        }
    }

    static <T extends Fragment> T page(RecordBaseInfoActivity a, Class<T> type) {
        // The first fragment of the given type wins. None at all is an assertion failure naming
        // the type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** The text of a grid's row as the user sees it: title and value. */
    static String row(View page, int grid, int row, int title, int value) {
        GridView g = page.findViewById(grid);
        // An empty string means the grid is absent or has no such row yet, which lets waitFor poll
        // before the first sample is shown.
        if (g == null || g.getAdapter().getCount() <= row) {
            return "";
        }
        // The adapter is asked for a fresh row view, so the text is what the adapter would show
        // now.
        View v = g.getAdapter().getView(row, null, g);
        return ((TextView) v.findViewById(title)).getText() + "=" + ((TextView) v.findViewById(value)).getText();
    }

    /** Writes the map folder as the device-type screen does on OK, then opens the record screen with its intent. */
    RecordBaseInfoActivity open(String protocol) throws Exception {
        String map = FileIO.getSampDataFolder(CUSTOMER, MAP);
        // The customer line and the map's header name the same customer and the label file
        // "lbl.txt", and the header carries the detected protocol.
        write(FileIO.getCustomerFolder(CUSTOMER), "customer.txt", CUSTOMER + ",,,,,,,,Shop,Ann");
        write(map, "header.txt", MAP + "," + CUSTOMER + ",lbl.txt," + protocol + ",1,0,1,1,1,0");
        write(map, "mapping.txt", MAP + ",sys,,,");
        write(map, "datalabel.txt", LABELS);
        // The same labels also go into the "latest" folder, beside the latest.log that live
        // samples are written to.
        write(FileIO.getSampDataFolder("latest", ""), "datalabel.txt", LABELS);
        write(map, "graph.txt", "-10,90,0,200,0,2000,10,");
        Intent intent = new Intent(app, RecordBaseInfoActivity.class).putExtra("customerId", CUSTOMER)
                .putExtra("selProtocol", "@MSI").putExtra("resultProtocol", protocol).putExtra("mapName", MAP)
                .putExtra("startPreviewPage", "d");
        // The intent names the selected protocol "@MSI" and the detected one separately, with the
        // preview page "d".
        screen = Robolectric.buildActivity(RecordBaseInfoActivity.class, intent).setup();
        return screen.get();
    }

    static void write(String folder, String name, String text) throws Exception {
        // Folders are created first because tearDown and setUp delete the customer folder.
        new File(folder).mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, name))) {
            out.write(text);
        }
    }

    static void click(RecordBaseInfoActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling afterwards runs the handlers and dialogs the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok() {
        // Confirms whichever alert dialog is newest. Record needs two calls, one per confirmation
        // it shows.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveViewShowsNewestValuesOnBothPagesAndStatusTapOpensDetail() throws Exception {
        link(false);
        RecordBaseInfoActivity a = open("@");
        View one = page(a, FragmentRecordOne.class).getView(), two = page(a, FragmentRecordTwo.class).getView();
        // The first sample can take a while to reach the screen, so the assertions wait for the
        // first control row to fill.
        waitFor(() -> !row(one, R.id.gvControl, 0, R.id.property_item_title, R.id.property_item_value).isEmpty(), 30000);
        assertEquals("Fan step=19.0", row(one, R.id.gvControl, 0, R.id.property_item_title, R.id.property_item_value));
        // The second page shows the same newest value in its own grid and item layout.
        assertEquals("Fan step=19.0", row(two, R.id.control_grid, 0, R.id.item_title, R.id.item_content));
        assertEquals("Err:0", ((TextView) a.findViewById(R.id.tv_error_code)).getText().toString());
        // Two status texts joined by ", " appear because the unit's replies have the protection
        // bit set.
        String status = a.getString(2131690130) + ", " + a.getString(2131690131);
        assertEquals(status, ((TextView) a.findViewById(R.id.tv_protect_status)).getText().toString());

        click(a, R.id.tv_protect_status);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(StatusDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the same two texts with a line break after the comma.
        assertEquals(a.getString(2131690130) + ", \n" + a.getString(2131690131), detail.getStringExtra("status"));
    }

    @Test
    public void recordingAddsARowPerSampleToTheStartLogShowsElapsedTimeAndStopsOnConfirm() throws Exception {
        link(false);
        RecordBaseInfoActivity a = open("@");
        View one = page(a, FragmentRecordOne.class).getView();
        waitFor(() -> !row(one, R.id.gvControl, 0, R.id.property_item_title, R.id.property_item_value).isEmpty(), 30000);
        assertEquals(null, log()); // live samples go to latest.log only

        click(a, R.id.btn_record);
        // The two confirmations after the record button start the record.
        ok();
        ok();
        assertTrue(CommProtocolBase.getSampRecordFlg());
        // The record goes to a new log in the map folder; waiting for two rows shows it grows once
        // per sample.
        waitFor(() -> log() != null && rows(log()) >= 2, 40000);
        // The log's name is fourteen digits.
        assertTrue(log().getName().matches("\\d{14}\\.log"));
        waitFor(() -> { // 00:00:05 or later, as the page may pass it while the rows come in
            String elapsed = ((TextView) a.findViewById(R.id.record_tv)).getText().toString();
            return elapsed.matches("\\d\\d:\\d\\d:\\d\\d") && elapsed.compareTo("00:00:05") >= 0;
        }, 10000);
        File latest = new File(FileIO.getSampDataFolder("latest", ""), "latest.log");
        // latest.log is rewritten with each sample and holds only one record.
        assertEquals(1, rows(latest));

        click(a, R.id.btn_record);
        ok();
        assertFalse(CommProtocolBase.getSampRecordFlg());
        nextSample(latest); // a sample taken as recording stopped is in the file by now
        int recorded = rows(log());
        // After stopping, a further sample still rewrites latest.log but adds no row to the
        // record's log.
        nextSample(latest);
        assertEquals(recorded, rows(log()));
    }

    /** Waits until the next sample rewrites latest.log. */
    static void nextSample(File latest) throws Exception {
        // Compares whole contents, so any rewrite counts as the next sample. A read failure counts
        // as no change yet.
        byte[] newest = Files.readAllBytes(latest.toPath());
        waitFor(() -> {
            try {
                return !Arrays.equals(newest, Files.readAllBytes(latest.toPath()));
            } catch (IOException e) {
                return false;
            }
        }, 30000);
    }

    @Test
    public void timedRecordingCountsPeriodOverIntervalAndStopsByItself() throws Exception {
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setRecordMode", "1")
                .putString("setDurHour", "0").putString("setDurMinute", "1").commit();
        link(false);
        RecordBaseInfoActivity a = open("@");
        click(a, R.id.btn_record);
        ok();
        ok();
        assertEquals(60, CommProtocolBase.getLogRecordCount()); // 60 s at 1 s
        CommProtocolBase.setLogRecordCount(2); // two samples left, so the test need not wait a minute
        // The record stops by itself when the count runs out; the record-suspended toast marks
        // that.
        waitFor(() -> a.getString(R.string.record_suspend).equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertFalse(CommProtocolBase.getSampRecordFlg());
        // Record and Finish are enabled again after a timed stop.
        assertTrue(a.findViewById(R.id.btn_record).isEnabled());
        assertTrue(a.findViewById(R.id.btn_finish).isEnabled());
    }

    @Test
    public void lostLinkShowsItsIconReconnectsAndRadioOffStopsRecording() throws Exception {
        // Wi-Fi, so the unit can go out of reach by closing its TCP server.
        link(true);
        RecordBaseInfoActivity a = open("@");
        click(a, R.id.btn_record);
        ok();
        ok();
        // The port is kept so the unit can come back on the same address.
        int port = server.getLocalPort();
        drop();
        waitFor(() -> a.getString(R.string.wifi_disconnect).equals(ShadowToast.getTextOfLatestToast()), 40000);
        // The link icon switches to its disconnected picture along with the toast.
        assertEquals(R.drawable.dk_bl_disconnection, shadowOf(a.findViewById(R.id.img_BlConnect).getBackground()).getCreatedFromResId());
        // Listening again on the old port lets the screen reconnect without a new address.
        listen(port);
        waitFor(() -> a.getString(R.string.wifi_connect).equals(ShadowToast.getTextOfLatestToast()), 40000);
        assertEquals(R.drawable.dk_bl_connection, shadowOf(a.findViewById(R.id.img_BlConnect).getBackground()).getCreatedFromResId());
        // A broken and restored link does not end the record.
        assertTrue(CommProtocolBase.getSampRecordFlg());

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Turning the radio off ends the record and leaves the record button disabled.
        waitFor(() -> a.getString(R.string.wlan_ap_disconnect).equals(ShadowToast.getTextOfLatestToast()), 40000);
        assertFalse(CommProtocolBase.getSampRecordFlg());
        assertFalse(a.findViewById(R.id.btn_record).isEnabled());
    }

    /** Robolectric's own TabHost keeps tabs out of its widget, which the screen keeps in step: run the framework's. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Paired with RealTabHost so tab specs also run the framework's code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void indoorTabShowsTheIndoorPageAfterTheBoosterPage() throws Exception {
        link(false);
        RecordBaseInfoActivity a = open("@");
        View one = page(a, FragmentRecordOne.class).getView();
        TabHost tabs = one.findViewById(R.id.tabhost);
        // Six tabs once the unit is read: the base tabs, then booster, then indoor.
        waitFor(() -> tabs.getTabWidget().getTabCount() == 6, 30000); // base .. actuator, booster, indoor
        // Clicking the last (indoor) tab must move the pager to the same index, since tabs and
        // pages are kept in step.
        tabs.getTabWidget().getChildTabViewAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = one.findViewById(R.id.mViewPager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
    }

    /** Whether a sampling service is up (it listens for the screen's start/stop broadcast while it exists). */
    boolean sampling() {
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's start/stop broadcast has a receiver only while a sampling service exists.
        return !shadowOf(app).getReceiversForIntent(new Intent("Activity-SamplingService")).isEmpty();
    }

    @Test
    public void settingsGoOutWithSamplingUnboundAndComeBackWithSamplingBoundAgain() throws Exception {
        link(false);
        RecordBaseInfoActivity a = open("@");
        // Opening the screen with real services binds sampling.
        assertTrue(sampling());
        click(a, R.id.btn_setting);
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingButtonListActivity.class.getName(), out.getComponent().getClassName());
        // Settings get the map name so they can return to this map.
        assertEquals(MAP, out.getStringExtra("mapName"));
        // Leaving for settings unbinds sampling.
        assertFalse(sampling());

        SettingButtonListActivity settings = Robolectric.buildActivity(SettingButtonListActivity.class, out).setup().get();
        // Back in settings starts the record screen again; newIntent hands that intent to the
        // screen already open instead of creating a second one.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordBaseInfoActivity.class.getName(), back.getComponent().getClassName());
        screen.newIntent(back);
        assertTrue(sampling());
        View one = page(a, FragmentRecordOne.class).getView();
        // Samples reach the screen again after it binds sampling again.
        waitFor(() -> !row(one, R.id.gvControl, 0, R.id.property_item_title, R.id.property_item_value).isEmpty(), 30000);
    }

    static ListView firstList(View v) {
        // Depth-first: the view itself, then each child in order. It returns the first list found,
        // or null when there is none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recordedMapIsListedInTheDataListAndPlaysBackItsRows() throws Exception {
        link(false);
        RecordBaseInfoActivity a = open("@");
        click(a, R.id.btn_record);
        ok();
        ok();
        waitFor(() -> log() != null && rows(log()) >= 2, 40000);
        click(a, R.id.btn_record);
        ok();
        // The row count is read after stopping, so the playback check below has a fixed target.
        int recorded = rows(log());
        click(a, R.id.btn_finish);
        ok();
        // The confirmed Finish returns to the main menu.
        assertTrue(log().exists()); // Finish keeps a map that holds a record
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Play mode with an empty customer name, as the data list is opened for review.
        Intent review = new Intent(app, DataListActivity.class).putExtra("actionMode", "play")
                .putExtra("customerId", CUSTOMER).putExtra("customerName", "");
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class, review).setup().get();
        ListView rows = firstList(list.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 10000);
        // The first row is the map just recorded, and clicking it opens playback for that map.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayBaseInfoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(MAP, play.getStringExtra("mapName"));
        PlayBaseInfoActivity p = Robolectric.buildActivity(PlayBaseInfoActivity.class, play).setup().get();
        // Playback loads exactly as many records as were written.
        waitFor(() -> p.getLogDataList() != null && p.getLogDataList().size() == recorded, 20000);
    }

    @Test
    public void finishRemovesAMapWithoutRecordAndItsCustomerUnlessAnotherMapRemains() throws Exception {
        // No link is made, so the map holds no record.
        RecordBaseInfoActivity a = open("@");
        click(a, R.id.btn_finish);
        ok();
        assertFalse(new File(FileIO.getSampDataFolder(CUSTOMER, MAP)).exists());
        // The customer folder goes too, since no other map remains.
        assertFalse(new File(FileIO.getCustomerFolder(CUSTOMER)).exists());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The first screen is closed here, because open replaces the controller that tearDown
        // closes.
        screen.pause().stop().destroy();

        a = open("@");
        // A second map folder for the same customer keeps the customer folder when this map is
        // removed.
        new File(FileIO.getSampDataFolder(CUSTOMER, "other")).mkdirs();
        click(a, R.id.btn_finish);
        ok();
        assertFalse(new File(FileIO.getSampDataFolder(CUSTOMER, MAP)).exists());
        assertTrue(new File(FileIO.getSampDataFolder(CUSTOMER, "other")).exists());
    }

    @Test
    public void recordEventsLeaveTheScreenWithOneClockReceiver() throws Exception {
        open("@");
        org.jaltafen.utils.android.task.async.TaskMessageCenter.send(1); // the display-mode screen's confirm
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the event must leave exactly one clock receiver registered, not add one on top
        // of the screen's own.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("TimeService-Activity")).size());
    }

    @Test
    public void recordNeedsTenMegabytesFreeAndBackIsRefusedWhileRecording() throws Exception {
        RecordBaseInfoActivity a = open("@");
        // At 4096 bytes a block, 2559 blocks are 10,481,664 bytes, below the 10,485,760 needed.
        ShadowStatFs.registerStats(Constant.SDCARD_DIR, 2559, 2559, 2559); // 4 KiB blocks: 1 block short
        click(a, R.id.btn_record);
        // The shortfall shows a toast and the record does not start.
        assertEquals(a.getString(R.string.not_enough_memory), ShadowToast.getTextOfLatestToast());
        assertFalse(CommProtocolBase.getSampRecordFlg());

        // 2560 blocks are exactly 10,485,760 bytes, which passes the check.
        ShadowStatFs.registerStats(Constant.SDCARD_DIR, 2560, 2560, 2560);
        click(a, R.id.btn_record);
        ok();
        ok();
        assertTrue(CommProtocolBase.getSampRecordFlg());
        // Back while recording only shows a toast; the screen stays open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.not_finish_sampling), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** The threads now running the service's loop. */
    static List<Thread> loops(Class<?> service) {
        List<Thread> found = new ArrayList<>();
        // A thread is counted when its stack shows the service's run method, so a loop is found
        // without any handle from the service.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(t.getValue()).contains(service.getName() + ".run")) {
                found.add(t.getKey());
            }
        }
        return found;
    }

    @Test
    public void samplingAndTimerRestartedAtOnceRunOneLoopEachAndEndWithTheirService() throws Exception {
        link(false);
        // With real binding off, the test creates the services and destroys them itself.
        System.clearProperty("robolectric.bindRealServices"); // the services are driven here
        RecordBaseInfoActivity a = open("@");
        ServiceController<SamplingService> sampling = Robolectric.buildService(SamplingService.class).create();
        click(a, R.id.btn_record);
        ok();
        ok();
        // The timer service is created after the record starts.
        ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class).create();
        waitFor(() -> loops(SamplingService.class).size() == 1 && loops(TimeService.class).size() == 1, 5000);
        List<Thread> old = loops(SamplingService.class);
        old.addAll(loops(TimeService.class));

        a.stopSamplingService();
        // The service is still bound, so this call counts only as a start request.
        a.bindSamplingService(); // bound already: a start request
        click(a, R.id.btn_record); // stop recording, then start it again
        ok();
        click(a, R.id.btn_record);
        ok();
        ok();
        // Each old loop must end within 30 s once its work is restarted; a thread still alive
        // fails with its stack trace.
        for (Thread t : old) {
            t.join(30000);
            assertFalse(Arrays.toString(t.getStackTrace()), t.isAlive());
        }
        List<Thread> now = loops(SamplingService.class);
        now.addAll(loops(TimeService.class));
        // One new loop per service, not one per restart.
        assertEquals(2, now.size());

        // Destroying each service must end its loop.
        sampling.destroy();
        timer.destroy();
        for (Thread t : now) {
            t.join(15000);
            assertFalse(t.isAlive());
        }
    }
}

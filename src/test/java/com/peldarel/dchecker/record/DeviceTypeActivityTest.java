/*
 * Robolectric tests of the device type screen: connect to a unit, show its protocol and indoor
 * unit count, then press OK to write the map files. The Bluetooth path goes through the
 * StandInBluetoothSocket shadow, whose static device answers for the paired adapter. The Wi-Fi
 * path talks to an AdapterStandIn that listens on a local port. screen() sets up the set_info
 * preferences and a clean SD card folder before each screen is built. connect() waits for the
 * toast that ends the background work, and stop() resets the static connection state that all
 * tests share.
 */
package com.peldarel.dchecker.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.db.Database;
import com.peldarel.dchecker.device.AdapterStandIn;
import com.peldarel.dchecker.device.StandInBluetoothSocket;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.Utils;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInBluetoothSocket.class)
public class DeviceTypeActivityTest {
    /**
     * Set only by tests that open a socket, so stop() closes it only when present.
     */
    private ServerSocket server;

    @After
    public void stop() throws Exception {
        // The comm models and the socket shadow keep static state; without this reset the link,
        // device, address and answering unit would carry into the next test.
        BluetoothCommModel.streamClose();
        WifiCommModel.streamClose();
        BluetoothCommModel.setDevice(null);
        WifiCommModel.setConnectIp(null);
        StandInBluetoothSocket.device = null;
        if (server != null) {
            server.close();
        }
    }

    /** The device type screen over the given connect type, opened for the customer (null: none). */
    private static DeviceTypeActivity screen(String connectType, String customerId) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utils.deleteFolder(Constant.SDCARD_DIR); // the folder of an earlier test in this sandbox
        Context app = AppStart.launch().getApplicationContext();
        // connectType is 1 in the tests that use the Bluetooth adapter and 2 in those that use the
        // Wi-Fi address. The shop name and responsor show up again in the customer.txt that OK
        // writes. commit() stores the values synchronously, before the screen is built.
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setConnectType", connectType)
                .putString("setInterval", "5").putString("setRecordMode", "0").putString("setSsName", "Shop")
                .putString("setSsResponsor", "Ann").commit();
        Intent intent = new Intent(app, DeviceTypeActivity.class);
        // Without this extra the screen has no customer id, which the OK button later rejects.
        if (customerId != null) {
            intent.putExtra("customerId", customerId);
        }
        return Robolectric.buildActivity(DeviceTypeActivity.class, intent).setup().get();
    }

    private static void pairedAdapter(Context app) {
        // Only the address is set; whether a unit answers depends on
        // StandInBluetoothSocket.device.
        BluetoothCommModel.setDevice(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice("00:11:22:33:44:55"));
    }

    /** Clicks Connect, waits for the end of the link and detection and returns the toast it shows. */
    private static String connect(Activity screen, int connectTypeIndex) throws InterruptedException {
        ((Spinner) screen.findViewById(R.id.connect_type_spin)).setSelection(connectTypeIndex);
        // Idling runs the spinner's selection callback before Connect is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Counting the toasts before the click lets the loop tell a new toast from one left by an
        // earlier connect on the same screen.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_connect).performClick();
        long end = System.currentTimeMillis() + 120000;
        // Sleeping gives the background link and detection time to work, and idling delivers their
        // results. After 120 seconds the loop gives up, and the latest toast is then whatever was
        // shown before.
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 100 ms more of looper time lets work that was posted with a delay after the toast run
        // before the fields are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String read(String folder, String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void connectDetectsTheUnitAndOkWritesTheMapFilesAndOpensTheRecordScreen() throws Exception {
        DeviceTypeActivity screen = screen("1", "C1");
        // Label files are looked up in a folder named by the detected protocol character, here @,
        // under the conversion folder.
        File labels = new File(FileIO.getCurConvFolder() + "@/" + screen.getString(R.string.param_file_path));
        labels.mkdirs();
        Files.write(new File(labels, "Std.txt").toPath(), "label rows".getBytes(StandardCharsets.UTF_8));
        // A unit that answers with protocol @ at 9600 baud; its two-entry array gives the indoor
        // unit count of 2.
        StandInBluetoothSocket.device = new AdapterStandIn('@', new byte[] {1, 2}, new byte[0], 9600);
        pairedAdapter(screen);

        assertEquals(screen.getString(R.string.search_success), connect(screen, 0));
        assertEquals("@", ((TextView) screen.findViewById(R.id.communication_type)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.indoor_unit_count)).getText().toString());
        Spinner labelSpin = screen.findViewById(R.id.label_define_file_spin);
        // Three entries: the no-selection placeholder, the shipped Basic.txt and Std.txt. The
        // order of the two files is not fixed, so the next line picks whichever index holds
        // Std.txt.
        assertEquals(3, labelSpin.getCount()); // the shipped Basic.txt, and Std.txt
        assertEquals(screen.getString(R.string.no_select_label_define_file), labelSpin.getItemAtPosition(0));
        labelSpin.setSelection("Std.txt".equals(labelSpin.getItemAtPosition(1)) ? 1 : 2, false);
        // Idling lets the selection listener record the chosen file before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) screen.findViewById(R.id.model_name_edt)).setText("RXQ");
        ((EditText) screen.findViewById(R.id.system_name_edt)).setText("Roof");

        // A map name already recorded for the customer is refused.
        ContentValues row = new ContentValues();
        // A play_info row for C1 and M1 marks M1 as a map name already used.
        row.put("customer_id", "C1");
        row.put("record_file_name", "M1");
        new Database(screen).insertPlayInfo(row);
        ((EditText) screen.findViewById(R.id.map_name_edt)).setText("M1");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.map_name_used), ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and leaves the screen open, with no activity started.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.map_name_edt)).setText("M2");
        screen.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1", next.getStringExtra("customerId"));
        assertEquals("@", next.getStringExtra("resultProtocol"));
        assertEquals("M2", next.getStringExtra("mapName"));
        assertEquals("d", next.getStringExtra("startPreviewPage"));

        String map = FileIO.getSampDataFolder("C1", "M2");
        // The screen's customer.txt has ten fields: the id, seven empty ones, then the shop name
        // and responsor from the preferences.
        assertEquals("C1,,,,,,,,Shop,Ann", read(FileIO.getCustomerFolder("C1"), "customer.txt"));
        // Two 1s followed by 253 zeros, a 255-character flag field.
        String flags = "11" + new String(new char[253]).replace('\0', '0');
        // The chosen label file and the detected protocol are the third and fourth fields.
        assertEquals("M2,C1,Std.txt,@,5,0,2,2," + flags + ",1,2", read(map, "header.txt"));
        assertTrue(read(map, "mapping.txt").startsWith("M2,Roof,RXQ,,,,,,"));
        assertEquals("label rows", read(map, "datalabel.txt"));
        // The label file is copied both into the map folder and into the folder FileIO gives for
        // latest with an empty map name.
        assertEquals("label rows", read(FileIO.getSampDataFolder("latest", ""), "datalabel.txt"));
        // graph.txt gets a fixed default line; nothing set in this test feeds into it.
        assertEquals("-10,90,0,200,0,2000,10,", read(map, "graph.txt"));
    }

    @Test
    public void generalTypeRetriesAt2400BaudAndOkThenNeedsACustomerId() throws Exception {
        DeviceTypeActivity screen = screen("2", null);
        // The label folder is M, matching the protocol this unit reports.
        File labels = new File(FileIO.getCurConvFolder() + "M/" + screen.getString(R.string.param_file_path));
        labels.mkdirs();
        Files.write(new File(labels, "Std.txt").toPath(), new byte[0]);
        // Seven array entries give the indoor unit count of 7. The unit starts at 9600 baud, and
        // the test expects it at 2400 after the screen's retry.
        AdapterStandIn device = new AdapterStandIn('M', new byte[] {0, 1, 2, 3, 4, 5, 6}, new byte[0], 9600);
        // Port 0 lets the system pick a free port, and the Wi-Fi model is then pointed at it.
        server = device.listen(0);
        WifiCommModel.setConnectIp("127.0.0.1:" + server.getLocalPort());

        assertEquals(screen.getString(R.string.search_success), connect(screen, 2));
        assertEquals(2400, device.getBaud());
        assertEquals("M", ((TextView) screen.findViewById(R.id.communication_type)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.indoor_unit_count)).getText().toString());

        // With the placeholder still selected, OK stops at the label file check first.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.select_label_define_file), ShadowToast.getTextOfLatestToast());
        ((Spinner) screen.findViewById(R.id.label_define_file_spin)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With a label file chosen, the missing customer id shows as an error on the id field and
        // the screen stays open.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.customer_id_da),
                ((EditText) screen.findViewById(R.id.customer_id_edt)).getError().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noAdapterOrNoAnswerGiveTheirToasts() throws Exception {
        DeviceTypeActivity screen = screen("1", "C1");
        // No device is set in BluetoothCommModel, so the connect fails.
        assertEquals(screen.getString(R.string.connect_fail), connect(screen, 0));

        pairedAdapter(screen);
        // A paired adapter with no unit answering gives no detected protocol, and OK stays
        // disabled.
        assertEquals(screen.getString(R.string.protocol_not_detect), connect(screen, 4));
        assertFalse(screen.findViewById(R.id.btn_ok).isEnabled());

        BluetoothCommModel.setDevice(null);
        // Opening and then closing a server socket gives a local port with nothing listening, so
        // the Wi-Fi connect fails.
        server = new ServerSocket(0);
        int closed = server.getLocalPort();
        server.close();
        WifiCommModel.setConnectIp("127.0.0.1:" + closed);
        // A fresh screen with connect type 2 for the Wi-Fi path.
        screen = screen("2", "C1");
        assertEquals(screen.getString(R.string.connect_fail), connect(screen, 4));
    }
}

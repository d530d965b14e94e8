/*
 * Robolectric tests of protocol detection and of the shared link state of the communication
 * models, with AdapterStandIn devices answering over a local TCP server or through
 * StandInBluetoothSocket. Each test launches the app first, points WifiCommModel or
 * BluetoothCommModel at a device, connects, and runs CommMain.detectProtocol with a string of
 * protocol letters to try in order. The models keep their links in static state, so stop closes
 * both streams, clears the Bluetooth device and the socket's device, and closes the TCP server
 * after every test; without it one test's link would still be open in the next.
 */
package com.peldarel.dchecker.CommModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.CommModelBase;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.device.AdapterStandIn;
import com.peldarel.dchecker.device.StandInBluetoothSocket;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shadow makes every BluetoothSocket's streams reach whatever device
 * StandInBluetoothSocket.device holds when they are first taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInBluetoothSocket.class)
public class ProtocolDetectionTest {
    /**
     * The TCP server of the latest detectOverWifi call; each call replaces it and stop closes the
     * last one.
     */
    private ServerSocket server;

    /**
     * Runs after each test whether it passed or failed.
     */
    @After
    public void stop() throws Exception {
        WifiCommModel.streamClose();
        BluetoothCommModel.streamClose();
        BluetoothCommModel.setDevice(null);
        StandInBluetoothSocket.device = null;
        if (server != null) {
            server.close();
        }
    }

    /** Links over TCP to a stand-in of the protocol and detects in the given order. */
    private String detectOverWifi(char protocol, String order) throws Exception {
        // The previous link and server are closed first, so one test can detect several times in a
        // row, each against a new device.
        WifiCommModel.streamClose();
        if (server != null) {
            server.close();
        }
        // listen(0) takes any free port, read back through getLocalPort; the constructor's last
        // argument is 2400 for 'M' and 9600 for every other letter.
        server = new AdapterStandIn(protocol, new byte[] {0}, new byte[0], protocol == 'M' ? 2400 : 9600).listen(0);
        WifiCommModel.setConnectIp("127.0.0.1:" + server.getLocalPort());
        WifiCommModel.connect();
        // Returns the detected letter, or "?" when no letter of the order is answered, as the last
        // check of the next test shows.
        return new CommMain().detectProtocol(order);
    }

    @Test
    public void eachProtocolIsDetectedOverWifiInTheOrdersTheScreenUses() throws Exception {
        AppStart.launch();
        // Each detection must succeed wherever its letter stands in the order string; the orders
        // are the ones the test name attributes to the screen.
        assertEquals("I", detectOverWifi('I', "I@MS"));
        assertEquals("@", detectOverWifi('@', "I@MS"));
        assertEquals("M", detectOverWifi('M', "M@S"));
        assertEquals("S", detectOverWifi('S', "@SM"));
        // An M device tried only as I, three times, gives "?".
        assertEquals("?", detectOverWifi('M', "III"));
    }

    @Test
    public void bluetoothDetectionOfAnAtUnitListsItsIndoorPagesAndBoostersForSampling() throws Exception {
        Context app = AppStart.launch().getApplicationContext();
        // Indoor addresses are the odd bytes i * 2 + 1, so index 0 is 1, index 19 is 39 and index
        // 20 is 41, all distinct.
        byte[] indoor = new byte[21];
        for (int i = 0; i < indoor.length; i++) {
            indoor[i] = (byte) (i * 2 + 1);
        }
        // Must be set before connect, because StandInBluetoothSocket binds a device only when a
        // socket's streams are first taken.
        StandInBluetoothSocket.device = new AdapterStandIn('@', indoor, new byte[] {(byte) 0x90}, 9600);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Any well-formed address works here; the shadow adapter makes the device without any
        // radio.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothCommModel.setDevice(device);
        BluetoothCommModel.setContext(app);
        BluetoothCommModel.setActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        BluetoothCommModel.connect();

        assertEquals("@", new CommMain().detectProtocol("@MSI"));
        CommProtocolBase protocol = CommMain.getCommProtocolBase();
        assertTrue(protocol.getSampInfo().BlnSoftVerChk);
        assertTrue(protocol.PrepareSampling(new SamplingInfo("")));

        SamplingInfo info = CommProtocolBase.getRe_sampInfo();
        assertEquals(21, info.IndoorUnitNum);
        // Checking the first and the last two addresses in order shows that all 21 were read and
        // kept in the device's order.
        assertEquals(Arrays.asList(indoor[0], indoor[19], indoor[20]),
                Arrays.asList(info.IndoorUnitAdr.get(0), info.IndoorUnitAdr.get(19), info.IndoorUnitAdr.get(20)));
        assertEquals(21, info.IndoorUnitAdr.size());
        assertEquals(Arrays.asList((byte) 0x90), info.BoostUnitAdr);
        // One answered command per indoor address, one per booster, and the second block of 0x20.
        assertTrue(CommProtocolBase.getRe_sampCommands().containsKey(0x5000 + indoor[20]));
        // The byte cast makes 0x90 equal -112, so this key is 0x7000 - 112 = 0x6F90; the indoor
        // key above is 0x5000 + 41 = 0x5029.
        assertTrue(CommProtocolBase.getRe_sampCommands().containsKey(0x7000 + (byte) 0x90));
        assertTrue(CommProtocolBase.getRe_sampCommands().containsKey(0x2100));
    }

    @Test
    public void theSharedReceiveQueueKeepsBytesUntilTheirReaderTakesThem() {
        CommModelBase.ReceiveBytes(0, null, 0, false); // as each exchange starts
        // The adapter's "CMD\r\n" comes in two reads: the line is returned whole once its end is in.
        for (byte b : "CMD".getBytes()) {
            // _recvDataQue is static and filled directly here, in place of bytes a link reader
            // would queue.
            CommModelBase._recvDataQue.offer(b);
        }
        // With "CMD" queued but no 0x0D yet, the read gives null and must leave those three bytes
        // queued.
        assertNull(CommModelBase.ReceiveString(3, (byte) 0x0D, 0, true));
        for (byte b : "\r\n".getBytes()) {
            CommModelBase._recvDataQue.offer(b);
        }
        new CommProtocolA("A").finalize(); // as the collector does with a protocol detection dropped
        // The returned line ends with the 0x0D terminator; the trailing \n stays outside it.
        assertEquals("CMD\r", CommModelBase.ReceiveString(3, (byte) 0x0D, 0, true));
    }

    @Test
    public void aLinkTheRecordScreenClosedOpensAgainForTheSoftwareCheck() throws Exception {
        Context app = AppStart.launch().getApplicationContext();
        // Only Protocol is set on an empty SamplingInfo; this is the input of the software check
        // below.
        SamplingInfo info = new SamplingInfo("");
        info.Protocol = "@";
        // Detection stores the protocol object that getCommProtocolBase returns next.
        assertEquals("@", detectOverWifi('@', "@"));
        CommProtocolBase protocol = CommMain.getCommProtocolBase();
        new CommMain().finalize(); // as the collector does with a closed screen's CommMain
        // The protocol object outlives the finalized CommMain and still holds its sampling info.
        assertNotNull(protocol.getSampInfo());
        protocol.WifiSocketClose(); // as Finish or Back on the record screen
        assertFalse(protocol.WifiStatus());
        // The check is run on a link closed just before and must still give a non-null first
        // element.
        assertNotNull(protocol.softChkAppSampling(info, new Date())[0]);

        // Over Bluetooth the sampling loop sees the closed link and opens it again (this shadow device keeps one socket).
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothCommModel.setDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        BluetoothCommModel.setContext(app);
        BluetoothCommModel.setActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        BluetoothCommModel.connect();
        protocol.BluetoothSocketClose();
        // BluetoothStatus must read false right after the close, before any sampling reopens the
        // link.
        assertFalse(protocol.BluetoothStatus());
    }
}

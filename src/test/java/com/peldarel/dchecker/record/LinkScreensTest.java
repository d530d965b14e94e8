/*
 * Checks the two ways the main menu's record button reaches a device: over Bluetooth and over
 * Wi-Fi. Each test first stores a site name, a responsible person and a connect type in the
 * "set_info" preferences, then clicks through the screens reached in turn. The Bluetooth test sees
 * the link screen ask for the adapter to be enabled and then open the device list. The Wi-Fi test
 * sees the radio turned on and the scan shown as a list, then joins a protected network, and sees
 * the gateway become the connect address once the network reports connected.
 */
package com.peldarel.dchecker.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.CustomerListActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

    /** The main menu ready to record over the given connect type. */
    private static Activity menu(String connectType) {
        // The first launch only supplies the application whose preferences are written; launching
        // again gives a menu that reads the name, the responsible person and the connect type
        // already stored.
        Application app = (Application) AppStart.launch().getApplicationContext();
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setSsName", "Shop")
                .putString("setSsResponsor", "Ann").putString("setConnectType", connectType).commit();
        return AppStart.launch();
    }

    @Test
    public void bluetoothLinkAsksToTurnBluetoothOnThenOpensTheDeviceList() {
        Activity menu = menu("1");
        // With the adapter off, the link screen has to ask for Bluetooth to be enabled rather than
        // go straight on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        menu.findViewById(R.id.recordBtn).performClick();
        Activity link = AppStart.follow(menu.getApplication(), 1000);
        assertTrue(link instanceof BTLinkActivity);

        link.findViewById(R.id.bt_btn).performClick();
        // The button starts the system enable request for a result, so the test takes that request
        // and answers it itself.
        Intent ask = shadowOf(link).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Only an OK answer to the enable request leads on to the device list.
        shadowOf(link).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(AppStart.follow(menu.getApplication(), 1000) instanceof BTDeviceListActivity);
    }

    @Test
    public void wifiLinkTurnsWifiOnAndTheListJoinsTheChosenNetworkSetsTheAddressAndLeadsToTheCustomerList() {
        Activity menu = menu("2");
        WifiManager wifi = (WifiManager) menu.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the assertion after the button click shows the link screen turned
        // it on.
        wifi.setWifiEnabled(false);
        menu.findViewById(R.id.recordBtn).performClick();
        Activity link = AppStart.follow(menu.getApplication(), 1000);
        assertTrue(link instanceof WifiLinkActivity);

        // One scan result is a WPA2 network and one has an empty SSID; the list holds a single
        // row, so the nameless network is left out.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Adapter-1", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance("", "00:00:00:00:00:02", "[ESS]", -70, 2412)));
        link.findViewById(R.id.wifi_btn).performClick();
        assertTrue(wifi.isWifiEnabled());
        Activity list = AppStart.follow(menu.getApplication(), 1000);
        assertTrue(list instanceof WifiDeviceListActivity);
        ListView networks = list.findViewById(R.id.lstWifi);
        assertEquals(1, networks.getAdapter().getCount());
        View row = networks.getAdapter().getView(0, null, networks);
        // The row shows the available-network label, a "|" and then the SSID with its signal
        // level, e.g. "Adapter-1 (-40dBm)" for a level of -40.
        assertEquals(list.getString(R.string.available_network) + "|Adapter-1 (-40dBm)",
                ((TextView) row.findViewById(R.id.item_tv)).getText().toString());

        // A protected network asks for its password, then is joined.
        shadowOf(networks).performItemClick(0);
        // Because the chosen network's capabilities include WPA2-PSK, tapping it opens a password
        // dialog whose view is the text field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("secret-pass");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(wifi).isNetworkEnabled(shadowOf(wifi).getLastEnabledNetwork().first));
        // Joining alone starts no screen; the list waits for the connected broadcast sent below.
        assertNull(shadowOf(list.getApplication()).getNextStartedActivity());

        // Once it is the connected network, the adapter (its gateway) is the connect address.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Adapter-1");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The broadcast reports the network as CONNECTED, with the connection info above naming
        // the same SSID, and the looper is idled so the list's receiver runs.
        list.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", WifiCommModel.getConnectIp());
        Intent next = shadowOf(list.getApplication()).getNextStartedActivity();
        assertEquals(CustomerListActivity.class.getName(), next.getComponent().getClassName());
        // The customer list is opened in record mode.
        assertEquals("record", next.getStringExtra("actionMode"));
        // The connect address is static and would leak into later tests, so it is cleared.
        WifiCommModel.setConnectIp(null);
    }
}

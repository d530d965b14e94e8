/*
 * Robolectric tests of the Bluetooth device picker, run against the shadow adapter. Each test puts
 * the bonded devices on the shadow adapter before building the activity, because the screen fills
 * its paired list during setup. Discovery results and bond changes arrive as broadcasts, which
 * reach the screen only after the main looper is idled. Only some of the device names given end up
 * in the lists. The first test then chooses a paired row and checks that the customer list starts
 * in record mode; BluetoothCommModel holds the chosen device statically, so the test resets it at
 * the end.
 */
package com.peldarel.dchecker.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.CustomerListActivity;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BTDeviceListActivityTest {

    /**
     * getRemoteDevice() gives a device for the MAC, and the shadow then sets the name and bond
     * state the screen will read.
     */
    private static BluetoothDevice device(BluetoothAdapter adapter, String mac, String name, int bond) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bond);
        return device;
    }

    private static String row(ListView list, int pos) {
        // Builds the row view from the adapter instead of reading a laid-out child, so no measure
        // or layout is needed; pos is the adapter index.
        View view = list.getAdapter().getView(pos, null, list);
        return ((TextView) view.findViewById(R.id.item_tv)).getText().toString();
    }

    @Test
    public void listsAcceptedAdaptersSearchesPairsAndLeadsToTheCustomerListInRecordMode() {
        Application app = (Application) AppStart.launch().getApplicationContext();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(device(adapter, "00:00:00:00:00:01", "BTSC-01", BluetoothDevice.BOND_BONDED));
        bonded.add(device(adapter, "00:00:00:00:00:02", "Headset", BluetoothDevice.BOND_BONDED));
        shadowOf(adapter).setBondedDevices(bonded);

        BTDeviceListActivity screen = Robolectric.buildActivity(BTDeviceListActivity.class).setup().get();
        ListView paired = screen.findViewById(R.id.lstDevices_paired);
        ListView waiting = screen.findViewById(R.id.lstDevices_waitting);
        // Of the two bonded devices only BTSC-01 is listed; Headset is left out.
        assertEquals(1, paired.getAdapter().getCount());
        assertTrue(row(paired, 0).contains("BTSC-01 (MAC=00:00:00:00:00:01)"));

        screen.findViewById(R.id.bluetoothSearch).performClick();
        // Clicking search shows the progress bar, sets the in-search text and starts discovery on
        // the adapter.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ProgressBar).getVisibility());
        assertEquals(screen.getString(R.string.in_search), ((TextView) screen.findViewById(R.id.search_tv)).getText());
        assertTrue(adapter.isDiscovering());
        BluetoothDevice found = device(adapter, "00:00:00:00:00:03", "DZA-7", BluetoothDevice.BOND_NONE);
        // With created bond set, the shadow's createBond() succeeds, so tapping this row later
        // starts pairing.
        shadowOf(found).setCreatedBond(true);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(adapter, "00:00:00:00:00:04", "Car", BluetoothDevice.BOND_NONE)));
        shadowOf(Looper.getMainLooper()).idle();
        // Of the two devices found, only DZA-7 is listed: the unpaired label, a bar, then the name
        // and MAC.
        assertEquals(1, waiting.getAdapter().getCount());
        assertEquals(screen.getString(R.string.unpaired) + "|DZA-7 (MAC=00:00:00:00:00:03)", row(waiting, 0));

        // Choosing the unpaired adapter pairs it; once bonded it moves to the paired list.
        shadowOf(waiting).performItemClick(0);
        // The shadow does not bond by itself; setting BOND_BONDED and sending the bond change
        // broadcast complete the pairing as far as the screen can tell.
        shadowOf(found).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, waiting.getAdapter().getCount());
        assertEquals(2, paired.getAdapter().getCount());
        // The new device now heads the paired list at row 0, ahead of BTSC-01, with the paired
        // label.
        assertEquals(screen.getString(R.string.paired) + "|DZA-7 (MAC=00:00:00:00:00:03)", row(paired, 0));

        shadowOf(paired).performItemClick(0);
        // Choosing a paired row starts the customer list in record mode, stores the device in
        // BluetoothCommModel and finishes the picker.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("record", next.getStringExtra("actionMode"));
        assertEquals("00:00:00:00:00:03", BluetoothCommModel.getDevice().getAddress());
        assertTrue(screen.isFinishing());
        // The static device is cleared so it does not carry over into later tests.
        BluetoothCommModel.setDevice(null);
    }

    @Test
    public void pairingASearchRowPastTheEndOfThePairedListMovesItThere() {
        Application app = (Application) AppStart.launch().getApplicationContext();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // An empty bonded set, so the paired list starts with no rows.
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>());
        BTDeviceListActivity screen = Robolectric.buildActivity(BTDeviceListActivity.class).setup().get();
        ListView paired = screen.findViewById(R.id.lstDevices_paired);
        ListView waiting = screen.findViewById(R.id.lstDevices_waitting);

        screen.findViewById(R.id.bluetoothSearch).performClick();
        BluetoothDevice second = device(adapter, "00:00:00:00:00:06", "DAA-2", BluetoothDevice.BOND_NONE);
        shadowOf(second).setCreatedBond(true);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(adapter, "00:00:00:00:00:05", "DAA-1", BluetoothDevice.BOND_NONE)));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, second));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 in the search list is larger than the paired list's size of 0; only the
        // tapped DAA-2 gets paired.
        shadowOf(waiting).performItemClick(1);
        shadowOf(second).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, second));
        shadowOf(Looper.getMainLooper()).idle();
        // DAA-2 moves out and DAA-1 stays, so the move takes the tapped row and not the first one.
        assertEquals(1, waiting.getAdapter().getCount());
        assertTrue(row(waiting, 0).contains("DAA-1"));
        assertEquals(1, paired.getAdapter().getCount());
        assertEquals(screen.getString(R.string.paired) + "|DAA-2 (MAC=00:00:00:00:00:06)", row(paired, 0));
    }

    @Test
    public void olderListOpensWithABondedDeviceOfUnknownName() {
        Application app = (Application) AppStart.launch().getApplicationContext();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>();
        // The screen still builds with a bonded device whose name is null, and that device is not
        // listed.
        bonded.add(device(adapter, "00:00:00:00:00:07", null, BluetoothDevice.BOND_BONDED));
        bonded.add(device(adapter, "00:00:00:00:00:08", "BTSC-08", BluetoothDevice.BOND_BONDED));
        shadowOf(adapter).setBondedDevices(bonded);
        // BTDeviceListAcitivity is a separate screen, with its own list id and its own row text
        // view, txt_number.
        BTDeviceListAcitivity screen = Robolectric.buildActivity(BTDeviceListAcitivity.class).setup().get();
        ListView paired = screen.findViewById(R.id.bluetooth_device_items_connected);
        assertEquals(1, paired.getAdapter().getCount());
        View view = paired.getAdapter().getView(0, null, paired);
        assertTrue(((TextView) view.findViewById(R.id.txt_number)).getText().toString().contains("BTSC-08"));
    }
}

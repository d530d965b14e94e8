/*
 * Exercises the map list of one customer under Robolectric: which maps it shows, where a tap leads
 * in each mode, and how its delete and mail tools change folders and rows. setUp gives customer C1
 * three maps: m1 under protocol M with row "1", m2 under "@" with row "0", and m3, for which map
 * is passed false. open starts the screen with a mode and a startPreviewPage, keeps it in screen
 * so tests can press its buttons, and returns the loaded list.
 */
package com.peldarel.dchecker.play;

import static com.peldarel.dchecker.play.RecordFolders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.record.DeviceTypeActivity;
import com.peldarel.dchecker.util.Utils;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataListTest {

    /**
     * The screen that the latest open built; open itself returns only the list, so buttons are
     * reached through this field.
     */
    private DataListActivity screen;

    @Before
    public void setUp() throws Exception {
        mount();
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        row("C1", "m1", "1");
        map("C1", "m2", "@", true);
        row("C1", "m2", "0");
        // The play list is expected to show two entries, so m3 is the map it leaves out.
        map("C1", "m3", "M", false);
    }

    private ListView open(String mode, String page) throws InterruptedException {
        Intent intent = new Intent().putExtra("actionMode", mode).putExtra("startPreviewPage", page)
                .putExtra("customerId", "C1").putExtra("customerName", "Acme");
        screen = Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
        return loaded(screen, R.id.vpListview);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void playListShowsRecordedMapsAndTapOpensThePlayScreen() throws Exception {
        ListView list = open("play", "");
        assertEquals(2, list.getCount());
        assertEquals("m1", text(list, 0, R.id.mapNameItem));
        // The record start column must equal LOG, the same name the map's .log file is given.
        assertEquals(LOG, text(list, 0, R.id.recordStartTimeItem));
        assertEquals("Model-m1", text(list, 0, R.id.modelNameItem));
        assertEquals("Sent", text(list, 0, R.id.sendMailStatusItem));
        assertEquals("", text(list, 1, R.id.sendMailStatusItem));
        // Passing row 0's view as convertView checks reuse: that view shows Sent, yet rebound for
        // m2 its mark must come back empty.
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.sendMailStatusItem)).getText().toString());

        // Tapping m2 must give the play screen everything it needs to decode the map, including
        // its system name, label file Basic, protocol "@" and indoor unit.
        tap(list, 1);
        Intent intent = next();
        assertEquals(PlayBaseInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C1", intent.getStringExtra("customerId"));
        assertEquals("Acme", intent.getStringExtra("customerName"));
        assertEquals("m2", intent.getStringExtra("mapName"));
        assertEquals("Sys-m2", intent.getStringExtra("systemName"));
        assertEquals("Basic", intent.getStringExtra("labelFileName"));
        assertEquals("@", intent.getStringExtra("protocolName"));
        assertEquals("1", intent.getStringExtra("indoorUnit"));
    }

    @Test
    public void editModeTapOpensTheDetailEditorAndRecordModeTheDeviceTypeScreen() throws Exception {
        // With startPreviewPage "edit" a tap opens the detail editor and forwards m1's mail status
        // "1"; in record mode the same tap opens the device type screen for that map.
        tap(open("play", "edit"), 0);
        Intent edit = next();
        assertEquals(DataDetailEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("m1", edit.getStringExtra("mapName"));
        assertEquals("1", edit.getStringExtra("mailSendStatus"));

        tap(open("record", ""), 0);
        Intent record = next();
        assertEquals(DeviceTypeActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("m1", record.getStringExtra("mapName"));
        assertEquals("record", record.getStringExtra("actionMode"));

        open("record", "");
        // recordBtn on a record-mode screen must start a screen for C1; only customerId is
        // checked.
        screen.findViewById(R.id.recordBtn).performClick();
        assertEquals("C1", next().getStringExtra("customerId"));
    }

    @Test
    public void editModeDeletesTickedMapsWithTheirRowsAndTheEmptiedCustomer() throws Exception {
        // m3 is removed first so that m1 and m2 are C1's only map folders, and deleting both must
        // then take the customer folder as well.
        Utils.deleteFolder(FileIO.getSampDataFolder("C1", "m3"));
        ListView list = open("play", "edit");
        list.getChildAt(0).findViewById(R.id.chkboxItem).performClick();
        screen.findViewById(R.id.deleteBtn).performClick();
        confirm();

        assertFalse(new File(FileIO.getSampDataFolder("C1", "m1")).exists());
        assertTrue(rows("C1", "m1").isEmpty());
        assertEquals(List.of("0"), rows("C1", "m2"));
        // The list is read again after the delete, and m2 is expected to be its first row.
        list = loaded(screen, R.id.vpListview);
        assertEquals("m2", text(list, 0, R.id.mapNameItem));

        list.getChildAt(0).findViewById(R.id.chkboxItem).performClick();
        screen.findViewById(R.id.deleteBtn).performClick();
        confirm();
        // With its last map gone, C1's whole folder must be gone too.
        assertFalse(new File(FileIO.getCustomerFolder("C1")).exists());
        assertTrue(rows("C1", "m2").isEmpty());
    }

    @Test
    public void editModeMailsTheTickedMapsAsOneTgzAndMarksThemSent() throws Exception {
        downloads();
        ListView list = open("play", "edit");
        // Ticks row 1, the unsent m2; the two confirm calls answer the dialogs that come before
        // the chooser.
        list.getChildAt(1).findViewById(R.id.chkboxItem).performClick();
        screen.findViewById(R.id.btn_mailSend).performClick();
        confirm();
        confirm();

        Intent chooser = next();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // The archive must hold m2's log but no m1 folder, and no TMP customer folder may be left
        // behind.
        List<String> entries = entries(new File(FileIO.getCurDataFolder() + "Data/C1.tgz"));
        assertTrue(entries.contains("m2/" + LOG + ".log"));
        assertFalse(entries.contains("m1/"));
        assertFalse(new File(FileIO.getCustomerFolder("TMP")).exists());
        assertEquals(List.of("1"), rows("C1", "m2"));
        // Rebinding row 1 into its own view makes the adapter redraw it from current data, so the
        // Sent mark reflects the send.
        list.getAdapter().getView(1, list.getChildAt(1), list);
        assertEquals("Sent", text(list, 1, R.id.sendMailStatusItem));
    }
}

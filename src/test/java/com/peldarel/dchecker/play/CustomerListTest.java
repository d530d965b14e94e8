/*
 * Drives the customer list screen under Robolectric against customer folders that the
 * RecordFolders helpers lay out on the storage prepared by mount. It checks what the screen lists,
 * which screen a tap starts, and what its edit tools do to folders and rows. Each test first
 * builds customers and their maps, then opens the screen with an actionMode extra of "play" or
 * "record", waits for the list through loaded and reads rows back through text. Started screens
 * are taken one at a time through next, so the checks consume intents in the order they were
 * started.
 */
package com.peldarel.dchecker.play;

import static com.peldarel.dchecker.play.RecordFolders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.record.DeviceTypeActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    @Before
    public void setUp() {
        // Every test writes folders through the static helpers as its first step, so mount has to
        // run before each one.
        mount();
    }

    /**
     * Builds the screen with only the actionMode extra, so it opens with no customer chosen.
     */
    private CustomerListActivity open(String mode) {
        Intent intent = new Intent().putExtra("actionMode", mode);
        // setup() takes the activity through create, start and resume, so the list exists when
        // this returns.
        return Robolectric.buildActivity(CustomerListActivity.class, intent).setup().get();
    }

    /**
     * Reads view id inside the list's row-th child view; getChildAt only sees laid-out rows, so
     * row must be on screen, which holds for the few rows these tests build.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Takes the oldest intent the application started that no earlier call took, or null when
     * nothing is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void playListShowsCustomersWithSentMarkAndTapOpensTheirDataList() throws Exception {
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        row("C1", "m1", "1");
        customer("C2", "Bolt");
        map("C2", "m1", "M", true);

        // C1's map has a row of "1" and is expected to show "Sent"; C2's map has no row, so its
        // mark must stay empty.
        ListView list = loaded(open("play"), R.id.vpListview);
        assertEquals(2, list.getCount());
        assertEquals("C1", text(list, 0, R.id.tvCId));
        assertEquals("Acme", text(list, 0, R.id.tvDCompanyId));
        assertEquals("Sent", text(list, 0, R.id.tvBMailSend));
        assertEquals("", text(list, 1, R.id.tvBMailSend));

        // Row 1 is C2, so the data list must receive C2, its name and the play mode.
        tap(list, 1);
        Intent intent = next();
        assertEquals(DataListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C2", intent.getStringExtra("customerId"));
        assertEquals("Bolt", intent.getStringExtra("customerName"));
        assertEquals("play", intent.getStringExtra("actionMode"));
    }

    @Test
    public void foldersCountAsCustomersByLogAndCustomerFileAndMode() throws Exception {
        // Each customer differs in one input: a map with or without a log, a latest.log in an
        // otherwise empty map, a customer.txt written directly with ten fields or with four, and
        // the (REC_ONLY) id.
        customer("A-log", "x");
        map("A-log", "m1", "M", true);
        customer("B-nolog", "x");
        map("B-nolog", "m1", "M", false);
        customer("C-latest", "x");
        // The path map returns is joined straight to "latest.log", so it must already end in a
        // separator.
        new File(map("C-latest", "m1", "M", false) + "latest.log").createNewFile();
        RecordFolders.write(FileIO.getCustomerFolder("D-rec") + "customer.txt", "D-rec,,,,,,,,Shop,Ann");
        map("D-rec", "m1", "M", true);
        RecordFolders.write(FileIO.getCustomerFolder("E-short") + "customer.txt", "E-short,,,");
        map("E-short", "m1", "M", true);
        customer("(REC_ONLY)", "");
        map("(REC_ONLY)", "m1", "M", true);

        // Play keeps (REC_ONLY) and drops the maps without a log; record drops (REC_ONLY) but
        // keeps B-nolog and C-latest. Both drop E-short, whose customer.txt has only four fields,
        // and both expected orders are ascending by id.
        assertEquals(List.of("(REC_ONLY)", "A-log", "D-rec"), ids(loaded(open("play"), R.id.vpListview)));
        assertEquals(List.of("A-log", "B-nolog", "C-latest", "D-rec"), ids(loaded(open("record"), R.id.vpListview)));
    }

    /**
     * Collects the id column of every row in display order; it reads through getChildAt, so every
     * row must be laid out.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(text(list, i, R.id.tvCId));
        }
        return ids;
    }

    @Test
    public void sentMarkNeedsEveryMapSent() throws Exception {
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        map("C1", "m2", "M", true);
        // m1's row is "1" but m2's is "0", so a single unsent map must clear the customer's Sent
        // mark.
        row("C1", "m1", "1");
        row("C1", "m2", "0");

        assertEquals("", text(loaded(open("play"), R.id.vpListview), 0, R.id.tvBMailSend));
    }

    @Test
    public void editModeDeletesTickedCustomerFoldersAndTheirRows() throws Exception {
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        row("C1", "m1", "1");
        customer("C2", "Bolt");
        map("C2", "m1", "M", true);
        row("C2", "m1", "1");
        CustomerListActivity screen = open("play");
        ListView list = loaded(screen, R.id.vpListview);

        // ivEdit turns on the edit tools, the first checkbox ticks C1, btnDIdle asks to delete and
        // confirm answers the dialog.
        screen.findViewById(R.id.ivEdit).performClick();
        list.getChildAt(0).findViewById(R.id.chkbox).performClick();
        screen.findViewById(R.id.btnDIdle).performClick();
        confirm();

        // Only C1's folder and rows go. C2's stay, and the adapter the list already holds must
        // drop to one entry.
        assertFalse(new File(FileIO.getCustomerFolder("C1")).exists());
        assertTrue(rows("C1", "m1").isEmpty());
        assertTrue(new File(FileIO.getCustomerFolder("C2")).exists());
        assertEquals(List.of("1"), rows("C2", "m1"));
        assertEquals(1, list.getAdapter().getCount());

        // In edit mode a tap opens the customer editor rather than the data list, and the one row
        // left is C2.
        tap(loaded(screen, R.id.vpListview), 0);
        Intent edit = next();
        assertEquals(CustomerInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("C2", edit.getStringExtra("customerId"));
    }

    @Test
    public void editModeMailsEachTickedCustomerAsTgzThroughAChooser() throws Exception {
        downloads();
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        row("C1", "m1", "0");
        customer("C2", "Bolt");
        map("C2", "m1", "M", true);
        row("C2", "m1", "0");
        CustomerListActivity screen = open("play");
        loaded(screen, R.id.vpListview);

        screen.findViewById(R.id.ivEdit).performClick();
        // btnAllCheck ticks both customers; the two confirm calls answer the two dialogs that come
        // before the chooser.
        screen.findViewById(R.id.btnAllCheck).performClick();
        screen.findViewById(R.id.btnPlayMailSend).performClick();
        confirm();
        confirm();

        Intent chooser = next();
        // The send is wrapped in a chooser whose inner intent carries one gzip archive per ticked
        // customer, two here.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("application/x-gzip", send.getType());
        List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // C1's archive goes to Data under the current data folder and must hold customer.txt and
        // the m1 folder with its mapping and log; sending turns both rows from "0" to "1".
        File tgz = new File(FileIO.getCurDataFolder() + "Data/C1.tgz");
        assertTrue(entries(tgz).containsAll(List.of("customer.txt", "m1/", "m1/mapping.txt", "m1/" + LOG + ".log")));
        assertEquals(List.of("1"), rows("C1", "m1"));
        assertEquals(List.of("1"), rows("C2", "m1"));
    }

    @Test
    public void recordModeAddsCustomerOrRecordsOnlyOnTheDeviceTypeScreen() throws Exception {
        Activity screen = open("record");
        // llCustAdd starts the customer editor in record mode with no customerId at all.
        screen.findViewById(R.id.llCustAdd).performClick();
        Intent add = next();
        assertEquals(CustomerInfoEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("record", add.getStringExtra("actionMode"));
        assertFalse(add.hasExtra("customerId"));

        // llRecOnly skips the customer editor and goes straight to the device type screen under
        // the (REC_ONLY) id.
        open("record").findViewById(R.id.llRecOnly).performClick();
        Intent recOnly = next();
        assertEquals(DeviceTypeActivity.class.getName(), recOnly.getComponent().getClassName());
        assertEquals("(REC_ONLY)", recOnly.getStringExtra("customerId"));
        assertEquals("record", recOnly.getStringExtra("actionMode"));
    }
}

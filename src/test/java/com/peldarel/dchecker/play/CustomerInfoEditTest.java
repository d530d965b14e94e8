/*
 * Tests the customer edit screen's add, edit and move paths against real files on storage. Each
 * test builds customers, maps and rows with the statically imported RecordFolders helpers, opens
 * the screen in record mode, presses submit, then reads the files back and checks the intent
 * started next. setUp mounts storage and saves the shop name and responsor, which end up inside
 * each saved customer record.
 */
package com.peldarel.dchecker.play;

import static com.peldarel.dchecker.play.RecordFolders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerInfoEditTest {

    @Before
    public void setUp() {
        // Storage is mounted first so the folder paths used by the helpers and the screen can be
        // created.
        mount();
        RuntimeEnvironment.getApplication().getSharedPreferences("set_info", Context.MODE_PRIVATE).edit()
                .putString("setSsName", "Shop").putString("setSsResponsor", "Ann").commit();
    }

    /**
     * Without a customer ID the screen opens as an add; the idle lets any loading posted during
     * setup finish before fields are read.
     */
    private static CustomerInfoEditActivity open(String customerId) {
        Intent intent = new Intent().putExtra("actionMode", "record");
        if (customerId != null) {
            intent.putExtra("customerId", customerId);
        }
        CustomerInfoEditActivity screen = Robolectric.buildActivity(CustomerInfoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static EditText field(CustomerInfoEditActivity screen, int id) {
        return screen.findViewById(id);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addWritesCustomerFileAndOpensItsDataListInEditMode() throws Exception {
        CustomerInfoEditActivity screen = open(null);
        field(screen, R.id.new_customer_id).setText("C9");
        field(screen, R.id.customer_name).setText("Acme");
        field(screen, R.id.phone).setText("123");
        field(screen, R.id.mail).setText("a@b.c");
        screen.findViewById(R.id.submit).performClick();

        // Splitting with limit -1 keeps trailing empty fields, so a record whose last fields are
        // blank still counts 12.
        String[] fields = read(FileIO.getCustomerFolder("C9") + "customer.txt").split(",", -1);
        assertEquals(12, fields.length);
        // Field 0 is the ID, 1 the name, 5 the phone, 7 and 8 the saved shop name and responsor;
        // the mail is field 11.
        assertEquals(List.of("C9", "Acme", "", "", "", "123", "", "Shop", "Ann", ""),
                List.of(fields).subList(0, 10));
        assertEquals("a@b.c", fields[11]);
        Intent intent = next();
        assertEquals(DataListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C9", intent.getStringExtra("customerId"));
        assertEquals("Acme", intent.getStringExtra("customerName"));
        // A new customer leads on to its data list in edit mode rather than back to the customer
        // list.
        assertEquals("edit", intent.getStringExtra("startPreviewPage"));
    }

    @Test
    public void addRefusesAnEmptyOrUsedId() throws Exception {
        customer("C1", "Acme");
        CustomerInfoEditActivity screen = open(null);
        // The new-ID field comes prefilled with an eight-character value.
        assertEquals(8, field(screen, R.id.new_customer_id).getText().length());

        // A single space counts as empty, so the ID is trimmed before it is checked.
        field(screen, R.id.new_customer_id).setText(" ");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Customer ID is empty", ShadowToast.getTextOfLatestToast());

        field(screen, R.id.new_customer_id).setText("C1");
        field(screen, R.id.customer_name).setText("Other");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Customer ID exists", ShadowToast.getTextOfLatestToast());
        // A refused add leaves the existing record untouched and, as the null below shows, starts
        // no screen.
        assertTrue(read(FileIO.getCustomerFolder("C1") + "customer.txt").startsWith("C1,Acme,"));
        assertNull(next());
    }

    @Test
    public void editLoadsTheCustomerAndSavesChanges() throws Exception {
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        CustomerInfoEditActivity screen = open("C1");
        assertEquals("Acme", field(screen, R.id.customer_name).getText().toString());
        assertEquals("a@b.c", field(screen, R.id.mail).getText().toString());

        field(screen, R.id.customer_name).setText("Acme Ltd");
        screen.findViewById(R.id.submit).performClick();

        // Only the name was changed, so the third field from the existing record is kept as it
        // was.
        assertTrue(read(FileIO.getCustomerFolder("C1") + "customer.txt").startsWith("C1,Acme Ltd,Sec,"));
        assertTrue(new File(FileIO.getSampDataFolder("C1", "m1") + LOG + ".log").exists());
        Intent intent = next();
        // Saving an existing customer returns to the customer list, again in edit and record mode.
        assertEquals(CustomerListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("edit", intent.getStringExtra("startPreviewPage"));
        assertEquals("record", intent.getStringExtra("actionMode"));
    }

    @Test
    public void movingMapsToAnotherIdMergesThemAndDropsTheOldRows() throws Exception {
        customer("C1", "Acme");
        map("C1", "m1END", "M", true);
        map("C1", "m2", "M", true);
        row("C1", "m1END", "1");
        row("C1", "m2", "1");
        customer("C2", "Bolt");
        map("C2", "m1END", "M", true);
        CustomerInfoEditActivity screen = open("C1");

        ((Spinner) screen.findViewById(R.id.customer_id)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bolt", field(screen, R.id.customer_name).getText().toString());
        field(screen, R.id.customer_name).setText("Bolt Inc");
        screen.findViewById(R.id.submit).performClick();
        // Moving maps to another customer asks for confirmation before anything is written.
        confirm();

        // After the merge C1's folder and the rows of both of its maps are gone.
        assertFalse(new File(FileIO.getCustomerFolder("C1")).exists());
        assertTrue(rows("C1", "m1END").isEmpty());
        assertTrue(rows("C1", "m2").isEmpty());
        assertTrue(read(FileIO.getCustomerFolder("C2") + "customer.txt").startsWith("C2,Bolt Inc,"));
        // C2 already holds a map called m1END, so the moved one becomes m1END(1), and that new ID
        // is written into its mapping and header files.
        String moved = FileIO.getSampDataFolder("C2", "m1END(1)");
        assertTrue(new File(moved + LOG + ".log").exists());
        assertTrue(read(moved + "mapping.txt").startsWith("m1END(1),Sys-m1END,Model-m1END,Loc,,,"));
        // The moved header keeps C1 as the customer the map came from.
        assertTrue(read(moved + "header.txt").startsWith("m1END(1),C1,Basic.txt,M,"));
        assertTrue(new File(FileIO.getSampDataFolder("C2", "m2") + "datalabel.txt").exists());
        // A moved map with no name clash keeps its name, and C2's own m1END is left as it was.
        assertTrue(read(FileIO.getSampDataFolder("C2", "m1END") + "mapping.txt").startsWith("m1END,"));
    }
}

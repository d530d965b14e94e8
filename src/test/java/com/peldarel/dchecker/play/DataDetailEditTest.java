/*
 * Checks the map detail editor under Robolectric. Pressing OK after renaming must move the map's
 * folder, rewrite its files and move its row, while OK without a known label file must change
 * nothing. open builds customer C1 with map m1 whose row reads "0" and writes two label files,
 * Basic and Other, into protocol M's Label folder. It then starts the screen with every extra the
 * data list passes; labelFileName is the only one a test varies. The last test instead checks the
 * label files that exist after AppStart.launch.
 */
package com.peldarel.dchecker.play;

import static com.peldarel.dchecker.play.RecordFolders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.Models.DataConvModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataDetailEditTest {

    /**
     * The exact text of Other.txt, kept so the copied datalabel.txt can be compared with it
     * character for character.
     */
    private static final String OTHER = "\uFEFF0x00,0,1,151,,D,1,1,1,Other,0,0,0,-1,-1,-1";

    private DataDetailEditActivity open(String label) throws Exception {
        mount();
        customer("C1", "Acme");
        map("C1", "m1", "M", true);
        row("C1", "m1", "0");
        String labels = FileIO.getCurConvFolder() + "M/Label/";
        RecordFolders.write(labels + "Basic.txt", "\uFEFF0x00,0,2,105,,A,1,1,1,Temp(C),0,0,1,-1,-1,-1");
        RecordFolders.write(labels + "Other.txt", OTHER);
        Intent intent = new Intent().putExtra("actionMode", "play").putExtra("customerId", "C1")
                .putExtra("customerName", "Acme").putExtra("mapName", "m1").putExtra("systemName", "Sys-m1")
                .putExtra("modelName", "Model-m1").putExtra("labelFileName", label).putExtra("protocolName", "M")
                .putExtra("indoorUnit", "1").putExtra("mailSendStatus", "0").putExtra("mailTime", "");
        DataDetailEditActivity screen = Robolectric.buildActivity(DataDetailEditActivity.class, intent).setup().get();
        // Idling runs whatever the screen posted while opening, so its fields and spinner are
        // filled before the test edits them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void okRenamesTheMapAndWritesItsFilesAndRow() throws Exception {
        DataDetailEditActivity screen = open("Basic");
        ((EditText) screen.findViewById(R.id.edtMapName)).setText("m1END");
        ((EditText) screen.findViewById(R.id.edtSystemName)).setText("S2");
        ((EditText) screen.findViewById(R.id.edtModelName)).setText("X2");
        ((Spinner) screen.findViewById(R.id.spLabelDefineFile)).setSelection(2, false);
        // Position 2 is expected to be Other, as the header and datalabel checks confirm. The idle
        // lets the spinner's selection callback run before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // tbtnMail flips the mail state; this is why the row under the new name reads "1" although
        // the intent passed mailSendStatus "0".
        screen.findViewById(R.id.tbtnMail).performClick();
        screen.findViewById(R.id.btnOk).performClick();

        // OK must move m1 to m1END: the old folder is gone and the new one keeps the log.
        // mapping.txt carries the new names, header.txt names Other.txt and protocol M, and
        // datalabel.txt is a copy of Other.txt.
        String folder = FileIO.getSampDataFolder("C1", "m1END");
        assertFalse(new File(FileIO.getSampDataFolder("C1", "m1")).exists());
        assertTrue(new File(folder + LOG + ".log").exists());
        assertTrue(read(folder + "mapping.txt").startsWith("m1END,S2,X2,Loc,,,"));
        assertTrue(read(folder + "header.txt").startsWith("m1END,C1,Other.txt,M,5,"));
        assertEquals(OTHER, read(folder + "datalabel.txt"));
        assertEquals(List.of("1"), rows("C1", "m1END"));
        assertTrue(rows("C1", "m1").isEmpty());
        // After saving, the editor returns to the data list on its edit page.
        Intent intent = next();
        assertEquals(DataListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C1", intent.getStringExtra("customerId"));
        assertEquals("edit", intent.getStringExtra("startPreviewPage"));
    }

    @Test
    public void okNeedsALabelFileChosen() throws Exception {
        // open never writes a label file named Gone, so OK must stop at the toast and leave m1's
        // mapping, its "0" row and the started intents untouched.
        DataDetailEditActivity screen = open("Gone");
        ((EditText) screen.findViewById(R.id.edtMapName)).setText("m1b");
        screen.findViewById(R.id.btnOk).performClick();

        assertEquals("Select a label", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(FileIO.getSampDataFolder("C1", "m1") + "mapping.txt").exists());
        assertEquals(List.of("0"), rows("C1", "m1"));
        assertNull(next());
    }

    @Test
    public void theAppShipsALabelFileTheDecoderReadsForEachProtocol() {
        AppStart.launch();
        // For each of the four protocols, the Label folder must list exactly Basic, and the
        // decoder must read three entries from that file.
        for (String protocol : new String[]{"@", "I", "M", "S"}) {
            assertEquals(List.of("Basic"), List.of(FileIO.GetInstance().GetLabelFileList(protocol, "Label")));
            String path = FileIO.getCurConvFolder() + protocol + "/Label/Basic.txt";
            assertEquals(3, new DataConvModel().ReadLabelDefine(path, "utf-8").length);
        }
    }
}

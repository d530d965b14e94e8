/*
 * Checks that the log list screen shows the files in the comm module data folder, and that a tap
 * finishes the list and opens a detail screen with that file's name and full text. The test clears
 * the folder first so its one written file is the only entry, then reaches the started screen
 * through AppStart.follow.
 */
package com.peldarel.dchecker.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.Constant;
import java.io.File;
import java.io.FileWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

    @Test
    public void listsTheCommLogFilesAndATapShowsThatFilesText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.launch();
        File log = new File(Constant.SDCARD_COMMMODULE_DATA, "detecting_20240101.txt");
        log.getParentFile().mkdirs();
        // Files left in the folder would add rows, and the count check expects exactly one.
        for (File old : log.getParentFile().listFiles()) {
            old.delete();
        }
        try (FileWriter out = new FileWriter(log)) {
            out.write("Bluetooth transport is disconnect\nreconnected\n");
        }

        Activity list = Robolectric.buildActivity(LogListActivity.class).setup().get();
        ListView logs = list.findViewById(R.id.lvLogList);
        // populateItems makes the shadow ListView create its child views, which getChildAt needs.
        shadowOf(logs).populateItems();
        assertEquals(1, logs.getCount());
        assertEquals(log.getName(), ((TextView) logs.getChildAt(0).findViewById(R.id.tvLogdetailName)).getText());

        logs.performItemClick(logs.getChildAt(0), 0, 0);
        assertTrue(list.isFinishing());
        // The detail text must match the file exactly, both line breaks included.
        Activity detail = AppStart.follow(app, 1000);
        assertTrue(detail instanceof LogDetailActivity);
        assertEquals(log.getName(), ((TextView) detail.findViewById(R.id.tvLogName)).getText());
        assertEquals("Bluetooth transport is disconnect\nreconnected\n",
                ((TextView) detail.findViewById(R.id.tvLogDetail)).getText().toString());
    }
}

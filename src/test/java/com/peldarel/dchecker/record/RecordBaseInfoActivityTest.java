package com.peldarel.dchecker.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.util.Constant;
import java.io.File;
import java.io.FileWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordBaseInfoActivityTest {
    static final String CUSTOMER = "C01", MAP = "20240102-030405";
    static final String LABELS = "0x10,0,1,101,x,A,1,1,1,Fan step,0,0,0,-1,-1,0,0,0\n";

    Application app;
    ActivityController<RecordBaseInfoActivity> screen;

    @Before
    public void setUp() {
        AppStart.launch();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setInterval", "1")
                .putString("setRecordMode", "0").commit();
        ShadowStatFs.registerStats(Constant.SDCARD_DIR, 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        CommProtocolBase.setSampRecordFlg(false);
    }

    /** Writes the map folder as the device-type screen does on OK, then opens the record screen with its intent. */
    RecordBaseInfoActivity open(String protocol) throws Exception {
        String map = FileIO.getSampDataFolder(CUSTOMER, MAP);
        write(FileIO.getCustomerFolder(CUSTOMER), "customer.txt", CUSTOMER + ",,,,,,,,Shop,Ann");
        write(map, "header.txt", MAP + "," + CUSTOMER + ",lbl.txt," + protocol + ",1,0,1,1,1,0");
        write(map, "mapping.txt", MAP + ",sys,,,");
        write(map, "datalabel.txt", LABELS);
        write(FileIO.getSampDataFolder("latest", ""), "datalabel.txt", LABELS);
        write(map, "graph.txt", "-10,90,0,200,0,2000,10,");
        Intent intent = new Intent(app, RecordBaseInfoActivity.class).putExtra("customerId", CUSTOMER)
                .putExtra("selProtocol", "@MSI").putExtra("resultProtocol", protocol).putExtra("mapName", MAP)
                .putExtra("startPreviewPage", "d");
        screen = Robolectric.buildActivity(RecordBaseInfoActivity.class, intent).setup();
        return screen.get();
    }

    static void write(String folder, String name, String text) throws Exception {
        new File(folder).mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, name))) {
            out.write(text);
        }
    }

    static void click(RecordBaseInfoActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishAsksRemovesMapWithoutRecordAndReturnsToMenu() throws Exception {
        RecordBaseInfoActivity a = open("@");
        click(a, R.id.btn_finish);
        ok();
        assertFalse(new File(FileIO.getSampDataFolder(CUSTOMER, MAP)).exists());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backIsRefusedWhileRecording() throws Exception {
        RecordBaseInfoActivity a = open("@");
        click(a, R.id.btn_record);
        ok();
        ok();
        assertTrue(CommProtocolBase.getSampRecordFlg());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.not_finish_sampling), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}

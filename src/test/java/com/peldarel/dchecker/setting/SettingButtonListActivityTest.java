/*
 * Drives SettingButtonListActivity and the screens behind its entries under Robolectric, opening
 * it with intents filled the way the play and record screens fill them. Each test taps views and
 * then checks three things: the values saved in the "set_info" preferences, the messages caught on
 * the task bus, and the intent that leads back to the opening screen. open and tap chain the
 * steps. open requires the list to finish on the entry tap, and tap idles the main looper before
 * taking the next started activity, so each check sees the start that the click caused.
 */
package com.peldarel.dchecker.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.SerializableHashMap;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings list as the play and record screens open it, and the screens its entries lead to. */
@RunWith(RobolectricTestRunner.class)
public class SettingButtonListActivityTest {

    /**
     * Robolectric's application: the intents and the preferences are built on it, and
     * shadowOf(app) reports the activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless a
     * test seeds them, as the cancel test does.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("set_info", Context.MODE_PRIVATE);

    /** Task ids and results the bus carried, read as they arrive. */
    private final List<Object[]> bus = new ArrayList<>();

    /**
     * The sink appends one id/result pair per task, in arrival order. bus.get(0) is therefore the
     * first message of the test, and an unchanged bus.size() shows that a step sent nothing.
     */
    private final TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            bus.add(new Object[] {task.getTaskID(), task.getResult()});
        }
    };

    @Before
    public void setUp() {
        // Each test marks external storage as mounted; the indoor-unit test writes its header file
        // into the sample data folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The sink is registered per test and destroyed in tearDown, so bus only gathers the
        // current test's messages.
        sink.register();
    }

    @After
    public void tearDown() {
        sink.destroy();
        // The back test sets this flag through a static call, so it is cleared here even if that
        // test fails before clearing it itself.
        CommProtocolBase.setSampRecordFlg(false);
    }

    /**
     * One row in the shape the bundle's item lists carry: "item_index", "item_title", and
     * "item_content" always "0".
     */
    private static HashMap<String, Object> item(String index, String title) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("item_index", index);
        map.put("item_title", title);
        map.put("item_content", "0");
        return map;
    }

    /** The five item lists and the saved ticks, as the play and record screens put them in. */
    private static Bundle selection() {
        // There are five lists in order; only the first two hold one item each (basic "1" Temp,
        // control "2" Fan), which the item-select test finds in lv_basic and lv_control.
        ArrayList<Object> lists = new ArrayList<>();
        ArrayList<HashMap<String, Object>> basic = new ArrayList<>();
        basic.add(item("1", "Temp"));
        ArrayList<HashMap<String, Object>> control = new ArrayList<>();
        control.add(item("2", "Fan"));
        lists.add(basic);
        lists.add(control);
        lists.add(new ArrayList<>());
        lists.add(new ArrayList<>());
        lists.add(new ArrayList<>());
        // The saved ticks hold only index 2, as false; index 1 has no entry, yet the select screen
        // is expected to show it ticked.
        HashMap<Integer, Boolean> ticks = new HashMap<>();
        ticks.put(2, false);
        SerializableHashMap saved = new SerializableHashMap();
        saved.setMap(ticks);
        Bundle bundle = new Bundle();
        // The raw cast gets the list of lists past putParcelableArrayList's Parcelable element
        // type.
        bundle.putParcelableArrayList("bundleSelList", (ArrayList) lists);
        bundle.putSerializable("setItemChkSerialMap", saved);
        return bundle;
    }

    /** The intent PlayBaseInfoActivity's setting button sends. */
    private Intent fromPlay() {
        // logCount, currentRow and setIndoorAddrs are the values the display-mode test expects
        // back unchanged in the return intent.
        return new Intent(app, SettingButtonListActivity.class).putExtra("settingPreviewPage", "play")
                .putExtra("customerId", "C1").putExtra("customerName", "Shop").putExtra("mapName", "M1")
                .putExtra("logCount", new String[] {"a.log", "b.log"}).putExtra("currentRow", 1)
                .putExtra("setIndoorAddrs", new String[] {"1", "2"}).putExtras(selection());
    }

    /** The intent RecordBaseInfoActivity's setting button sends. */
    private Intent fromRecord() {
        // Unlike the play intent, this one carries resultProtocol "M" and a single indoor address,
        // and has no customerName, logCount or currentRow.
        return new Intent(app, SettingButtonListActivity.class).putExtra("settingPreviewPage", "record")
                .putExtra("customerId", "C1").putExtra("mapName", "M1").putExtra("setIndoorAddrs", new String[] {"1"})
                .putExtra("resultProtocol", "M").putExtras(selection());
    }

    /** Opens the list with the given intent and taps the entry; returns the screen it opened. */
    private Activity open(Intent from, int entry) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the entry is clicked.
        Activity list = Robolectric.buildActivity(SettingButtonListActivity.class, from).setup().get();
        list.findViewById(entry).performClick();
        assertTrue(list.isFinishing());
        return AppStart.follow(app, 1000);
    }

    private Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted, so a start made from a posted callback is
        // recorded too. getNextStartedActivity consumes the start it returns and gives null when
        // there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertReturnsTo(Class<?> origin, Intent back) {
        // getComponent fails with a NullPointerException when back is null, that is, when no
        // screen was started. Both "C1" and "M1" must come from the intent the list was opened
        // with.
        assertEquals(origin.getName(), back.getComponent().getClassName());
        assertEquals("C1", back.getStringExtra("customerId"));
        assertEquals("M1", back.getStringExtra("mapName"));
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // The position serves as both row and id; the child at that position is the row only while
        // every row is laid out from the top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void entriesShownFollowTheScreenThatOpenedTheList() {
        int[] entries = {R.id.settingDisplayMode, R.id.settingSelItem, R.id.settingSampSelectItem, R.id.settingList,
                R.id.settingUnit, R.id.settingBasic};
        // The arrays line up with entries by index: the play list shows the first three entries,
        // and the record list also shows settingList.
        int[] play = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        int[] record = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        Activity fromPlay = Robolectric.buildActivity(SettingButtonListActivity.class, fromPlay()).setup().get();
        Activity fromRecord = Robolectric.buildActivity(SettingButtonListActivity.class, fromRecord()).setup().get();
        for (int i = 0; i < entries.length; i++) {
            assertEquals(play[i], fromPlay.findViewById(entries[i]).getVisibility());
            assertEquals(record[i], fromRecord.findViewById(entries[i]).getVisibility());
        }
    }

    @Test
    public void displayModeSavesTheColumnsTellsTheBusAndReturnsToPlay() {
        // Choosing two columns and confirming must save "2", send bus task 1 and return to play
        // with every play extra unchanged.
        Activity mode = open(fromPlay(), R.id.settingDisplayMode);
        tap(mode, R.id.twoColumnBtn);
        Intent back = tap(mode, R.id.btnConfirm);
        assertEquals("2", prefs.getString("setDisplayMode", null));
        assertEquals(1, bus.get(0)[0]);
        assertReturnsTo(PlayBaseInfoActivity.class, back);
        assertArrayEquals(new String[] {"a.log", "b.log"}, back.getStringArrayExtra("logCount"));
        assertEquals(1, back.getIntExtra("currentRow", 0));
        assertArrayEquals(new String[] {"1", "2"}, back.getStringArrayExtra("setIndoorAddrs"));

        // Second pass: choosing one column and leaving through the list button saves nothing. The
        // preference stays "2" and the bus still holds only the first pass's message.
        mode = open(fromPlay(), R.id.settingDisplayMode);
        tap(mode, R.id.oneColumnBtn);
        assertReturnsTo(PlayBaseInfoActivity.class, tap(mode, R.id.settingBtnList));
        assertEquals("2", prefs.getString("setDisplayMode", null));
        assertEquals(1, bus.size());
    }

    @Test
    public void recordSettingsSaveIntervalAndTimedStopAndReturnToRecord() {
        Activity record = open(fromRecord(), R.id.settingList);
        ((Spinner) record.findViewById(R.id.record_interval_spinner)).setSelection(3, false);
        // Picking timed stop is expected to save setRecordMode "1" on OK, together with spinner
        // position 3 as interval "30".
        tap(record, R.id.auto_stop_rtn);
        tap(record, R.id.record_time_text);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setCurrentHour(1);
        picker.setCurrentMinute(30);
        // The dialog is closed with its negative button, and the 1:30 set on the picker must still
        // be saved as hour "1" and minute "30".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled so the dialog's click has taken effect before OK is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = tap(record, R.id.okButton);
        assertEquals("30", prefs.getString("setInterval", null));
        assertEquals("1", prefs.getString("setRecordMode", null));
        assertEquals("1", prefs.getString("setDurHour", null));
        assertEquals("30", prefs.getString("setDurMinute", null));
        assertReturnsTo(RecordBaseInfoActivity.class, back);
        assertEquals("M", back.getStringExtra("resultProtocol"));
        assertArrayEquals(new String[] {"1"}, back.getStringArrayExtra("setIndoorAddrs"));
    }

    @Test
    public void recordSettingsCancelSavesNothingAndManualStopSavesNoDuration() {
        // These seeded values show what cancel must leave in place: interval "5", timed stop, 2
        // hours 10 minutes.
        prefs.edit().putString("setInterval", "5").putString("setRecordMode", "1").putString("setDurHour", "2")
                .putString("setDurMinute", "10").commit();
        Activity record = open(fromRecord(), R.id.settingList);
        ((Spinner) record.findViewById(R.id.record_interval_spinner)).setSelection(4, false);
        // The spinner change and manual stop are made and then cancelled; none of them may reach
        // the preferences.
        tap(record, R.id.hand_stop_rtn);
        assertReturnsTo(RecordBaseInfoActivity.class, tap(record, R.id.cancelButton));
        assertEquals("5", prefs.getString("setInterval", null));
        assertEquals("1", prefs.getString("setRecordMode", null));
        assertEquals("2", prefs.getString("setDurHour", null));

        // Second pass: manual stop confirmed with OK writes mode "0" and zeroes both duration
        // values.
        record = open(fromRecord(), R.id.settingList);
        tap(record, R.id.hand_stop_rtn);
        tap(record, R.id.okButton);
        assertEquals("0", prefs.getString("setRecordMode", null));
        assertEquals("0", prefs.getString("setDurHour", null));
        assertEquals("0", prefs.getString("setDurMinute", null));
    }

    @Test
    public void unitSavesTheChosenLabelOnConfirmOnly() {
        // The unit screen is opened directly, not through the list, with only settingPreviewPage
        // "record"; back and confirm must both lead to RecordBaseInfoActivity.
        Intent fromList = new Intent(app, SettingUnitActivity.class).putExtra("settingPreviewPage", "record");
        Activity unit = Robolectric.buildActivity(SettingUnitActivity.class, fromList).setup().get();
        // The preferences start empty, so this default was written by the unit screen while it was
        // set up.
        assertEquals("kgcm2/C", prefs.getString("setUnit", null));
        // Four columns followed by back saves nothing; three columns followed by confirm must save
        // "bar/C" and finish the screen.
        tap(unit, R.id.fourColumnBtn);
        assertEquals(RecordBaseInfoActivity.class.getName(),
                tap(unit, R.id.alertBackBtn).getComponent().getClassName());
        assertEquals("kgcm2/C", prefs.getString("setUnit", null));
        tap(unit, R.id.threeColumnBtn);
        assertEquals(RecordBaseInfoActivity.class.getName(),
                tap(unit, R.id.alertConfirmBtn).getComponent().getClassName());
        assertEquals("bar/C", prefs.getString("setUnit", null));
        assertTrue(unit.isFinishing());
    }

    @Test
    public void indoorUnitsShowTheMapsAddressesAndSendBackTheChosenOnes() throws Exception {
        // This single header line in the C1/M1 sample folder is expected to yield three grid
        // entries, the third labelled "3".
        File header = new File(FileIO.getSampDataFolder("C1", "M1") + "header.txt");
        header.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(header)) {
            out.write("a,b,c,d,e,f,g,h,i,1,2,259\n");
        }
        Activity units = open(fromPlay(), R.id.settingSelItem);
        AdapterView<?> grid = units.findViewById(R.id.setting_indoor_gridview);
        assertEquals(3, grid.getCount());
        assertEquals("3", ((java.util.Map<?, ?>) grid.getItemAtPosition(2)).get("indoorAddrItem"));
        // The opening intent chose "1" and "2". After tapping rows 1 and 2, OK must send "1" and
        // "3" both in the return intent and as bus task 3.
        tapItem(grid, 1);
        tapItem(grid, 2);
        Intent back = tap(units, R.id.okButton);
        assertReturnsTo(PlayBaseInfoActivity.class, back);
        assertArrayEquals(new String[] {"1", "3"}, back.getStringArrayExtra("setIndoorAddrs"));
        assertEquals(3, bus.get(0)[0]);
        assertArrayEquals(new String[] {"1", "3"}, (String[]) bus.get(0)[1]);

        // Cancel after tapping row 0 must return the opening addresses unchanged and add no bus
        // message.
        units = open(fromPlay(), R.id.settingSelItem);
        tapItem(units.findViewById(R.id.setting_indoor_gridview), 0);
        assertArrayEquals(new String[] {"1", "2"}, tap(units, R.id.cancelButton).getStringArrayExtra("setIndoorAddrs"));
        assertEquals(1, bus.size());

        // Without the header file the screen offers no addresses, and OK is disabled.
        header.delete();
        units = open(fromPlay(), R.id.settingSelItem);
        assertFalse(units.findViewById(R.id.okButton).isEnabled());
    }

    @Test
    public void itemSelectSendsTheTicksBackAsSerializableHashMapAndCancelReturnsToRecord() {
        Activity select = open(fromRecord(), R.id.settingSampSelectItem);
        ListView basic = select.findViewById(R.id.lv_basic);
        ListView control = select.findViewById(R.id.lv_control);
        assertTrue(((CheckBox) basic.getChildAt(0).findViewById(R.id.CheckBox_001)).isChecked());
        assertFalse(((CheckBox) control.getChildAt(0).findViewById(R.id.CheckBox_001)).isChecked());
        // The booster layout stays hidden for this record-screen selection.
        assertEquals(View.GONE, select.findViewById(R.id.layout_booster).getVisibility());
        tapItem(basic, 0);
        tapItem(control, 0);
        Intent back = tap(select, R.id.btn_ok);

        assertEquals(RecordBaseInfoActivity.class.getName(), back.getComponent().getClassName());
        HashMap<Integer, Boolean> ticks = ((SerializableHashMap) back.getSerializableExtra("setItemChkSerialMap")).getMap();
        // One tap each flips the shown ticks: item 1 becomes false and item 2 true, keyed by item
        // index. Bus task 4 carries an equal map.
        assertEquals(Boolean.FALSE, ticks.get(1));
        assertEquals(Boolean.TRUE, ticks.get(2));
        assertEquals(4, bus.get(0)[0]);
        assertEquals(ticks, ((SerializableHashMap) bus.get(0)[1]).getMap());

        // Cancelling must also return to the record screen and finish the select screen.
        select = open(fromRecord(), R.id.settingSampSelectItem);
        back = tap(select, R.id.btn_cancel);
        assertEquals(RecordBaseInfoActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void backIsRefusedWhileRecordingAndOtherwiseReturnsToTheOpeningScreen() {
        Activity list = Robolectric.buildActivity(SettingButtonListActivity.class, fromPlay()).setup().get();
        // While recording, back must show the "collecting" toast, keep the list open and start
        // nothing.
        CommProtocolBase.setSampRecordFlg(true);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.collecting), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        CommProtocolBase.setSampRecordFlg(false);
        // With the flag cleared, back must return to play with customer and map, and finish the
        // list.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertReturnsTo(PlayBaseInfoActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(list.isFinishing());
    }
}

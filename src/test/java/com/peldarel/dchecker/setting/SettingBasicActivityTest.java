/*
 * Covers the basic settings screen opened from the menu's Setting button. One test fills every
 * field, saves with OK, checks the "set_info" preferences and the enabled menu buttons, then
 * reopens the screen to see the values read back. Another checks that Cancel writes nothing, and
 * that manual stop stores a zero duration while a blank responsible person keeps the menu's record
 * and review buttons disabled. The last opens the side drawer from its icon and follows its header
 * links to a browser page and to the log list.
 */
package com.peldarel.dchecker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.LogListActivity;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingBasicActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same preference file the menu and the settings screen read and write.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("set_info", Context.MODE_PRIVATE);

    /** Opens the basic settings from the menu's Setting button. */
    private Activity openFromMenu() {
        AppStart.launch().findViewById(R.id.settingBtn).performClick();
        return AppStart.follow(app, 1000);
    }

    private static void pick(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void okSavesEverySettingEnablesTheMenuAndTheScreenReadsThemBack() {
        Activity basic = openFromMenu();
        ((EditText) basic.findViewById(R.id.et_ss_name)).setText("Shop");
        ((EditText) basic.findViewById(R.id.et_ss_responsor)).setText("Ann");
        // The chosen positions are saved as display mode "2", interval "30", unit "bar/C" and
        // connect type "2" (shown as "Wi-Fi").
        pick(basic, R.id.sp_displaymode_setting, 1);
        pick(basic, R.id.sp_record_interval, 3);
        pick(basic, R.id.sp_unit_setting, 2);
        pick(basic, R.id.sp_connect_bt_ble, 1);
        basic.findViewById(R.id.rbtn_auto_setting).performClick();
        // Tapping the record time opens a dialog holding a time picker.
        basic.findViewById(R.id.tv_record_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setCurrentHour(2);
        picker.setCurrentMinute(15);
        // The negative button is the one that keeps the picked time, as the stored 2 hours and 15
        // minutes show.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        basic.findViewById(R.id.btn_ok).performClick();

        Map<String, String> saved = new HashMap<>();
        saved.put("setSsName", "Shop");
        saved.put("setSsResponsor", "Ann");
        saved.put("setDisplayMode", "2");
        saved.put("setInterval", "30");
        saved.put("setUnit", "bar/C");
        saved.put("setConnectType", "2");
        saved.put("setRecordMode", "1");
        saved.put("setDurHour", "2");
        saved.put("setDurMinute", "15");
        for (Map.Entry<String, String> e : saved.entrySet()) {
            // Each failure message names the preference key.
            assertEquals(e.getKey(), e.getValue(), prefs.getString(e.getKey(), null));
        }
        // OK finishes the screen and returns to the main menu.
        assertTrue(basic.isFinishing());
        Activity menu = AppStart.follow(app, 1000);
        assertTrue(menu instanceof MainActivity);
        // With a name and a responsible person saved, both review and record are enabled.
        assertTrue(menu.findViewById(R.id.reviewBtn).isEnabled());
        assertTrue(menu.findViewById(R.id.recordBtn).isEnabled());

        menu.findViewById(R.id.settingBtn).performClick();
        basic = AppStart.follow(app, 1000);
        assertEquals("Shop", text(basic, R.id.et_ss_name));
        assertEquals("Ann", text(basic, R.id.et_ss_responsor));
        assertEquals("2", ((Spinner) basic.findViewById(R.id.sp_displaymode_setting)).getSelectedItem());
        assertEquals("30", ((Spinner) basic.findViewById(R.id.sp_record_interval)).getSelectedItem());
        assertEquals("bar/C", ((Spinner) basic.findViewById(R.id.sp_unit_setting)).getSelectedItem());
        assertEquals("Wi-Fi", ((Spinner) basic.findViewById(R.id.sp_connect_bt_ble)).getSelectedItem());
        assertTrue(((android.widget.RadioButton) basic.findViewById(R.id.rbtn_auto_setting)).isChecked());
        // The duration is shown as two-digit hours and minutes, e.g. 2 and 15 give "02h 15min".
        assertEquals("02h 15min", text(basic, R.id.tv_record_time));
    }

    @Test
    public void cancelSavesNothingAndManualStopSavesNoDuration() {
        prefs.edit().putString("setSsName", "Shop").putString("setSsResponsor", "Ann").putString("setRecordMode", "1")
                .putString("setDurHour", "3").putString("setDurMinute", "5").commit();
        // A copy, so later writes cannot change the snapshot.
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        Activity basic = openFromMenu();
        ((EditText) basic.findViewById(R.id.et_ss_name)).setText("Other");
        basic.findViewById(R.id.rbtn_hand_setting).performClick();
        basic.findViewById(R.id.btn_cancel).performClick();
        // Cancel leaves every preference as it was, despite the edited name and mode.
        assertEquals(before, prefs.getAll());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        basic = openFromMenu();
        ((EditText) basic.findViewById(R.id.et_ss_responsor)).setText("");
        basic.findViewById(R.id.rbtn_hand_setting).performClick();
        basic.findViewById(R.id.btn_ok).performClick();
        // Manual mode overwrites the stored 3 h 5 min duration with zeros.
        assertEquals("0", prefs.getString("setRecordMode", null));
        assertEquals("0", prefs.getString("setDurHour", null));
        assertEquals("0", prefs.getString("setDurMinute", null));
        Activity menu = AppStart.follow(app, 1000);
        // A blank responsible person keeps both review and record disabled.
        assertFalse(menu.findViewById(R.id.reviewBtn).isEnabled());
        assertFalse(menu.findViewById(R.id.recordBtn).isEnabled());
    }

    @Test
    public void drawerOpensFromItsIconAndLeadsToLogListAndPrivacyPage() {
        Activity basic = openFromMenu();
        DrawerLayout drawer = basic.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        basic.findViewById(R.id.iv_right).performClick();
        // One second covers the drawer's opening slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = basic.getWindow().getDecorView();
        // Drawing the whole window lets the drawer take the scroll steps that finish opening it.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        View header = ((NavigationView) basic.findViewById(R.id.main_nav_view)).getHeaderView(0);
        // The privacy link opens a VIEW intent for the policy page, and the settings screen stays
        // open.
        header.findViewById(R.id.ll_header_policy).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.vendor.example/privacy/index.html"), browser.getData());
        assertFalse(basic.isFinishing());

        // The header's button goes to the log list and finishes the settings screen.
        header.findViewById(R.id.btn_header_btn_set).performClick();
        assertTrue(AppStart.follow(app, 1000) instanceof LogListActivity);
        assertTrue(basic.isFinishing());
    }
}

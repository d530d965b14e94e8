/*
 * Tests what the main menu's buttons and back key start or close, using Robolectric to launch the
 * menu and read back the intents it fires. menu() saves a shop name, responsor and connect type
 * before launching, so the review and record buttons are enabled. click() presses a view and pops
 * the next started intent. exitStatus() refuses System.exit and records its status, so the app's
 * exit paths can be asserted without ending the test JVM.
 */
package com.peldarel.dchecker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.CustomerListActivity;
import com.peldarel.dchecker.play.LogListActivity;
import com.peldarel.dchecker.record.BTDeviceListActivity;
import com.peldarel.dchecker.record.BTLinkActivity;
import com.peldarel.dchecker.record.WifiDeviceListActivity;
import com.peldarel.dchecker.record.WifiLinkActivity;
import com.peldarel.dchecker.setting.SettingBasicActivity;
import java.security.Permission;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

    /**
     * Preferences, started-activity records and system services are all reached through this one
     * application object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The menu as the launcher opens it, with the given connect type and names saved. */
    private Activity menu(String connectType) {
        // commit() writes synchronously, so the values are in place before AppStart.launch()
        // builds the menu and reads them.
        app.getSharedPreferences("set_info", Context.MODE_PRIVATE).edit().putString("setSsName", "Shop")
                .putString("setSsResponsor", "Ann").putString("setConnectType", connectType).commit();
        return AppStart.launch();
    }

    private Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the oldest queued intent and gives null when none was
        // started, so a button that opens nothing makes the caller's getComponent() throw.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the given step with System.exit refused; returns the exit status asked for, or null. */
    private static Integer exitStatus(Runnable step) {
        // A one-element array lets the anonymous manager below write the status that this method
        // returns.
        final Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes, including the
            // setSecurityManager(null) call in the finally block; only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // The code is stored before throwing, so the catch below can tell a refused exit
                // from a real failure.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            step.run();
        } catch (RuntimeException e) {
            // With no exit requested, the exception is a genuine error and is rethrown so the test
            // fails.
            if (status[0] == null) {
                throw e;
            }
        } finally {
            // Removing the manager in finally keeps a failing step from leaving exit blocked for
            // later tests.
            System.setSecurityManager(null);
        }
        return status[0];
    }

    private static void back(Activity screen) {
        // Only a key-down event is sent, with no matching key-up, so these tests pass only if the
        // menu acts on the down event.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void reviewOpensCustomerListInPlayMode() {
        Activity menu = menu("1");
        Intent next = click(menu, R.id.reviewBtn);
        assertEquals(CustomerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("play", next.getStringExtra("actionMode"));
        // Opening the list also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void recordOpensTheScreenForTheSavedConnectTypeAndRadioState() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        shadowOf(bluetooth).setEnabled(true);
        // Connect type "1" picks the Bluetooth screens and "2" the Wi-Fi ones: an enabled radio
        // leads to the device list, a disabled one to the link screen.
        assertEquals(BTDeviceListActivity.class.getName(), click(menu("1"), R.id.recordBtn).getComponent().getClassName());
        shadowOf(bluetooth).setEnabled(false);
        assertEquals(BTLinkActivity.class.getName(), click(menu("1"), R.id.recordBtn).getComponent().getClassName());
        wifi.setWifiEnabled(true);
        assertEquals(WifiDeviceListActivity.class.getName(), click(menu("2"), R.id.recordBtn).getComponent().getClassName());
        wifi.setWifiEnabled(false);
        assertEquals(WifiLinkActivity.class.getName(), click(menu("2"), R.id.recordBtn).getComponent().getClassName());
        // The menu is built while Bluetooth is still supported, so the click shows that support is
        // checked at click time and an unsupported adapter is treated like a disabled one.
        Activity noBluetooth = menu("1");
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(BTLinkActivity.class.getName(), click(noBluetooth, R.id.recordBtn).getComponent().getClassName());
    }

    @Test
    public void settingOpensBasicSettings() {
        // No names are saved here, so the settings button works while review and record are still
        // disabled.
        Activity menu = AppStart.launch();
        menu.findViewById(R.id.settingBtn).performClick();
        assertTrue(AppStart.follow(app, 1000) instanceof SettingBasicActivity);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void finishAsksAndOkClosesEveryOpenScreen() {
        Activity menu = AppStart.launch();
        // Two further screens are set up so the finish path must close activities other than the
        // menu itself.
        Activity logList = Robolectric.buildActivity(LogListActivity.class).setup().get();
        Activity basic = Robolectric.buildActivity(SettingBasicActivity.class).setup().get();
        menu.findViewById(R.id.finishedBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing finish only shows the dialog; nothing closes until OK.
        assertFalse(menu.isFinishing());

        // The click and an idle run inside exitStatus because the exit may come from a task posted
        // to the main looper.
        Integer status = exitStatus(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // Idling again after exit is refused and the manager is removed runs any finish work still
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), status);
        assertTrue(menu.isFinishing());
        assertTrue(logList.isFinishing());
        assertTrue(basic.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheAppOnceOnlyShowsTheToast() {
        Activity menu = AppStart.launch();
        back(menu);
        assertEquals(app.getString(R.string.main_exit_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms passes the two-second window, so the next press counts as a first press
        // again and does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(null, exitStatus(() -> back(menu)));
        assertFalse(menu.isFinishing());

        // A press straight after the previous one falls inside the window, so exit is requested
        // with status 0 and the menu finishes.
        assertEquals(Integer.valueOf(0), exitStatus(() -> back(menu)));
        assertTrue(menu.isFinishing());
    }
}

/*
 * Settings screen that loads the "set_info" preferences into editable fields, lets the user change
 * them, and writes them back only when OK is pressed. onCreate picks the theme and then calls
 * init, which binds the views, registers the exit receiver, loads the stored strings into the set*
 * fields and fills the spinners, radios and duration text from them. The spinner, radio and
 * time-picker listeners update only those in-memory fields. mButtonListener commits the fields on
 * OK, then returns to MainActivity; cancel and the back key return without saving. The side drawer
 * is opened only from the right icon, and its header links lead to the log list or a browser page.
 */
package com.peldarel.dchecker.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.LogListActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SpinnerMyArrayAdapter;
import com.peldarel.dchecker.util.StringSelectorUtil;
import com.peldarel.dchecker.util.ToastUtil;
import com.peldarel.dchecker.util.Utils;
import com.google.android.material.navigation.NavigationView;

/**
 * アプリケーションの設定画面のクラス。
 */
public class SettingBasicActivity extends Activity {
    /**
     * Read in onCreate before init runs, because every spinner adapter is built with this flag.
     */
    private boolean blnDarkMode = false;

    private DrawerLayout drawerLayout;
    private NavigationView nav_view;
    private LinearLayout rl_rightIcon;
    private ImageView iv_rightIcon;

    private MyReceiver receiver;
    private DCheckerApp app;

    /**
     * Working copies of the saved settings. Spinners, radios and the time picker change them, and
     * they are persisted only in the OK branch, so cancel or back discards edits.
     */
    private String setSsName;
    private String setSsResponsor;
    private String setDisplayMode;
    private String setRecordMode;
    private String setInterval;
    private String setDurHour;
    private String setDurMinute;
    private String setConnectType;
    private String setUnit;
    private String setTheme;

    private TextView ssName;
    private TextView ssResponsor;
    private RadioButton handStopRtn;
    private RadioButton autoStopRtn;
    private TextView recordTime;

    private Spinner displayModeSpin;
    private Spinner recordIntervalSpin;
    private Spinner unitSettingSpin;
    private Spinner connectTypeSpin;

    private Button cancelBtn;
    private Button okBtn;

    // コネントロラーの初期化処理
    private void init() {
        // アプリケーションのオブジェクト
        this.app = (DCheckerApp) getApplicationContext();

        // レシーバの初期化
        this.receiver = new MyReceiver();
        // Listens for the app-wide exit broadcast. The receiver is unregistered in onDestroy, so
        // registration and unregistration stay paired for each instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
        // From Android 13, dynamic registration needs an explicit export flag. Older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, filter);
        }

        cancelBtn = (Button) this.findViewById(R.id.btn_cancel);
        okBtn = (Button) this.findViewById(R.id.btn_ok);

        ssName = (TextView) this.findViewById(R.id.et_ss_name);
        ssResponsor = (TextView) this.findViewById(R.id.et_ss_responsor);

        displayModeSpin = (Spinner) this.findViewById(R.id.sp_displaymode_setting);
        recordIntervalSpin = (Spinner) this.findViewById(R.id.sp_record_interval);
        unitSettingSpin = (Spinner) this.findViewById(R.id.sp_unit_setting);
        handStopRtn = (RadioButton) this.findViewById(R.id.rbtn_hand_setting);
        autoStopRtn = (RadioButton) this.findViewById(R.id.rbtn_auto_setting);
        recordTime = (TextView) this.findViewById(R.id.tv_record_time);
        connectTypeSpin = (Spinner) this.findViewById(R.id.sp_connect_bt_ble);
        rl_rightIcon = (LinearLayout) this.findViewById(R.id.rl_right_icon);
        nav_view = (NavigationView) this.findViewById(R.id.main_nav_view);
        iv_rightIcon = (ImageView) this.findViewById(R.id.iv_right);
        drawerLayout = this.findViewById(R.id.drawer_layout);

        iv_rightIcon.setImageResource(R.drawable.selector_sidebar);
        // Swipe gestures cannot open the drawer. It opens only through the right-icon click
        // handler.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        cancelBtn.setOnClickListener(mButtonListener);
        okBtn.setOnClickListener(mButtonListener);
        recordTime.setOnClickListener(mButtonListener);
        handStopRtn.setOnCheckedChangeListener(radioListener);
        autoStopRtn.setOnCheckedChangeListener(radioListener);
        rl_rightIcon.setOnClickListener(mButtonListener);
        iv_rightIcon.setOnClickListener(mButtonListener);

        View header = nav_view.getHeaderView(0);
        // Shows the history entry in the shared navigation header, which this screen reuses.
        header.findViewById(R.id.ll_history_list).setVisibility(View.VISIBLE);

        header.findViewById(R.id.btn_header_btn_track).setOnClickListener(mButtonListener);
        header.findViewById(R.id.ll_header_set).setOnClickListener(mButtonListener);
        header.findViewById(R.id.ll_header_policy).setOnClickListener(mButtonListener);
        header.findViewById(R.id.btn_header_btn_set).setOnClickListener(mButtonListener);
        header.findViewById(R.id.ll_header_track).setOnClickListener(mButtonListener);
        View view = header.findViewById(R.id.i_header);

        // LayoutParams height is in raw pixels, so 90 is not scaled by screen density. The cast
        // assumes the header's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = 90;
        view.setLayoutParams(layoutParams);

        // Defaults apply when a key was never saved, for example setDisplayMode "1" and
        // setInterval "0". Empty-string defaults mean no spinner entry is matched for record mode
        // or unit.
        SharedPreferences prefs = this.getSharedPreferences("set_info", Activity.MODE_PRIVATE);
        setSsName = prefs.getString("setSsName", "");
        setSsResponsor = prefs.getString("setSsResponsor", "");
        setDisplayMode = prefs.getString("setDisplayMode", "1");
        setRecordMode = prefs.getString("setRecordMode", "");
        setInterval = prefs.getString("setInterval", "0");
        setDurHour = prefs.getString("setDurHour", "0");
        setDurMinute = prefs.getString("setDurMinute", "0");
        setUnit = prefs.getString("setUnit", "");
        setConnectType = prefs.getString("setConnectType", "1");
        setTheme = prefs.getString("setTheme", "1");

        ssName.setText(setSsName);
        ssResponsor.setText(setSsResponsor);

        // These must run after the preferences are read, since each one preselects its item from
        // the matching set* field.
        this.setIntervalSpinnerView();
        this.setDisplayModeSpinnerView();
        this.setUnitSettingSpinnerView();
        this.setConnectTypeSpinnerView();

        // parseInt throws NumberFormatException if a stored duration is not an integer. With the
        // "0" defaults the text shows hour 00 and minute 00.
        recordTime.setText(this.timeFormat(Integer.parseInt(setDurHour), Integer.parseInt(setDurMinute)));

        // Checking a radio fires radioListener, which updates setRecordMode and the clickability
        // of recordTime. Mode "1" returns early so the listener leaves recordTime clickable.
        if ("0".equals(setRecordMode)) {
            handStopRtn.setChecked(true);
        } else if ("1".equals(setRecordMode)) {
            autoStopRtn.setChecked(true);
            return;
        } else {
            // Any unknown or missing mode is normalised to manual stop and written back at once
            // with commit.
            handStopRtn.setChecked(true);
            prefs.edit().putString("setRecordMode", "0").commit();
            setRecordMode = "0";
        }

        // 「手動停止」の場合に記録時間をクリック不可にする
        recordTime.setClickable(false);
    }


    /**
     * Opens the given URL with an ACTION_VIEW intent on the supplied context. startActivity throws
     * if no app can handle the URI.
     */
    private void jumpToLocalBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 説明：接続方式の表示 <br>
     */
    private void setConnectTypeSpinnerView() {
        // Stored connect type is a 1-based position code, not a label. The preselection therefore
        // goes through StringSelectorUtil instead of comparing with setConnectType directly.
        Spinner spinner = connectTypeSpin;
        String[] names = getResources().getStringArray(R.array.communicate_type_spinner);
        SpinnerMyArrayAdapter adapter = new SpinnerMyArrayAdapter(this, names, blnDarkMode);

        spinner.setAdapter(adapter);

        Utils.setSpinnerItemSelectedByValue(connectTypeSpin, StringSelectorUtil.getCommunicateTypeStr(setConnectType));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is stored as "1", position 1 as "2", and so on. This matches the
                // default "1" read in init.
                setConnectType = String.valueOf(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 説明：表示モードの表示 <br>
     */
    private void setDisplayModeSpinnerView() {
        // Unlike the connect type, the display mode is stored as the item's visible text, so the
        // preselection compares setDisplayMode with the entries directly.
        String[] names = getResources().getStringArray(R.array.displaymode_spinner);
        SpinnerMyArrayAdapter adapter = new SpinnerMyArrayAdapter(this, names, blnDarkMode);

        Spinner spinner = displayModeSpin;
        spinner.setAdapter(adapter);
        Utils.setSpinnerItemSelectedByValue(spinner, setDisplayMode);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter's item view is a TextView. Renaming the array
                // entries would break matching with previously saved values.
                setDisplayMode = ((TextView) view).getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 説明：記録感覚の表示 <br>
     */
    private void setIntervalSpinnerView() {
        // Interval is stored as the shown text, like the display mode. A saved value absent from
        // the array leaves Utils to decide the initial selection.
        String[] names = getResources().getStringArray(R.array.record_interval_spinner);
        SpinnerMyArrayAdapter adapter = new SpinnerMyArrayAdapter(this, names, blnDarkMode);

        Spinner spinner = recordIntervalSpin;
        spinner.setAdapter(adapter);
        Utils.setSpinnerItemSelectedByValue(spinner, setInterval);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setInterval = ((TextView) view).getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 説明：単位設定の表示 <br>
     */
    private void setUnitSettingSpinnerView() {
        // Unit is stored as the shown text. Its default is empty, so a fresh install has no saved
        // value to match.
        String[] names = getResources().getStringArray(R.array.unit_setting_spinner);
        SpinnerMyArrayAdapter adapter = new SpinnerMyArrayAdapter(this, names, blnDarkMode);
        Spinner spinner = unitSettingSpin;
        spinner.setAdapter(adapter);
        Utils.setSpinnerItemSelectedByValue(spinner, setUnit);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setUnit = ((TextView) view).getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 説明：時間を表示 <br>
     */
    private String timeFormat(int hour, int min) {
        // Pads one-digit values with a leading zero. For example, hour 5 and minute 30 give "05",
        // the hour string, a space, "30" and the minute string. Hour 12 stays "12".
        return (hour < 10 ? "0" + hour : hour)
                + getString(R.string.hour)
                + " "
                + (min < 10 ? "0" + min : min)
                + getString(R.string.minute_unit);
    }

    /**
     * 説明：タイムピッカーの初期化 <br>
     */
    private void timePickerInit() {
        // Builds the duration dialog. The picker is set to 24-hour mode and starts from the
        // current unsaved duration, so reopening shows the last choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View dialogView = View.inflate(this, R.layout.time_picker_dialog, null);
        final TimePicker timePicker = dialogView.findViewById(R.id.time_picker);

        builder.setView(dialogView);

        // parseInt cannot fail on values written by this screen, because they come from
        // String.valueOf on the picker's integers.
        int durHour = Integer.parseInt(setDurHour);
        int durMinute = Integer.parseInt(setDurMinute);

        timePicker.setIs24HourView(true);

        timePicker.setCurrentHour(durHour);
        timePicker.setCurrentMinute(durMinute);

        builder.setTitle(getString(R.string.dialog_title_set_time));
        // The negative slot carries the OK label and applies the picked time to the fields and the
        // text view. The positive slot carries the cancel label and only closes the dialog.
        // Nothing is persisted here.
        builder.setNegativeButton(getString(R.string.about_ok),
                (dialog, which) -> {
                    setDurHour = String.valueOf(timePicker.getCurrentHour());
                    setDurMinute = String.valueOf(timePicker.getCurrentMinute());
                    recordTime.setText(timeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                    dialog.cancel();
                });
        builder.setPositiveButton(getString(R.string.message_cancel), (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    // ボタンリスナー
    View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built for every click but started only by the OK and cancel branches.
            Intent intent = new Intent();
            intent.setClass(SettingBasicActivity.this, MainActivity.class);
            // The editor is obtained on each click, but changes are committed only in the OK
            // branch.
            SharedPreferences prefs = getSharedPreferences("set_info", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            switch (v.getId()) {
                case R.id.btn_header_btn_track:
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    }
                    break;
                case R.id.ll_header_track:
                case R.id.btn_header_btn_set:
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    }
                    Intent logListIntent = new Intent();
                    logListIntent.setClass(SettingBasicActivity.this, LogListActivity.class);
                    startActivity(logListIntent);
                    finish();
                    break;
                case R.id.ll_header_policy:
                case R.id.ll_header_set:
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    }
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    // Opens this address in the system browser for both header items. The activity
                    // stays open underneath.
                    Uri uri = Uri.parse("https://www.vendor.example/privacy/index.html");
                    browserIntent.setData(uri);
                    startActivity(browserIntent);
                    break;
                // Saves all working fields in one commit. The duration is kept only for auto-stop
                // (mode "1"); manual stop stores 0 and 0, so a stale duration is not reused.
                case R.id.btn_ok:
                    editor.putString("setSsName", ssName.getText()
                            .toString());
                    editor.putString("setSsResponsor", ssResponsor.getText()
                            .toString());
                    editor.putString("setDisplayMode", setDisplayMode);
                    editor.putString("setRecordMode", setRecordMode);
                    editor.putString("setInterval", setInterval);
                    editor.putString("setConnectType", setConnectType);
                    editor.putString("setTheme", setTheme);

                    if ("1".equals(setRecordMode)) {
                        editor.putString("setDurHour", setDurHour);
                        editor.putString("setDurMinute", setDurMinute);
                    } else {
                        editor.putString("setDurHour", "0");
                        editor.putString("setDurMinute", "0");
                    }
                    editor.putString("setUnit", setUnit);
                    editor.commit();
                    // After saving, null is passed to BluetoothCommModel.setDevice. There is no
                    // break, so control falls into the cancel branch and returns to MainActivity.
                    BluetoothCommModel.setDevice(null);
                case R.id.btn_cancel:
                    // Shared exit path for OK and cancel: open MainActivity, then close this
                    // screen.
                    startActivity(intent);
                    finish();
                    break;
                case R.id.tv_record_time:
                    // recordTime is clickable only in auto-stop mode, so this opens only after the
                    // auto radio is checked.
                    timePickerInit();
                    break;
                case R.id.rl_right_icon:
                case R.id.iv_right:
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 「手動停止」および「自動停止」のラジオボタン制御
    CompoundButton.OnCheckedChangeListener radioListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button acts. The unchecked one also fires with isChecked
            // false and is ignored.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rbtn_auto_setting:
                        setRecordMode = "1";
                        // Unchecking the other radio by hand keeps the two mutually exclusive even
                        // if they are not in the same group. That unchecked event returns early.
                        handStopRtn.setChecked(false);
                        recordTime.setClickable(true);
                        break;
                    case R.id.rbtn_hand_setting:
                        // Manual stop disables the duration, so the time picker cannot open. The
                        // chosen duration is discarded on save.
                        setRecordMode = "0";
                        autoStopRtn.setChecked(false);
                        recordTime.setClickable(false);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 説明：ボタンイベント <br>
     */
    public void OnClick(View v) {
        // Handles only the drawer close and open actions. Closing also shows a toast.
        switch (v.getId()) {
            case R.id.btn_header_btn_track:
                ToastUtil.show(this, "close");
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                break;
            case R.id.rl_right_icon:
            case R.id.iv_right:
                if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView, or the dark style would not apply to the
        // inflated views.
        this.blnDarkMode = DCheckerApp.getDarkModeStatus(this);
        if (this.blnDarkMode) {
            setTheme(R.style.Theme_DCheckerBlack);
        }

        setContentView(R.layout.activity_setting_basic);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in init. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        this.unregisterReceiver(this.receiver);
    }

    /**
     * <p>DCheckApp を終了用のレシーバクラスです。</p>
     *
     * @see com.peldarel.dchecker.util.DCheckerApp
     */
    // 送信された意向を受信するレシーバ
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // エンドアクティビティの終了を DCheckApp 経由できたら finish(); を実行してここは終わりになります。
            String action = intent.getAction();
            // Finishes this screen when the exit action arrives. getAction can be null for an
            // intent without an action, and compareTo would then throw.
            if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always returns to MainActivity and closes this screen without saving. Returning
            // false skips the default back handling, since the activity is already finishing.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                return false;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

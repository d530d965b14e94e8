/*
 * Lets the user pick one of four column buttons, highlights the choice, and saves the chosen
 * button's label text under "setUnit" in the "set_info" preferences. onCreate inflates the layout
 * and then calls init. init connects all six buttons to one shared listener, reads the saved label
 * and highlights the matching button. Tapping a column button changes only the highlight and the
 * in-memory choice. Confirm writes the choice and returns to the screen named by the
 * settingPreviewPage extra, while back returns without writing. A broadcast receiver registered in
 * init and removed in onDestroy closes the screen when an exit action arrives.
 */
package com.peldarel.dchecker.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;

public class SettingUnitActivity extends Activity {
    /**
     * Label text of the currently highlighted column button, held in memory until confirm saves
     * it. Because it is label text and not an index, changing the button texts in the layout stops
     * old saved values from matching.
     */
    private String setUnit;
    /**
     * Names the screen that back and confirm return to; the click listener picks a destination
     * only for "main", "play" and "record".
     */
    private String settingPreviewPage;
    private DCheckerApp app;
    private MyReceiver receiver;
    private TextView oneColumnBtn;
    private TextView twoColumnBtn;
    private TextView threeColumnBtn;
    private TextView fourColumnBtn;

    /**
     * Lets the app close this screen by broadcasting an action, without holding a reference to the
     * activity.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // compareTo returns 0 only for equal text, so a broadcast with any other action is
            // ignored.
            if(action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
                finish();
            }
        }
    }

    /*
     * Init Button
     */
    private void init() {
        app = (DCheckerApp)getApplicationContext();
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");

        // From Android 13 (API 33), a receiver registered at runtime must state whether other apps
        // may send to it, and this call passes the exported flag. Older versions use the
        // two-argument form, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        Button alertBackBtn = (Button) findViewById(R.id.alertBackBtn);
        Button alertConfirmBtn = (Button) findViewById(R.id.alertConfirmBtn);
        oneColumnBtn = (TextView) findViewById(R.id.oneColumnBtn);
        twoColumnBtn = (TextView) findViewById(R.id.twoColumnBtn);
        threeColumnBtn = (TextView) findViewById(R.id.threeColumnBtn);
        fourColumnBtn = (TextView) findViewById(R.id.fourColumnBtn);
        alertBackBtn.setOnClickListener(mButtonListener);
        alertConfirmBtn.setOnClickListener(mButtonListener);
        oneColumnBtn.setOnClickListener(mButtonListener);
        twoColumnBtn.setOnClickListener(mButtonListener);
        threeColumnBtn.setOnClickListener(mButtonListener);
        fourColumnBtn.setOnClickListener(mButtonListener);
        Intent intent = getIntent();
        // The launching intent must carry this extra. It is read once here and later decides where
        // back and confirm navigate.
        settingPreviewPage = intent.getStringExtra("settingPreviewPage").toString();
        String sUnit="";
        // The saved value is compared against each button's label in order, and the first match
        // wins. Example: if the saved string equals the third button's text, the first two tests
        // fail, the third button is highlighted, and setUnit becomes that text.
        SharedPreferences sharedPreferences=getSharedPreferences("set_info", MODE_PRIVATE);
        sUnit = sharedPreferences.getString("setUnit","");
        if (oneColumnBtn.getText().toString().equals(sUnit)) {
            oneColumnBtn.setBackgroundResource(R.color.btn_checked);
            sUnit = oneColumnBtn.getText().toString();
        } else if (twoColumnBtn.getText().toString().equals(sUnit)) {
            twoColumnBtn.setBackgroundResource(R.color.btn_checked);
            sUnit = twoColumnBtn.getText().toString();
        } else if (threeColumnBtn.getText().toString().equals(sUnit)) {
            threeColumnBtn.setBackgroundResource(R.color.btn_checked);
            sUnit = threeColumnBtn.getText().toString();
        }else if (fourColumnBtn.getText().toString().equals(sUnit)) {
            fourColumnBtn.setBackgroundResource(R.color.btn_checked);
            sUnit = fourColumnBtn.getText().toString();
        } else {
            oneColumnBtn.setBackgroundResource(R.color.btn_checked);
            sharedPreferences.edit().putString("setUnit",oneColumnBtn.getText().toString()).commit();
            sUnit = oneColumnBtn.getText().toString();
        }
        setUnit = sUnit;
    }

    /**
     * One listener serves all six buttons and branches on the view id. As a field initializer it
     * is set when the instance is constructed, before onCreate calls init, which attaches it.
     */
    View.OnClickListener mButtonListener = new View.OnClickListener(){
        public void onClick(View v){
            SharedPreferences sharedPreferences=getSharedPreferences("set_info", MODE_PRIVATE);
            Intent intent=new Intent();
            // The destination is worked out on every click but is used only by the confirm and
            // back cases.
            if ("main".equals(settingPreviewPage)) {
                intent.setClass(SettingUnitActivity.this, MainActivity.class);
            } else if ("play".equals(settingPreviewPage)) {
                intent.setClass(SettingUnitActivity.this, PlayBaseInfoActivity.class);
            } else if ("record".equals(settingPreviewPage)) {
                intent.setClass(SettingUnitActivity.this, RecordBaseInfoActivity.class);
            }
            switch(v.getId()){
                // There is no break here, so confirm saves setUnit and then falls into the back
                // case. Both buttons navigate and finish, but only confirm writes the preference.
                case R.id.alertConfirmBtn:
                    sharedPreferences.edit().putString("setUnit",setUnit).commit();
                case R.id.alertBackBtn:
                    startActivity(intent);
                    finish();
                    break;
                // Each column case resets all four backgrounds so that exactly one button is
                // highlighted. It changes only setUnit in memory, and nothing is saved until
                // confirm.
                case R.id.oneColumnBtn:
                    oneColumnBtn.setBackgroundResource(R.color.btn_checked);
                    twoColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    threeColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    fourColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    setUnit = oneColumnBtn.getText().toString();
                    break;
                case R.id.twoColumnBtn:
                    oneColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    twoColumnBtn.setBackgroundResource(R.color.btn_checked);
                    threeColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    fourColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    setUnit = twoColumnBtn.getText().toString();
                    break;
                case R.id.threeColumnBtn:
                    oneColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    twoColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    threeColumnBtn.setBackgroundResource(R.color.btn_checked);
                    fourColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    setUnit = threeColumnBtn.getText().toString();
                    break;
                case R.id.fourColumnBtn:
                    oneColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    twoColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    threeColumnBtn.setBackgroundResource(R.color.btn_nocheck);
                    fourColumnBtn.setBackgroundResource(R.color.btn_checked);
                    setUnit = fourColumnBtn.getText().toString();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigation_setting_unit);

        // init must run after setContentView because it looks up the buttons by id in the inflated
        // layout.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that init registered for this instance.
        unregisterReceiver(receiver);
    }

}

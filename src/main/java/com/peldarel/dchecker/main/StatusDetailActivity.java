/*
 * Shows the status text passed in the "status" extra in a window without a title, with light or
 * dark colors chosen by the "blnDarkMode" extra.
 */
package com.peldarel.dchecker.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarel.dchecker.R;

public class StatusDetailActivity extends Activity {
    private TextView tvProtectStatus;
    private String intentProtectStatus;
    private boolean blnDarkMode = false;
    private LinearLayout errDialogMiddleCon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //　TITLEバーの非表示
        setContentView(R.layout.status_detail_layout);

        init();
    }


    private void init(){
        intentProtectStatus = getIntent().getStringExtra("status");
        // A missing flag defaults to false, so the light colors are used.
        blnDarkMode = getIntent().getBooleanExtra("blnDarkMode", false);
        //protected
        tvProtectStatus = (TextView) findViewById(R.id.tvProtectStatus);
        //デザイン
        errDialogMiddleCon = (LinearLayout)findViewById(R.id.errDialogMiddleCon);
        // Text and background colors are always set as opposite pairs, white on black or black on
        // white, so the text stays readable in either mode.
        if(blnDarkMode){
            //ダークモード
            tvProtectStatus.setTextColor(Color.WHITE);
            errDialogMiddleCon.setBackgroundColor(Color.BLACK);
        }
        else{
            //ライトモード
            tvProtectStatus.setTextColor(Color.BLACK);
            errDialogMiddleCon.setBackgroundColor(Color.WHITE);
        }

        tvProtectStatus.setText(intentProtectStatus);
    }
}

/*
 * Home menu screen of the app. onCreate applies the dark theme when DCheckerApp reports it, then
 * inflates the layout and runs init(). init() registers a receiver that closes the screen on the
 * app-wide exit broadcast, wires all four menu buttons to one shared click listener, and enables
 * review and record only when both setup values are stored in the "set_info" preferences. A click
 * fills an Intent for the chosen screen, starts it and finishes this one; the finish button and a
 * double back press within two seconds shut the app down instead.
 */
package com.peldarel.dchecker.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.CustomerListActivity;
import com.peldarel.dchecker.record.BTDeviceListActivity;
import com.peldarel.dchecker.record.BTLinkActivity;
import com.peldarel.dchecker.record.WifiDeviceListActivity;
import com.peldarel.dchecker.record.WifiLinkActivity;
import com.peldarel.dchecker.setting.SettingBasicActivity;
import com.peldarel.dchecker.util.DCheckerApp;

import unnamed.db;

public class MainActivity extends Activity {
	// Menu..
	private Button reviewBtn = null, recordBtn = null, settingBtn = null, finishedBtn = null;
	private LinearLayout layoutMainTabMenu;
	private ImageView imgLogoView;
	// State..
	private BluetoothAdapter mBluetoothAdapter;
	private WifiManager mWifiManager;
	private String setConnectType; //接続ステータス。
	private String setTheme;
	// System..
	private DCheckerApp app;
	private MyReceiver receiver;
	/**
	 * Set during the two seconds after the first back press; a second press while it is true ends
	 * the app, and mHandler clears it when the window runs out.
	 */
	private boolean isExit = false;

	// 一定時間後に終了フラグを解除
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		// Receives the delayed empty message from exit() 2000 ms later and re-arms the flag, so a
		// press after that only shows the toast again.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			isExit = false;
		}
	};

	// **************　■　共通イベント、メソッド　■　**************
	// ★★★★★　共通メソッド
	//　◎　終了
	private void exit()
	{
		// Example: presses at 0 s and 1.5 s exit the app; presses at 0 s and 2.5 s show the toast
		// twice, because the flag was cleared in between.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), getString(R.string.main_exit_exit), Toast.LENGTH_SHORT).show();
			//２秒後発送
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
		else {
			app.exitSystem();
			finish();
			System.exit(0);
		}
	}

	//　◎　初期化
	private void init()
	/**
	 * 初期化
	 */
	{
		app = (DCheckerApp) getApplicationContext();
		// Receiver
		receiver = new MyReceiver();
		// Filter
		IntentFilter filter = new IntentFilter();
		// The same action string is checked in MyReceiver.onReceive and registered by
		// SoftwareCheckActivity, so one broadcast closes every open screen that listens for it.
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		// Android 13 以上の場合
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			// From API 33 the three-argument form with an explicit export flag is used; older
			// versions take the plain two-argument call.
			registerReceiver(receiver,filter,Context.RECEIVER_EXPORTED);
		}
		else{
			registerReceiver(receiver, filter);
		}

		// UI
			// Menu
			reviewBtn = (Button) findViewById(R.id.reviewBtn);
			recordBtn = (Button) findViewById(R.id.recordBtn);
			settingBtn = (Button) findViewById(R.id.settingBtn);
			finishedBtn = (Button) findViewById(R.id.finishedBtn);
			//設定ページ設定
			layoutMainTabMenu = (LinearLayout) findViewById(R.id.layoutMainTabMenu);
			//ロゴ
			imgLogoView = (ImageView) findViewById(R.id.imgLogoViw);

			//　ボタンリスナを作成……１つのリスナを複数のボタンで、オーバーライド対応
			reviewBtn.setOnClickListener(mButtonListener);
			recordBtn.setOnClickListener(mButtonListener);
			settingBtn.setOnClickListener(mButtonListener);
			finishedBtn.setOnClickListener(mButtonListener);

		// 設定
		boolean blnSet = false;
		// Missing keys give empty strings, so before any setup both review and record stay
		// disabled; the connection type defaults to "1", the Bluetooth path in the listener.
		SharedPreferences setinfo = getSharedPreferences("set_info", Context.MODE_PRIVATE);

		String setSsName = setinfo.getString("setSsName","");
		String setSsResponsor = setinfo.getString("setSsResponsor","");
		//Status
		setConnectType = setinfo.getString("setConnectType","1");


		// Both values must be non-empty; if either is blank, review and record get their disabled
		// drawables and cannot be pressed.
		if(!"".equals(setSsName) && !"".equals(setSsResponsor)){
			//情報の設定済

			reviewBtn.setBackgroundResource(R.drawable.btn_main_title_background_selecter);
			reviewBtn.setEnabled(true);

			recordBtn.setBackgroundResource(R.drawable.btn_main_0_background_selecter);
			blnSet=true;
		}
		else{
			reviewBtn.setBackgroundResource(R.drawable.btn_main_title_background_dis);
			reviewBtn.setEnabled(false);
			recordBtn.setBackgroundResource(R.drawable.btn_main_1_background_dis);
		}

		// blnSet stays false unless the configured branch above set it, so the record button's
		// enabled state always matches its drawable.
		recordBtn.setEnabled(blnSet);
	}

	//　★★★★★　画面イベントソッド
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//設定状態ValueのLoad
		boolean blnStatus = DCheckerApp.getDarkModeStatus(this);
		// The theme is applied before setContentView so the inflated views take the dark style.
		if(blnStatus) {
			setTheme(R.style.AppTheme_Dark);
		}

		setContentView(R.layout.activity_main);

		init();    //初期化
	}

	//　★★★★★　終了
	public void onDestroy()
	{
		// Pairs with the single registration in init(), which runs once per onCreate.
		super.onDestroy();
		/** 受信機の登録を解除 */
		unregisterReceiver(receiver);
	}

	//　★★★★★　キーダウン
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			//バックボタン
			case KeyEvent.KEYCODE_BACK:
				//既定終了ﾒｿｯﾄﾞ
				exit();
				// Returns without calling super, so the default back handling never finishes the
				// activity; exit() alone decides what happens.
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	//　★★★★★　共通イベントハンドラー
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Button押下IDによる処理の分岐

			Intent intent;

			intent = new Intent();

			// Each navigating case only fills the intent and breaks, and the shared code after the
			// switch starts it and finishes this screen; the finish and default cases return early
			// so nothing is started.
			switch(v.getId()) {

				//◎　閲覧
				case R.id.reviewBtn:
					db.c("Review Click");

					intent.putExtra("actionMode", "play");
					intent.setClass(MainActivity.this, CustomerListActivity.class);

					break;

				//◎　記録
				case R.id.recordBtn:
					db.c("Record Click");

					// "1" selects Bluetooth and any other stored value selects Wi-Fi. In each
					// branch the device list opens when the radio is already on, otherwise the
					// link screen; a device with no Bluetooth adapter (null) also goes to the link
					// screen.
					if("1".equals(setConnectType)){
						//　Blue Tooth /////////////////////////
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						//BlueTooth ON ? OFF
						if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
							intent.setClass(MainActivity.this, BTDeviceListActivity.class);
						}
						else{
							intent.setClass(MainActivity.this, BTLinkActivity.class);
						}
					}
					else{
						// Wi-FI ////////////////////////////////
						mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
						//WI-FI ON ? OFF
						if(mWifiManager.isWifiEnabled()){
							intent.setClass(MainActivity.this, WifiDeviceListActivity.class);
						}
						else{
							intent.setClass(MainActivity.this, WifiLinkActivity.class);
						}
					}
					break;

				//◎　設定
				case R.id.settingBtn:
					db.c("Setting Click");
					intent.setClass(MainActivity.this, SettingBasicActivity.class);
					break;

				//◎　終了
				case R.id.finishedBtn:
					db.c("Finish Click");

					// OK calls app.exitSystem() and ends the process; Cancel has an empty handler,
					// so the dialog just closes and the menu stays.
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.str_dwin_msg_finishApp))
							.setPositiveButton(getString(R.string.str_dwin_btn_OK), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									//アプリの終了
									app.exitSystem();
									System.exit(0);
								}
							}).setNegativeButton(getString(R.string.str_dwin_btn_cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					builder.show();
					return;

				default:
					return;
			}

			//切替
			MainActivity.this.startActivity(intent);
			//自身放棄
			MainActivity.this.finish();
		}
	};

	//**************　■　汎用ユーティリティークラス　■　**************
	//　●★★★受信機クラス★★★
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// compareTo returning 0 means the action equals the exit action registered in init(),
			// and only then is this screen closed.
			String strAction = intent.getAction();

			if (strAction.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				//アプリの終了
				finish();
			}
		}
	}



}

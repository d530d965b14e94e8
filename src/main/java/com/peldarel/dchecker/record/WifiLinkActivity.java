/*
 * Shows a screen with a Wi-Fi button and return controls, and each path leaves this screen by
 * finishing it. The Wi-Fi button turns Wi-Fi on if it is off and then opens
 * WifiDeviceListActivity. The return controls and the back key open MainActivity instead. A
 * receiver is registered in init and unregistered in onDestroy, and it closes the screen when the
 * exit-system broadcast arrives. A result for request code 10 opens the device list on RESULT_OK
 * and finishes on RESULT_CANCELED.
 */
package com.peldarel.dchecker.record;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.util.DCheckerApp;

public class WifiLinkActivity extends Activity {
	private ImageView returnBtn;
	private ImageButton wifiBtn;
	private LinearLayout layoutReturn;
	private DCheckerApp app;
	private MyReceiver receiver;
	private WifiManager mWifiManager;

	/**
	 * Must run after setContentView, because the findViewById calls read views from that layout.
	 * The receiver registered here is released in onDestroy.
	 */
	private void init() {
		app = (DCheckerApp) getApplicationContext();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// 如果 SDK 版本大于等于 33，则使用 Context.RECEIVER_EXPORTED
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			// 否则，使用默认的 registerReceiver 方法注册接收器
			registerReceiver(receiver, filter);
		}
		returnBtn = findViewById(R.id.returniv);
		wifiBtn = findViewById(R.id.wifi_btn);
		layoutReturn = findViewById(R.id.layout_return);

		layoutReturn.setOnClickListener(mButtonListener);
		returnBtn.setOnClickListener(mButtonListener);
		wifiBtn.setOnClickListener(mButtonListener);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			// compareTo returning 0 means an exact match with the one action the filter admits.
			if (strAction.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}

	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.returniv:
			case R.id.layout_return:
				intent.setClass(WifiLinkActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.wifi_btn:
				// The manager is fetched on each click. The return value of setWifiEnabled is
				// ignored, so the device list opens either way.
				mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (!mWifiManager.isWifiEnabled()) {
					mWifiManager.setWifiEnabled(true);
				}

				intent.setClass(WifiLinkActivity.this, WifiDeviceListActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	/**
	 * RESULT_OK opens the device list, and RESULT_CANCELED just closes the screen. Any other
	 * result code leaves the screen as it is.
	 */
	private void resultReturn(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			resultOk();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
	}

	private void resultOk() {
		Intent intent = new Intent();
		intent.setClass(WifiLinkActivity.this, WifiDeviceListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 is acted on, and other requests are ignored.
		if (requestCode == 10) {
			resultReturn(resultCode);
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主题颜色切换
		if (DCheckerApp.getDarkModeStatus(this)) {
			this.setTheme(R.style.DarkTheme);
		}
		setContentView(R.layout.wifi_link);

		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in init.
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(WifiLinkActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			// The back key is handled here by going to the main screen and finishing. Other keys
			// fall through to the default handling.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}

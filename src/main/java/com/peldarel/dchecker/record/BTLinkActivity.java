/*
 * A one-button screen for turning Bluetooth on. onCreate sets the theme and layout, then init
 * registers the exit receiver and wires three click targets to one listener. The Bluetooth button
 * starts the system enable request. Its answer returns through onActivityResult: RESULT_OK opens
 * BTDeviceListActivity and RESULT_CANCELED closes the screen. The return image, its layout and the
 * Back key all open MainActivity and finish this screen.
 */
package com.peldarel.dchecker.record;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.util.DCheckerApp;

/**
 * Screen that asks the system to turn Bluetooth on and then opens the device list.
 */
public class BTLinkActivity extends Activity {
	private ImageView returnBtn;
	private Button btBtn;
	private LinearLayout layoutReturn;
	private MyReceiver receiver;

	private void init() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13 and later require an export flag for runtime receivers; earlier releases
			// use the plain call.
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		returnBtn = findViewById(R.id.returniv);
		btBtn = findViewById(R.id.bt_btn);
		layoutReturn = findViewById(R.id.layout_return);

		layoutReturn.setOnClickListener(mButtonListener);
		returnBtn.setOnClickListener(mButtonListener);
		btBtn.setOnClickListener(mButtonListener);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if (strAction.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}

	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Returning and the Bluetooth request are both chosen by the id of the clicked view.
			switch (v.getId()) {
			case R.id.returniv:
			case R.id.layout_return:
				intent.setClass(BTLinkActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.bt_btn:
				// The answer comes back in onActivityResult with request code 10.
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10);
				break;
			}
		}
	};

	private void resultReturn(int resultCode) {
		// Result codes other than OK and CANCELED leave this screen open.
		if (resultCode == Activity.RESULT_OK) {
			resultOk();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
	}

	/**
	 * finish after starting the device list means Back from that list does not land here.
	 */
	private void resultOk() {
		Intent intent = new Intent();
		intent.setClass(BTLinkActivity.this, BTDeviceListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for any other request code are ignored.
		if (requestCode == 10) {
			resultReturn(resultCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DCheckerApp.getDarkModeStatus(this)) {
			// Applied before setContentView so the layout inflates with the dark theme.
			this.setTheme(R.style.DarkTheme);
		}
		setContentView(R.layout.bt_link);

		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in init.
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MainActivity rather than the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(BTLinkActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}

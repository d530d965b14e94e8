/*
 * A full-screen viewer for one log file. onCreate applies the theme, inflates the layout and calls
 * init. init registers the exit receiver, wires both return views, and shows the file name and the
 * file's text. Every way out (the return image, its layout, the Back key) starts LogListActivity
 * again and finishes this screen. The exit broadcast finishes it without opening anything.
 */
package com.peldarel.dchecker.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the text of one log file. LogListActivity starts it with the file name in the extra
 * "logName"; the file is read from the log folder. Return and Back go back to the log list.
 */
public class LogDetailActivity extends Activity {
	private MyReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView, or the inflated views keep the default
		// theme.
		if (DCheckerApp.getDarkModeStatus(this)) {
			setTheme(R.style.DarkModeTheme);
		}
		setContentView(R.layout.log_detail);
		init();
	}

	private void init() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		// From Android 13 a runtime-registered receiver must declare an export flag. Older
		// releases take the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		ImageView returnBtn = (ImageView) findViewById(R.id.btnRtn);
		LinearLayout layoutReturn = (LinearLayout) findViewById(R.id.layoutReturn);
		returnBtn.setOnClickListener(mButtonListener);
		layoutReturn.setOnClickListener(mButtonListener);

		// A missing extra gives null, and string concatenation turns the path into the folder
		// followed by "null". Opening that fails with FileNotFoundException, which readLog
		// catches, so the detail view shows empty text.
		String logName = getIntent().getStringExtra("logName");
		((TextView) findViewById(R.id.tvLogName)).setText(logName);
		((TextView) findViewById(R.id.tvLogDetail)).setText(readLog(Constant.SDCARD_COMMMODULE_DATA + logName));
	}

	/**
	 * The whole file as text, one line per line; a file that cannot be read gives what was read
	 * before the failure.
	 */
	private String readLog(String path) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips the line ending, so "\n" is added back after every line. A
				// non-empty result therefore always ends in a newline.
				text.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backToList();
		}
	};

	/**
	 * Opens a fresh LogListActivity instead of returning through the back stack. finish then
	 * removes this screen, so Back from the list never comes here again.
	 */
	private void backToList() {
		Intent intent = new Intent();
		intent.setClass(LogDetailActivity.this, LogListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToList();
			// super is skipped for Back, so the default back handling does not run on top of
			// backToList.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init. The receiver is registered for the whole life of
		// the screen.
		unregisterReceiver(receiver);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only this action, so this check is the only path through onReceive.
			if (intent.getAction().compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}
}

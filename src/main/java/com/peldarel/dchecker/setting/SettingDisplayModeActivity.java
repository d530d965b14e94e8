/*
 * Lets the user choose a one- or two-column display mode, stored under setDisplayMode in the
 * "set_info" shared preferences. init reads the stored value, highlights the matching button, and
 * writes "1" back when nothing valid is stored. The column buttons change only the in-memory
 * choice and the highlight. Confirm saves that choice and then returns to the caller, while Cancel
 * and Back return without saving. The caller is picked from settingPreviewPage and receives the
 * same context extras.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

/**
 * 显示模式设定画面
 */
public class SettingDisplayModeActivity extends Activity {

	// 单栏按钮
	private TextView oneColumnBtn;

	// 双栏按钮
	private TextView twoColumnBtn;

	// 使用全局变量
	private DCheckerApp app;

	// 接收退出系统广播
	private MyReceiver receiver=null;

	// 全局DisplayMode
	private String setDisplayMode;

	// 连接的客户ID
	private String customerId = "";

	// 连接的地图名称
	private String mapName = "";

	// 日志数
	private String[] logCount;

	// 当前选中的行
	private int currentRow = 0;

	// 收集点结果协议(JSON格式)
	private String resultProtocol = "";

	// 结果Gateway传递过来的空调器地址
	private String[] setIndoorAddrs;

	// 记录点击的哪一个设定画面
	private String settingPreviewPage;

	/**
	 * Set in onCreate before init; at each column switch it picks between the two
	 * unselected-button backgrounds.
	 */
	private boolean blnDarkMode;

	/**
	 * 初始化
	 */
	private void init() {

		// 取得全局变量dcheckerApp
		app = (DCheckerApp) getApplicationContext();

		// 注册退出系统广播
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			registerReceiver(receiver, filter,RECEIVER_EXPORTED);
		}else{
			registerReceiver(receiver, filter);
		}

		// 初始化控件
		Button settingButtonList = (Button) findViewById(R.id.settingBtnList);
		Button confirmButton = (Button) findViewById(R.id.btnConfirm);
		oneColumnBtn = (TextView) findViewById(R.id.oneColumnBtn);
		twoColumnBtn = (TextView) findViewById(R.id.twoColumnBtn);

		settingButtonList.setOnClickListener(mButtonListener);
		confirmButton.setOnClickListener(mButtonListener);
		oneColumnBtn.setOnClickListener(mButtonListener);
		twoColumnBtn.setOnClickListener(mButtonListener);

		// Required extra, as on the button list screen; here it only picks the return screen and
		// is not put back on outgoing intents.
		settingPreviewPage = getIntent().getStringExtra("settingPreviewPage").toString();

		// 从文件读取显示模式的值
		SharedPreferences preferences = getSharedPreferences("set_info", MODE_PRIVATE);
		String displayMode = preferences.getString("setDisplayMode", "");
		// Example: a stored "2" highlights the two-column button. A missing or unknown value such
		// as "" falls to the else branch, which highlights one column and commits "1", so later
		// reads find a valid value. Only the selected button gets a background here; the other
		// keeps its layout default.
		if("1".equals(displayMode)) {
			oneColumnBtn.setBackgroundResource(R.drawable.t_n);
		} else if("2".equals(displayMode)) {
			twoColumnBtn.setBackgroundResource(R.drawable.t_n);
		} else {
			oneColumnBtn.setBackgroundResource(R.drawable.t_n);
			displayMode = "1";
			preferences.edit().putString("setDisplayMode", displayMode).commit();
		}

		// setDisplayMode holds the pending choice; it reaches preferences only when Confirm is
		// pressed.
		setDisplayMode = displayMode;

		if(getIntent().hasExtra("customerId")) {
			customerId = getIntent().getStringExtra("customerId").toString();
		}

		if(getIntent().hasExtra("mapName")) {
			mapName = getIntent().getStringExtra("mapName").toString();
		}

		if(getIntent().hasExtra("logCount")) {
			logCount = getIntent().getStringArrayExtra("logCount");
		}

		if(getIntent().hasExtra("currentRow")) {
			currentRow = getIntent().getIntExtra("currentRow",0);
		}

		if(getIntent().hasExtra("resultProtocol")) {
			resultProtocol = getIntent().getStringExtra("resultProtocol").toString();
		}

		if(getIntent().hasExtra("setIndoorAddrs")){
			setIndoorAddrs = getIntent().getStringArrayExtra("setIndoorAddrs");
		}
	}

	/**
	 * 按钮事件监听
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent();
			// The return target is resolved on every click, but only Confirm and Cancel use it;
			// the column buttons keep the user on this screen.
			if("main".equals(settingPreviewPage)) {
				intent.setClass(SettingDisplayModeActivity.this, MainActivity.class);
			}else if("play".equals(settingPreviewPage)){
				intent.setClass(SettingDisplayModeActivity.this, PlayBaseInfoActivity.class);
			}else if("record".equals(settingPreviewPage)) {
				intent.setClass(SettingDisplayModeActivity.this, RecordBaseInfoActivity.class);
			}
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("logCount", logCount);
			intent.putExtra("currentRow", currentRow);
			intent.putExtra("resultProtocol",resultProtocol);
			intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			SharedPreferences preferences = getSharedPreferences("set_info", MODE_PRIVATE);
			switch (v.getId()) {
				//	确定
				case R.id.btnConfirm:
					//	显示模式写入文件
					preferences.edit().putString("setDisplayMode", setDisplayMode).commit();
					// After the commit, message 1 is sent through TaskMessageCenter; the case has
					// no break, so execution continues into the Cancel case and navigates back as
					// well.
					TaskMessageCenter.send(1);

				//	取消
				case R.id.settingBtnList:
					startActivity(intent);
					SettingDisplayModeActivity.this.finish();
					break;

				//	单栏显示
				case R.id.oneColumnBtn:
					// The chosen button gets t_n and the other goes back to t, or to t_aera in
					// dark mode; the two-column case below mirrors this.
					setDisplayMode = "1";
					oneColumnBtn.setBackgroundResource(R.drawable.t_n);
					if(blnDarkMode){
						twoColumnBtn.setBackgroundResource(R.drawable.t_aera);
					}else {
						twoColumnBtn.setBackgroundResource(R.drawable.t);
					}
					break;

				//	双栏显示
				case R.id.twoColumnBtn:
					if(blnDarkMode){
						oneColumnBtn.setBackgroundResource(R.drawable.t_aera);
					}else {
						oneColumnBtn.setBackgroundResource(R.drawable.t);
					}
					twoColumnBtn.setBackgroundResource(R.drawable.t_n);
					setDisplayMode = "2";
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 画面加载
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with dark styling; the
		// flag is kept for later background swaps.
		blnDarkMode = DCheckerApp.getDarkModeStatus(this);
		if (blnDarkMode){
			this.setTheme(R.style.Theme_Peldarel_Dark);
		}
		setContentView(R.layout.setting_display_mode);
		init();
	}

	/**
	 * 画面关闭
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销退出系统广播
		unregisterReceiver(receiver);
	}

	/**
	 * 捕捉返回事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// During active recording Back shows a toast and stays; otherwise it leaves like
			// Cancel, discarding any unconfirmed column choice.
			if(CommProtocolBase.getSampRecordFlg()) {
				Toast.makeText(this, this.getString(R.string.collecting), Toast.LENGTH_SHORT).show();
				return false;
			}
			Intent intent = new Intent();
			if("main".equals(settingPreviewPage)) {
				intent.setClass(SettingDisplayModeActivity.this, MainActivity.class);
			}else if("play".equals(settingPreviewPage)){
				intent.setClass(SettingDisplayModeActivity.this, PlayBaseInfoActivity.class);
			}else if("record".equals(settingPreviewPage)) {
				intent.setClass(SettingDisplayModeActivity.this, RecordBaseInfoActivity.class);
			}
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("logCount", logCount);
			intent.putExtra("currentRow", currentRow);
			intent.putExtra("resultProtocol",resultProtocol);
			intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			startActivity(intent);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 接收退出广播系统
	 */
	public class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 退出系统  
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}

}

/*
 * Shows a menu of setting buttons and, when one is tapped, opens the matching settings screen and
 * closes itself. The caller's name in the settingPreviewPage extra ("main", "play" or "record")
 * decides two things: which buttons init hides, and which screen Back reopens. init copies the
 * caller's context extras (customer ID, map name, log counts, current row, result protocol, indoor
 * addresses) into fields. Those values are then put unchanged onto each outgoing intent, so they
 * travel along the chain of screens. A broadcast receiver is registered in init and unregistered
 * in onDestroy; it closes the screen when the exit-system action arrives.
 */
package com.peldarel.dchecker.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SerializableHashMap;

import java.util.ArrayList;

/**
 * 设定按钮画面
 */
public class SettingButtonListActivity extends Activity {

	// 使用全局变量
	private DCheckerApp app;

	// 接收退出系统广播
	private MyReceiver receiver=null;

	// 结果Gateway传递过来的空调器地址
	private String[] setIndoorAddrs;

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
	
	// 记录点击的哪一个设定画面
	private String settingPreviewPage;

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
			// From Android 13 (TIRAMISU) on, a receiver registered at run time is given an
			// explicit exported flag, so the three-argument form is used there; older versions
			// only offer the two-argument form.
			registerReceiver(receiver, filter,RECEIVER_EXPORTED);
		}else{
			registerReceiver(receiver, filter);
		}

		// 初始化控件
		TextView settingDisplayMode = (TextView) findViewById(R.id.settingDisplayMode);
		TextView settingUnit = (TextView) findViewById(R.id.settingUnit);
		TextView settingSelItem = (TextView) findViewById(R.id.settingSelItem);
		TextView settingList   = (TextView) findViewById(R.id.settingList);
		TextView settingBasic   = (TextView) findViewById(R.id.settingBasic);
		TextView settingSampSelectItem = (TextView) findViewById(R.id.settingSampSelectItem);

		TextView layoutPlaySetting=findViewById(R.id.Layout_play_setting);
		TextView layoutPlayRecords=findViewById(R.id.Layout_play_records);
		TextView layoutRecordRecords=findViewById(R.id.Layout_record_records);
		TextView layoutRecordSetting=findViewById(R.id.Layout_record_setting);

		settingDisplayMode.setOnClickListener(mButtonListener);
		settingUnit.setOnClickListener(mButtonListener);
		settingSelItem.setOnClickListener(mButtonListener);
		settingList.setOnClickListener(mButtonListener);
		settingBasic.setOnClickListener(mButtonListener);
		settingSampSelectItem.setOnClickListener(mButtonListener);

		// The settingPreviewPage extra is required: getStringExtra returns null when it is absent,
		// and calling toString on that throws, so every caller must supply it.
		settingPreviewPage = getIntent().getStringExtra("settingPreviewPage").toString();
		// Example: "play" hides six views, leaving display mode, indoor unit and sample select
		// item visible. "main" hides only the indoor unit button and the record-records label. Any
		// other value hides nothing.
		if("main".equals(settingPreviewPage)) {
		    settingSelItem.setVisibility(View.GONE);
		    layoutRecordRecords.setVisibility(View.GONE);
		}else if("play".equals(settingPreviewPage)){
		    settingUnit.setVisibility(View.GONE);
		    layoutRecordSetting.setVisibility(View.GONE);
		    settingList.setVisibility(View.GONE);
		    layoutPlaySetting.setVisibility(View.GONE);
		    settingBasic.setVisibility(View.GONE);
		    layoutPlayRecords.setVisibility(View.GONE);
		}else if("record".equals(settingPreviewPage)){
		    settingUnit.setVisibility(View.GONE);
		    layoutRecordSetting.setVisibility(View.GONE);
		    settingBasic.setVisibility(View.GONE);
		    layoutPlayRecords.setVisibility(View.GONE);
		}
		
		// Optional extras: each field keeps its default ("", null or 0) when the caller omits it,
		// and the hasExtra check keeps toString from running on a null string.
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

		@SuppressWarnings("unchecked")
		public void onClick(View v) {

			// The context extras, settingPreviewPage included, go on the intent before the switch,
			// so whichever settings screen opens can later send the user back to the right caller
			// with the same data.
			Intent intent = new Intent();
            intent.putExtra("settingPreviewPage",settingPreviewPage);
            intent.putExtra("customerId", customerId);
            intent.putExtra("mapName", mapName);
            intent.putExtra("logCount", logCount);
            intent.putExtra("currentRow", currentRow);
            intent.putExtra("resultProtocol",resultProtocol);
            intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			// Each case sets the target class, starts it and finishes this activity, so this menu
			// does not stay on the back stack.
			switch (v.getId()) {
			//	显示设定
			case R.id.settingDisplayMode:
				intent.setClass(SettingButtonListActivity.this, SettingDisplayModeActivity.class);
				startActivity(intent);
				SettingButtonListActivity.this.finish();
				break;

			//	单位设定
			case R.id.settingUnit:
			    intent.setClass(SettingButtonListActivity.this, SettingUnitActivity.class);
				startActivity(intent);
				SettingButtonListActivity.this.finish();
				break;

			//	室内机设定
			case R.id.settingSelItem:
				intent.setClass(SettingButtonListActivity.this, SettingIndoorUnitActivity.class);
				startActivity(intent);
				SettingButtonListActivity.this.finish();
				break;

			//	记录设定
			case R.id.settingList:
				intent.setClass(SettingButtonListActivity.this, SettingRecordActivity.class);
				startActivity(intent);
				SettingButtonListActivity.this.finish();
				break;

			//	选择项目
			case R.id.settingSampSelectItem:

				// 联动值渡す
                Bundle bundle = getIntent().getExtras();
                // The selection list and check map are read from this screen's own incoming extras
                // and passed through unchanged to SelectItemActivity; the raw ArrayList is why
                // onClick suppresses unchecked warnings.
                ArrayList bundleSelList = bundle.getParcelableArrayList("bundleSelList");
				SerializableHashMap setItemChkSerialMap = (SerializableHashMap) bundle.get("setItemChkSerialMap");
                intent.setClass(SettingButtonListActivity.this, SelectItemActivity.class);
                Bundle dataBundle = new Bundle();
				dataBundle.putParcelableArrayList("bundleSelList", bundleSelList);
				dataBundle.putSerializable("setItemChkSerialMap", setItemChkSerialMap);
                intent.putExtras(dataBundle);
				startActivity(intent);
				SettingButtonListActivity.this.finish();
				break;

			//	基本设定
			case R.id.settingBasic:
				intent.setClass(SettingButtonListActivity.this, SettingBasicActivity.class);
				startActivity(intent);
				SettingButtonListActivity.this.finish();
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
		// 取消标题栏  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_button_list);

		// init must run after setContentView, because it finds views in this layout by ID and
		// attaches listeners to them.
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
			// While the sampling/record flag is set, Back is swallowed with a toast and the screen
			// stays open.
			if(CommProtocolBase.getSampRecordFlg()) {
				Toast.makeText(this, this.getString(R.string.collecting), Toast.LENGTH_SHORT).show();
				return false;
			}
		    Intent intent = new Intent();
		    intent.putExtra("settingPreviewPage",settingPreviewPage);
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("logCount", logCount);
			intent.putExtra("currentRow", currentRow);
			intent.putExtra("resultProtocol",resultProtocol);
			intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			// Back explicitly restarts the caller named by settingPreviewPage with the same
			// extras, because each forward step finished the screen before it and there is nothing
			// underneath to return to.
			if("main".equals(settingPreviewPage)) {
			    intent.setClass(SettingButtonListActivity.this, MainActivity.class);
			}else if("play".equals(settingPreviewPage)){
			    intent.setClass(SettingButtonListActivity.this, PlayBaseInfoActivity.class);
			}else if("record".equals(settingPreviewPage)) {
			    intent.setClass(SettingButtonListActivity.this, RecordBaseInfoActivity.class);
			}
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

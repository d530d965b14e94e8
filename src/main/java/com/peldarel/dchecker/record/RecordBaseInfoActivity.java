/*
 * Shows live readings from a connected unit on two pager fragments, starts and stops recording,
 * and opens the settings, error and status screens. init() reads the saved "set_info" preferences,
 * the intent extras and the sample folder's header file. It then builds a SamplingInfo and hands
 * it to the CommProtocolBase instance that CommMain selects. onNewIntent and the task sink run
 * this setup again when settings change. processThread() converts the latest log on a worker
 * thread, stores latestLogData and logCount, and posts message 275 so recordMsgHandler refreshes
 * both fragments on the main thread. The record button and handler messages switch the static
 * record flag in CommProtocolBase together with the enabled state of the setting, record and
 * finish buttons.
 */
package com.peldarel.dchecker.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.DataConvModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.LabelConverter;
import com.peldarel.dchecker.Models.LabelDefine;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Service.SamplingService;
import com.peldarel.dchecker.Service.TimeService;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.fragment.FragmentRecordOne;
import com.peldarel.dchecker.fragment.FragmentRecordTwo;
import com.peldarel.dchecker.main.ErrorDetailActivity;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.main.StatusDetailActivity;
import com.peldarel.dchecker.setting.SettingButtonListActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SerializableHashMap;
import com.peldarel.dchecker.util.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.peldarel.dchecker.db.Database;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import com.peldarel.dchecker.bean.BaseInfoSetting;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;

@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class RecordBaseInfoActivity extends FragmentActivity {
	// Static, so it is shared by every instance of this activity. init and onNewIntent replace it
	// with CommProtocolBase.getRe_sampInfo(), or with a fresh SamplingInfo when that returns null,
	// and then overwrite its interval, period, protocol, map name and customer id.
	private static SamplingInfo WorkingSampInfo = new SamplingInfo("");
	private Database db;
	private Button finishedBtn;
	// Filled by processThread from dataConv.getLogCount(). getSelectItemData uses element 0 as the
	// key into the first map of latestLogData.
	private String[] logCount;
	private Button recordBtn;
	private Button settingBtn;
	private TextView recordTimeTv;
	private CommProtocolBase commAircon;
	// customerId, mapName, resultProtocol and startPreviewPage default to empty and are only
	// replaced when init finds the matching intent extra.
	private String customerId = "";
	private String mapName = "";
	private String resultProtocol = "";
	private String startPreviewPage = "";
	// These six values are read from the "set_info" preferences in init and onNewIntent, with an
	// empty string when a key is missing.
	private String setDisplayMode;
	private String setRecordMode;
	private String setInterval;
	private String setDurHour;
	private String setDurMinute;
	private String setUnit;
	// Either taken from the "setIndoorAddrs" extra or built from the header's room addresses. When
	// null or empty, getSelectItemData adds no booster items.
	private String[] setIndoorAddrs;
	private ImageView recordIv, blConnectIv;
	private DataConvModel dataConv = new DataConvModel();
	// True until the first confirmed record start. That start inserts a database row and clears
	// this flag; later starts clear the display lists instead.
	private boolean isInitRecord = true;
	private FragmentRecordOne frOne;
	private FragmentRecordTwo frTwo;
	private ViewPager vpFragment;
	private Fragment[] fgList;
	private Button btnChangePaper;
	// Toggled by the page button; true shows page 1, false shows page 0.
	private boolean change;
	// Display lists emptied by clearDisplayValueData when a recording restarts and when a new
	// intent arrives.
	private ArrayList<Map<String, Object>> baseListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> controlListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> sensorListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> actuatorListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> propertyIndoorListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> valueIndoorListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<LabelDefine> allIndoorList = new ArrayList<LabelDefine>();
	private ArrayList<Map<String, Object>> propertyBoosterListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> valueBoosterListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<LabelDefine> allBoosterList = new ArrayList<LabelDefine>();
	// Selected-item lists that selListClearData empties and getSelectItemData rebuilds before each
	// click. They are sent to the settings screen in this order: base, control, sensor, actuator,
	// booster.
	private ArrayList<Map<String, Object>> baseListSelItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> controlListSelItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> sensorListSelItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> actuatorListSelItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> propertyBoosterListSelItem = new ArrayList<Map<String, Object>>();
	// Assigned on the worker thread in processThread and read on the main thread after message
	// 275.
	private ArrayList<HashMap<String, ArrayList<LabelDefine>>> latestLogData = new ArrayList<HashMap<String, ArrayList<LabelDefine>>>();
	// Keyed by item Index. getSelectItemData only adds true for indices not yet present, so
	// existing entries keep their value whether true or false; task 4 replaces the whole map.
	private HashMap<Integer, Boolean> setItemChkMap = new HashMap<Integer, Boolean>();
	private CommMain commMain = new CommMain();
	private FileIO fileIo = FileIO.GetInstance();
	// Set as soon as bindService is called, not when the connection callback arrives; the unbind
	// methods check them so that a connection is never unbound twice.
	private boolean ifSamplingBind = false, ifTimeBind = false;
	private boolean isBoosterShowFlg = false;
	private String selProtocol = "";
	// One flag per pager slot. When a slot's flag is set, instantiateItem swaps in the fragment
	// from fgList and then clears the flag.
	private boolean[] fragmentsUpdateFlag = { false, false };
	private boolean blnDarkMode = false;
	private SharedPreferences tbInfo;
	private DCheckerApp app;
	private MyReceiver appFinishReceiver;
	private TimeServiceReceiver timeReceiver;
	private TextView tvErrorCode, tvProtectStatus;
	private ArrayList<String> arrProtectStatus = new ArrayList<String>();

	// Serves the fragments in fgList. getItemPosition returns POSITION_NONE, so every data-set
	// change makes the pager instantiate each page again.
	public class VpAdapter extends FragmentPagerAdapter {
		FragmentManager fm;

		public VpAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public int getCount() {
			return fgList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The position wraps by modulo: with two fragments, position 3 maps to index 1.
			Fragment fragment = fgList[position % fgList.length];
			Log.i("cxl", "getItem:position=" + position + ",fragment:" + fragment.getClass().getName()
					+ ",fragment.tag=" + fragment.getTag());
			return fgList[position % fgList.length];
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The super call returns the fragment the manager already holds for this slot, or
			// creates one through getItem.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			String tag = fragment.getTag();
			// When the slot is marked, one transaction removes the held fragment and adds the
			// fgList fragment under the same tag, so the adapter finds it by that tag next time.
			// The flag is then reset so the swap happens once.
			if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(fragment);
				fragment = fgList[position % fgList.length];
				ft.add(container.getId(), fragment, tag);
				ft.attach(fragment);
				ft.commit();
				fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
			}
			return fragment;
		}


	}

	// 記録時間更新
	public class TimeServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without extras makes getExtras return null. When the extra is absent,
			// the timer text falls back to "00:00:00".
			Bundle extras = intent.getExtras();
			String runTime = extras.getString("recordTime", "00:00:00");
			recordTimeTv.setText(runTime);
		}
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// compareTo returns 0 only for equal strings, so this finishes the activity only on
			// the exact exit action.
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}

	/***
	 * Clear selected item lists
	 */
	private void selListClearData() {
		if (baseListSelItem != null && baseListSelItem.size() > 0) {
			baseListSelItem.clear();
		}
		if (controlListSelItem != null && controlListSelItem.size() > 0) {
			controlListSelItem.clear();
		}
		if (sensorListSelItem != null && sensorListSelItem.size() > 0) {
			sensorListSelItem.clear();
		}
		if (actuatorListSelItem != null && actuatorListSelItem.size() > 0) {
			actuatorListSelItem.clear();
		}
		if (propertyBoosterListSelItem != null && propertyBoosterListSelItem.size() > 0) {
			propertyBoosterListSelItem.clear();
		}
	}

	// Unlike the selected lists, the two LabelDefine lists are cleared even when they are already
	// empty; the result is the same.
	private void clearDisplayValueData() {
		if (baseListItem != null && baseListItem.size() > 0) {
			baseListItem.clear();
		}
		if (controlListItem != null && controlListItem.size() > 0) {
			controlListItem.clear();
		}
		if (sensorListItem != null && sensorListItem.size() > 0) {
			sensorListItem.clear();
		}
		if (actuatorListItem != null && actuatorListItem.size() > 0) {
			actuatorListItem.clear();
		}
		if (allIndoorList != null) {
			allIndoorList.clear();
		}
		if (valueIndoorListItem != null && valueIndoorListItem.size() > 0) {
			valueIndoorListItem.clear();
		}
		if (propertyIndoorListItem != null && propertyIndoorListItem.size() > 0) {
			propertyIndoorListItem.clear();
		}
		if (allBoosterList != null) {
			allBoosterList.clear();
		}
		if (valueBoosterListItem != null && valueBoosterListItem.size() > 0) {
			valueBoosterListItem.clear();
		}
		if (propertyBoosterListItem != null && propertyBoosterListItem.size() > 0) {
			propertyBoosterListItem.clear();
		}
	}

	// Returns the field itself, so a caller sees later replacements only if it calls this method
	// again after message 275.
	public ArrayList<HashMap<String, ArrayList<LabelDefine>>> getLatestLogData() {
		return latestLogData;
	}

	public String[] getLogCount() {
		return logCount;
	}

	public String getSelProtocol() {
		return selProtocol;
	}

	// Lets other code post the message codes that recordMsgHandler handles: 274, 275, 276, 280,
	// 281 and 288.
	public Handler getRecordHandler() {
		return recordMsgHandler;
	}

	public void setSetIndoorAddrs(String[] setIndoorAddrs) {
		this.setIndoorAddrs = setIndoorAddrs;
	}

	public void setSetItemChkMap(HashMap<Integer, Boolean> setItemChkMap) {
		this.setItemChkMap = setItemChkMap;
	}

	// 取得選擇項目資料
	@SuppressLint("UseSparseArrays")
	public void getSelectItemData() {
		// The base-info settings come from FileIO, which init loads through ReadBaseInfoSetting
		// before any click can reach this method.
		ArrayList<BaseInfoSetting> arrBaseInfoSetting = fileIo.getBaseInfoSetting();// 基本資訊用名稱;
		HashMap<String, ArrayList<LabelDefine>> baseLatestData = new HashMap<String, ArrayList<LabelDefine>>();
		ArrayList<LabelDefine> dataList = new ArrayList<LabelDefine>();
		// When no log has been converted yet, the maps stay empty and no selected list gains any
		// entry.
		if (latestLogData != null && latestLogData.size() > 0) {
			baseLatestData = latestLogData.get(0);
		}
		if (baseLatestData != null && baseLatestData.size() > 0) {
			dataList = baseLatestData.get(logCount[0]);
		}
		if (dataList != null && dataList.size() > 0) {
			boolean indoorSection = false;
			int sectionIndex = 0;
			// Entries with an empty ConvertedValue are skipped. A ConvId 995 entry moves
			// sectionIndex to the next section and a ConvId 998 entry sets indoorSection; neither
			// is listed itself.
			for (int j = 0; (j < dataList.size()); j++) {
				if (!Utils.isNullOrEmpty(dataList.get(j).ConvertedValue)) {
					if (dataList.get(j).ConvId == 995) {
						sectionIndex++;
						continue;
					}
					if (dataList.get(j).ConvId == 998) {
						indoorSection = true;
						continue;
					}
					// A base-info match does not end this entry's handling, so the same entry can
					// also be placed in a prefix-based list below.
					if (dataList.get(j).BaseInfoId > 0) {
						for (int i = 0; i < arrBaseInfoSetting.size(); i++) {
							// Only settings whose base label equals the base-info category string
							// count, and the title comes from the setting's localized string
							// rather than from the entry.
							if (getString(R.string.record_category_base_info).equals(
									arrBaseInfoSetting.get(i).getBaseLabelStr())) {
								if (arrBaseInfoSetting.get(i).getBaseInfoId() == dataList.get(j).BaseInfoId) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("item_index", "" + dataList.get(j).Index);
									map.put("item_title", arrBaseInfoSetting.get(i).getLocStr());
									map.put("item_content", dataList.get(j).ConvertedValue);
									baseListSelItem.add(map);
									break;
								}
							}
						}
					}
					// Each entry goes to the first list whose test it passes. Under protocol "M"
					// the section counter also decides: for entries A, 995, B, 995, C, A goes to
					// control (section 0), B to sensor (1) and C to actuator (2), unless a DataId
					// prefix matches an earlier branch first.
					if (dataList.get(j).DataId.startsWith("0x1") //
							|| ("M".equals(dataConv.getSelProtocol()) && (sectionIndex == 0))) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("item_index", "" + dataList.get(j).Index);
						map.put("item_title", dataList.get(j).LabelStr);
						map.put("item_content", dataList.get(j).ConvertedValue);
						controlListSelItem.add(map);
						// An index seen for the first time is marked as checked; an index already
						// in the map keeps its stored value.
						if (setItemChkMap.containsKey(dataList.get(j).Index)) {
							continue;
						}
						setItemChkMap.put(dataList.get(j).Index, true);
						continue;
					}
					if (dataList.get(j).DataId.startsWith("0x2") //
							|| ("M".equals(dataConv.getSelProtocol()) && (sectionIndex == 1))) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("item_index", "" + dataList.get(j).Index);
						map.put("item_title", dataList.get(j).LabelStr);
						map.put("item_content", dataList.get(j).ConvertedValue);
						sensorListSelItem.add(map);
						if (setItemChkMap.containsKey(dataList.get(j).Index)) {
							continue;
						}
						setItemChkMap.put(dataList.get(j).Index, true);
						continue;
					}
					if (dataList.get(j).DataId.startsWith("0x3") //
							|| ("M".equals(dataConv.getSelProtocol()) && (sectionIndex == 2) && !indoorSection)) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("item_index", "" + dataList.get(j).Index);
						map.put("item_title", dataList.get(j).LabelStr);
						map.put("item_content", dataList.get(j).ConvertedValue);
						actuatorListSelItem.add(map);
						if (setItemChkMap.containsKey(dataList.get(j).Index)) {
							continue;
						}
						setItemChkMap.put(dataList.get(j).Index, true);
						continue;
					}
					// Entries that reach this point are only considered for the booster list when
					// indoor addresses exist.
					if (setIndoorAddrs == null || setIndoorAddrs.length <= 0) {
						continue;
					}
					// Protocol "I" takes DataIds starting "0x6" or "0xA"; protocol "@" takes "0x7"
					// or "0xA". Any other protocol adds nothing here.
					if ((("I".equals(dataConv.getSelProtocol()))
							&& (dataList.get(j).DataId.startsWith("0x6") || dataList.get(j).DataId.startsWith("0xA")))
							|| (("@".equals(dataConv.getSelProtocol()))
									&& (dataList.get(j).DataId.startsWith("0x7") || dataList.get(j).DataId
											.startsWith("0xA")))) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("item_index", "" + dataList.get(j).Index);
						map.put("item_title", dataList.get(j).LabelStr);
						map.put("item_content", dataList.get(j).ConvertedValue);
						propertyBoosterListSelItem.add(map);
						if (setItemChkMap.containsKey(dataList.get(j).Index)) {
							continue;
						}
						setItemChkMap.put(dataList.get(j).Index, true);
						continue;
					}
				}
			}
		}
	}

	public boolean isBoosterShowFlg() {
		return isBoosterShowFlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The dark theme is set before setContentView because a theme only applies to views
		// inflated after it is set.
		super.onCreate(savedInstanceState);
		blnDarkMode = DCheckerApp.getDarkModeStatus(this);
		if (blnDarkMode) {
			setTheme(R.style.Theme_Daikindchecker);
		}
		setContentView(R.layout.activity_record_base_info);
		tbInfo = getSharedPreferences("set_info", MODE_PRIVATE);
		// The sink is registered before init so that task events sent while this activity is alive
		// reach it.
		sink.register();
		init();
	}

	private void init() {
		// init also runs again from the task sink, so everything below must be safe to repeat. The
		// static context and activity setters are simply called again.
		app = (DCheckerApp) getApplicationContext();
		// init runs again on record events; the receivers and the database are made on the first
		// run only.
		if (appFinishReceiver == null) {
			appFinishReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
			// From Tiramisu on, registerReceiver takes an export flag. Both receivers are
			// registered as exported, so broadcasts sent from outside the app can also reach them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(appFinishReceiver, intentFilter, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(appFinishReceiver, intentFilter);
			}
		}

		LabelConverter.setContext(this);
		DataConvModel.setContext(this);
		SamplingService.setContext(this);
		FileIO.setContext(this);

		BluetoothCommModel.setActivity(this);
		SamplingService.setActivity(this);
		if (timeReceiver == null) {
			timeReceiver = new TimeServiceReceiver();
			IntentFilter intentFilter1 = new IntentFilter();
			intentFilter1.addAction("TimeService-Activity");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(timeReceiver, intentFilter1, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(timeReceiver, intentFilter1);
			}
		}

		// Each run binds the views again and resets the setting and record buttons to their
		// enabled, normal look, whatever state the recording is in.
		TextView dkSetting = findViewById(R.id.dk_setting_txv);
		recordTimeTv = findViewById(R.id.record_tv);
		recordIv = findViewById(R.id.img_record);
		blConnectIv = findViewById(R.id.img_BlConnect);
		btnChangePaper = findViewById(R.id.btn_change_paper);
		settingBtn = findViewById(R.id.btn_setting);
		recordBtn = findViewById(R.id.btn_record);
		Button logoBtn = findViewById(R.id.btn_logo);
		finishedBtn = findViewById(R.id.btn_finish);
		tvErrorCode = findViewById(R.id.tv_error_code);
		tvProtectStatus = findViewById(R.id.tv_protect_status);
		settingBtn.setOnClickListener(mButtonListener);
		recordBtn.setOnClickListener(mButtonListener);
		finishedBtn.setOnClickListener(mButtonListener);
		btnChangePaper.setOnClickListener(mButtonListener);
		tvErrorCode.setOnClickListener(mButtonListener);
		tvProtectStatus.setOnClickListener(mButtonListener);

		settingBtn.setEnabled(true);
		settingBtn.setBackgroundResource(R.drawable.dk_data_button);
		recordBtn.setEnabled(true);
		recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_normal);
		logoBtn.setBackgroundResource(R.drawable.dk_logo);

		tbInfo = getSharedPreferences("set_info", MODE_PRIVATE);
		setDisplayMode = tbInfo.getString("setDisplayMode", "");
		setRecordMode = tbInfo.getString("setRecordMode", "");
		setInterval = tbInfo.getString("setInterval", "");
		setDurHour = tbInfo.getString("setDurHour", "");
		setDurMinute = tbInfo.getString("setDurMinute", "");
		setUnit = tbInfo.getString("setUnit", "");
		// 溫度單位設定處理
		dataConv.setProcessTempUnit(setUnit);
		// The database is opened once and closed in onDestroy.
		if (db == null)
			db = new Database(this);

		// The pager and its two fragments are created only on the first run, so later runs keep
		// the same fragment instances that the handler updates.
		if (frOne == null && frTwo == null) {
			vpFragment = this.findViewById(R.id.vp_fragment);
			frOne = new FragmentRecordOne();
			frTwo = new FragmentRecordTwo();
			fgList = new Fragment[] { frOne, frTwo };
			VpAdapter va = new VpAdapter(getSupportFragmentManager());
			vpFragment.setAdapter(va);
		}
		if (getIntent().hasExtra("customerId")) {
			customerId = getIntent().getStringExtra("customerId").toString();
		}
		if (getIntent().hasExtra("mapName")) {
			mapName = getIntent().getStringExtra("mapName").toString();
		}
		if (getIntent().hasExtra("resultProtocol")) {
			resultProtocol = getIntent().getStringExtra("resultProtocol").toString();
		}
		if (getIntent().hasExtra("startPreviewPage")) {
			startPreviewPage = getIntent().getStringExtra("startPreviewPage").toString();
		}
		dkSetting.setText(customerId);
		recordTimeTv.setText("00:00:00");// 時間初始化

		// The header file in the sample folder for this customer and map supplies the protocol and
		// the room addresses.
		String path = FileIO.getSampDataFolder(customerId, mapName) + "header.txt";

		Header header = fileIo.getHeaderData(path);
		dataConv.setSelProtocol(header.getProtocol());

		// An extra takes priority. Otherwise only valid integer addresses are kept, each masked to
		// its low 8 bits: "257" becomes "1", and "" is dropped. If none remain, setIndoorAddrs
		// keeps its earlier value.
		if (getIntent().hasExtra("setIndoorAddrs")) {
			setIndoorAddrs = getIntent().getStringArrayExtra("setIndoorAddrs");
		} else {
			dataConv.setSelProtocol(header.getProtocol());

			String[] inAddress = header.getRoomAdr();
			ArrayList<String> listAdr = new ArrayList<String>();
			if (inAddress != null) {
				for (int j = 0; j < inAddress.length; j++) {
					if (!"".equals(inAddress[j]) && Utils.isValidInt(inAddress[j])) {
						listAdr.add("" + (Integer.parseInt(inAddress[j]) & 0xFF));
					}
				}
				if (listAdr.size() > 0) {
					setIndoorAddrs = listAdr.toArray(new String[listAdr.size()]);
				}
			}
		}
		fileIo.ReadBaseInfoSetting();// 設定ファイルに保存されている情報を読み取る
		// Selects the protocol implementation first, because getCommProtocolBase returns the one
		// that was just set.
		commMain.setProtocolBase(resultProtocol);
		commAircon = CommMain.getCommProtocolBase();

		WorkingSampInfo = CommProtocolBase.getRe_sampInfo();
		if (WorkingSampInfo == null)
			WorkingSampInfo = new SamplingInfo("");
		// An invalid or empty interval leaves the previous LogInterval in place.
		if (Utils.isValidInt(setInterval)) {
			WorkingSampInfo.LogInterval = Integer.parseInt(setInterval);
		}
		WorkingSampInfo.Protocol = resultProtocol;
		WorkingSampInfo.MapName = mapName;
		WorkingSampInfo.CustomerInfo.Id = customerId;
		// The period is counted in seconds: "1" hour and "30" minutes give 3600 + 1800 = 5400. In
		// mode "1" with an invalid hour or minute, the old LogPeriod stays; any other mode sets it
		// to 0.
		if ("1".equals(setRecordMode)) {
			if (Utils.isValidInt(setDurHour) && Utils.isValidInt(setDurMinute)) {
				WorkingSampInfo.LogPeriod = Integer.parseInt(setDurHour) * 3600 + Integer.parseInt(setDurMinute) * 60;
			}
		} else {
			WorkingSampInfo.LogPeriod = 0;
		}
		commAircon.setSampInfo(WorkingSampInfo);
		commAircon.setSampCommands(CommProtocolBase.getRe_sampCommands());
		// Sampling starts right away only when the caller passed "d" as the preview page.
		if ("d".equals(startPreviewPage)) {
			bindSamplingService();
		}
	}

	/**
	 * Service
	 */
	public void bindSamplingService() {
		// The first call binds with BIND_AUTO_CREATE. Later calls broadcast StartOrNot=true on the
		// service's action instead of binding again.
		if (!ifSamplingBind) {
			Intent intent = new Intent(this, SamplingService.class);
			bindService(intent, samplingConn, Context.BIND_AUTO_CREATE);
			ifSamplingBind = true;
		} else {
			Intent intent = new Intent();
			intent.putExtra("StartOrNot", true);
			intent.setAction("Activity-SamplingService");
			sendBroadcast(intent);
		}
	}

	public void bindTimerService() {
		// Same pattern as bindSamplingService, using the timer service and its own action string.
		if (!ifTimeBind) {
			Intent intent = new Intent(this, TimeService.class);
			bindService(intent, timeConn, Context.BIND_AUTO_CREATE);
			ifTimeBind = true;
		} else {
			Intent intent = new Intent();
			intent.putExtra("StartOrNot", true);
			intent.setAction("Activity-TimeService");
			sendBroadcast(intent);
		}
	}

	/**
	 * ボタンClick event
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent localIntent = new Intent();
			// Every click rebuilds the selected lists first, so the settings screen always gets
			// lists that match the latest converted data.
			selListClearData();
			getSelectItemData();
			switch (v.getId()) {
			case R.id.btn_change_paper:
				change = !change;
				if (change) {
					vpFragment.setCurrentItem(1);
				} else {
					vpFragment.setCurrentItem(0);
				}
				break;
			case R.id.btn_setting:
				// Sampling is unbound before the settings screen opens. onNewIntent binds it again
				// when this activity is brought back.
				unBindSamplingService();
				localIntent.putExtra("settingPreviewPage", "record");
				localIntent.putExtra("customerId", customerId);
				localIntent.putExtra("mapName", mapName);
				localIntent.putExtra("setIndoorAddrs", setIndoorAddrs);
				localIntent.putExtra("resultProtocol", resultProtocol);
				localIntent.setClass(RecordBaseInfoActivity.this, SettingButtonListActivity.class);
				// 創建Bundle對象
				Bundle mbundle = new Bundle();
				// A raw list of five lists in a fixed order. The receiving screen must read them
				// by position.
				ArrayList mArrayList = new ArrayList();
				mArrayList.add(baseListSelItem);
				mArrayList.add(controlListSelItem);
				mArrayList.add(sensorListSelItem);
				mArrayList.add(actuatorListSelItem);
				mArrayList.add(propertyBoosterListSelItem);
				mbundle.putParcelableArrayList("bundleSelList", mArrayList);
				// 將可序列化的數據給SerializableHashMap
				SerializableHashMap myHashMap = new SerializableHashMap();
				myHashMap.setMap(setItemChkMap);
				// 將可序列化的數據封閉到Bundle中去
				mbundle.putSerializable("setItemChkSerialMap", myHashMap);
				// 將Bundle綁定到intent中去
				localIntent.putExtras(mbundle);
				startActivity(localIntent);
				break;
			case R.id.btn_record:
				// While recording, OK stops the timer, clears the flag and re-enables setting and
				// finish. The sampling service stays bound.
				if (CommProtocolBase.getSampRecordFlg()) {// 正在記録時
					new AlertDialog.Builder(RecordBaseInfoActivity.this)
							.setMessage(getString(R.string.record_stop_popup_message)) //
							.setIcon(android.R.drawable.ic_dialog_info) //
							.setPositiveButton(getString(R.string.dk_ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									stopTimerService();
									CommProtocolBase.setSampRecordFlg(false);
									recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_normal);
									recordIv.setBackgroundResource(R.drawable.dk_icon_stop);
									settingBtn.setEnabled(true);
									settingBtn.setBackgroundResource(R.drawable.dk_data_button);
									finishedBtn.setEnabled(true);
									finishedBtn.setBackgroundResource(R.drawable.dk_finish);
								}
							}) //
							.setNegativeButton(getString(R.string.dk_cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				} else {
					// The free space in bytes is the available blocks times the block size,
					// multiplied as a long. Under 10 MiB (10 × 1024 × 1024 = 10485760 bytes) the
					// start is refused: for example, 2000 blocks of 4096 bytes give 8192000 bytes.
					StatFs sf = new StatFs(Constant.SDCARD_DIR);
					if (sf.getAvailableBlocks() * (long) sf.getBlockSize() < 10485760L) {// 当内存小于10M时弹出提示
						Toast.makeText(RecordBaseInfoActivity.this.getApplicationContext(),
								getString(R.string.not_enough_memory), Toast.LENGTH_SHORT).show();
						return;
					}
					String recordMode = "";
					if ("0".equals(setRecordMode)) {
						recordMode = getString(R.string.continuos_sampling_mode);
					} else {
						recordMode = getString(R.string.timing_sampling_mode) + " " + setDurHour
								+ getString(R.string.dk_hour) + setDurMinute + getString(R.string.dk_minute);
					}

					// This dialog is only built here. It is shown from the OK of the notice below,
					// so the user confirms twice before recording starts.
					final AlertDialog.Builder startDialog = new AlertDialog.Builder(RecordBaseInfoActivity.this) //
							.setMessage(getString(R.string.sampling_start_popup_message) + "\n" //
									+ getString(R.string.sampling_sampling_cycle) + setInterval
									+ getString(R.string.sampling_sampling_cycle_second) + "\n" + recordMode) //
							.setCancelable(false) //
							.setIcon(android.R.drawable.ic_dialog_info) //
							.setPositiveButton(getString(R.string.dk_ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											bindTimerService();
											CommProtocolBase.setSampRecordFlg(true);
											recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_sampling);
											recordIv.setBackgroundResource(R.drawable.dk_icon_play);
											// 設定An cacel按鈕不能使用
											settingBtn.setEnabled(false);
											settingBtn.setBackgroundResource(R.drawable.dk_data_button_cancel);
											finishedBtn.setEnabled(false);
											finishedBtn.setBackgroundResource(R.drawable.dk_finish_cancel);
											// The number of records is found by integer division:
											// a 5400-second period at a 60-second interval gives
											// 90. It is only set when a period exists and the
											// interval is below it.
											if (WorkingSampInfo != null && WorkingSampInfo.LogPeriod > 0
													&& WorkingSampInfo.LogInterval < WorkingSampInfo.LogPeriod) {
												CommProtocolBase
														.setLogRecordCount(WorkingSampInfo.LogPeriod
																/ WorkingSampInfo.LogInterval);
											}
											// Only the first start of this activity's life inserts
											// the play-info row with the customer id, map name,
											// send status "0" and the current time.
											if (isInitRecord) {
												if (WorkingSampInfo != null
														&& WorkingSampInfo.CustomerInfo != null) {
													Date date = new Date();
													DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
													ContentValues values = new ContentValues();
													values.put("customer_id", WorkingSampInfo.CustomerInfo.Id);
													values.put("customer_name", "");
													values.put("record_file_name", WorkingSampInfo.MapName);
													values.put("mail_send_status", "0");
													values.put("record_date", sdf.format(date));
													values.put("mail_send_date", "");
													db.insertPlayInfo(values);
													isInitRecord = false;
												}
											} else {// 再記録時
												// A repeated start empties the display lists and
												// resets the protocol's latest flag, so data from
												// the earlier run is not shown again.
												clearDisplayValueData();
												commAircon.setLatestFlg(false);
											}
										}
									})
							.setNegativeButton(getString(R.string.dk_cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});

					new AlertDialog.Builder(RecordBaseInfoActivity.this) //
							.setMessage(getString(R.string.record_main_perfect_empty_data)) //
							.setIcon(android.R.drawable.ic_dialog_info) //
							.setCancelable(false) //
							.setPositiveButton(getString(R.string.dk_ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											startDialog.show();
										}
									})
							.show();
				}
				break;
			case R.id.btn_finish:
				exitPage();
				break;
			case R.id.tv_error_code:
				// The detail screen opens only for a real code. null, empty, "0" and "---" are the
				// values that setErrorCodeAndStatus shows as normal or not connected.
				String errorCode = frOne.getErrCode();
				if (errorCode != null && !"".equals(errorCode) && !"0".equals(errorCode) && !"---".equals(errorCode)) {
					localIntent.setClass(RecordBaseInfoActivity.this, ErrorDetailActivity.class);
					localIntent.putExtra("errorCode", errorCode);
					localIntent.putExtra("model", selProtocol);
					localIntent.putExtra("blnDarkMode", blnDarkMode);
					startActivity(localIntent);
				}
				break;
			case R.id.tv_protect_status:
				// The detail screen opens only for two or more statuses, joined with ", \n":
				// ["A","B"] gives "A, \nB". With zero or one, the method returns and nothing
				// starts.
				if (arrProtectStatus.size() > 1) {
					StringBuilder sb = new StringBuilder("");
					for (int i = 0; i < arrProtectStatus.size(); i++) {
						if (i != arrProtectStatus.size() - 1) {
							sb.append(arrProtectStatus.get(i));
							sb.append(", \n");
						} else {
							sb.append(arrProtectStatus.get(i));
						}
					}
					localIntent.setClass(RecordBaseInfoActivity.this, StatusDetailActivity.class);
					localIntent.putExtra("status", sb.toString());
					localIntent.putExtra("blnDarkMode", blnDarkMode);
				} else {
					return;
				}
				startActivity(localIntent);
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The current-activity reference in DCheckerApp is set only while this screen is in the
		// foreground.
		DCheckerApp.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DCheckerApp.getInstance().setCurrentActivity(null);
	}

	@Override
	public void onDestroy() {
		// Both receivers were registered once in init, so each is unregistered exactly once here.
		// Services are unbound only if their bind flags are still set.
		sink.destroy();
		unregisterReceiver(appFinishReceiver);
		unregisterReceiver(timeReceiver);
		unBindSamplingService();
		unBindTimeService();
		db.close();
		DCheckerApp.getInstance().setCurrentActivity(null);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is refused with a toast while recording. Otherwise the connection is closed
		// (Bluetooth when a device is held, Wi-Fi if not), the data folder is pruned, and the
		// matching device list opens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CommProtocolBase.getSampRecordFlg()) {
				Toast.makeText(this, getString(R.string.not_finish_sampling), Toast.LENGTH_SHORT).show();
				return false;
			}
			unBindSamplingService();
			Intent intent = new Intent();
			if (BluetoothCommModel.getDevice() != null) {
				intent.setClass(RecordBaseInfoActivity.this, BTDeviceListActivity.class);
				commAircon.BluetoothSocketClose();
			} else {
				intent.setClass(RecordBaseInfoActivity.this, WifiDeviceListActivity.class);
				commAircon.WifiSocketClose();
			}
			deleteDataFolder();
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void stopSamplingService() {
		// Only tells the service to stop through a broadcast; the binding stays until
		// unBindSamplingService.
		Intent intent = new Intent();
		intent.putExtra("StartOrNot", false);
		intent.setAction("Activity-SamplingService");
		sendBroadcast(intent);
	}

	public void stopTimerService() {
		Intent intent = new Intent();
		intent.putExtra("StartOrNot", false);
		intent.setAction("Activity-TimeService");
		sendBroadcast(intent);
	}

	public void unBindSamplingService() {
		// Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
		// guards it and is cleared afterwards.
		if (ifSamplingBind) {
			stopSamplingService();
			unbindService(samplingConn);
			ifSamplingBind = false;
		}
	}

	public void unBindTimeService() {
		if (ifTimeBind) {
			stopTimerService();
			unbindService(timeConn);
			ifTimeBind = false;
		}
	}

	// 服務連接
	private ServiceConnection samplingConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	private ServiceConnection timeConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * 記録状態メッセージ処理
	 */
	Handler recordMsgHandler = new Handler() {
		@Override
		@SuppressLint("UseSparseArrays")
		public void handleMessage(Message msg) {
			System.out.println("handleMessage4线程处理开始.......");
			switch (msg.what) {
			// The record flag is read before it is cleared, so the cancel background shows whether
			// a recording was running. Record and setting stay disabled and only finish remains
			// usable.
			case 274:
				stopTimerService();
				blConnectIv.setBackgroundResource(R.drawable.dk_bl_disconnection);
				recordIv.setBackgroundResource(R.drawable.dk_icon_stop);
				recordBtn.setEnabled(false);
				if (CommProtocolBase.getSampRecordFlg()) {
					recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_cancel);
				} else {
					recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_cancel_no_sampling);
				}
				CommProtocolBase.setSampRecordFlg(false);// 記録フラグは記録中止後falseに変更
				settingBtn.setEnabled(false);
				settingBtn.setBackgroundResource(R.drawable.dk_data_button_cancel);
				finishedBtn.setEnabled(true);
				finishedBtn.setBackgroundResource(R.drawable.dk_finish);
				Toast.makeText(RecordBaseInfoActivity.this,
						RecordBaseInfoActivity.this.getString(R.string.bt_disconnect), Toast.LENGTH_LONG).show();
				break;
			case 280:
				// Changes only the connection icon and shows a toast; the recording state and the
				// buttons are left alone.
				blConnectIv.setBackgroundResource(R.drawable.dk_bl_disconnection);
				Toast.makeText(RecordBaseInfoActivity.this,
						RecordBaseInfoActivity.this.getString(R.string.wifi_disconnect), Toast.LENGTH_LONG).show();
				break;
			case 281:
				blConnectIv.setBackgroundResource(R.drawable.dk_bl_connection);
				Toast.makeText(RecordBaseInfoActivity.this,
						RecordBaseInfoActivity.this.getString(R.string.wifi_connect), //
						Toast.LENGTH_LONG).show();
				break;
			case 288:
				// The same teardown as 274, with a different toast message.
				stopTimerService();
				blConnectIv.setBackgroundResource(R.drawable.dk_bl_disconnection);
				recordIv.setBackgroundResource(R.drawable.dk_icon_stop);
				recordBtn.setEnabled(false);
				if (CommProtocolBase.getSampRecordFlg()) {
					recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_cancel);
				} else {
					recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_cancel_no_sampling);
				}
				CommProtocolBase.setSampRecordFlg(false);// 記録フラグは記録中止後falseに変更
				settingBtn.setEnabled(false);
				settingBtn.setBackgroundResource(R.drawable.dk_data_button_cancel);
				finishedBtn.setEnabled(true);
				finishedBtn.setBackgroundResource(R.drawable.dk_finish);
				Toast.makeText(RecordBaseInfoActivity.this,
						RecordBaseInfoActivity.this.getString(R.string.wlan_ap_disconnect), Toast.LENGTH_LONG).show();
				break;
			case 276:
				// Unlike 274 and 288, this returns all three buttons to their enabled, normal
				// state so a new recording can start.
				stopTimerService();
				CommProtocolBase.setSampRecordFlg(false);// 記録フラグは記録中止後falseに変更
				recordBtn.setEnabled(true);
				recordBtn.setBackgroundResource(R.drawable.dk_bt_choose_normal);
				recordIv.setBackgroundResource(R.drawable.dk_icon_stop);
				settingBtn.setEnabled(true);
				settingBtn.setBackgroundResource(R.drawable.dk_data_button);
				finishedBtn.setEnabled(true);
				finishedBtn.setBackgroundResource(R.drawable.dk_finish);
				Thread.currentThread().interrupt();
				Toast.makeText(RecordBaseInfoActivity.this,
						RecordBaseInfoActivity.this.getString(R.string.record_suspend), //
						Toast.LENGTH_LONG).show();
				break;
			case 275:// processThread()の解析完了
				// The booster flag and the protocol are copied from dataConv after each
				// conversion, so their getters reflect the latest data.
				isBoosterShowFlg = dataConv.isBoosterShowFlg();
				selProtocol = dataConv.getSelProtocol();
				if (latestLogData != null) {// データ表示
					frOne.updateData();
					frTwo.updateData();
				}
				// Resets the latest flag after the fragments have been refreshed.
				commAircon.setLatestFlg(false);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void processThread() {
		Log.i("tag", "processThread()-->" + Thread.currentThread().getName());
		System.out.println("handleMessage2子线程解析程序......." + Thread.currentThread().getName());
		// Each call starts a new thread. The two fields are assigned before the message is sent,
		// so the handler finds them set when 275 arrives.
		new Thread() {

			public void run() {
				Log.i("tag", "run()-->" + Thread.currentThread().getName());
				System.out.println("handleMessage3解析开始.......");
				latestLogData = dataConv.dataConvert("latest", "", "latest.log");// 依照記録データ換算
				logCount = dataConv.getLogCount();
				Message msg = recordMsgHandler.obtainMessage();
				msg.what = 275;
				recordMsgHandler.sendMessage(msg);
			}
		}.start();
	}

	private void exitPage() {
		// After confirmation this performs the same teardown as the back key but returns to
		// MainActivity. Its finish button is disabled while a recording runs.
		new AlertDialog.Builder(RecordBaseInfoActivity.this).setTitle(getString(R.string.record_main_clean_data)) //
				.setPositiveButton(getString(R.string.dk_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								unBindSamplingService();
								if (BluetoothCommModel.getDevice() != null) {
									commAircon.BluetoothSocketClose();
								} else {
									commAircon.WifiSocketClose();
								}
								deleteDataFolder();
								Intent intent = new Intent();
								intent.setClass(RecordBaseInfoActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}
						}) //
				.setNegativeButton(getString(R.string.dk_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	/**
	 * 記録データの存在を確認する、ない場合、フォルダとフォルダの中のデータを削除する。
	 */
	private void deleteDataFolder() {
		// The folder only counts as holding saved data if it has a regular file whose extension,
		// as Utils.getFileExtension returns it, is ".log" and whose name does not start with
		// "latest". A folder holding only latest.log and header.txt is deleted.
		File logFileDir = null;
		if (WorkingSampInfo != null && WorkingSampInfo.CustomerInfo != null
				&& !Utils.isNullOrEmpty(WorkingSampInfo.CustomerInfo.Id)) {
			String path = FileIO.getSampDataFolder(WorkingSampInfo.CustomerInfo.Id, WorkingSampInfo.MapName);
			logFileDir = new File(path);
		}
		if (logFileDir != null) {
			File[] arrFile = logFileDir.listFiles();
			boolean isSaveData = false;
			for (int i = 0; i < arrFile.length; i++) {// 記録データ保存数チェック
				if (arrFile[i].isFile() && //
						Utils.getFileExtension(arrFile[i].getName()).equals(".log")
						&& !arrFile[i].getName().startsWith("latest")) {
					isSaveData = true;
					break;
				}
			}
			if (!isSaveData) {
				if (WorkingSampInfo != null && !Utils.isNullOrEmpty(WorkingSampInfo.MapName)
						&& WorkingSampInfo.CustomerInfo != null) {
					Utils.deleteFolder(FileIO.getSampDataFolder(WorkingSampInfo.CustomerInfo.Id,
							WorkingSampInfo.MapName));// データフォルダを削除、日付フォルダを削除
				}
				// init copies customerId into WorkingSampInfo.CustomerInfo.Id, so this customer
				// folder is the parent of the sample folder. It is removed only when
				// Utils.chkOtherDatas finds nothing else in it.
				String customerFolderPath = FileIO.getCustomerFolder(customerId);
				boolean isOtherDatas = Utils.chkOtherDatas(customerFolderPath);// 顧客IDフォルダの他のデータをチェックする
				if (!isOtherDatas) {
					Utils.deleteFolder(customerFolderPath);// 顧客IDフォルダを削除
				}
			}
		}
	}

	public void setErrorCodeAndStatus(String errorCode, ArrayList<String> protectStatus) {
		// ArrayList.clone makes a shallow copy, so later changes to the caller's list do not alter
		// what is shown.
		arrProtectStatus = (ArrayList<String>) protectStatus.clone();
		// null shows a blank label, "0" the normal style, "---" the not-connected style, and any
		// other code the error style.
		if (errorCode == null) {
			tvErrorCode.setText("");
		} else {
			tvErrorCode.setText("Err:" + errorCode);
			if ("0".equals(errorCode)) {
				tvErrorCode.setTextColor(Color.BLACK);
				tvErrorCode.setBackgroundResource(R.drawable.dkchecker_btn_data_normal);
			} else if ("---".equals(errorCode)) {
				tvErrorCode.setTextColor(ContextCompat.getColor(this, R.color.colorTvTextNoConnect));
				tvErrorCode.setBackgroundResource(R.drawable.dkchecker_btn_data_noconnect);
			} else {
				tvErrorCode.setTextColor(ContextCompat.getColor(this, R.color.colorTvTextError));
				tvErrorCode.setBackgroundResource(R.drawable.dkchecker_btn_data_error);
			}
		}
		// An empty list shows the "not protected" text. Otherwise the statuses are joined on one
		// line with ", ": ["A","B"] gives "A, B".
		if (arrProtectStatus.size() == 0) {
			tvProtectStatus.setText(getString(R.string.not_prot));
			tvProtectStatus.setBackgroundResource(R.drawable.dkchecker_btn_data_noprot);
		} else {
			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < arrProtectStatus.size(); i++) {
				if (i != arrProtectStatus.size() - 1) {
					sb.append(arrProtectStatus.get(i));
					sb.append(", ");
				} else {
					sb.append(arrProtectStatus.get(i));
				}
			}
			tvProtectStatus.setText(sb.toString());
			tvProtectStatus.setBackgroundResource(R.drawable.dkchecker_btn_data_prot);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the extra checks below see its
		// values. customerId and mapName keep the values init read.
		setIntent(intent);
		setDisplayMode = tbInfo.getString("setDisplayMode", "");
		setRecordMode = tbInfo.getString("setRecordMode", "");
		setInterval = tbInfo.getString("setInterval", "");
		setDurHour = tbInfo.getString("setDurHour", "");
		setDurMinute = tbInfo.getString("setDurMinute", "");
		setUnit = tbInfo.getString("setUnit", "");
		// 溫度單位設定處理
		dataConv.setProcessTempUnit(setUnit);
		if (getIntent().hasExtra("setIndoorAddrs")) {
			setIndoorAddrs = getIntent().getStringArrayExtra("setIndoorAddrs");
		}
		// Repeats init's sampling setup without rebuilding views. It then empties the display
		// lists and binds sampling, or broadcasts the start signal if sampling is already bound.
		frOne.setDisplayMode(setDisplayMode);// 呼び出し設定データ変更
		commMain.setProtocolBase(resultProtocol);
		commAircon = CommMain.getCommProtocolBase();
		WorkingSampInfo = CommProtocolBase.getRe_sampInfo();
		if (WorkingSampInfo == null)
			WorkingSampInfo = new SamplingInfo("");
		if (Utils.isValidInt(setInterval)) {
			WorkingSampInfo.LogInterval = Integer.parseInt(setInterval);
		}
		WorkingSampInfo.Protocol = resultProtocol;
		WorkingSampInfo.MapName = mapName;
		WorkingSampInfo.CustomerInfo.Id = customerId;
		if ("1".equals(setRecordMode)) {
			if (Utils.isValidInt(setDurHour) && Utils.isValidInt(setDurMinute)) {
				WorkingSampInfo.LogPeriod = Integer.parseInt(setDurHour) * 3600 + Integer.parseInt(setDurMinute) * 60;
			}
		} else {
			WorkingSampInfo.LogPeriod = 0;
		}
		commAircon.setSampInfo(WorkingSampInfo);
		commAircon.setSampCommands(CommProtocolBase.getRe_sampCommands());
		clearDisplayValueData();
		bindSamplingService();
	}

	// 更新の監視
	TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(Task event) {

			// Every handled task runs init first so views and settings are current. Task 4 then
			// replaces setItemChkMap with the sent map, and task 3 passes its string array to both
			// fragments.
			if (event.getTaskID() == 1) {
				setDisplayMode = tbInfo.getString("setDisplayMode", "");// 呼び出し設定データ変更
				init();
			} else if (event.getTaskID() == 4) {
				init();
				SerializableHashMap mySerializableHashMap = (SerializableHashMap) event.getResult();
				setItemChkMap = mySerializableHashMap.getMap();
				frOne.onNewItemsData(setItemChkMap);
				frTwo.onNewItemsData(setItemChkMap);
			} else if (event.getTaskID() == 3) {
				init();
				String[] newdata = (String[]) event.getResult();
				frOne.onNewdata(newdata);
				frTwo.onNewdata(newdata);
			}
		}
	};
}

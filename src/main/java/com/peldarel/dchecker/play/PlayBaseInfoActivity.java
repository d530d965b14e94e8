/*
 * Plays back recorded log data for one customer and map. LoadDataTask reads every .log file in the
 * sample folder on a background thread and flattens all records into two parallel collections:
 * record keys in logCount and per-record label maps in logDataList. It then builds two swipeable
 * pages and, on demand, a chart page. The navigation buttons move currentRow, pass the same step
 * to FragmentOne and FragmentTwo, and then re-read the error code and protect status from
 * FragmentOne to refresh the error label and arrow states. Task messages from the settings screens
 * rerun init and push new indoor addresses or checked items into the pages, and a broadcast
 * receiver closes the screen on the exit action.
 */
package com.peldarel.dchecker.play;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Models.DataConvModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.LabelConverter;
import com.peldarel.dchecker.Models.LabelDefine;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.fragment.FragmentChart;
import com.peldarel.dchecker.fragment.FragmentOne;
import com.peldarel.dchecker.fragment.FragmentTwo;
import com.peldarel.dchecker.main.ErrorDetailActivity;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.setting.SettingButtonListActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SerializableHashMap;
import com.peldarel.dchecker.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jaltafen.utils.android.task.async.Task;
import com.peldarel.dchecker.bean.BaseInfoSetting;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;

@SuppressLint("UseSparseArrays")
public class PlayBaseInfoActivity extends FragmentActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Read from the intent extras in init; together these three locate the sample data folder and
	 * are passed on to the screens opened from here.
	 */
	private String customerId = "";
	private String customerName = "";
	private String mapName = "";
	/**
	 * One key per record, in the order the files were listed and converted; logCount[i] is also
	 * the key into the label map at logDataList.get(i). Stays null until a record list is loaded
	 * or passed in, and the navigation handlers test for that before moving.
	 */
	private String[] logCount;
	/**
	 * Index into logCount of the record on screen; the navigation handlers keep it within
	 * 0..logCount.length - 1.
	 */
	private int currentRow = 0;
	private ImageButton nextDataBtn; // next button
	private ImageButton previousDataBtn; // previous button
	private ImageButton beginDataBtn; // begin button
	private ImageButton endDataBtn; // end button
	private LinearLayout layoutArrowmenu; // arrow menu layout
	private FrameLayout fl_fragment;
	/**
	 * Converts log files into label rows and holds the temperature unit and the protocol read from
	 * header.txt.
	 */
	private DataConvModel _dataConv = new DataConvModel();
	/**
	 * Keyed by a label's Index. getSelectItemData adds true for each listed item that is not yet
	 * present, and a task 4 message replaces the whole map.
	 */
	private HashMap<Integer,Boolean> setItemChkMap = new HashMap<Integer,Boolean>();
	private boolean blnDarkMode = false;

	/**
	 * Filled only by getInitData on the background thread, one label map per record, indexed in
	 * step with logCount.
	 */
	private ArrayList<HashMap<String, ArrayList<LabelDefine>>> logDataList = new ArrayList<HashMap<String, ArrayList<LabelDefine>>>();

	private LoadDataTask mTask;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, onStop or onCreate.
	 */
	private ProgressDialog mprogressDialog;

	private SharedPreferences tbInfo;
	private RelativeLayout infoLayout;

	/**
	 * Rows for the settings screen, each a map with item_index, item_title and item_content. These
	 * five lists are filled by getSelectItemData from the first record.
	 */
	private ArrayList<Map<String, Object>> baseListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> controlListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> sensorListItem = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> actuatorListItem = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> propertyBoosterListItem = new ArrayList<Map<String, Object>>();

	private FragmentOne frOne;

	private FragmentTwo frTwo;
	private FragmentChart frChart;

	private Button btnChangePaper;
	private Button btnPlayChart;
	private Button settingBtn;
	private Button recordBtn;
	private Button finishedBtn;
	/**
	 * Page toggle for the paper switch button: true shows page 1 and false shows page 0. The chart
	 * button also sets it to true.
	 */
	private boolean change;

	private String setUnit; // temperature unit setting

	private String setDisplayMode; // displayMode
	private TextView tvErrorCode;
	/**
	 * One flag per page. When a flag is set, VpAdapter.instantiateItem swaps that page's fragment
	 * for the one in fgList and clears the flag.
	 */
	boolean[] fragmentsUpdateFlag = { false, false };
	/**
	 * Created once in onPostExecute as {FragmentOne, FragmentTwo}, and indexed by pager position.
	 */
	private Fragment[] fgList;
	private DCheckerApp app;
	private ViewPager vpFragment;
	private VpAdapter adapter;
	private TextView customerIdTv;

	private LinearLayout layoutPrevious;
	private LinearLayout layoutNext;
	private LinearLayout layoutBegining;
	private LinearLayout layoutEnd;
	private LinearLayout layoutBottom;
	private LinearLayout layoutReturn;

	/**
	 * Replaced from FragmentOne after each move. Its "error" entry drives the error label, and its
	 * "status" entry, a list of strings, goes to the chart and to getProtectStatus.
	 */
	private HashMap<String, Object> errCodeAndStatus = new HashMap<String, Object>();
	private MyReceiver receiver; // receiver
	private boolean isBoosterShowFlg = false;
	/**
	 * Copied from the converter after loading; sent to the error detail screen as "model".
	 */
	private String selProtocol = "";
	private FileIO fileIO = FileIO.GetInstance();
	/**
	 * Indoor addresses as decimal strings. They come from the intent, header.txt, a task 3 message
	 * or setSetIndoorAddrs, and their presence enables the booster list.
	 */
	private String[] setIndoorAddrs;
	/**
	 * Protect status collected from the first record; getProtectStatus falls back to it while
	 * errCodeAndStatus is empty.
	 */
	private ArrayList<String> initArrProtectStatus = new ArrayList<String>();
	private GestureDetector mGestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with sink.destroy in onDestroy, so task messages are handled only while this
		// screen exists.
		sink.register();

		closeProgressDialog();

		// settheme
		blnDarkMode = DCheckerApp.getDarkModeStatus(this);
		// The theme has to be set before setContentView so the inflated views use it; getDarkMode
		// exposes the same flag.
		if (blnDarkMode){
			setTheme(R.style.Theme_Dark);
		}
		setContentView(R.layout.play_baseinfo);
		// init looks up views, so it can only run after setContentView.
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The sink is dropped alongside the receiver below, which ends both message paths into
		// this screen.
		sink.destroy();

		// The receiver is gone already when it has unregistered itself on the exit broadcast.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		// clean current activity from app state
		DCheckerApp.getInstance().setCurrentActivity(null);
	}

	@Override
	public void onStop() {
		super.onStop();

		closeProgressDialog();
	}

	@Override
	public void onPause() {
		super.onPause();

		// release current activity reference
		DCheckerApp.getInstance().setCurrentActivity(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// set current activity
		DCheckerApp.getInstance().setCurrentActivity(this);
	}

	/**
	 * Dispatches task messages by ID. 1 rereads the display mode and reruns init; 2 refreshes
	 * FragmentOne and the error label; 3 reruns init and hands new indoor addresses to both pages;
	 * 4 reruns init and hands the new checked-item map to both pages and, once it exists, the
	 * chart.
	 */
	TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(final Task e) {
			if (e.getTaskID() == 1) {

				// displaymode
				setDisplayMode = tbInfo.getString("setDisplayMode", "");

				// init starts another load only while logCount is still null, so an already loaded
				// record list is kept.
				init();

			} else if (e.getTaskID() == 2) {
				if (frOne != null) {

					frOne.shuaXin();
					// The error label follows FragmentOne's state after it refreshes.
					errCodeAndStatus = frOne.getErrCodeAndStatus();
				}
				setErrorCodeText();

			} else if (e.getTaskID() == 3) {
				init();

				// indoor address
				String[] strIndoor = (String[]) e.getResult();
				frOne.onNewIndoorData(strIndoor);
				frTwo.onNewIndoorData(strIndoor);
				// Kept here too, so the next intent built by mButtonListener carries the new
				// addresses.
				setIndoorAddrs = strIndoor;

			} else if (e.getTaskID() == 4) {
				init();

				SerializableHashMap myMap = (SerializableHashMap) e.getResult();
				// The whole map is replaced, not merged; FragmentOne, FragmentTwo and the chart
				// get the same instance.
				setItemChkMap = myMap.getMap();

				frOne.onNewItemsData(setItemChkMap);
				frTwo.onNewItemsData(setItemChkMap);
				if (frChart != null) {
					frChart.onNewItemsData(setItemChkMap);
				}

			}

		}

	};

	/**
	 * Binds views and listeners, reads the settings and intent extras, sets the converter's unit
	 * and protocol from header.txt, and works out the indoor addresses. It runs from onCreate and
	 * again on task messages 1, 3 and 4, so every step here is repeated each time.
	 */
	private void init() {
		app = (DCheckerApp) getApplicationContext();

		// init runs again on settings events: a receiver is registered only while there is none.
		if (receiver == null) {
			// initalize the receiver
			receiver = new MyReceiver();
			// set receiver filter
			IntentFilter filter = new IntentFilter();
			// The same action string that MyReceiver checks before finishing the activity.
			filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
			// From API 33 the registration call takes an export flag; below that the two-argument
			// form is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(receiver, filter);
			}
		}

		// The converters and FileIO get this context before the header and settings are read
		// below.
		LabelConverter.setContext(this);
		DataConvModel.setContext(this);
		FileIO.setContext(this);

		ImageView returnBtn = findViewById(R.id.iv_show_data_list_return);
		customerIdTv = findViewById(R.id.title_customer_id);
		tvErrorCode = findViewById(R.id.tv_error_code);
		infoLayout = findViewById(R.id.dataLayout);

		fl_fragment = findViewById(R.id.fragment_container);

		beginDataBtn = findViewById(R.id.btnbegin);
		previousDataBtn = findViewById(R.id.btnprevious);
		nextDataBtn = findViewById(R.id.btnnext);
		endDataBtn = findViewById(R.id.btnend);
		layoutArrowmenu = findViewById(R.id.layoutarrowmenu);

		layoutBegining = findViewById(R.id.layoutbegin);
		layoutPrevious = findViewById(R.id.layoutprevious);
		layoutNext = findViewById(R.id.layoutnext);
		layoutEnd = findViewById(R.id.layoutend);

		btnChangePaper = findViewById(R.id.btn_paperSwitch);
		btnPlayChart = findViewById(R.id.btn_graphic);
		settingBtn = findViewById(R.id.btn_setting);
		recordBtn = findViewById(R.id.btn_record);
		finishedBtn = findViewById(R.id.btn_finished);
		layoutBottom = findViewById(R.id.layoutbottom);
		layoutReturn = findViewById(R.id.layoutReturn);

		layoutReturn.setOnClickListener(mButtonListener);
		layoutBegining.setOnClickListener(mButtonListener);
		layoutPrevious.setOnClickListener(mButtonListener);
		layoutNext.setOnClickListener(mButtonListener);
		layoutEnd.setOnClickListener(mButtonListener);

		returnBtn.setOnClickListener(mButtonListener);
		tvErrorCode.setOnClickListener(mButtonListener);
		beginDataBtn.setOnClickListener(mButtonListener);
		previousDataBtn.setOnClickListener(mButtonListener);
		nextDataBtn.setOnClickListener(mButtonListener);
		endDataBtn.setOnClickListener(mButtonListener);
		btnChangePaper.setOnClickListener(mButtonListener);
		btnPlayChart.setOnClickListener(mButtonListener);
		settingBtn.setOnClickListener(mButtonListener);
		recordBtn.setOnClickListener(mButtonListener);
		finishedBtn.setOnClickListener(mButtonListener);
		// Touches on the data area reach onTouch, which restores the toolbar.
		infoLayout.setOnTouchListener(this);
		// gesture recognition
		mGestureDetector = new GestureDetector(this);

		customerIdTv.setText("");

		// change record button image
		recordBtn.setBackgroundResource(R.drawable.btn_recorde_disabled);
		// Recording is never offered during playback; init always leaves this button disabled.
		recordBtn.setEnabled(false);

		// Playback starts with the toolbar visible; touch() swaps it for the arrow menu, and
		// onTouch swaps it back.
		layoutArrowmenu.setVisibility(View.GONE); // hide arrow menu
		layoutBottom.setVisibility(View.VISIBLE);// disply bottom toolbar

		tbInfo = getSharedPreferences("set_info", MODE_PRIVATE);
		setDisplayMode = tbInfo.getString("setDisplayMode", "");
		// The unit goes to the converter before any file is converted, so converted values use it.
		setUnit = tbInfo.getString("setUnit", "");
		_dataConv.setProcessTempUnit(setUnit);

		if (getIntent().hasExtra("customerId")) {
			customerId = getIntent().getStringExtra("customerId").toString();
			customerIdTv.setText(customerId);
		}

		if (getIntent().hasExtra("customerName")) {
			customerName = getIntent().getStringExtra("customerName").toString();
		}

		if (getIntent().hasExtra("mapName")) {
			mapName = getIntent().getStringExtra("mapName").toString();
		}

		// A record list passed back from a screen opened here means the reload at the end of init
		// is skipped.
		if (getIntent().hasExtra("logCount")) {
			logCount = getIntent().getStringArrayExtra("logCount");
		}

		if (getIntent().hasExtra("currentRow")) {
			// The row to restore when returning from a screen opened here; it defaults to 0.
			currentRow = getIntent().getIntExtra("currentRow", 0);
		}

		// read the protocol from the header file
		String filePath = FileIO.getSampDataFolder(customerId, mapName);
		// header.txt sits in the same sample folder as the .log files.
		filePath += "header.txt";

		Header cFileHeader = fileIO.getHeaderData(filePath);
		// The protocol must be set before loading, because getSelectItemData branches on it.
		_dataConv.setSelProtocol(cFileHeader.getProtocol());// set selected protocol

		// Addresses from the intent take precedence over the ones stored in the header.
		if (getIntent().hasExtra("setIndoorAddrs")) {
			setIndoorAddrs = getIntent().getStringArrayExtra("setIndoorAddrs");

		} else {
			// get address
			String[] roomAddArr = cFileHeader.getRoomAdr();
			ArrayList<String> roomAddrsAl = new ArrayList<String>();
			if (roomAddArr != null) {
				for (int i = 0; i < roomAddArr.length; i++) {
					if (!"".equals(roomAddArr[i])) {
						// Each non-empty header entry is parsed as an int and masked to its low 8
						// bits, so "300" becomes "44" and "-1" becomes "255". A non-numeric entry
						// throws NumberFormatException.
						roomAddrsAl.add(String.valueOf(Integer.parseInt(roomAddArr[i]) & 0xFF));
					}
				}
				// When every entry is empty, setIndoorAddrs keeps its earlier value, which is null
				// on the first run.
				if (roomAddrsAl.size() > 0) {
					setIndoorAddrs = roomAddrsAl.toArray(new String[roomAddrsAl.size()]);
				}
			}
		}

		// Called before the task starts; getSelectItemData later reads fileIO.getBaseInfoSetting()
		// on the background thread.
		fileIO.ReadBaseInfoSetting();

		// load the log data when none was passed in
		if (logCount == null) {
			mTask = new LoadDataTask();
			// AsyncTask runs doInBackground off the UI thread and onPostExecute back on it.
			mTask.execute(null, null, null);
		}

	}

	/**
	 * read all log data from the sample data folder
	 */
	private void getInitData() {
		// Every file whose name contains ".log" is converted in listing order. For each file, the
		// converter's getLogCount() gives the record keys, and the returned list holds the
		// matching label maps at the same indexes, so both are appended in pairs. For example,
		// files with 3 and 2 records give a logCount of length 5 and 5 maps in logDataList.
		String filePath = FileIO.getSampDataFolder(customerId, mapName);

		ArrayList<String> fileNames = new ArrayList<String>();
		ArrayList<String> startDateTime = new ArrayList<String>();

		File srcDir = new File(filePath);

		if (srcDir.isDirectory()) {
			File[] fileArr = srcDir.listFiles();
			// File.listFiles returns null when the folder cannot be read; that case, like an empty
			// folder, leaves fileNames empty.
			if (fileArr == null || fileArr.length == 0) { // when no file in the directory
				// do nothing
			} else {
				for (int i = 0; i < fileArr.length; i++) { // filter the*.log
					File cFile = fileArr[i];
					// A substring test, so any name containing ".log" anywhere is taken.
					if (cFile.getName().contains(".log")) {
						fileNames.add(cFile.getName());
					}
				}
			}
		}

		// read cycle
		if (fileNames.size() > 0) {
			// File.listFiles guarantees no order, so record order follows whatever order the
			// listing returns.
			String[] fileNameArr = fileNames.toArray(new String[fileNames.size()]);
			for (int i = 0; i < fileNameArr.length; i++) {
				ArrayList<HashMap<String, ArrayList<LabelDefine>>> cFileData = _dataConv.dataConvert(customerId, mapName,
						fileNameArr[i]);
				String[] cFileCount = _dataConv.getLogCount();
				for (int j = 0; j < cFileCount.length; j++) {
					startDateTime.add(cFileCount[j]);
					logDataList.add(cFileData.get(j));
				}
			}

			// Set only when at least one file matched. Files that yield no records give an empty
			// array, not null, and btnCheck then changes nothing.
			logCount = startDateTime.toArray(new String[startDateTime.size()]);

			// Both values are read from the converter after the last file, so they reflect its
			// final state.
			isBoosterShowFlg = _dataConv.isBoosterShowFlg();
			selProtocol = _dataConv.getSelProtocol();
		}

		// Null here means no file matched, so the user is told there is nothing to play.
		if (logCount == null) {
			// this runs in the background task, toasts need the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), getString(R.string.play_info_tip), Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	public boolean getDarkMode(){
		return blnDarkMode;
	}
	/**
	 * Public accessors for state filled by init and getInitData.
	 */
	public String[] getLogCount() {
		return logCount;
	}

	public ArrayList<HashMap<String, ArrayList<LabelDefine>>> getLogDataList() {
		return logDataList;
	}

	public HashMap<Integer,Boolean> getSetItemChkMap() {
		return setItemChkMap;
	}

	public boolean isBoosterShowFlg() {
		return isBoosterShowFlg;
	}

	public String getSelProtocol() {
		return selProtocol;
	}

	/**
	 * Runs on the background thread after getInitData and sorts the labels of the first record,
	 * logCount[0], into the five settings lists. Rows with ConvId 995 advance sectionIndex, and a
	 * row with ConvId 998 sets indoorMarkerCount; neither kind is listed. With protocol "M",
	 * labels before the first 995 row go to control, labels after it go to sensor, and labels
	 * after the second go to actuator until a 998 row appears. Other protocols sort by DataId
	 * prefix.
	 */
	@SuppressLint("UseSparseArrays")
	public void getSelectItemData() {

		// Read once; the loop below searches this list for every row that has a BaseInfoId.
		ArrayList<BaseInfoSetting> alBaseInfo = fileIO.getBaseInfoSetting();

		HashMap<String, ArrayList<LabelDefine>> cFileData = new HashMap<String, ArrayList<LabelDefine>>();
		ArrayList<LabelDefine> alCFileData = new ArrayList<LabelDefine>();

		// Missing data leaves every list empty instead of failing.
		if (logDataList != null && logDataList.size() > 0) {
			cFileData = logDataList.get(0);
		}

		if (cFileData != null && cFileData.size() > 0) {
			alCFileData = cFileData.get(logCount[0]);
		}

		// according to datalist title select content
		if (alCFileData != null && alCFileData.size() > 0) {
			int sectionIndex = 0;
			int indoorMarkerCount = 0;

			for (int i = 0; i < alCFileData.size(); i++) {
				// Only enabled rows with a non-empty converted value and a real number feed the
				// protect status, which builds up across rows in initArrProtectStatus.
				if (alCFileData.get(i).Enabled
						&& !Utils.isNullOrEmpty(alCFileData.get(i).ConvertedValue)
						&& !Double.isNaN(alCFileData.get(i).DoubleValue)
				) {
					// control status, every line of a protect status
					initArrProtectStatus = _dataConv.getProtectionControlStatus(alCFileData.get(i), initArrProtectStatus);
				}

				if (alCFileData.get(i).ConvertedValue != null) {
					if (!"".equals(alCFileData.get(i).ConvertedValue)) {
						if (alCFileData.get(i).ConvId == 995) {
							sectionIndex++;
						} else if (alCFileData.get(i).ConvId == 998) {
							indoorMarkerCount = 1;
						} else {
							// A row with a BaseInfoId goes to the base list only if a setting with
							// the same id carries the baseinfo_clicked label; the break adds at
							// most one entry per row. The same row can still go into one of the
							// lists below.
							if (alCFileData.get(i).BaseInfoId > 0) {
								for (int j = 0; j < alBaseInfo.size(); j++) {
									if (getString(R.string.baseinfo_clicked).equals(alBaseInfo.get(j).getBaseLabelStr())) {
										if (alBaseInfo.get(j).getBaseInfoId() == alCFileData.get(i).BaseInfoId) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("item_index", (alCFileData.get(i)).Index + "");
											map.put("item_title", alBaseInfo.get(j).getLocStr());
											map.put("item_content", alCFileData.get(i).ConvertedValue);
											baseListItem.add(map);
											break;
										}
									}
								}
							}

							// The prefix tests are plain string prefixes, so a DataId of "0x1A"
							// also counts as control. The first matching branch wins, so each row
							// lands in at most one of these four lists.
							if (alCFileData.get(i).DataId.startsWith("0x1")
									|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 0)) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("item_index", (alCFileData.get(i)).Index + "");
								map.put("item_title", alCFileData.get(i).LabelStr);
								map.put("item_content", alCFileData.get(i).ConvertedValue);
								controlListItem.add(map);
								// An Index already in the map keeps its value, so choices from the
								// settings screen survive a reload; new items default to checked.
								if (setItemChkMap.containsKey((alCFileData.get(i)).Index)) {
									continue;
								} else {
									setItemChkMap.put((alCFileData.get(i)).Index, true);
								}
							} else if (alCFileData.get(i).DataId.startsWith("0x2")
									|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 1)) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("item_index", (alCFileData.get(i)).Index + "");
								map.put("item_title", alCFileData.get(i).LabelStr);
								map.put("item_content", alCFileData.get(i).ConvertedValue);
								sensorListItem.add(map);
								if (setItemChkMap.containsKey((alCFileData.get(i)).Index)) {
									continue;
								} else {
									setItemChkMap.put((alCFileData.get(i)).Index, true);
								}
							} else if (alCFileData.get(i).DataId.startsWith("0x3")
									|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 2 && indoorMarkerCount == 0)) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("item_index", (alCFileData.get(i)).Index + "");
								map.put("item_title", alCFileData.get(i).LabelStr);
								map.put("item_content", alCFileData.get(i).ConvertedValue);
								actuatorListItem.add(map);
								if (setItemChkMap.containsKey((alCFileData.get(i)).Index)) {
									continue;
								} else {
									setItemChkMap.put((alCFileData.get(i)).Index, true);
								}

							} else if (setIndoorAddrs != null && setIndoorAddrs.length > 0) {
								if ((("I".equals(_dataConv.getSelProtocol()) && (alCFileData.get(i).DataId.startsWith("0x6") || alCFileData.get(i).DataId.startsWith("0xA")))
										|| ("@".equals(_dataConv.getSelProtocol()) && (alCFileData.get(i).DataId.startsWith("0x7")
												|| alCFileData.get(i).DataId.startsWith("0xA"))))) {

									Map<String, Object> map = new HashMap<String, Object>();
									map.put("item_index", (alCFileData.get(i)).Index + "");
									map.put("item_title", alCFileData.get(i).LabelStr);
									map.put("item_content", alCFileData.get(i).ConvertedValue);
									propertyBoosterListItem.add(map);
									if (setItemChkMap.containsKey((alCFileData.get(i)).Index)) {
										continue;
									} else {
										setItemChkMap.put((alCFileData.get(i)).Index, true);
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Every click first builds an intent carrying the playback state, so a screen opened from here
	 * can come back to the same record. It also shows the pager and hides the chart container; the
	 * switch then handles the clicked view.
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("settingPreviewPage", "play");
			intent.putExtra("customerId", customerId);
			intent.putExtra("customerName", customerName);
			intent.putExtra("mapName", mapName);
			intent.putExtra("logCount", logCount);
			intent.putExtra("currentRow", currentRow);

			intent.putExtra("setIndoorAddrs", setIndoorAddrs);

			if (vpFragment != null) {
				vpFragment.setVisibility(View.VISIBLE);
			}

			if (fl_fragment != null) {
				fl_fragment.setVisibility(View.GONE);
			}

			switch (v.getId()) {

			case R.id.btn_paperSwitch: // switch paper
				change = !change;
				if (change) {
					// With two pages, the toggle simply alternates between them.
					vpFragment.setCurrentItem(1);
				} else {
					vpFragment.setCurrentItem(0);
				}
				break;
			case R.id.layoutReturn:
			case R.id.iv_show_data_list_return:
				// Returning passes logCount and currentRow, so the data list can reopen this
				// screen at the same record without reloading.
				intent.setClass(PlayBaseInfoActivity.this, DataListActivity.class);
				intent.putExtra("actionMode", "play");
				startActivity(intent);
				finish();
				break;

			case R.id.btn_finished:
				intent.setClass(PlayBaseInfoActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.tv_error_code:
				String errCode = (String) errCodeAndStatus.get("error");

				// A missing, zero or "---" code opens no detail screen; these are the same values
				// setErrorCodeText treats specially.
				if (errCode == null || "".equals(errCode) || "0".equals(errCode) || "---".equals(errCode)) {
					return;
				}
				Intent intentErr = new Intent(PlayBaseInfoActivity.this, ErrorDetailActivity.class);
				intentErr.putExtra("errorCode", errCode);
				intentErr.putExtra("model", selProtocol);
				intentErr.putExtra("blnDarkMode", blnDarkMode);
				startActivity(intentErr);

				break;

			case R.id.btn_graphic:
				// Without records there is nothing to chart, and the same holds for the arrows.
				if (logCount == null) {
					// The chart needs logCount[currentRow], so it is skipped while nothing is
					// loaded.
					break;
				}
				change = true;

				if (vpFragment != null) {
					vpFragment.setVisibility(View.GONE);
				}

				if (fl_fragment != null) {
					fl_fragment.setVisibility(View.VISIBLE);
				}

				// The chart fragment is created and committed once; later clicks only show its
				// container and move its time.
				if (frChart == null) {
					frChart = new FragmentChart();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, frChart);
					// On the back stack, so back removes the chart before the default key handling
					// is reached.
					transaction.addToBackStack(null);
					transaction.commit();

				}
				// The chart gets the key of the current record and the current status list.
				frChart.setCurrentTime(logCount[currentRow], (ArrayList<String>)errCodeAndStatus.get("status"));
				break;

			case R.id.btnbegin:
			case R.id.layoutbegin:
				if (logCount == null) {
					break;
				}
				// Reset before btnCheck below, which reads currentRow.
				currentRow = 0;
				frOne.btnbegining();
				errCodeAndStatus = frOne.getErrCodeAndStatus();
				setErrorCodeText();

				frTwo.btnbegining();
				btnCheck();
				break;

			case R.id.btnprevious:
			case R.id.layoutprevious:
				// At row 0 there is no previous record, so nothing moves.
				if (currentRow > 0) {
					currentRow = currentRow - 1;

					frOne.btnprevious();
					errCodeAndStatus = frOne.getErrCodeAndStatus();
					setErrorCodeText();

					frTwo.btnprevious();
					btnCheck();
				}
				break;
			case R.id.btnnext:
			case R.id.layoutnext:
				// The upper bound is the last index.
				if (logCount != null && currentRow < logCount.length - 1) {
					// With 5 records, next moves from rows 0 to 3 and stops at row 4.
					currentRow = currentRow + 1;

					frOne.btnnext();
					errCodeAndStatus = frOne.getErrCodeAndStatus();
					setErrorCodeText();

					frTwo.btnnext();
					btnCheck();
				}
				break;
			case R.id.btnend:
			case R.id.layoutend:
				if (logCount == null) {
					break;
				}
				frOne.btnend();
				errCodeAndStatus = frOne.getErrCodeAndStatus();
				setErrorCodeText();

				// Set before frTwo moves and before btnCheck, which reads it.
				currentRow = logCount.length - 1;

				frTwo.btnend();
				btnCheck();
				break;
			case R.id.btn_setting:

				// The five lists go in a fixed order: base, control, sensor, actuator, booster.
				// The checked map is wrapped in a SerializableHashMap, the same type that task 4
				// messages carry back.
				intent.setClass(PlayBaseInfoActivity.this, SettingButtonListActivity.class);
				Bundle bundle = new Bundle();
				ArrayList items = new ArrayList();
				items.add(baseListItem);
				items.add(controlListItem);
				items.add(sensorListItem);
				items.add(actuatorListItem);
				items.add(propertyBoosterListItem);
				bundle.putParcelableArrayList("bundleSelList", items);

				SerializableHashMap myMap = new SerializableHashMap();
				myMap.setMap(setItemChkMap);
				bundle.putSerializable("setItemChkSerialMap", myMap);

				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Public; shows the arrow menu in place of the toolbar and sets the arrow states for
	 * currentRow. onTouch does the reverse.
	 */
	public void touch() {
		layoutArrowmenu.setVisibility(View.VISIBLE); // show arrow menu
		layoutBottom.setVisibility(View.GONE); // hide toolbar

		btnCheck();
	}

	/**
	 * Sets the four arrows and their layouts from currentRow: at row 0 begin and previous are
	 * disabled, at the last row next and end are disabled, in between all are enabled, and with a
	 * single record all four are disabled. A null or empty logCount changes nothing.
	 */
	private void btnCheck() {
		if (logCount != null) {
			if (logCount.length > 1) {
				if (logCount.length == 2) {
					if (currentRow == 0) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_disabled);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_disabled);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_local);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_local);
						beginDataBtn.setEnabled(false);
						layoutBegining.setEnabled(false);
						previousDataBtn.setEnabled(false);
						layoutPrevious.setEnabled(false);
						nextDataBtn.setEnabled(true);
						layoutNext.setEnabled(true);
						endDataBtn.setEnabled(true);
						layoutEnd.setEnabled(true);
					}
					if (currentRow == 1) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_idle_local);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_idle_local);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_disabled);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_disabled);
						beginDataBtn.setEnabled(true);
						layoutBegining.setEnabled(true);
						previousDataBtn.setEnabled(true);
						layoutPrevious.setEnabled(true);
						nextDataBtn.setEnabled(false);
						layoutNext.setEnabled(false);
						endDataBtn.setEnabled(false);
						layoutEnd.setEnabled(false);
					}
				}
				if (logCount.length > 2) {
					if (currentRow == 0) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_disabled);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_disabled);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_local);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_local);
						beginDataBtn.setEnabled(false);
						layoutBegining.setEnabled(false);
						previousDataBtn.setEnabled(false);
						layoutPrevious.setEnabled(false);
						nextDataBtn.setEnabled(true);
						layoutNext.setEnabled(true);
						endDataBtn.setEnabled(true);
						layoutEnd.setEnabled(true);
					} else if (currentRow == logCount.length - 1) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_idle_local);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_idle_local);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_disabled);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_disabled);
						beginDataBtn.setEnabled(true);
						layoutBegining.setEnabled(true);
						previousDataBtn.setEnabled(true);
						layoutPrevious.setEnabled(true);
						nextDataBtn.setEnabled(false);
						layoutNext.setEnabled(false);
						endDataBtn.setEnabled(false);
						layoutEnd.setEnabled(false);
					} else {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_idle_local);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_idle_local);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_local);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_local);
						beginDataBtn.setEnabled(true);
						layoutBegining.setEnabled(true);
						previousDataBtn.setEnabled(true);
						layoutPrevious.setEnabled(true);
						nextDataBtn.setEnabled(true);
						layoutNext.setEnabled(true);
						endDataBtn.setEnabled(true);
						layoutEnd.setEnabled(true);
					}
				}

			}
			if (logCount.length == 1) {
				beginDataBtn.setBackgroundResource(R.drawable.arrow0_disabled);
				previousDataBtn.setBackgroundResource(R.drawable.arrow1_disabled);
				nextDataBtn.setBackgroundResource(R.drawable.arrow2_disabled);
				endDataBtn.setBackgroundResource(R.drawable.arrow3_disabled);
				beginDataBtn.setEnabled(false);
				layoutBegining.setEnabled(false);
				previousDataBtn.setEnabled(false);
				layoutPrevious.setEnabled(false);
				nextDataBtn.setEnabled(false);
				layoutNext.setEnabled(false);
				endDataBtn.setEnabled(false);
				layoutEnd.setEnabled(false);
			}
		}

	}

	/**
	 * Same rules as btnCheck, but for a row given by the caller, and currentRow is left unchanged.
	 * For example, with 4 records a logRow of 2 enables all four arrows.
	 */
	public void btnChkByGesture(int logRow) {

		if (logCount != null) {
			if (logCount.length > 1) {
				if (logCount.length == 2) {
					if (logRow == 0) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_disabled);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_disabled);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_local);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_local);
						beginDataBtn.setEnabled(false);
						layoutBegining.setEnabled(false);
						previousDataBtn.setEnabled(false);
						layoutPrevious.setEnabled(false);
						nextDataBtn.setEnabled(true);
						layoutNext.setEnabled(true);
						endDataBtn.setEnabled(true);
						layoutEnd.setEnabled(true);
					}
					if (logRow == 1) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_idle_local);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_idle_local);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_disabled);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_disabled);
						beginDataBtn.setEnabled(true);
						layoutBegining.setEnabled(true);
						previousDataBtn.setEnabled(true);
						layoutPrevious.setEnabled(true);
						nextDataBtn.setEnabled(false);
						layoutNext.setEnabled(false);
						endDataBtn.setEnabled(false);
						layoutEnd.setEnabled(false);
					}
				}
				if (logCount.length > 2) {
					if (logRow == 0) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_disabled);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_disabled);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_local);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_local);
						beginDataBtn.setEnabled(false);
						layoutBegining.setEnabled(false);
						previousDataBtn.setEnabled(false);
						layoutPrevious.setEnabled(false);
						nextDataBtn.setEnabled(true);
						layoutNext.setEnabled(true);
						endDataBtn.setEnabled(true);
						layoutEnd.setEnabled(true);
					}
					if (logRow == logCount.length - 1) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_idle_local);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_idle_local);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_disabled);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_disabled);
						beginDataBtn.setEnabled(true);
						layoutBegining.setEnabled(true);
						previousDataBtn.setEnabled(true);
						layoutPrevious.setEnabled(true);
						nextDataBtn.setEnabled(false);
						layoutNext.setEnabled(false);
						endDataBtn.setEnabled(false);
						layoutEnd.setEnabled(false);
					}
					if ((logRow != 0) && (logRow != logCount.length - 1)) {
						beginDataBtn.setBackgroundResource(R.drawable.arrow0_idle_local);
						previousDataBtn.setBackgroundResource(R.drawable.arrow1_idle_local);
						nextDataBtn.setBackgroundResource(R.drawable.arrow2_local);
						endDataBtn.setBackgroundResource(R.drawable.arrow3_local);
						beginDataBtn.setEnabled(true);
						layoutBegining.setEnabled(true);
						previousDataBtn.setEnabled(true);
						layoutPrevious.setEnabled(true);
						nextDataBtn.setEnabled(true);
						layoutNext.setEnabled(true);
						endDataBtn.setEnabled(true);
						layoutEnd.setEnabled(true);
					}
				}

			}
			if (logCount.length == 1) {
				beginDataBtn.setBackgroundResource(R.drawable.arrow0_disabled);
				previousDataBtn.setBackgroundResource(R.drawable.arrow1_disabled);
				nextDataBtn.setBackgroundResource(R.drawable.arrow2_disabled);
				endDataBtn.setBackgroundResource(R.drawable.arrow3_disabled);
				beginDataBtn.setEnabled(false);
				layoutBegining.setEnabled(false);
				previousDataBtn.setEnabled(false);
				layoutPrevious.setEnabled(false);
				nextDataBtn.setEnabled(false);
				layoutNext.setEnabled(false);
				endDataBtn.setEnabled(false);
				layoutEnd.setEnabled(false);
			}
		}

	}

	/**
	 * Serves fgList as the pager's pages. getItemPosition returns POSITION_NONE, so each
	 * notifyDataSetChanged rebuilds the pages, and instantiateItem swaps out a page whose update
	 * flag is set.
	 */
	public class VpAdapter extends FragmentPagerAdapter {
		FragmentManager fm;

		public VpAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;

		}

		@Override
		public Fragment getItem(int position) {
			// The position is taken modulo the page count, so with two pages position 3 maps to
			// fgList[1].
			final Fragment fragment = fgList[position % fgList.length];
			Log.i("cxl", "getItem:position=" + position + ",fragment:" + fragment.getClass().getName() + ",fragment.tag="
					+ fragment.getTag());
			return fgList[position % fgList.length];
		}

		@Override
		public int getCount() {
			return fgList.length;
		}

		@Override
		public int getItemPosition(final Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// FragmentPagerAdapter returns the fragment the manager already holds for this
			// position, or a new one from getItem.
			final Fragment fragment = (Fragment) super.instantiateItem(container, position);
			final String tag = fragment.getTag();
			if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
				final FragmentTransaction ft = fm.beginTransaction();
				ft.remove(fragment);
				final Fragment newFragment = fgList[position % fgList.length];
				// The replacement reuses the old tag, so the manager finds it under the same name
				// on the next lookup.
				ft.add(container.getId(), newFragment, tag);
				ft.attach(newFragment);
				// commitAllowingStateLoss lets this run even after the activity state has been
				// saved.
				ft.commitAllowingStateLoss();

				fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;

				return newFragment;
			} else {

				return fragment;

			}
		}

	}

	private void closeProgressDialog() {
		// Safe to call before any dialog exists; onCreate calls it first thing.
		if (mprogressDialog != null) {
			mprogressDialog.dismiss();
		}
	}

	/**
	 * this class is to read the data from file
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Private, so only this activity creates the task, which init does while logCount is null.
		 */
		private LoadDataTask() {
		}

		@Override
		public Void doInBackground(Void... params) {
			// getSelectItemData reads logDataList and logCount, so it must run after getInitData.
			getInitData();

			getSelectItemData();

			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user waits for the load to finish.
			mprogressDialog = ProgressDialog.show(PlayBaseInfoActivity.this, "",
					getString(R.string.dialog_readingData), false, false);
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			// init data only one time
			if (frOne == null && frTwo == null) {
				// Pages are built on the first load only; a later load leaves the existing pages
				// in place.
				vpFragment = findViewById(R.id.vp_Info);

				FragmentOne fragmentOne = new FragmentOne();
				FragmentTwo fragmentTwo = new FragmentTwo();

				fgList = new Fragment[] { fragmentOne, fragmentTwo };

				frOne = (FragmentOne) fgList[0];
				frTwo = (FragmentTwo) fgList[1];

				adapter = new VpAdapter(getSupportFragmentManager());
				vpFragment.setAdapter(adapter);

				// Shows the error code of the starting record right after the pages exist.
				errCodeAndStatus = frOne.getErrCodeAndStatus();
				setErrorCodeText();
			}

			mprogressDialog.dismiss();
		}

	}

	/**
	 * set error code display
	 */
	private void setErrorCodeText() {
		// Null clears the label. "0" gets black text, "---" gets red text, and any other code gets
		// the content color; for example "12" is shown as "Err:12".
		String errCode = (String) errCodeAndStatus.get("error");
		if (errCode == null) {
			tvErrorCode.setText("");

		} else {
			tvErrorCode.setText("Err:" + errCode);
			if ("0".equals(errCode)) {
				tvErrorCode.setTextColor(Color.BLACK);
				tvErrorCode.setBackgroundResource(R.drawable.rest2_err_code);

			} else {
				if (errCode.equals("---")) {
					tvErrorCode.setTextColor(ContextCompat.getColor(this, R.color.red_btn_txt));
					tvErrorCode.setBackgroundResource(R.drawable.rest1_err_code);
				} else {
					tvErrorCode.setTextColor(ContextCompat.getColor(this, R.color.txt_content_color));
					tvErrorCode.setBackgroundResource(R.drawable.play_err_code);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the data list in play mode instead of the default back handling, passing
		// only the customer id and name.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("customerId", customerId);
			intent.putExtra("customerName", customerName);
			intent.putExtra("actionMode", "play");
			intent.setClass(PlayBaseInfoActivity.this, DataListActivity.class);
			startActivity(intent);
			finish();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Prefers the status list of the current record. While errCodeAndStatus is empty it returns
	 * the first record's protect status from getSelectItemData, and an empty list if neither
	 * exists.
	 */
	public ArrayList<String> getProtectStatus() {
		ArrayList<String> alProtectStatus = new ArrayList<String>();
		if (errCodeAndStatus != null && errCodeAndStatus.size() >0){
			alProtectStatus = (ArrayList<String>) errCodeAndStatus.get("status");
		} else {
			if (initArrProtectStatus != null && initArrProtectStatus.size()>0){
				alProtectStatus = initArrProtectStatus;
			}

		}

		return alProtectStatus;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Android does not replace getIntent() here, so a later init still reads the original
		// extras.
		super.onNewIntent(intent);
		if (intent.hasExtra("setIndoorAddrs")) {
			// Only the indoor addresses are taken from the new intent.
			setIndoorAddrs = intent.getStringArrayExtra("setIndoorAddrs");
		}

		// The pages exist only once the records are loaded.
		if (frOne != null) {
			// Passes the display mode last read by init or a task 1 message; skipped until the
			// pages exist.
			frOne.setDisplayMode(setDisplayMode);
		}

	}

	/**
	 * The gesture callbacks act on nothing; touch handling lives in onTouch.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the data area restores the toolbar, hides the arrow menu and resets the
		// arrows.
		layoutBottom.setVisibility(View.VISIBLE); // show toolbar
		layoutArrowmenu.setVisibility(View.GONE); // hide arrow menu

		btnCheck();
		// Returns whatever the detector reports for this event.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Lets other code set the addresses that the next settings intent and the booster list use.
	 */
	public void setSetIndoorAddrs(String[] setIndoorAddrs) {
		this.setIndoorAddrs = setIndoorAddrs;
	}

	/**
	 * finishes this activity on the exit broadcast and unregisters itself
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The same action that init registers for.
			if (intent.getAction().compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				PlayBaseInfoActivity.this.finish();
			}
			// Unregisters itself for any action it receives and clears the field, so onDestroy
			// skips the unregister and a later init registers a new receiver.
			context.unregisterReceiver(this);
			receiver = null;

		}
	}

}

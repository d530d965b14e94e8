/*
 * Connects to a device over Bluetooth or Wi-Fi, as chosen by the stored connect-type preference,
 * and detects its communication protocol and unit counts. It then creates a new record folder for
 * a customer, holding customer, header, mapping, data-label and graph text files. Connection and
 * detection run on a worker thread that fills shared fields (resultProtocol, connectSuccess,
 * indoorUnitNum, indoorUnitMax, WorkingSampInfo, commProtocolBase) and then posts message 263 to
 * myMessageHandler. On the UI thread, the handler reads those fields to enable the label-file
 * spinner and OK button, or to report failure. When the detected protocol and unit count match the
 * values passed in the launching intent, the handler writes the files and moves on at once;
 * otherwise the user picks a label file and presses OK.
 */
package com.peldarel.dchecker.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.DataProcModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.bean.CustomerData;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.bean.Mapping;
import com.peldarel.dchecker.play.DataListActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SpinnerMyArrayAdapter;
import com.peldarel.dchecker.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.peldarel.dchecker.db.Database;
import com.peldarel.dchecker.bean.MappingRoom;
import com.peldarel.dchecker.util.ToastUtil;

/**
 * 1.實現對藍牙或Wifi連接後進行連接,協議檢測
 * 2.實現用戶能夠建立一個空白的設備類型樣本記錄提供後續的使用
 */
public class DeviceTypeActivity extends Activity {
	/**
	 * Application object, used for the Bluetooth permission check and handed to BluetoothCommModel
	 * as its context.
	 */
	private DCheckerApp app;
	/**
	 * Registered in init and unregistered in onDestroy; it finishes this activity on the exit
	 * broadcast.
	 */
	private MyReceiver receiver;
	private ImageView returnBtn;
	private LinearLayout layoutReturn;
	private Button cancelBtn, okBtn, connectBtn;
	private EditText mapNameEdt, customerIdEdt, systemNameEdt, modelNameEdt;
	private TextView communicationType, indoorUnitCount;
	private Spinner connectTypeSpin, labelDefineFileSpin;
	private Database db;
	/**
	 * Used only by the OK handler to test whether the map name is taken; it is closed right after
	 * the test.
	 */
	private Cursor cursor;
	/**
	 * Detected protocol name; "?" and "NG" both count as not detected in the handler and the
	 * worker threads.
	 */
	private String resultProtocol = "?";
	/**
	 * Detected unit count, indoor units plus boost units; it is compared as text with the
	 * indoorUnit extra and written to the header.
	 */
	private int indoorUnitNum = 0;
	/**
	 * Maximum unit count, derived the same way as indoorUnitNum; the header uses it to cap the
	 * connection flags.
	 */
	private int indoorUnitMax = 0;
	/**
	 * Being static, it keeps its value across instances of this activity within the process, so a
	 * new instance starts with whatever an earlier detection left here.
	 */
	private static SamplingInfo WorkingSampInfo;
	/**
	 * Written by the worker thread and read by the handler once message 263 arrives.
	 */
	private boolean connectSuccess = false;
	private ProgressDialog mprogressDialog;
	private CommMain commMain = new CommMain();
	private FileIO fileIo = FileIO.GetInstance();
	/**
	 * Empty until a label spinner entry is chosen or preselected; it holds the placeholder string
	 * when the user picks no label file.
	 */
	private String setLabelFileName = "";
	private String setConnectType;		// 連接型態
	private String setSsName;			// 系統名稱
	private String setSsResponsor;		// 記錄人員
	private String setRecordMode;		// 記錄模式
	private String setInterval;			// 採樣間隔
	/**
	 * Search hint passed to detectProtocol, chosen from selProtocolId inside the worker thread and
	 * later sent on as an intent extra.
	 */
	private String selProtocol = "";
	/**
	 * Position 0 to 4 in connectTypeSpin; the order of the array built in init fixes what each
	 * number means.
	 */
	private int selProtocolId;
	private DataProcModel dataProcModel = new DataProcModel();
	/**
	 * Sampling settings handed to PrepareSampling; it becomes WorkingSampInfo if the protocol
	 * object then returns null.
	 */
	private SamplingInfo localSampInfo = new SamplingInfo("");
	/**
	 * Assigned whenever detection succeeds, which is the only case in which the handler calls
	 * setSampInfo on it.
	 */
	private CommProtocolBase commProtocolBase;
	private String customerId = "";
	private String customerName = "";
	/**
	 * The map name passed in; in the matching case writeDataLabel copies the label file from this
	 * map's folder.
	 */
	private String mapName = "";						// 設備檔名
	private String systemName = "";
	private String modelName = "";
	private String oldLabelFileName = "";
	/**
	 * Expected protocol and unit count from the intent; when both equal the detected values, the
	 * handler creates the record without waiting for the OK button.
	 */
	private String protocolName = "";
	private String indoorUnit = "";
	/**
	 * Read in onCreate and passed to both spinner adapters.
	 */
	private boolean blnDarkMode = false;

	/**
	 * 按鈕監聽事件:返回上頁、連線偵測協議、確認建檔
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		// Three views lead back to the list, one starts connection and detection, and one creates
		// the record.
		@SuppressLint("NonConstantResourceId")
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.id_rtn:
				case R.id.img_return:
				case R.id.btn_rtn:
					rtnProcess();
					break;
				case R.id.btn_connect:
					//log檔建立說明：於開始連線時建立log檔名
					FileIO.clearInfoForFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_"+ Utils.getCurrentTime("yyyyMMdd")+".txt");
					// "1" selects Bluetooth and "2" selects Wi-Fi; any other stored value makes
					// the button do nothing.
					if("1".equals(setConnectType))
						bluetoothCommunicate();
					else if("2".equals(setConnectType))
						wifiCommunicate();
					break;
				case R.id.btn_ok:
					// Any row for this customer id and map name means the map name is already
					// taken.
					cursor = db.getPlayInfoById(customerIdEdt.getText().toString(), mapNameEdt.getText().toString());
					boolean mapNameUsed = cursor.moveToNext();
					// Closed before branching so the cursor is not left open on any path.
					cursor.close();
					if(mapNameUsed) {
						Toast.makeText(getApplicationContext(), getString(R.string.map_name_used), Toast.LENGTH_SHORT).show();
					}
					else {
						// Only the placeholder entry blocks creation; an empty setLabelFileName,
						// with no spinner selection yet, passes this check.
						if(setLabelFileName.equals(getString(R.string.no_select_label_define_file))){
							ToastUtil.show(DeviceTypeActivity.this, getString(R.string.select_label_define_file), Toast.LENGTH_SHORT);
							return ;
						}
						// The field is disabled, but getInitData may have filled it with an empty
						// string when no customerId extra was passed.
						if(!"".equals(customerIdEdt.getText().toString().trim())) {
							// Copies the typed model name into the sampling info, where
							// writeMapping reads it as the outdoor unit type.
							if(WorkingSampInfo != null) WorkingSampInfo.OutdoorUnitModel = modelNameEdt.getText().toString();
							dataCommitAfterChk();
						} else {
							// Shows the error inline on the field as colored HTML text.
							customerIdEdt.setError(Html.fromHtml("<font color=#E10979>"+getString(R.string.customer_id_da)+"</font>"));
						}
					}
					break;
			}
		}
	};

	/**
	 * 用Handler來更新UI
	 */
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 連線與協議偵測完成
			if(msg.what == 263) {
				// Dismisses the dialog opened by bluetoothCommunicate or wifiCommunicate.
				mprogressDialog.dismiss();
				if(connectSuccess) {
					// Keeps the label spinner and OK button disabled so nothing can be created
					// without a detected protocol.
					if("NG".equals(resultProtocol) || "?".equals(resultProtocol)) {
						labelDefineFileSpin.setEnabled(false);
						okBtn.setBackgroundResource(R.drawable.bottom_btn_inactive);
						okBtn.setEnabled(false);
						Toast.makeText(DeviceTypeActivity.this, getString(R.string.protocol_not_detect), Toast.LENGTH_LONG).show();
						return ;
					}

					// 偵測與選定是否一致
					if(!"".equals(protocolName) && !resultProtocol.equals(protocolName) || !"".equals(indoorUnit) && !("" + indoorUnitNum).equals(indoorUnit)) {
						new AlertDialog.Builder(DeviceTypeActivity.this)
								.setMessage(getString(R.string.different_protocol))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setCancelable(false)
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										rtnProcess();
									}
								})
								.show();
						return ;
					}

					// Shows the detected values in place of the ones taken from the intent.
					communicationType.setText(resultProtocol);
					indoorUnitCount.setText("" + indoorUnitNum);
					// Ensures a non-null target before attaching the label name and handing it to
					// the protocol object.
					if(WorkingSampInfo == null) WorkingSampInfo = new SamplingInfo("");
					if(!"".equals(setLabelFileName))
						WorkingSampInfo.LabelDefineName = setLabelFileName + ".txt";
					// Gives the protocol object the sampling info that now carries the label name.
					commProtocolBase.setSampInfo(WorkingSampInfo);

					// 偵測與選定一致才會自動建檔
					if(resultProtocol.equals(protocolName) && ("" + indoorUnitNum).equals(indoorUnit)) {
						dataCommitAfterChk();
					}

					// Lists the label files available for the detected protocol under the
					// parameter folder.
					String[] labelFileList = fileIo.GetLabelFileList(resultProtocol, getString(R.string.param_file_path));
					// One slot more than the file list, for the placeholder at index 0; for
					// example, 3 files give an array of 4 with files at 1 to 3, and a null or
					// empty list gives just the placeholder.
					String[] labelChoices = new String[(labelFileList != null && labelFileList.length > 0) ? labelFileList.length + 1 : 1];
					if(labelFileList != null && labelFileList.length > 0)
						System.arraycopy(labelFileList, 0, labelChoices, 1, labelFileList.length);
					labelChoices[0] = getString(R.string.no_select_label_define_file);
					// This also preselects the label passed in, if it appears in the list.
					setLabelFileSpinnerView(labelChoices);
					labelDefineFileSpin.setEnabled(true);
					okBtn.setBackgroundResource(R.drawable.bottom_btn_background);
					okBtn.setEnabled(true);
					Toast.makeText(DeviceTypeActivity.this, getString(R.string.search_success), Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(DeviceTypeActivity.this, getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
				}
			}
			// Other message codes go straight to the base handler.
			super.handleMessage(msg);
		}
	};

	/**
	 * BluThread
	 */
	private void bluetoothCommunicate() {
		// Closes any stream left from an earlier attempt before reconnecting.
		BluetoothCommModel.streamClose();
		// The dialog cannot be cancelled; only the handler dismisses it once message 263 arrives.
		mprogressDialog = ProgressDialog.show(DeviceTypeActivity.this, "", getString(R.string.search_bluetooth_device), false, false);
		@SuppressLint("NonConstantResourceId")
		Thread thread = new Thread(() -> {
			Message m = new Message();
			try {
				// 檢查是否有要連接的 device
				if(BluetoothCommModel.getDevice() == null) {
					resultProtocol = "?";
					connectSuccess = false;
				} else {
					// 與藍芽建立連線並取出其 Input/OutputStream
					app.checkBlueToothPermission(this);
					BluetoothCommModel.connect(); //首次連線
					// On Android 12 (API 31) and later, a missing BLUETOOTH_CONNECT grant ends the
					// process at this point.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						System.exit(0);
					}
					// Reached only when connect returned without an IOException.
					connectSuccess = true;
					// Maps the connect-type spinner position to a search hint; Bluetooth auto mode
					// uses "@MSI", while the Wi-Fi path uses "I@MS".
					switch(selProtocolId) {
					case 0:
						selProtocol= "@MSI"; //P->C
						break;
					case 1:
						selProtocol= "@SM"; //VTA
						break;
					case 2:
						selProtocol= "M@S"; //C->P
						break;
					case 3:
						selProtocol= "@SM"; //VRF J
						break;
					case 4:
						selProtocol= "III"; //多聯官
						break;
					}

					// 偵測失敗時切換通訊速度後再偵測
					resultProtocol = commMain.detectProtocol(selProtocol);
					// Retries run only when SpeedSetting returns true. Positions 0 and 2 first
					// retry at speed "T". Position 0 then retries at "N" if that also failed,
					// while positions 1, 3 and 4 go straight to an "N" retry. Position 2 gets no
					// "N" retry.
					if("NG".equals(resultProtocol) || "?".equals(resultProtocol)) {
						if(selProtocolId == 0 || selProtocolId == 2) { // P or 通用
							if(dataProcModel.SpeedSetting("T")) {
								resultProtocol = commMain.detectProtocol(selProtocol);
							}
						}
						// 自動模式仍偵測失敗，或非自動且非 C->P 時，切換正常速度再偵測
						if((selProtocolId == 0 && ("NG".equals(resultProtocol) || "?".equals(resultProtocol)))
								|| (selProtocolId != 0 && selProtocolId != 2)) {
							if(dataProcModel.SpeedSetting("N")) {
								resultProtocol = commMain.detectProtocol(selProtocol);
							}
						}
					}
					if(!"NG".equals(resultProtocol) && !"?".equals(resultProtocol)) {
						// From here on, the protocol object found by detection holds the sampling
						// info.
						commProtocolBase = commMain.getCommProtocolBase();
						localSampInfo = commProtocolBase.getSampInfo();
						if(!"".equals(setLabelFileName))
							localSampInfo.LabelDefineName = setLabelFileName + ".txt";
						// The interval comes from the setInterval preference and is parsed as a
						// whole number; LogPeriod is set to 0.
						localSampInfo.LogInterval = Integer.parseInt(setInterval);
						localSampInfo.LogPeriod = 0;
						// A failed PrepareSampling demotes the result to "?", so the handler
						// treats it like a failed detection.
						if(!commProtocolBase.PrepareSampling(localSampInfo)) {
							resultProtocol = "?";
						} else {
							WorkingSampInfo = commProtocolBase.getSampInfo();
							if(WorkingSampInfo != null) {
								// Boost units are added to indoor units; for example, 6 indoor and
								// 2 boost give 8.
								if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitNum)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitNum)))
									indoorUnitNum = WorkingSampInfo.IndoorUnitNum + WorkingSampInfo.BoostUnitNum;	// 增壓
								else if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitNum)) && "".equals(String.valueOf(WorkingSampInfo.BoostUnitNum)))
									indoorUnitNum =  WorkingSampInfo.IndoorUnitNum;
								else if("".equals(String.valueOf(WorkingSampInfo.IndoorUnitNum)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitNum)))
									indoorUnitNum =  WorkingSampInfo.BoostUnitNum;

								// The maximum is combined the same way, e.g. 16 indoor plus 4
								// boost gives 20.
								if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitMax)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitMax)))
									indoorUnitMax = WorkingSampInfo.IndoorUnitMax + WorkingSampInfo.BoostUnitMax;	// 增壓
								else if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitMax)) && "".equals(String.valueOf(WorkingSampInfo.BoostUnitMax)) )
									indoorUnitMax = WorkingSampInfo.IndoorUnitMax;
								else if("".equals(String.valueOf(WorkingSampInfo.IndoorUnitMax)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitMax)))
									indoorUnitMax = WorkingSampInfo.BoostUnitMax;
							}
							else
								WorkingSampInfo = localSampInfo;
						}
					}
				}
			} catch (IOException e) {
				// resultProtocol keeps whatever value it had when the exception was thrown; the
				// handler shows connect_fail.
				connectSuccess = false;
			}
			// 263 is the only message code the handler acts on.
			m.what = 263;
			// The handler was created on the UI thread while the activity was constructed, so
			// handleMessage runs there.
			myMessageHandler.sendMessage(m);
		});
		thread.start();
	}

	/**
	 * 創建使用者資料檔案
	 */
	private void dataCommitAfterChk() {
		// All five files go into the folder for the typed customer id and map name; writeHeader
		// may replace setLabelFileName with oldLabelFileName first.
		writeCustomerInfo();
		writeHeader();
		writeMapping();
		writeDataLabel();
		writeGraph();

		// RecordBaseInfoActivity receives the new record's keys and both the search hint and the
		// detected protocol.
		Intent intent = new Intent();
		intent.putExtra("customerId", customerIdEdt.getText().toString());
		intent.putExtra("selProtocol", selProtocol);
		intent.putExtra("resultProtocol", resultProtocol);
		intent.putExtra("mapName", mapNameEdt.getText().toString());
		intent.putExtra("startPreviewPage", "d");
		intent.setClass(DeviceTypeActivity.this, RecordBaseInfoActivity.class);
		startActivity(intent);
		// Finishing keeps Back from returning to this screen after the record is created.
		finish();
		return ;
	}

	/**
	 * 初始化系統資料
	 */
	private void getInitData() {
		// 讀取與儲存 SharedPreference
		SharedPreferences settings = getSharedPreferences("set_info", 0);
		// The "set_info" preferences are opened in mode 0, which is private to the app; connect
		// type defaults to "1", Bluetooth.
		setSsName = settings.getString("setSsName", "");					// 系統名稱
		setSsResponsor = settings.getString("setSsResponsor", "");		// 負責人
		setRecordMode = settings.getString("setRecordMode", "");			// 記錄模式
		setInterval = settings.getString("setInterval", "");				// 記錄頻率
		setConnectType = settings.getString("setConnectType", "1");		// 連接模式

		// Each extra is read only if present; absent ones keep their empty-string defaults.
		if(getIntent().hasExtra("customerId"))
			customerId = getIntent().getStringExtra("customerId").toString();
		if(getIntent().hasExtra("customerName"))
			customerName = getIntent().getStringExtra("customerName").toString();
		if(getIntent().hasExtra("mapName"))
			mapName = getIntent().getStringExtra("mapName").toString();
		if(getIntent().hasExtra("systemName"))
			systemName = getIntent().getStringExtra("systemName").toString();
		if(getIntent().hasExtra("modelName"))
			modelName = getIntent().getStringExtra("modelName").toString();
		if(getIntent().hasExtra("labelFileName"))
			oldLabelFileName = getIntent().getStringExtra("labelFileName").toString();
		if(getIntent().hasExtra("protocolName"))
			protocolName = getIntent().getStringExtra("protocolName").toString();
		if(getIntent().hasExtra("indoorUnit"))
			indoorUnit = getIntent().getStringExtra("indoorUnit").toString();

		// When an expected protocol is passed, detection starts without a button press, using
		// whatever selProtocolId holds at that moment.
		if(!Utils.isNullOrEmpty(protocolName)) {
			//連線
			if("1".equals(setConnectType))
				bluetoothCommunicate();
			else if("2".equals(setConnectType))
				wifiCommunicate();
		}

		//顯示
		customerIdEdt.setText(customerId);
		// Without a systemName extra, the field keeps the timestamp set in init.
		if(!Utils.isNullOrEmpty(systemName)) systemNameEdt.setText(systemName);
		modelNameEdt.setText(modelName);
		communicationType.setText(protocolName);
		indoorUnitCount.setText(indoorUnit);
		// Locked so the record is always created under the customer id shown.
		customerIdEdt.setEnabled(false);	//客戶統編不可更動
	}

	/**
	 * 初始化元件
	 */
	private void init() {
		String[] connectType;
		// The application context is cast to DCheckerApp, the app's own Application class.
		app = ((DCheckerApp)getApplicationContext());
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		// On Android 13 (API 33) and later, registerReceiver needs an explicit export flag;
		// RECEIVER_EXPORTED lets broadcasts from outside the app reach it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		else
			registerReceiver(receiver, filter);

		// Static setters give FileIO and BluetoothCommModel this activity and context before any
		// connection starts.
		FileIO.setContext(this);
		BluetoothCommModel.setActivity(this);
		BluetoothCommModel.setContext(app);
		returnBtn = findViewById(R.id.img_return);
		cancelBtn = findViewById(R.id.btn_rtn);
		okBtn = findViewById(R.id.btn_ok);
		connectBtn = findViewById(R.id.btn_connect);
		mapNameEdt = findViewById(R.id.map_name_edt);
		customerIdEdt = findViewById(R.id.customer_id_edt);
		systemNameEdt = findViewById(R.id.system_name_edt);
		modelNameEdt = findViewById(R.id.model_name_edt);
		communicationType = findViewById(R.id.communication_type);
		indoorUnitCount = findViewById(R.id.indoor_unit_count);
		labelDefineFileSpin = findViewById(R.id.label_define_file_spin);
		connectTypeSpin = findViewById(R.id.connect_type_spin);
		layoutReturn = findViewById(R.id.id_rtn);

		layoutReturn.setOnClickListener(mButtonListener);
		returnBtn.setOnClickListener(mButtonListener);
		connectBtn.setOnClickListener(mButtonListener);
		cancelBtn.setOnClickListener(mButtonListener);
		okBtn.setOnClickListener(mButtonListener);

		// These are defaults; getInitData then overwrites the customer id with the extra, or with
		// an empty string when none was passed.
		customerIdEdt.setText(Utils.getCurrentTime("yyyyMMdd"));
		mapNameEdt.setText(Utils.getCurrentTime("yyyyMMdd-HHmmss"));
		systemNameEdt.setText(Utils.getCurrentTime("yyyyMMdd-HHmmss"));

		db = new Database(DeviceTypeActivity.this);
		// Stays disabled until a detection succeeds in the handler.
		labelDefineFileSpin.setEnabled(false);
		okBtn.setBackgroundResource(R.drawable.bottom_btn_inactive);
		okBtn.setEnabled(false);

		// Entry order defines selProtocolId: 0 auto, 1 VTA, 2 C-P free, 3 VRF, 4 lite, matching
		// both switch statements.
		connectType = new String[] {getString(R.string.protocol_auto), getString(R.string.protocol_vta), getString(R.string.protocol_cpfree), getString(R.string.protocol_vrf), getString(R.string.protocol_lite)};

		setConnectTypeSpinnerView(connectType);
		getString(R.string.no_select_label_define_file);
		getString(R.string.map_type);
		getString(R.string.map_excel_type);
		getString(R.string.map_txt_type);
		// Must come after the view lookups, since it writes to the fields and may start detection.
		getInitData();
	}

	/**
	 * 返回按钮
	 */
	private void rtnProcess() {
		// Returns to the data list in record mode for the customer passed in.
		Intent intent = new Intent();
		intent.setClass(DeviceTypeActivity.this, DataListActivity.class);
		intent.putExtra("customerId", customerId);
		intent.putExtra("customerName", customerName);
		intent.putExtra("actionMode", "record");
		startActivity(intent);
		finish();
		return ;
	}

	/**
	 * spinner預設選項
	 * @param columnList
	 */
	private void setConnectTypeSpinnerView(String [] columnList) {
		// Only the selected position is kept; the protocol hint is derived from it later in the
		// worker thread.
		SpinnerMyArrayAdapter adapter = new SpinnerMyArrayAdapter(this, columnList, blnDarkMode);
		connectTypeSpin.setAdapter(adapter);
		connectTypeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				selProtocolId = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 設置label檔名預設選項
	 * @param fieldNames
	 */
	private void setLabelFileSpinnerView(String[] fieldNames){
		// Index 0 is the placeholder entry built by the handler.
		ArrayAdapter<String> adapter = new SpinnerMyArrayAdapter(this, fieldNames, blnDarkMode);
		labelDefineFileSpin.setAdapter(adapter);
		if(!Utils.isNullOrEmpty(oldLabelFileName)) {
			// getPosition returns -1 when the old name is absent; for example, an old label
			// missing from the new protocol's list selects the placeholder instead.
			Integer vPos = adapter.getPosition(oldLabelFileName);
			if(vPos != -1) {
				labelDefineFileSpin.setSelection(vPos);
				setLabelFileName = oldLabelFileName;
			}
			else {
				labelDefineFileSpin.setSelection(0);
				setLabelFileName = getString(R.string.no_select_label_define_file);
			}
		}
		labelDefineFileSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// The selected row view is assumed to be a TextView, and its text becomes the
				// label name without the .txt suffix.
				TextView vSetLabelName =(TextView)view;
				setLabelFileName = vSetLabelName.getText().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Wifi連接,重載的對話框,ProgressDialog
	 */
	private void wifiCommunicate() {
		// Uses the same dialog text as the Bluetooth path.
		mprogressDialog = ProgressDialog.show(DeviceTypeActivity.this, "", getString(R.string.search_bluetooth_device), false, false);
		@SuppressLint("NonConstantResourceId")
		Thread thread = new Thread(() -> {
			Message m = new Message();

				// Constant.IP_ZERO stands for no target address, so the attempt fails without
				// connecting.
				String connectIp = WifiCommModel.getConnectIp();
				if(Constant.IP_ZERO.equals(connectIp)) {
					resultProtocol = "?";
					connectSuccess = false;
				} else {
					// 與WIFI建立連線
					WifiCommModel.connect();
					// Detection below runs even when this is false; the handler then reports
					// connect_fail.
					connectSuccess = WifiCommModel.isConnected();

					// Same mapping as the Bluetooth path, except that auto mode uses "I@MS".
					switch(selProtocolId) {
						case 0:
							selProtocol= "I@MS"; //P->C
							break;
						case 1:
							selProtocol= "@SM"; //VTA
							break;
						case 2:
							selProtocol= "M@S";
							break;
						case 3:
							selProtocol= "@SM"; //VRF J
							break;
						case 4:
							selProtocol= "III";
							break;
					}

					// 偵測失敗時切換通訊速度後再偵測
					resultProtocol = commMain.detectProtocol(selProtocol);
					// Same retry order as the Bluetooth path: "T" for positions 0 and 2, then "N"
					// for a still-failing 0 or for 1, 3 and 4.
					if("NG".equals(resultProtocol) || "?".equals(resultProtocol)) {
						if(selProtocolId == 0 || selProtocolId == 2) { // P or 通用
							if(dataProcModel.SpeedSetting("T")) {
								resultProtocol = commMain.detectProtocol(selProtocol);
							}
						}
						// 自動模式仍偵測失敗，或非自動且非 C->P 時，切換正常速度再偵測
						if((selProtocolId == 0 && ("NG".equals(resultProtocol) || "?".equals(resultProtocol)))
								|| (selProtocolId != 0 && selProtocolId != 2)) {
							if(dataProcModel.SpeedSetting("N")) {
								resultProtocol = commMain.detectProtocol(selProtocol);
							}
						}
					}

					if(!"NG".equals(resultProtocol) && !"?".equals(resultProtocol)) {
						commProtocolBase = commMain.getCommProtocolBase();
						localSampInfo = commProtocolBase.getSampInfo();
						if(!"".equals(setLabelFileName))
							localSampInfo.LabelDefineName = setLabelFileName + ".txt";
						// Same sampling preparation as the Bluetooth path, but an exception here
						// is not caught by this thread.
						localSampInfo.LogInterval = Integer.parseInt(setInterval);
						localSampInfo.LogPeriod = 0;
						if(!commProtocolBase.PrepareSampling(localSampInfo)) {
							resultProtocol = "?";
						} else {
							WorkingSampInfo = commProtocolBase.getSampInfo();
							if(WorkingSampInfo != null) {
								if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitNum)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitNum)))
									indoorUnitNum = WorkingSampInfo.IndoorUnitNum + WorkingSampInfo.BoostUnitNum;	// 增壓
								else if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitNum)) && "".equals(String.valueOf(WorkingSampInfo.BoostUnitNum)))
									indoorUnitNum =  WorkingSampInfo.IndoorUnitNum;
								else if("".equals(String.valueOf(WorkingSampInfo.IndoorUnitNum)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitNum)))
									indoorUnitNum =  WorkingSampInfo.BoostUnitNum;

								if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitMax)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitMax)))
									indoorUnitMax = WorkingSampInfo.IndoorUnitMax + WorkingSampInfo.BoostUnitMax;	// 增壓
								else if(!"".equals(String.valueOf(WorkingSampInfo.IndoorUnitMax)) && "".equals(String.valueOf(WorkingSampInfo.BoostUnitMax)) )
									indoorUnitMax = WorkingSampInfo.IndoorUnitMax;
								else if("".equals(String.valueOf(WorkingSampInfo.IndoorUnitMax)) && !"".equals(String.valueOf(WorkingSampInfo.BoostUnitMax)))
									indoorUnitMax = WorkingSampInfo.BoostUnitMax;
							}
							else
								WorkingSampInfo = localSampInfo;
						}
					}
				}
			
			// Sent on every path, so the progress dialog is dismissed unless the thread throws.
			m.what = 263;
			myMessageHandler.sendMessage(m);
		});

		thread.start();
	}

	/**
	 * Back is routed through rtnProcess so the list screen reopens with the customer extras.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				rtnProcess();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 創建客戶檔案
	 */
	private void writeCustomerInfo() {
		// Creates the customer folder if needed before writing into it.
		String vSDPath = FileIO.getCustomerFolder(customerIdEdt.getText().toString());
		File dir = new File(vSDPath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}

		File file = new File(vSDPath + "customer.txt");
		// An existing customer.txt is kept, so a second record for the same customer leaves it
		// unchanged.
		if(file.exists()) return ;

		CustomerData customerData = new CustomerData();
		customerData.setCustomerId(customerIdEdt.getText().toString());
		customerData.setCustomerName("");
		customerData.setPhone("");
		customerData.setEmail("");
		customerData.setFax("");
		customerData.setContact("");
		customerData.setRemark("");
		customerData.setMemo("");
		customerData.setSsName(setSsName);
		customerData.setSsResponsor(setSsResponsor);
		customerData.setNote("");

		// Ten comma-joined fields; only the id and the two preference values are non-empty.
		String dataValue = customerData.getCustomerId() + "," +
				customerData.getCustomerName() + "," +
				customerData.getPhone() + "," +
				customerData.getEmail() + "," +
				customerData.getFax() + "," +
				customerData.getContact() + "," +
				customerData.getRemark() + "," +
				customerData.getMemo() + "," +
				customerData.getSsName() + "," +
				customerData.getSsResponsor();
		FileIO.saveTxtFile(vSDPath, "customer.txt", dataValue, false);
	}

	/**
	 * 建立資料檔
	 */
	private void writeDataLabel() {
		String vSelCurProtocolLabelFileName = "";
		String vSelLabelFullFileName, vSelNowProtocolLabelFullFileName, vTargetLabelFullFileName;

		// Matching case: copies datalabel.txt from the original map's folder into the new map's
		// folder.
		if(resultProtocol.equals(protocolName) && ("" + indoorUnitNum).equals(indoorUnit)) {		// 偵測與選定一致
			vSelLabelFullFileName = FileIO.getSampDataFolder(customerIdEdt.getText().toString(), mapName) + File.separator + "datalabel.txt";
			vTargetLabelFullFileName = FileIO.getSampDataFolder(customerIdEdt.getText().toString(), mapNameEdt.getText().toString()) + File.separator + "datalabel.txt";
		}
		else {
			String vSelCurProtocolLabelPath = FileIO.getCurConvFolder() + File.separator
					+ resultProtocol + File.separator + getString(R.string.param_file_path);
			vSelCurProtocolLabelFileName = vSelCurProtocolLabelPath + File.separator + setLabelFileName + ".txt";
			vSelNowProtocolLabelFullFileName = FileIO.getSampDataFolder(customerIdEdt.getText().toString(), mapNameEdt.getText().toString());
			File dir = new File(vSelNowProtocolLabelFullFileName);
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			vSelLabelFullFileName = vSelNowProtocolLabelFullFileName + File.separator + "datalabel.txt";
			// Puts the chosen label file into the new map folder as datalabel.txt.
			fileIo.copyFile(vSelCurProtocolLabelFileName, vSelLabelFullFileName);

			// The same label file is then copied into the "latest" sample folder.
			String vLatestPCLabelFullPath = FileIO.getSampDataFolder("latest", "");
			File latestDir = new File(vLatestPCLabelFullPath);
			if (!latestDir.exists() || !latestDir.isDirectory()) {
				latestDir.mkdirs();
			}
			vTargetLabelFullFileName = vLatestPCLabelFullPath + File.separator + "datalabel.txt";
		}

		// Matching case: original map to new map; other case: new map to "latest".
		fileIo.copyFile(vSelLabelFullFileName, vTargetLabelFullFileName);
	}

	/**
	 * 創建Graph檔
	 */
	private void writeGraph() {
		String vSDPath = FileIO.getSampDataFolder(customerIdEdt.getText().toString(), mapNameEdt.getText().toString());
		File dir = new File(vSDPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Fixed default values written to every new record's graph.txt.
		String dataValue = "-10,90,0,200,0,2000,10,";
		FileIO.saveTxtFile(vSDPath, "graph.txt", dataValue, false);
	}

	/**
	 * 建立H檔
	 */
	private void writeHeader() {
		String vSDPath = FileIO.getSampDataFolder(customerIdEdt.getText().toString(), mapNameEdt.getText().toString());

		File dir = new File(vSDPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// On a match, the original record's label file name is reused in place of any spinner
		// choice.
		if(resultProtocol.equals(protocolName) && ("" + indoorUnitNum).equals(indoorUnit))		// 偵測與選定一致
			setLabelFileName = oldLabelFileName;

		Header header = new Header();
		header.setMapName(mapNameEdt.getText().toString());
		header.setUserID(customerIdEdt.getText().toString());
		header.setLabelData(setLabelFileName + ".txt");
		header.setProtocol(resultProtocol);
		header.setSampIntv(setInterval);
		header.setSampEnd(setRecordMode);
		header.setConnNum1(indoorUnitNum + "");
		header.setConnNum2("" + indoorUnitMax);

		// Takes the smaller of count and maximum; for example, 3 units with a maximum of 8 gives
		// "111" followed by 252 zeros.
		int connValue = (indoorUnitNum > indoorUnitMax) ? indoorUnitMax : indoorUnitNum;
		String connFlag = "";
		for ( int i =0; i < 255; i++) {
			if ( i < connValue) {
				connFlag += "1";
			}
			else {
				connFlag += "0";
			}
		}
		header.setConnFlg(connFlag);

		String connAdrList = "";
		List<Byte> unitAdrList = new ArrayList<>();
		if(WorkingSampInfo != null && WorkingSampInfo.IndoorUnitAdr != null)
			unitAdrList = WorkingSampInfo.IndoorUnitAdr;
		// Addresses are comma-joined without a trailing comma, for example [1, 2, 5] gives
		// "1,2,5".
		for(int i = 0; i < unitAdrList.size(); ++i) {
			if(i + 1 < unitAdrList.size())
				connAdrList += unitAdrList.get(i) + ",";
			else
				connAdrList += unitAdrList.get(i);
		}

		// Ten fields; the address list may itself contain commas, so it forms the tail of the
		// line.
		String dataValue = header.getMapName()+ "," +
				header.getUserID()+ "," +
				header.getLabelData()+ "," +
				header.getProtocol()+ "," +
				header.getSampIntv() +"," +
				header.getSampEnd() +"," +
				header.getConnNum1()+ "," +
				header.getConnNum2()+ "," +
				header.getConnFlg()+ "," + connAdrList;
		FileIO.saveTxtFile(vSDPath, "header.txt", dataValue, false);
	}

	/**
	 * 建立M檔
	 */
	private void writeMapping() {
		String vSDPath = FileIO.getSampDataFolder(customerIdEdt.getText().toString(), mapNameEdt.getText().toString());

		File dir = new File(vSDPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		Mapping mapping = new Mapping();
		ArrayList<MappingRoom> inRoom = new ArrayList<MappingRoom>();

		mapping.setMapName(mapNameEdt.getText().toString());
		mapping.setSysName(systemNameEdt.getText().toString());
		// OutdoorUnitModel holds the model name typed by the user when the record is made through
		// the OK button.
		mapping.setExeType(WorkingSampInfo.OutdoorUnitModel);
		mapping.setExeLoc(WorkingSampInfo.OutdoorUnitLoc);

		// The room count comes from IndoorUnitLoc, while IndoorUnitModel is read with the same
		// index, so it must hold at least as many entries.
		int roomCount = (WorkingSampInfo != null && WorkingSampInfo.IndoorUnitLoc != null)?WorkingSampInfo.IndoorUnitLoc.size():0;
		int inRoomCount = 0;
		String connRoomList = "";
		// Always 255 slots; a filled slot adds "model,loc," and an empty one adds ",,", except the
		// last, which adds only ",". One room gives "M,L," then 253 copies of ",," then ",".
		for(int i = 0; i < 255; ++i, ++inRoomCount) {
			MappingRoom item = new MappingRoom();
			if(inRoomCount < roomCount) {
				item.setRoomTyp(WorkingSampInfo.IndoorUnitModel.get(i));
				item.setRoomLoc(WorkingSampInfo.IndoorUnitLoc.get(i));
				connRoomList += WorkingSampInfo.IndoorUnitModel.get(i) + "," + WorkingSampInfo.IndoorUnitLoc.get(i) + ",";
			}
			else {
				item.setRoomLoc("");
				item.setRoomTyp("");
				connRoomList += "," + ((i + 1 < 255) ? "," : "");
			}
			inRoom.add(item);
		}
		mapping.setRoom(inRoom);
		String dataValue = mapping.getMapName()+ "," +
				mapping.getSysName()+ "," +
				mapping.getExeType() + "," +
				mapping.getExeLoc() + "," + connRoomList;

		FileIO.saveTxtFile(vSDPath, "mapping.txt", dataValue, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		blnDarkMode = DCheckerApp.getDarkModeStatus(DeviceTypeActivity.this);	//DarkMode
		// The theme must be set before setContentView for it to apply to the inflated layout.
		if(blnDarkMode) setTheme(R.style.AppTheme2);	//DarkMode
		setContentView(R.layout.activity_device_type);
		init();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Adds nothing to the base behavior.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init, keeping the receiver from outliving the activity.
		unregisterReceiver(receiver);
	}

	/**
	 * Inner class, so finish() closes the enclosing activity.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Finishes only when the action equals DCheckerApp.ACTION_EXITSYSTEM, which must be the
			// same string the filter in init listens for.
			if (action.compareTo(DCheckerApp.ACTION_EXITSYSTEM) == 0)
			{
				finish();
			}
		}

	}
}

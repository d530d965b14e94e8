/*
 * Lets the user edit one saved map record: its map name, system name, model name, label definition
 * file and mail-sent flag. The changes are written both to the map's data folder and to the
 * database. init copies the record's values from the launching Intent into fields, getData fills
 * the spinner and the views from them, and the OK handler does the saving. On save it renames the
 * folder if the map name changed, rewrites mapping.txt and header.txt and swaps datalabel.txt
 * through editFile, then inserts or updates the row found by customer id and the original map
 * name. mapName and oldLabelFileName keep the values passed in, while the edit boxes and
 * newLabelFileName hold the user's choices, and each pair is compared at save time.
 */
package com.peldarel.dchecker.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SpinnerMyArrayAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.peldarel.dchecker.db.Database;
import com.peldarel.dchecker.util.ToastUtil;

public class DataDetailEditActivity extends Activity{
	//********************************************************************************
	// 変数宣言
	//********************************************************************************
	private String dataId = "";
	private String customerId = "";
	private String customerName = "";
	/**
	 * Keeps the map name the screen opened with while the user edits the box, so the OK handler
	 * can still find the old folder and the old database row.
	 */
	private String mapName = "";
	private String systemName = "";
	private String modelName = "";
	/**
	 * Label name passed in by the caller; it preselects the spinner and is compared with
	 * newLabelFileName so datalabel.txt is replaced only when the choice changed.
	 */
	private String oldLabelFileName = "";
	private String protocolName = "";
	private String indoorUnit = "";
	private String mailSendStatus = "";
	private String mailTime = "";
	/**
	 * Current spinner choice, without the .txt suffix; it stays empty until
	 * setLabelFileSpinnerView runs, and is then updated on each selection.
	 */
	private String newLabelFileName = "";
	private String actionMode = "";
	/**
	 * Read once in onCreate and reused for the spinner adapter so list items match the theme.
	 */
	private boolean blnDarkMode = false;
	
	
	private FileIO fileIO;

	private MyReceiver receiver;
	private DCheckerApp app;


	private EditText mapNameEdt;
	private EditText systemNameEdt;
	private EditText modelNameEdt;
	private TextView protocolNameTv;
	private TextView indoorUnitTv;
	private Spinner labelDefineFileSpin;
	private Button okBtn;
	private ToggleButton statusTBtn;
	private TextView mailTimeTv;
	private TextView mailSendStatusTv;
	
	private Database db;

	public DataDetailEditActivity() {
		// FileIO's static context is pointed at this activity later, in init, before any file call
		// is made.
		fileIO = FileIO.GetInstance();
	}

	//====================================================================================================
	// アプリ開始時に実行される
	//====================================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		blnDarkMode = DCheckerApp.getDarkModeStatus(this);
		// The theme has to be set before setContentView, otherwise the layout inflates with the
		// default theme.
		if (blnDarkMode == true) {
			setTheme(R.style.DarkModeTheme);
		}
		setContentView(R.layout.activity_data_detail_edit);
		init();
	}

	//====================================================================================================
	// アプリ破棄時に実行される
	//====================================================================================================
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init; the receiver must be removed before the activity is
		// gone.
		unregisterReceiver(receiver);

	}

	//====================================================================================================
	// OSバック検知処理
	//====================================================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rtnProcess();
			// rtnProcess has already started the list screen and finished this one, so false is
			// returned and the default back handling does not run.
			return false;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	//********************************************************************************
	// 初期化
	//********************************************************************************
	private void init() {
		// 共通クラス
		app = (DCheckerApp) getApplicationContext();
		// Receiver生成
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		// From Android 13 a receiver registered at runtime must be given an export flag; older
		// versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		// ファイル操作共通クラス
		FileIO.setContext(this);
		// ↓　アクティビティ内共通の部品の配置

		Button rtnBtn = findViewById(R.id.btnBack);
		okBtn = (Button)findViewById(R.id.btnOk);
		statusTBtn = (ToggleButton)findViewById(R.id.tbtnMail);
		labelDefineFileSpin = (Spinner) findViewById(R.id.spLabelDefineFile);

		mapNameEdt = findViewById(R.id.edtMapName);
		systemNameEdt = findViewById(R.id.edtSystemName);
		modelNameEdt = findViewById(R.id.edtModelName);
		protocolNameTv = (TextView)findViewById(R.id.tvProtocolName);
		indoorUnitTv = findViewById(R.id.tvIndoorUnit);
		mailTimeTv = findViewById(R.id.tvMailSendDate);
		mailSendStatusTv = findViewById(R.id.tvMailSendStatus);

		rtnBtn.setOnClickListener(mButtonListener);
		okBtn.setOnClickListener(mButtonListener);
		statusTBtn.setOnClickListener(mButtonListener);

		db = new Database(DataDetailEditActivity.this);
		//呼び出し元画面から
		if(getIntent().hasExtra("actionMode")) {
			// Each extra is read only when present, so a missing key keeps the empty-string
			// default.
			actionMode = getIntent().getStringExtra("actionMode").toString();
		}
		if(getIntent().hasExtra("customerId")) {
			customerId = getIntent().getStringExtra("customerId").toString();
		}
		if(getIntent().hasExtra("customerName")) {
			customerName = getIntent().getStringExtra("customerName").toString();
		}
		if(getIntent().hasExtra("mapName")) {
			mapName = getIntent().getStringExtra("mapName").toString();
		}
		if(getIntent().hasExtra("systemName")) {
			systemName = getIntent().getStringExtra("systemName").toString();
		}
		if(getIntent().hasExtra("modelName")) {
			modelName = getIntent().getStringExtra("modelName").toString();
		}
		if(getIntent().hasExtra("labelFileName")) {
			oldLabelFileName = getIntent().getStringExtra("labelFileName").toString();
		}
		if(getIntent().hasExtra("protocolName")) {
			protocolName = getIntent().getStringExtra("protocolName").toString();
		}
		if(getIntent().hasExtra("mailSendStatus")) {
			mailSendStatus = getIntent().getStringExtra("mailSendStatus").toString();
		}
		if(getIntent().hasExtra("mailTime")) {
			mailTime = getIntent().getStringExtra("mailTime").toString();
		}
		if(getIntent().hasExtra("indoorUnit")) {
			indoorUnit = getIntent().getStringExtra("indoorUnit").toString();
		}
		// Runs last because it needs both the bound views and the values copied from the Intent.
		getData();
	}

	//====================================================================================================
	// データを表示する
	//====================================================================================================
	private void getData() {

		String[] labelFileList = fileIO.GetLabelFileList(protocolName, getString(R.string.folderName));
		// Builds the spinner list with the default prompt at index 0 and the label files shifted
		// one place right; files a and b give [prompt, a, b].
		String[] labelFileSpinner = new String[labelFileList.length + 1];
		System.arraycopy(labelFileList, 0, labelFileSpinner, 1, labelFileList.length);
		labelFileSpinner[0] = getString(R.string.msg_label_default);

		// The array always holds the prompt, so a length above 1 means at least one label file
		// exists for this protocol; only then is the spinner filled and the OK button enabled.
		if (labelFileSpinner.length > 1) {
			// スピナー画面地設定
			setLabelFileSpinnerView(labelFileSpinner);
			labelDefineFileSpin.setEnabled(true);
			okBtn.setBackgroundResource(R.drawable.shape);
			okBtn.setEnabled(true);

		} else {
			Toast.makeText(DataDetailEditActivity.this, getString(R.string.msg_no_label_map), Toast.LENGTH_LONG).show();
		}

		mapNameEdt.setText(this.mapName);
		systemNameEdt.setText(this.systemName);
		modelNameEdt.setText(this.modelName);
		protocolNameTv.setText(this.protocolName);
		indoorUnitTv.setText(this.indoorUnit);
		mailTimeTv.setText(this.mailTime);
		mailSendStatusTv.setText(this.mailSendStatus);

		// Only the value "1" counts as sent; it replaces the raw status text set just above with
		// the sent label and checks the toggle, while any other value clears both.
		if("1".equals(this.mailSendStatus)) {
			mailSendStatusTv.setText(R.string.action_send_sent);
			statusTBtn.setChecked(true);
		} else {
			mailSendStatusTv.setText("");
			statusTBtn.setChecked(false);
		}

	}

	//********************************************************************************
	// インテント、フラグを利用し、1つ前の画面（既存データ一覧）に戻る（呼び出し元画面から受け取った変数をまた渡す）
	//********************************************************************************
	private void rtnProcess() {
		Intent it = new Intent();
		it.setClass(DataDetailEditActivity.this, DataListActivity.class);
		// These extras let DataListActivity reopen in edit mode for the same customer.
		it.putExtra("startPreviewPage", "edit");
		it.putExtra("actionMode", actionMode);
		it.putExtra("customerId", customerId);
		it.putExtra("customerName", customerName);
		startActivity(it);
		finish();
	}

	//********************************************************************************
	// ボタンが押された時の処理
	//********************************************************************************
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		// Silences the lint check on getColumnIndex possibly returning -1 for the _id lookup.
		@SuppressLint("Range")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnOk:
					// The prompt entry is not a real file, so saving is refused until a label is
					// picked; newLabelFileName holds the prompt whenever oldLabelFileName was not
					// found in the list.
					if(newLabelFileName.equals(getString(R.string.msg_label_default))) {
						ToastUtil.show(DataDetailEditActivity.this,getString(R.string.msg_select_label_name), Toast.LENGTH_SHORT);
						return;
					}

					// The folder is renamed before editFile because editFile looks the folder up
					// by the new name; if renameTo returns false, no directory is found under the
					// new name and the files stay as they were.
					if(!mapNameEdt.getText().toString().equals(mapName)) {
						String filePath = FileIO.getSampDataFolder(customerId, mapName);
						File sampDataFolder = new File(filePath);

						//旧マップデータフォルダが存在すれば、リネーム処理
						if (sampDataFolder.isDirectory()) {
							filePath = FileIO.getSampDataFolder(customerId,mapNameEdt.getText().toString());
							sampDataFolder.renameTo(new File(filePath));
						}
					}

					//マップデータを編集する
					editFile(mapNameEdt.getText().toString(),
							modelNameEdt.getText().toString(),
							systemNameEdt.getText().toString(),
							newLabelFileName);
					// Looked up with the original mapName field rather than the edited text, so
					// the record saved under the old name is found.
					Cursor cs = db.getPlayInfoById(customerId, mapName);

					// No matching row: a new one is inserted, and mail_send_date is put only when
					// the toggle is on.
					if(!cs.moveToNext()) {
						ContentValues values = new ContentValues();
						values.put("customer_id", customerId);
						values.put("customer_name", customerName);
						values.put("record_file_name", mapNameEdt.getText().toString());
						values.put("model_name", modelNameEdt.getText().toString());
						values.put("system_name", systemNameEdt.getText().toString());

						if (statusTBtn.isChecked()) {
							values.put("mail_send_status", "1");
							values.put("mail_send_date", mailTimeTv.getText().toString());
						} else {
							values.put("mail_send_status", "0");
						}
						db.insertPlayInfo(values);

					}else{
						// On a match the row's _id selects the row to update; here an unchecked
						// toggle also clears mail_send_date to an empty string.
						dataId = cs.getString(cs.getColumnIndex("_id"));
						ContentValues values = new ContentValues();
						values.put("customer_id", customerId);
						values.put("customer_name", customerName);
						values.put("record_file_name", mapNameEdt.getText().toString());
						values.put("model_name", modelNameEdt.getText().toString());
						values.put("system_name", systemNameEdt.getText().toString());

						if (statusTBtn.isChecked()) {
							values.put("mail_send_status", "1");
							values.put("mail_send_date", mailTimeTv.getText().toString());
						} else {
							values.put("mail_send_status", "0");
							values.put("mail_send_date", "");
						}
						db.updatePlayInfoById(values, dataId);
					}
					cs.close();
					// 保存後はそのまま戻る処理へ
				case R.id.btnBack:
					//		**** 戻るアクション
					rtnProcess();
					break;
					
				case R.id.tbtnMail:
					//		**** メール送信状態の切替
					if(statusTBtn.isChecked()){
						// Checking the toggle stamps the current local time as yyyy-MM-dd HH:mm:ss
						// into mailTimeTv, and the OK handler later saves that text as
						// mail_send_date; unchecking clears both labels.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String date = sdf.format(new Date());
						mailTimeTv.setText(date);
						mailSendStatusTv.setText(getString(R.string.action_send_sent));
					}else{
						mailTimeTv.setText("");
						mailSendStatusTv.setText("");
					}
					break;
			}
		}
	};

	//********************************************************************************
	// マップデータを編集する
	//********************************************************************************
	private void editFile(String mapName, String modelName, String systemName, String labelFileName) {
		// Walks the entries of the map folder, found by the new map name, and treats three of them
		// by file name; nothing happens if that folder does not exist. pw is shared by both
		// rewrites and closed in each finally block.
		PrintWriter pw = null;

		String strPath = FileIO.getSampDataFolder(customerId, mapName);
		File rootFolder = new File(strPath);
		if (rootFolder.isDirectory()) {
			File[] folderList = rootFolder.listFiles();
			for (int f = 0; f < folderList.length; f++) {
				// マッピングテーブルのファイルを編集する
				if(folderList[f].getName().equals("mapping.txt")) {
					BufferedReader br = null;
					StringBuffer sb = new StringBuffer("");
					try {
						br = new BufferedReader(new InputStreamReader(new FileInputStream(folderList[f])));
						String str;
						// readLine drops line terminators, so a multi-line file is joined into one
						// line and written back as a single line.
						while ((str = br.readLine()) != null) {
							sb.append(str);
						}
						// The END marker keeps trailing empty fields, because String.split drops
						// trailing empty strings: "A,B," becomes "A,B,END", which splits to [A, B,
						// END], and the empty last field survives the rejoin.
						sb.append("END");

						//お客様情報1のもの取得
						String[] fields = sb.toString().split(",");

						// At least three fields are needed; with fewer, an
						// ArrayIndexOutOfBoundsException is caught below before the file is
						// reopened for writing, so its content stays as it was.
						fields[0] = mapName;
						fields[1] = systemName;
						fields[2] = modelName;


						// 各項目の後ろに "," を付けて連結する
						StringBuffer joinedSb = new StringBuffer("");

						// Puts a comma back after every field, and an empty field becomes a lone
						// comma: "A,,C" is read as "A,,CEND", splits to [A, "", CEND] and rejoins
						// as "A,,CEND,".
						for (int i = 0; i < fields.length; i++) {
							if ("".equals(fields[i])) {
								fields[i] = ",";
						} else {
							fields[i] += ",";
						}
						joinedSb.append(fields[i]);

						}

						// 終端マーカー "END" より前を取り出す
						fields = joinedSb.toString().split("END,$");

						// Opening the FileOutputStream empties the file, so it is opened only
						// after the new content is fully built.
						pw = new PrintWriter(new FileOutputStream(folderList[f]));

						pw.write(fields[0]);
						pw.flush();
						br.close();

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (pw != null) {
							pw.close();
						}
					}
				}

				//ヘッダーのファイルを編集する
				if(folderList[f].getName().equals("header.txt")) {
					BufferedReader br = null;
					StringBuffer sb = new StringBuffer("");
					try {
						br = new BufferedReader(new InputStreamReader(new FileInputStream(folderList[f])));
						String str;
						while ((str = br.readLine()) != null) {
							sb.append(str);
						}
						sb.append("END");

						//お客様情報のもの取得
						String[] fields = sb.toString().split(",");

						fields[0] = mapName;
						// The header stores the label name with its .txt extension, while
						// newLabelFileName holds it without one.
						fields[2] = labelFileName+".txt";

						// 各項目の後ろに "," を付けて連結する
						StringBuffer joinedSb = new StringBuffer("");

						for (int i = 0; i < fields.length; i++) {
							if ("".equals(fields[i])) {
								fields[i] = ",";
							} else {
								fields[i] += ",";
							}
							joinedSb.append(fields[i]);

						}

						// 終端マーカー "END" より前を取り出す
						fields = joinedSb.toString().split("END,$");

						pw = new PrintWriter(new FileOutputStream(folderList[f]));

						pw.write(fields[0]);
						pw.flush();
						br.close();

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (pw != null) {
							pw.close();
						}
					}
				}

				// ラベル定義ファイルを差し替える（ラベル変更時のみ）
				if(folderList[f].getName().equals("datalabel.txt")) {
					// Saving with an unchanged label leaves datalabel.txt alone; otherwise the
					// chosen file is taken from the protocol's label folder under the conversion
					// folder.
					if(!newLabelFileName.equals(oldLabelFileName)) {
						String pathStr = FileIO.getCurConvFolder() + File.separator
								+ this.protocolName + File.separator
								+ getString(R.string.folderName);

						String copyFile = pathStr + File.separator
								+ newLabelFileName + ".txt";
						pathStr = FileIO.getSampDataFolder(customerId, mapName);
						//■各フォルダが存在すれば、何もしない
						File folder = new File(pathStr);
						if (!folder.exists() || !folder.isDirectory()) {
							folder.mkdirs();
						}

						String outputFile = pathStr + File.separator + "datalabel.txt";
						fileIO.copyFile(copyFile, outputFile);
					}
				}
			}
		}
	}

	//====================================================================================================
	// ラベル定義ファイルスピナー表示
	//====================================================================================================
	private void setLabelFileSpinnerView(String[] list) {
		Integer selectItem;
		ArrayAdapter<String> adapter = new SpinnerMyArrayAdapter(this, list, blnDarkMode);
		labelDefineFileSpin.setAdapter(adapter);
		// getPosition returns -1 when the caller's label is not among the listed files; the prompt
		// at index 0 is then shown, and OK will ask for a choice.
		selectItem = adapter.getPosition(oldLabelFileName);
		if(selectItem >= 0) {
			labelDefineFileSpin.setSelection(selectItem);
			newLabelFileName = oldLabelFileName;
		} else {
			labelDefineFileSpin.setSelection(0);
			newLabelFileName = getString(R.string.msg_label_default);
		}
		labelDefineFileSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TextView tv = (TextView)view;
				// Every selection, the prompt included, updates newLabelFileName from the item's
				// text; the cast needs the adapter's item view to be a TextView.
				newLabelFileName = tv.getText().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	//====================================================================================================
	// System終了処理
	//====================================================================================================
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the exit-system action closes this screen, and the filter registered in init
			// admits no other action.
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}
}

/*
 * Lists the customers found under the current data folder and lets the user open, edit, delete or
 * mail them. onCreate builds the screen, then a background thread loads the rows with getCustData
 * and posts a message that the main-thread Handler uses to fill the per-row check flags and
 * refresh the list. The actionMode extra decides which customers load and is forwarded to every
 * screen opened from here. In edit mode, check boxes appear, and mChecked plus checkedCount decide
 * whether the delete and send buttons are enabled. Delete removes customer folders and play-info
 * rows; send marks rows as sent, archives each customer and offers the files to an app chooser.
 */
package com.peldarel.dchecker.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.bean.CustomerData;
import com.peldarel.dchecker.bean.Mapping;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.record.DeviceTypeActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.GZipUtil;
import com.peldarel.dchecker.util.Utils;
import com.peldarel.dchecker.widget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.PagerAdapter;
import com.peldarel.dchecker.db.Database;

public class CustomerListActivity extends Activity {
	// 获得单例对象FileIO
	private FileIO fileIO = FileIO.GetInstance();
	private NoScrollViewPager vpListview;
	private MyAdapter adapter;
	private ListView mListView;
	private List<ListView> listLV;
	/**
	 * Rows the adapter shows; each map holds listIdItem, customerIdItem, customerNameItem and
	 * custMailSendItem. The loader assigns it the list returned by getCustData, which is
	 * customerList itself, so after loading both fields name the same list.
	 */
	private List<Map<String, Object>> mListItem = new ArrayList<Map<String, Object>>();
	private ImageView returnBtn, editBtn;
	private LinearLayout llCustAdd, llRecOnly, layoutBottom, layoutReturn, layoutEdit, llAddRec;
	private Button deleteBtn, allCheckBtn, mailSendBtn;
	/**
	 * Checked-row count kept by check-box clicks and the all-check button; unchecking disables the
	 * delete and send buttons only when it reaches zero.
	 */
	private int checkedCount = 0;
	/**
	 * 0 hides check boxes and opens DataListActivity on a tap; 1 shows them and opens
	 * CustomerInfoEditActivity instead.
	 */
	private int editMode = 0;
	private List<Map<String, Object>> customerList = new ArrayList<Map<String, Object>>();
	/**
	 * One flag per row, indexed like customerList; getView reads it by position, so it must hold
	 * at least as many entries as rows shown.
	 */
	private List<Boolean> mChecked = new ArrayList<Boolean>();
	/**
	 * Set by the second send dialog; when true, sendMailProcess records the selected customers as
	 * sent before attaching their files.
	 */
	boolean sendStatus = false;
	/**
	 * Shared by all database lookups below; each lookup replaces the previous cursor.
	 */
	private Cursor cursor;
	private Database db;
	/**
	 * Read from the intent; the value "edit" opens the screen already in edit mode.
	 */
	private String startPreviewPage = "";
	private ProgressDialog mprogressDialog;
	private boolean isCheckAll = false;
	private DCheckerApp app;
	private MyReceiver receiver;
	/**
	 * Read from the intent; "record" and "play" pick which customers getCustData loads, and the
	 * value is passed on to every activity started here.
	 */
	private String actionMode = "";
	// ダークモードステータスを保持する変数
	private boolean blnDarkMode = false;

	/**
	 * Single listener for every button, dispatched on the clicked view's id; each navigation
	 * branch finishes this activity after starting the next one.
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.layoutReturn:
			case R.id.ivReturn:
				intent.setClass(CustomerListActivity.this, MainActivity.class);
				startActivity(intent);
				CustomerListActivity.this.finish();
				intent = null;
				break;
			case R.id.llCustAdd:
				intent.setClass(CustomerListActivity.this, CustomerInfoEditActivity.class);
				intent.putExtra("actionMode", actionMode);
				startActivity(intent);
				CustomerListActivity.this.finish();
				intent = null;
				break;
			// The literal "(REC_ONLY)" is used as the customer id for recording without a
			// customer; getCustData leaves that folder out in record mode.
			case R.id.llRecOnly:
				intent.setClass(CustomerListActivity.this, DeviceTypeActivity.class);
				intent.putExtra("actionMode", actionMode);
				intent.putExtra("customerId", "(REC_ONLY)");
				startActivity(intent);
				CustomerListActivity.this.finish();
				intent = null;
				break;
			// Deletion happens only from the dialog's positive button; cancel does nothing.
			case R.id.btnDIdle:
				AlertDialog.Builder builderDelete = new AlertDialog.Builder(CustomerListActivity.this)
						.setTitle(getString(R.string.deleteWarningStr))
						.setPositiveButton(getString(R.string.DIdle), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteSelectedData();
							}
						}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builderDelete.show();
				break;
			// Two dialogs: the first asks whether to send, the second whether to mark as sent.
			// Both answers to the second still call sendMailProcess, with sendStatus telling it
			// whether to record the status.
			case R.id.btnPlayMailSend:
				AlertDialog.Builder builderSend = new AlertDialog.Builder(CustomerListActivity.this)
						.setTitle(getString(R.string.sendFile))
						.setPositiveButton(getString(R.string.DIdle), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								new AlertDialog.Builder(CustomerListActivity.this).setTitle(getString(R.string.sendConfirm))
										.setPositiveButton(getString(R.string.DIdle), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												sendStatus = true;
												sendMailProcess();
											}
										}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												sendStatus = false;
												sendMailProcess();
											}
										}).show();
							}
						}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builderSend.show();
				break;
			case R.id.btnAllCheck:
				// This toggles between checking every row and clearing every row. checkedCount is
				// set to match, so single-box clicks afterward count correctly from there.
				isCheckAll = !isCheckAll;
				if (isCheckAll) {
					mChecked.clear();
					for (int i = 0; i < customerList.size(); i++) {
						mChecked.add(true);
					}
					checkedCount = customerList.size();
					deleteBtn.setEnabled(true);
					deleteBtn.setBackgroundResource(R.drawable.l_red_btn);
					mailSendBtn.setEnabled(true);
					mailSendBtn.setBackgroundResource(R.drawable.s_blue_btn_default);
				} else {
					mChecked.clear();
					for (int i = 0; i < customerList.size(); i++) {
						mChecked.add(false);
					}
					checkedCount = 0;
					deleteBtn.setEnabled(false);
					deleteBtn.setBackgroundResource(R.drawable.l_gray_btn);
					mailSendBtn.setEnabled(false);
					mailSendBtn.setBackgroundResource(R.drawable.s_blue_btn_default_gray);
				}
				adapter.notifyDataSetChanged();
				break;
			// Each press toggles editMode and disables both action buttons until a box is checked;
			// leaving edit mode also clears every check flag and hides the bottom bar.
			case R.id.layoutEdit:
			case R.id.ivEdit:
				layoutBottom.setVisibility(View.VISIBLE);
				deleteBtn.setEnabled(false);
				deleteBtn.setBackgroundResource(R.drawable.l_gray_btn);
				mailSendBtn.setEnabled(false);
				mailSendBtn.setBackgroundResource(R.drawable.s_blue_btn_default_gray);
				if (editMode == 0) {
					editMode = 1;
					editBtn.setImageResource(R.drawable.common_edit_send_btn_bg);
				} else {
					editMode = 0;
					editBtn.setImageResource(R.drawable.btn_edit_list_bg_selector);
					mChecked.clear();
					for (int i = 0; i < customerList.size(); i++) {
						mChecked.add(false);
					}
					layoutBottom.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Caches a row's child views in the row's tag so a recycled row is rebound without looking its
	 * views up again.
	 */
	public final class ViewHolder {
		public TextView listIdItem;
		public TextView custMailSendItem;
		public TextView customerIdItem;
		public TextView customerNameItem;
		public CheckBox chkboxItem;
		public ImageButton nextActionBtnItem;
	}

	/**
	 * Binds mListItem rows and reads mChecked and editMode on each bind, so callers change those
	 * fields and then call notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mListItem.size();
		}

		public Object getItem(int position) {
			return mListItem.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when supplied; the check-box listener is set again on every bind so
		 * it captures the position now shown by this recycled row.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.customer_list_item, null);
				holder.chkboxItem = (CheckBox) convertView.findViewById(R.id.chkbox);
				holder.listIdItem = (TextView) convertView.findViewById(R.id.tvAId);
				holder.custMailSendItem = (TextView) convertView.findViewById(R.id.tvBMailSend);
				holder.customerIdItem = (TextView) convertView.findViewById(R.id.tvCId);
				holder.customerNameItem = (TextView) convertView.findViewById(R.id.tvDCompanyId);
				holder.nextActionBtnItem = (ImageButton) convertView.findViewById(R.id.btnNext);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.listIdItem.setText((String) mListItem.get(position).get("listIdItem"));
			holder.customerIdItem.setText((String) mListItem.get(position).get("customerIdItem"));
			holder.customerNameItem.setText((String) mListItem.get(position).get("customerNameItem"));
			// "1" shows the sent label; "", "0" or any other value shows nothing.
			holder.custMailSendItem
					.setText("1".equals((String) mListItem.get(position).get("custMailSendItem")) ? getString(R.string.MAIL_send) : "");
			holder.chkboxItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					mChecked.set(position, cb.isChecked());
					if (cb.isChecked()) {
						checkedCount++;
						deleteBtn.setEnabled(true);
						deleteBtn.setBackgroundResource(R.drawable.l_red_btn);
						mailSendBtn.setEnabled(true);
						mailSendBtn.setBackgroundResource(R.drawable.s_blue_btn_default);
					} else {
						checkedCount--;
						// The buttons are disabled only when the last checked box is cleared.
						// Example: check 2 rows, then uncheck 1, and checkedCount is 1, so both
						// buttons stay enabled.
						if (checkedCount == 0) {
							deleteBtn.setEnabled(false);
							deleteBtn.setBackgroundResource(R.drawable.l_gray_btn);
							mailSendBtn.setEnabled(false);
							mailSendBtn.setBackgroundResource(R.drawable.s_blue_btn_default_gray);
						}
					}
				}
			});
			// Before loading finishes mChecked is empty, so boxes are shown unchecked rather than
			// read from the list.
			if (mChecked != null && mChecked.size() > 0) {
				holder.chkboxItem.setChecked(mChecked.get(position));
			} else {
				holder.chkboxItem.setChecked(false);
			}
			// INVISIBLE keeps the box's space in the row layout, unlike GONE.
			if (editMode == 1) {
				holder.chkboxItem.setVisibility(View.VISIBLE);
			} else {
				holder.chkboxItem.setVisibility(View.INVISIBLE);
			}

			// Light mode alternates two colors by position parity, e.g. position 0 gets
			// main_item_bg and position 1 main_item_bg1; in dark mode no background is set here.
			if (!blnDarkMode) {
				// ////////  ライトモード  ////////
				// 各色設定
				convertView.setBackgroundResource((position % 2 == 0) ? R.color.main_item_bg : R.color.main_item_bg1);
			}

			return convertView;
		}

	}

	/**
	 * Passes the tapped row's id, name and actionMode; editMode alone chooses between the edit
	 * screen and the data list.
	 */
	public class ItemClickEvent implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent = new Intent();
			intent.putExtra("customerId", (String) mListItem.get(position).get("customerIdItem"));
			intent.putExtra("customerName", (String) mListItem.get(position).get("customerNameItem"));
			intent.putExtra("actionMode", actionMode);
			if (editMode == 1) {
				intent.setClass(CustomerListActivity.this, CustomerInfoEditActivity.class);
			} else {
				intent.setClass(CustomerListActivity.this, DataListActivity.class);
			}
			startActivity(intent);
			CustomerListActivity.this.finish();
			intent = null;
		}

	}

	/**
	 * Walks mChecked by index against customerList. For a checked customer, each map folder's
	 * mapping.txt gives a name used to delete the first matching play-info row, then the whole
	 * customer folder is removed. Unchecked rows are kept in order. Example: rows 0..2 with row 1
	 * checked leave rows 0 and 2 with flags [false, false], still labelled 1 and 3 since
	 * listIdItem is not renumbered.
	 */
	private void deleteSelectedData() {
		List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < mChecked.size(); i++) {
			Map<String, Object> ct = customerList.get(i);
			if (mChecked.get(i)) {
				String customerId = ct.get("customerIdItem").toString();
				// 当前选择的顾客下所拥有的数据
				List<String> mapList = Utils.getMapFiles(FileIO.getCustomerFolder(customerId));
				if (mapList.size() > 0) {
					for (int j = 0; j < mapList.size(); j++) {
						String mpPath = new File(FileIO.getSampDataFolder(customerId, mapList.get(j))) + File.separator
								+ "mapping.txt";
						Mapping mapping = fileIO.getMappingData(mpPath);
						// Only the first matching row per map name is deleted, since the cursor is
						// advanced once.
						cursor = db.getPlayInfoById(customerId, mapping.getMapName());
						if (cursor.moveToNext()) {
							db.delPlayInfoById(cursor.getInt(cursor.getColumnIndex("_id")));
						}
					}
				}
				Utils.deleteFolder(FileIO.getCustomerFolder(customerId));
			} else {
				tmp.add(ct);
			}
		}
		// Rebuilding in place keeps customerList the same object, so the adapter, whose mListItem
		// refers to it after loading, sees the shortened list.
		customerList.clear();
		mChecked.clear();
		for (int i = 0; i < tmp.size(); i++) {
			Map<String, Object> ct = tmp.get(i);
			customerList.add(ct);
			mChecked.add(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the loader thread and appends to customerList. It keeps a customer when any
	 * subfolder holds a file with extension ".log" whose name does not start with "latest"; in
	 * record mode it also keeps customers without such data, with status "0". Customers whose
	 * customer.txt yields null are skipped, and k numbers only the rows added, starting at 1.
	 */
	private List<Map<String, Object>> getCustData() {
		String curDataPath = FileIO.getCurDataFolder() + this.getString(R.string.data);
		List<String> customerIdList = Utils.getCustFilesSort(curDataPath);
		boolean hasData = false;
		int k = 1;
		for (int i = 0; i < customerIdList.size(); i++) {
			// && binds tighter than ||, so this reads as (record mode and not "(REC_ONLY)") or
			// play mode; any other actionMode loads nothing.
			if ("record".equals(actionMode) && !"(REC_ONLY)".equals(customerIdList.get(i))
					|| "play".equals(actionMode)
			) {
				//遍历data文件夹下所有用户文件夹
				File customerFolder = new File(FileIO.getCustomerFolder(customerIdList.get(i)));
				hasData = false;
				if (customerFolder.exists()) {
					File[] folder = customerFolder.listFiles();
					for (int i1 = 0; i1 < folder.length; i1++) {
						// Once one subfolder has data, the remaining subfolders are not scanned.
						if (folder[i1].isDirectory() && !hasData) {
							//判断文件夹路径下是否有测量数据
							File[] fileList = new File(FileIO.getSampDataFolder(customerIdList.get(i), folder[i1].getName())).listFiles();
							for (int j = 0; j < fileList.length; j++) {
								// For example, "a.log" counts as data while "latest.log" does not.
								if (fileList[j].isFile() && Utils.getFileExtension(fileList[j].getName()).equals(".log") && !fileList[j].getName().startsWith("latest")) {
									hasData = true;
									break;
								}
							}
						}
					}
				}
				if (hasData) {
					CustomerData customerData = fileIO.getCustomerData(FileIO.getCustomerFolder(customerIdList.get(i)) + "customer.txt");
					if (customerData == null) {
						continue;
					}
					Map<String, Object> map = new HashMap<String, Object>();
					String mailSendStatus = getSendStatus(customerIdList.get(i));
					map.put("custMailSendItem", mailSendStatus);
					map.put("listIdItem", String.valueOf(k++));
					map.put("customerIdItem", customerData.getCustomerId());
					map.put("customerNameItem", customerData.getCustomerName());
					customerList.add(map);
					map = null;
				}else {
					// In play mode a customer without log data is left out of the list.
					if ("record".equals(actionMode) && !"(REC_ONLY)".equals(customerIdList.get(i))) {
						CustomerData customerData = fileIO.getCustomerData(FileIO.getCustomerFolder(customerIdList.get(i)) + "customer.txt");
						if (customerData == null) {
							continue;
						}
						Map<String, Object> map = new HashMap<String, Object>();
						String mailSendStatus = "0";
						map.put("custMailSendItem", mailSendStatus);
						map.put("listIdItem", String.valueOf(k++));
						map.put("customerIdItem", customerData.getCustomerId());
						map.put("customerNameItem", customerData.getCustomerName());
						customerList.add(map);
						map = null;
					}
				}
			}
		}
		return customerList;
	}

	/**
	 * 各顧客の送信状態を取得
	 *
	 * @param customerId:顧客ID
	 * @return mailSendStatus:送信済か未送信かの状態
	 */
	@SuppressLint("Range")
	private String getSendStatus(String customerId) {
		// Returns "1" when every map folder's mapping name has a play-info row with
		// mail_send_status "1", "" when any does not, and "0" when there are no map folders.
		// Example: three folders with two sent gives iCount 2, not 3, so "". Folders with a null
		// or empty map name never count.
		String mailSendStatus = "";
		List<String> mapList = Utils.getCustFiles(FileIO.getCustomerFolder(customerId));
		if (mapList.size() > 0) {
			int iCount = 0;
			for (int j = 0; j < mapList.size(); j++) {
				String mpPath = new File(FileIO.getSampDataFolder(customerId, mapList.get(j))) + File.separator
						+ "mapping.txt";
				Mapping mapping = fileIO.getMappingData(mpPath);
				if (mapping.getMapName() != null && !"".equals(mapping.getMapName())) {
					cursor = db.getPlayInfoById(customerId, mapping.getMapName());
					if (cursor.moveToNext()) {
						if ("1".equals(cursor.getString(cursor.getColumnIndex("mail_send_status"))))
							iCount++;
					}
				}
			}
			mailSendStatus = iCount == mapList.size() ? "1" : "";
		} else {
			mailSendStatus = "0";
		}

		return mailSendStatus;
	}

	/**
	 * Marks the selected customers first, then builds the attachments in a second pass, and
	 * finally opens a chooser for an ACTION_SEND_MULTIPLE intent.
	 */
	@SuppressLint("NewApi")
	private void sendMailProcess() {

		// 外部ストレージのダウンロードフォルダ内のファイルを全て削除
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			fileIO.deleteDownloadDCheckerFile(this);
		}

		Uri uri = Uri.parse("mailto:3802**");
		Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE, uri);
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// mListItem is indexed by the same positions as mChecked; changing the row map in memory
		// lets the final notifyDataSetChanged show the sent label without reloading.
		for (int i = 0; i < mChecked.size(); i++) {
			if (mChecked.get(i)) {
				Map<String, Object> ct = mListItem.get(i);
				String customerId = ct.get("customerIdItem").toString();
				if (sendStatus) {
					setMailSendStatus(customerId);
					mListItem.get(i).put("custMailSendItem", "1");
				}
			}
		}

		for (int i = 0; i < mChecked.size(); i++) {
			Map<String, Object> ct = mListItem.get(i);
			String customerId = ct.get("customerIdItem").toString();
			if (mChecked.get(i)) {
				try {
					// 当前选择的顾客路径
					String customerFilePath = FileIO.getCustomerFolder(customerId);
					// GzipFolder is given the customer's ".tar" path, while the attachment read
					// below is the customer's ".tgz" file in the same data folder.
					String strSavePath = FileIO.getCurDataFolder() + this.getString(R.string.data) + File.separator
							+ customerId + ".tar";
					// 压缩顾客文件
					GZipUtil.GzipFolder(customerFilePath, strSavePath);
					// 要发邮件需要的文件的路径 path
					Uri uriPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
							fileIO.copyFileToDownloadDir(this, FileIO.getCurDataFolder()
									+ this.getString(R.string.data) + File.separator
									+ customerId + ".tgz", customerId + ".tgz")
							:
							Uri.fromFile(new File(FileIO.getCurDataFolder() + this.getString(R.string.data)
									+ File.separator + customerId + ".tgz"));

					imageUris.add(uriPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		mailIntent.setType("application/x-gzip");
		// The chooser lets the user pick the sending app; if none can start, the error is logged
		// and the list is still refreshed.
		Intent intent = Intent.createChooser(mailIntent, getString(R.string.choosehint));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Log.e("error", "sendAttachFileMail", e);
		}
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("Range")
	private void setMailSendStatus(String customerId) {
		List<String> mapList = Utils.getCustFiles(FileIO.getCustomerFolder(customerId));
		if (mapList.size() > 0) {
			for (int j = 0; j < mapList.size(); j++) {
				ContentValues val = new ContentValues();
				String mpPath = new File(FileIO.getSampDataFolder(customerId, mapList.get(j))) + File.separator
						+ "mapping.txt";
				Mapping mapping = fileIO.getMappingData(mpPath);
				if (mapping.getMapName() != null) {
					cursor = db.getPlayInfoById(customerId, mapping.getMapName());
					if (cursor.moveToNext()) {
						val.put("customer_id", customerId);
						val.put("record_file_name", mapping.getMapName());
						val.put("mail_send_status", "1");
						val.put("mail_send_date", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
						db.updatePlayInfoById(val, cursor.getString(cursor.getColumnIndex("_id")));
					}
				} else {
					val.put("customer_id", customerId);
					val.put("record_file_name", Utils.getCurrentTime("yyyyMMdd-HHmmss"));
					val.put("mail_send_status", "1");
					val.put("mail_send_date", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
					db.insertPlayInfo(val);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		closeProgressDialog();

		// ////////  ダークモード設定(処理開始)  ////////
		blnDarkMode = DCheckerApp.getDarkModeStatus(CustomerListActivity.this);
		if (blnDarkMode) {
			// （「テーマをダーク」）
			this.setTheme(R.style.UIDailySettingDark);
		}
		setContentView(R.layout.play_main);

		init();
		mprogressDialog = ProgressDialog.show(CustomerListActivity.this, "", getString(R.string.waitingLoadingHint),
				false, false);

		// getCustData reads the file system off the main thread; the Handler then does the UI work
		// on the main thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				mListItem = getCustData();
				msg.what = MSG_UPDATE_LIST;
				myMessageHandler.sendMessage(msg);
				msg = null;
			}
		});
		thread.start();
	}

	/**
	 * Registers the exit receiver, binds the views and listeners, wraps the single ListView in a
	 * one-page pager, reads the actionMode and startPreviewPage extras, and attaches the adapter.
	 */
	private void init() {
		app = (DCheckerApp) getApplicationContext();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// This action string must match the one MyReceiver compares against.
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 a receiver registered at run time must state whether it is exported,
			// so the flag is passed only there.
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		FileIO.setContext(this);
		vpListview = (NoScrollViewPager) findViewById(R.id.vpListview);
		returnBtn = (ImageView) findViewById(R.id.ivReturn);
		editBtn = (ImageView) findViewById(R.id.ivEdit);
		llCustAdd = (LinearLayout) findViewById(R.id.llCustAdd);
		llRecOnly = (LinearLayout) findViewById(R.id.llRecOnly);
		deleteBtn = (Button) findViewById(R.id.btnDIdle);
		allCheckBtn = (Button) findViewById(R.id.btnAllCheck);
		mailSendBtn = (Button) findViewById(R.id.btnPlayMailSend);
		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		layoutReturn = (LinearLayout) findViewById(R.id.layoutReturn);
		layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);
		llAddRec = (LinearLayout) findViewById(R.id.llAddRec);

		layoutReturn.setOnClickListener(mButtonListener);
		layoutEdit.setOnClickListener(mButtonListener);
		returnBtn.setOnClickListener(mButtonListener);
		editBtn.setOnClickListener(mButtonListener);
		llCustAdd.setOnClickListener(mButtonListener);
		llRecOnly.setOnClickListener(mButtonListener);
		deleteBtn.setOnClickListener(mButtonListener);
		allCheckBtn.setOnClickListener(mButtonListener);
		mailSendBtn.setOnClickListener(mButtonListener);

		// The ListView is built in code and held in listLV; the pager adapter adds it as its only
		// page and reports a count of 1.
		mListView = new ListView(CustomerListActivity.this);
		layoutBottom.setVisibility(View.GONE);
		listLV = new ArrayList<>();
		listLV.add(mListView);
		vpListview.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(listLV.get(position));
				return listLV.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return listLV == null ? 0 : listLV.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});

		db = new Database(CustomerListActivity.this);
		if (getIntent().hasExtra("actionMode")) {
			actionMode = getIntent().getStringExtra("actionMode").toString();
		}
		// The bar for adding records is shown only in record mode.
		if(!"record".equals(actionMode)) {
			llAddRec.setVisibility(View.GONE);
		}
		if (getIntent().hasExtra("startPreviewPage")) {
			startPreviewPage = getIntent().getStringExtra("startPreviewPage").toString();
		}
		// Opening from the edit preview starts in edit mode with both action buttons disabled
		// until a box is checked.
		if ("edit".equals(startPreviewPage)) {
			editMode = 1;
			editBtn.setImageResource(R.drawable.common_edit_send_btn_bg);
			layoutBottom.setVisibility(View.VISIBLE);
			deleteBtn.setEnabled(false);
			deleteBtn.setBackgroundResource(R.drawable.l_gray_btn);
			mailSendBtn.setEnabled(false);
			mailSendBtn.setBackgroundResource(R.drawable.s_blue_btn_default_gray);
		}
		adapter = new MyAdapter(CustomerListActivity.this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new CustomerListActivity.ItemClickEvent());
	}

	@Override
	public void onStop() {
		// The database is opened in init, which runs only from onCreate.
		if (db != null && db.isOpen())
			db.close();
		super.onStop();
	}

	private void closeProgressDialog() {
		if (mprogressDialog != null) {
			mprogressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in init.
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MainActivity and finishes this screen rather than returning to the previous
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			intent = null;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes this activity when the application-wide exit broadcast arrives.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				CustomerListActivity.this.finish();
			}
		}
	}

	/**
	 * A Handler built without a Looper uses the Looper of the thread that creates it, here the
	 * main thread that constructs the activity, so handleMessage runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_LIST) {
				// mChecked is empty on a new activity, so this gives exactly one false flag per
				// loaded row.
				for (int i = 0; i < customerList.size(); i++) {
					mChecked.add(false);
				}
				adapter.notifyDataSetChanged();
				mprogressDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Message code shared by the loader thread and myMessageHandler; only the match between the
	 * two matters.
	 */
	private static final int MSG_UPDATE_LIST = 262;
}

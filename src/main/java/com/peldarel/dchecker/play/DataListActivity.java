/*
 * Lists a customer's recorded data sets so the user can open one, delete several, or mail them as
 * archives. The rows are built on a worker thread by scanning the customer's folder. Each
 * sub-folder that holds a log file yields one row, filled from its mapping and header files and
 * from the local database. When loading finishes, a main-thread handler builds the checkbox state
 * list to match the rows and refreshes the list. Edit mode shows the checkboxes and a bottom bar;
 * Delete and Send act on the ticked rows through the index-aligned lists mChecked and mListItem.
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

import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.bean.Mapping;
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

/**
 * The screen has one list page. In normal mode a row tap opens the next step. In edit mode
 * (editMode == 1) rows carry checkboxes and the bottom bar acts on the ticked rows.
 */
@SuppressLint("InlinedApi")
public class DataListActivity extends Activity {

    /**
     * Forwards the tapped row's fields, plus the current customer and action mode, to the next
     * screen, then closes this one.
     */
    public class ItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Row values are read from mListItem by list position. This only works while the list
            // shows mListItem in the same order.
            Intent intent = new Intent();
            intent.putExtra("actionMode", actionMode);
            intent.putExtra("customerId", customerId);
            intent.putExtra("customerName", customerName);
            intent.putExtra("mapName",
                    (String) mListItem.get(position).get("mapNameItem"));
            intent.putExtra("systemName",
                    (String) mListItem.get(position).get("systemNameItem"));
            intent.putExtra("modelName",
                    (String) mListItem.get(position).get("modelNameItem"));
            intent.putExtra("labelFileName",
                    (String) mListItem.get(position).get("labelFileNameItem"));
            intent.putExtra("protocolName",
                    (String) mListItem.get(position).get("protocolNameItem"));
            intent.putExtra("indoorUnit",
                    (String) mListItem.get(position).get("indoorUnitItem"));
            // An edit-mode tap goes to the detail editor and also passes the mail status and time.
            // In normal mode, "record" goes to device-type selection and any other action mode
            // goes to playback.
            if (editMode == 1) {
                intent.putExtra("mailSendStatus",
                        (String) mListItem.get(position).get("mailSendStatusItem"));
                intent.putExtra("mailTime",
                        (String) mListItem.get(position).get("mailTimeItem"));
                intent.setClass(DataListActivity.this,
                        DataDetailEditActivity.class);
            } else {
                if ("record".equals(actionMode)) {
                    intent.setClass(DataListActivity.this,
                            DeviceTypeActivity.class);
                } else {
                    intent.setClass(DataListActivity.this,
                            PlayBaseInfoActivity.class);
                }
            }
            // Finishing here means returning to this list is done by restarting it with extras,
            // not by the back stack.
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adapts mListItem to data_list_row views. Checkbox state comes from the parallel mChecked
     * list at the same index.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mListItem.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses the recycled row view and its ViewHolder tag when one is given, so the
            // findViewById lookups run only once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.data_list_row, null);
                holder.chkboxItem = (CheckBox) convertView
                        .findViewById(R.id.chkboxItem);
                holder.dataIdItem = (TextView) convertView
                        .findViewById(R.id.dataIdItem);
                // The database id is bound to the row but kept hidden.
                holder.dataIdItem.setVisibility(View.GONE);
                holder.listIdItem = (TextView) convertView
                        .findViewById(R.id.listIdItem);
                holder.mapNameItem = (TextView) convertView
                        .findViewById(R.id.mapNameItem);
                holder.recordStartTimeItem = (TextView) convertView
                        .findViewById(R.id.recordStartTimeItem);
                holder.modelNameItem = (TextView) convertView
                        .findViewById(R.id.modelNameItem);
                holder.sendMailStatusItem = (TextView) convertView
                        .findViewById(R.id.sendMailStatusItem);
                holder.nextActionBtnItem = (ImageButton) convertView
                        .findViewById(R.id.nextActionBtnItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.dataIdItem.setText((String) mListItem.get(position).get("dataIdItem"));
            holder.listIdItem.setText((String) mListItem.get(position).get("listIdItem"));
            holder.mapNameItem.setText((String) mListItem.get(position)
                    .get("mapNameItem"));
            holder.recordStartTimeItem.setText((String) mListItem.get(position)
                    .get("recordStartTimeItem"));
            holder.modelNameItem.setText((String) mListItem.get(position)
                    .get("modelNameItem"));

            // Only the stored status "1" shows the mailed label; any other value, including "",
            // leaves the field empty.
            if ("1".equals((String) mListItem.get(position).get("mailSendStatusItem"))) {
                holder.sendMailStatusItem.setText(R.string.data_list_mail);
            } else {
                holder.sendMailStatusItem.setText("");
            }
            // A new listener is set on every bind so that a recycled checkbox writes to the
            // position it now shows, not the one it was first inflated for.
            holder.chkboxItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox chk = (CheckBox) v;
                    // mChecked must hold one entry per row. checkedCount counts the ticks so the
                    // last untick can disable Delete and Send.
                    mChecked.set(position, chk.isChecked());
                    // For example, tick two rows (count 2), then untick one (count 1): the buttons
                    // stay enabled until the count drops back to 0.
                    if (chk.isChecked()) {
                        checkedCount += 1;
                        deleteBtn.setEnabled(true);
                        deleteBtn
                                .setBackgroundResource(R.drawable.style_negative_btn);
                        mailSendBtn.setEnabled(true);
                        mailSendBtn
                                .setBackgroundResource(R.drawable.style_default_btn);
                    } else {
                        checkedCount -= 1;
                        if (checkedCount == 0) {
                            deleteBtn.setEnabled(false);
                            deleteBtn
                                    .setBackgroundResource(R.drawable.style_negative_btn_disable);
                            mailSendBtn.setEnabled(false);
                            mailSendBtn
                                    .setBackgroundResource(R.drawable.style_default_btn_disable);
                        }
                    }
                }
            });
            // setChecked does not fire the click listener above, so restoring the saved state here
            // does not change checkedCount. An empty mChecked means loading has not finished yet.
            if (mChecked != null && mChecked.size() > 0) {
                holder.chkboxItem.setChecked(mChecked.get(position));
            } else {
                holder.chkboxItem.setChecked(false);
            }

            // INVISIBLE keeps the checkbox's space in normal mode, so the row layout does not
            // shift when edit mode toggles.
            if (editMode == 1) {
                holder.chkboxItem.setVisibility(View.VISIBLE);
            } else {
                holder.chkboxItem.setVisibility(View.INVISIBLE);
            }

            // Light mode alternates white and gray backgrounds by even and odd position; dark mode
            // keeps the theme background.
            if (!blnDarkMode) {
                convertView.setBackgroundResource(position % 2 == 0 ? R.color.st_white :
                        R.color.gray_bg);
            }
            return convertView;
        }
    }

    /**
     * Closes this screen when the app-wide exit action is broadcast. It is registered in init and
     * unregistered in onDestroy.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
                finish();
            }
        }
    }

    private DCheckerApp app;

    private MyReceiver receiver;

    /**
     * Shared handler for the title bar and bottom bar. Each button and its surrounding layout map
     * to the same case, so tapping either does the same thing.
     */
    View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // Goes back to the customer list and carries actionMode, so that screen keeps the
                // same mode.
                case R.id.backBtn:
                case R.id.backLayout:
                    intent.putExtra("actionMode", actionMode);
                    intent.setClass(DataListActivity.this,
                            CustomerListActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.editBtn:
                case R.id.editLayout:
                    layoutBottom.setVisibility(View.VISIBLE);
                    deleteBtn.setEnabled(false);
                    deleteBtn
                            .setBackgroundResource(R.drawable.style_negative_btn_disable);
                    mailSendBtn.setEnabled(false);
                    mailSendBtn
                            .setBackgroundResource(R.drawable.style_default_btn_disable);
                    // Toggles edit mode. Entering shows the bar with both actions disabled until
                    // something is ticked.
                    if (editMode == 0) {
                        editMode = 1;
                        editBtn.setImageResource(R.drawable.title_back_btn);
                    } else {
                        editMode = 0;
                        editBtn.setImageResource(R.drawable.title_edit_btn);
                        // Leaving edit mode rebuilds mChecked with one false per row, so no tick
                        // carries over into the next edit session.
                        mChecked.clear();
                        for (int i = 0; i < mapList.size(); i++) {
                            mChecked.add(false);
                        }
                        layoutBottom.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.recordBtn:
                case R.id.recordLayout:
                    intent.putExtra("customerId", customerId);
                    intent.setClass(DataListActivity.this,
                            DeviceTypeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.deleteBtn:
                    // Deletion happens only after the user confirms; Cancel does nothing.
                    new AlertDialog.Builder(DataListActivity.this)
                            .setTitle(getString(R.string.data_list_delete))
                            .setPositiveButton(getString(R.string.btn_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteSelectedData();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.btn_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                    break;
                case R.id.allChkBtn:
                    // Alternate taps select all and clear all. mChecked is rebuilt from mapList's
                    // size, so it stays one entry per row.
                    isCheckAll = !isCheckAll;
                    if (isCheckAll) {
                        mChecked.clear();
                        for (int i = 0; i < mapList.size(); i++) {
                            mChecked.add(true);
                        }
                        // With 4 rows this sets checkedCount to 4, so unticking rows one by one
                        // disables the buttons after the fourth untick.
                        checkedCount = mapList.size();
                        deleteBtn.setEnabled(true);
                        deleteBtn.setBackgroundResource(R.drawable.style_negative_btn);
                        mailSendBtn.setEnabled(true);
                        mailSendBtn.setBackgroundResource(R.drawable.style_default_btn);
                    } else {
                        mChecked.clear();
                        for (int i = 0; i < mapList.size(); i++) {
                            mChecked.add(false);
                        }
                        checkedCount = 0;
                        deleteBtn.setEnabled(false);
                        deleteBtn.setBackgroundResource(R.drawable.style_negative_btn_disable);
                        mailSendBtn.setEnabled(false);
                        mailSendBtn.setBackgroundResource(R.drawable.style_default_btn_disable);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.btn_mailSend:
                    // Two dialogs in a row. The first confirms sending. In the second, OK and
                    // Cancel both send; they differ only in whether the rows are recorded as
                    // mailed.
                    new AlertDialog.Builder(DataListActivity.this)
                            .setTitle(getString(R.string.send_mail))
                            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    AlertDialog.Builder build = new AlertDialog.Builder(DataListActivity.this);
                                    build.setTitle(getString(R.string.finish_mail_send))
                                            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // sendStatus is read by sendMailProcess to decide
                                                    // whether to write the mailed status into the
                                                    // database and the rows.
                                                    sendStatus = true;
                                                    sendMailProcess();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    sendStatus = false;
                                                    sendMailProcess();
                                                }
                                            }).show();
                                }
                            }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opened in init and closed in onStop when still open.
     */
    private Database localDb;

    /**
     * Shared by getMapData and sendMailProcess, each of which overwrites it with its latest query.
     */
    private Cursor cursor;

    private List<Boolean> mChecked; // 复选框状态
    /**
     * Filled by getMapData and returned by it. Once loading is done, mListItem refers to this same
     * list, so changes to either are seen through both.
     */
    private List<Map<String, Object>> mapList;
    private NoScrollViewPager vpListview;
    private List<ListView> listLV;
    /**
     * Starts as its own empty list and is replaced by the list getMapData returns.
     */
    private List<Map<String, Object>> mListItem; // 数据源
    private MyAdapter adapter;
    private String customerId, customerName;
    /**
     * Number of ticked rows. It drives whether Delete and Send are enabled.
     */
    private int checkedCount = 0;
    private TextView tvCustomerId, tvCustomerName;
    private ImageView editBtn;
    private Button deleteBtn, mailSendBtn;
    private FileIO fileIO = FileIO.GetInstance(); // 文件操作实例
    private int editMode = 0; // 编辑状态
    private LinearLayout layoutBottom;
    private ProgressDialog mprogressDialog;
    /**
     * Set by the second mail dialog just before sendMailProcess runs.
     */
    boolean sendStatus = false;
    /**
     * Taken from the launching intent; "edit" opens the screen already in edit mode.
     */
    private String startPreviewPage = "";
    private boolean isCheckAll = false;

    /**
     * Taken from the launching intent. "play" hides the record entry, "record" sends row taps to
     * device-type selection, and the value is passed back to the customer list.
     */
    private String actionMode = "";
    /**
     * Read once in onCreate. It chooses the theme and turns off row striping.
     */
    private boolean blnDarkMode = false;

    /**
     * Creates the three lists up front, so the adapter and handler never see null before loading
     * ends.
     */
    public DataListActivity() {
        mListItem = new ArrayList<Map<String, Object>>();
        mChecked = new ArrayList<Boolean>();
        mapList = new ArrayList<Map<String, Object>>();
    }

    /**
     * Dismisses the loading dialog if one has been created.
     */
    private void closeProgressDialog() {
        if (mprogressDialog != null) {
            mprogressDialog.dismiss();
        }
    }

    /**
     * Deletes each ticked row's stored record and sample folder. It removes the customer folder
     * too when Utils.chkOtherDatas reports no other data left in it. Unticked rows are kept in
     * their original order. For example, rows A, B, C ticked as false, true, false delete B and
     * leave mapList [A, C] with mChecked [false, false].
     */
    private void deleteSelectedData() {
        List<Map<String, Object>> mapListTmp = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mChecked.size(); i++) {
            Map<String, Object> mapItem = mapList.get(i);
            if (mChecked.get(i)) {
                // getMapData sets dataIdItem on every row, using "0" when no database record
                // matched, so the parse gets a numeric string for rows it built.
                if (mapItem.get("dataIdItem") != null) {
                    localDb.delPlayInfoById(Integer.parseInt(mapItem.get("dataIdItem").toString()));
                }
                // The sample folder path is rebuilt from the row's customer id and mapping name.
                // It targets the right folder only when the mapping name matches the folder name.
                String customerId = mapItem.get("customerIdItem").toString();
                String sampFolder = FileIO.getSampDataFolder(customerId, mapItem.get("mapNameItem").toString());
                Utils.deleteFolder(sampFolder);
                String custFolder = FileIO.getCustomerFolder(customerId);
                // The customer folder is checked again after each sample folder is removed, so
                // deleting its last data set also removes the customer folder.
                if (!Utils.chkOtherDatas(custFolder)) {
                    Utils.deleteFolder(custFolder);
                }
            } else {
                mapListTmp.add(mapItem);
            }
        }
        // mapList is rebuilt in place instead of replaced, because mListItem refers to the same
        // list and the adapter reads through it.
        mapList.clear();
        mChecked.clear();
        for (int i = 0; i < mapListTmp.size(); i++) {
            Map<String, Object> mapItem = mapListTmp.get(i);
            mapList.add(mapItem);
            mChecked.add(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the worker thread. It walks the customer's data folders in the order
     * Utils.getMapFilesSort returns. Each folder that contains a non-"latest" .log file becomes
     * one row, which is appended to mapList. mapList itself is returned.
     */
    @SuppressLint("Range")
    private List<Map<String, Object>> getMapData() {
        int listId = 0;
        String mapName = "";
        // 获取客户数据
        List<String> lstMap = Utils.getMapFilesSort(FileIO
                .getCustomerFolder(customerId));

        // A null folder list gives no rows, and the returned mapList stays empty.
        if (lstMap != null) {
            // Row numbers start at 1 and increase only when a row is added, so folders without a
            // log leave no gaps in the numbering.
            listId = 1;
            for (int j = 0; j < lstMap.size(); j++) {
                mapName = lstMap.get(j);
                String sampFolder = FileIO.getSampDataFolder(customerId, mapName);
                File file = new File(sampFolder);
                // 获取映射文件的内容信息
                String mapFileName = file + File.separator + "mapping.txt";
                // 获取头信息
                String headFileName = file + File.separator + "header.txt";
                Mapping mappingData = fileIO.getMappingData(mapFileName);
                Header headerData = fileIO.getHeaderData(headFileName);
                // Only the first matching .log file in listFiles order is used; that order is not
                // fixed by the platform.
                File tempRecordFile = null;
                boolean existRecordFlag = false;
                File[] recFiles = file.listFiles();
                if (recFiles != null) {
                    for (int k = 0; k < recFiles.length; k++) {
                        if (recFiles[k].isFile()) {
                            // Files named with the "latest" prefix are skipped, so they never
                            // count as the recorded log for the folder.
                            if (Utils.getFileExtension(recFiles[k].getName()).equals(".log")
                                    && !recFiles[k].getName().startsWith("latest")) {
                                tempRecordFile = recFiles[k];
                                existRecordFlag = true;
                                break;
                            }
                        }
                    }
                }
                // Folders without a qualifying log file are left out of the list entirely.
                if (existRecordFlag) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("customerIdItem", customerId);
                    if (mappingData == null) {
                        map.put("mapNameItem", "");
                    } else {
                        map.put("mapNameItem", mappingData.getMapName());
                    }
                    // The start time is the log file name minus ".log"; for example "run7.log"
                    // gives "run7".
                    if (tempRecordFile != null && tempRecordFile.getName() != null) {
                        int index = tempRecordFile.getName().lastIndexOf(
                                ".log");
                        map.put("recordStartTimeItem",
                                tempRecordFile.getName().substring(0, index));
                    }
                    // A missing header file fills the three header fields with blanks, so the next
                    // screen always gets a value for each.
                    if (headerData != null) {
                        if (headerData.getLabelData() != null) {
                            // The label file name is stored without its ".txt" extension;
                            // "labelA.txt" becomes "labelA".
                            int index = headerData.getLabelData().lastIndexOf(
                                    ".txt");
                            map.put("labelFileNameItem", headerData
                                    .getLabelData().substring(0, index));
                        }
                        map.put("protocolNameItem", headerData.getProtocol());
                        map.put("indoorUnitItem", headerData.getConnNum1());
                    } else {
                        map.put("labelFileNameItem", "");
                        map.put("protocolNameItem", "");
                        map.put("indoorUnitItem", "");
                    }
                    if (mappingData != null) {
                        map.put("systemNameItem", mappingData.getSysName());
                        map.put("modelNameItem", mappingData.getExeType());
                        // The mail status, record id and mail time come from the first database
                        // record matching this customer and mapping name.
                        if (mappingData.getMapName() != null) {
                            cursor = localDb.getPlayInfoById(customerId, mappingData.getMapName());
                            if (cursor.moveToNext()) {
                                map.put("mailSendStatusItem", Utils.nullToBlank(cursor.getString(cursor.getColumnIndex("mail_send_status"))));
                                map.put("dataIdItem", Utils.nullToBlank(cursor.getString(cursor.getColumnIndex("_id"))));
                                map.put("mailTimeItem", Utils.nullToBlank(cursor.getString(cursor.getColumnIndex("mail_send_date"))));
                            } else {
                                map.put("mailSendStatusItem", "");
                                map.put("dataIdItem", "0");
                                map.put("mailTimeItem", "");
                            }
                        } else {
                            map.put("mailSendStatusItem", "");
                            map.put("dataIdItem", "0");
                            map.put("mailTimeItem", "");
                        }
                    } else {
                        map.put("systemNameItem", "");
                        map.put("modelNameItem", "");
                        map.put("mailSendStatusItem", "");
                        map.put("dataIdItem", "0");
                        map.put("mailTimeItem", "");
                    }
                    // listId is formatted as text because the adapter casts every row value to
                    // String.
                    map.put("listIdItem", String.valueOf(listId));
                    listId++;
                    mapList.add(map);
                }
            }
        }
        // Returned so the caller can point mListItem at the same list that the handler sizes
        // mChecked from.
        return mapList;
    }

    // 页面初始化
    private void init() {
        app = (DCheckerApp) getApplicationContext();

        // 注册广播接收机
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
        // From API 33, registerReceiver takes an exported/not-exported flag. This receiver is
        // registered as exported for the exit broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        FileIO.setContext(this);
        vpListview = (NoScrollViewPager) this
                .findViewById(R.id.vpListview);

        ImageView backBtn = (ImageView) this.findViewById(R.id.backBtn);
        editBtn = (ImageView) this.findViewById(R.id.editBtn);
        TextView recordBtn = (TextView) this.findViewById(R.id.recordBtn);
        deleteBtn = (Button) this.findViewById(R.id.deleteBtn);
        Button allChkBtn = (Button) this.findViewById(R.id.allChkBtn);
        mailSendBtn = (Button) this.findViewById(R.id.btn_mailSend);
        layoutBottom = (LinearLayout) this.findViewById(R.id.layoutBottom);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
        LinearLayout editLayout = (LinearLayout) findViewById(R.id.editLayout);
        LinearLayout recordLayout = (LinearLayout) findViewById(R.id.recordLayout);

        backLayout.setOnClickListener(mButtonListener);
        editLayout.setOnClickListener(mButtonListener);
        recordLayout.setOnClickListener(mButtonListener);

        backBtn.setOnClickListener(mButtonListener);
        editBtn.setOnClickListener(mButtonListener);
        recordBtn.setOnClickListener(mButtonListener);
        deleteBtn.setOnClickListener(mButtonListener);
        allChkBtn.setOnClickListener(mButtonListener);
        mailSendBtn.setOnClickListener(mButtonListener);

        // The list is created in code and shown as the only page of the pager.
        ListView lv = new ListView(this);
        layoutBottom.setVisibility(View.GONE);
        adapter = new MyAdapter(this);

        tvCustomerId = (TextView) this.findViewById(R.id.customerId);
        tvCustomerName = (TextView) this.findViewById(R.id.customerName);
        listLV = new ArrayList<>();
        listLV.add(lv);
        // One-page adapter. The page object is the ListView itself, so isViewFromObject is a plain
        // identity check.
        vpListview.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return listLV == null ? 0 : listLV.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ListView instance is added each time its page is created and removed in
                // destroyItem, so it never has two parents.
                container.addView(listLV.get(position));
                return listLV.get(position);
            }
        });

        localDb = new Database(this);
        // Each extra is read only if present, so a missing one keeps its default: "" for the
        // modes, null for the customer fields.
        if (getIntent().hasExtra("actionMode")) {
            actionMode = getIntent().getStringExtra("actionMode").toString();
        }
        if (getIntent().hasExtra("startPreviewPage")) {
            startPreviewPage = getIntent().getStringExtra("startPreviewPage").toString();
        }
        if (getIntent().hasExtra("customerId")) {
            customerId = getIntent().getStringExtra("customerId").toString();
        }
        if (getIntent().hasExtra("customerName")) {
            customerName = getIntent().getStringExtra("customerName").toString();
        }
        // Play mode hides the record entry point.
        if ("play".equals(actionMode)) {
            recordLayout.setVisibility(View.GONE);
        }
        // Opening directly in edit mode sets the same state as tapping Edit once, with both
        // actions disabled.
        if ("edit".equals(startPreviewPage)) {
            editMode = 1;
            editBtn.setImageResource(R.drawable.title_back_btn);
            layoutBottom.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn
                    .setBackgroundResource(R.drawable.style_negative_btn_disable);
            mailSendBtn.setEnabled(false);
            mailSendBtn
                    .setBackgroundResource(R.drawable.style_default_btn_disable);
        }
        tvCustomerId.setText(customerId);
        tvCustomerName.setText(customerName);
        // Until loading finishes the adapter shows the empty initial list.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ItemClickEvent());
    }

    /**
     * Builds one gzip archive per customer holding the chosen data folders. It attaches the
     * archives to a send intent shown through a chooser. When sendStatus is true it first records
     * the chosen rows as mailed, in the database and in the rows.
     */
    @SuppressLint({"NewApi", "Range"})
    private void sendMailProcess() {
        // On Android 10 and later, attachments are shared from the Downloads copy, so the previous
        // copy is removed before new ones are made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileIO.deleteDownloadDCheckerFile(this);
        }

        Uri uri = Uri.parse("mailto:3802**");
        // 发送邮件
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE, uri);
        // Archive URIs are collected across rows and sent together as EXTRA_STREAM.
        ArrayList<Uri> fileUris = new ArrayList<Uri>();
        Uri fileUri;
        Map<String, String> chosenMaps = new HashMap<String, String>();
        Map<String, String> packedMaps = new HashMap<String, String>();
        int i;
        String mapName;
        // First pass: gathers the names of all ticked maps, so the packing pass can filter folders
        // against the full selection.
        for (i = 0; i < mChecked.size(); i++) {
            if (mChecked.get(i)) {
                mapName = mListItem.get(i).get("mapNameItem").toString();
                chosenMaps.put(mapName, mapName);
                // An existing record for the customer and map is updated; otherwise a new one is
                // inserted. Both get status "1" and the current time.
                if (sendStatus) {
                    cursor = localDb.getPlayInfoById(customerId, mapName);
                    if (cursor.moveToNext()) {
                        ContentValues values = new ContentValues();
                        values.put("customer_id", customerId);
                        values.put("record_file_name", mapName);
                        values.put("mail_send_status", "1");
                        values.put("mail_send_date", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                        localDb.updatePlayInfoById(values, cursor.getString(cursor.getColumnIndex("_id")));
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("customer_id", customerId);
                        values.put("record_file_name", mapName);
                        values.put("mail_send_status", "1");
                        values.put("mail_send_date", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                        localDb.insertPlayInfo(values);
                    }
                    // The in-memory row is updated too, so the mailed label appears on refresh
                    // without reloading from the database.
                    mListItem.get(i).put("mailSendStatusItem", "1");
                }
            }
        }
        // Second pass: the customer folder is copied to TMP, folders not chosen are removed, and
        // the rest is packed into one archive. Every folder left in TMP is then added to
        // packedMaps, so later rows covered by that archive are not packed again.
        for (i = 0; i < mChecked.size(); i++) {
            Map<String, Object> map = mListItem.get(i);
            String customerId = map.get("customerIdItem").toString();
            mapName = map.get("mapNameItem").toString();
            if (mChecked.get(i)) {
                // For example, with M1 and M3 ticked out of M1, M2, M3: M1's row copies the
                // folder, deletes M2 from the copy, and marks M1 and M3 packed, so M3's row adds
                // nothing.
                if (!packedMaps.containsKey(mapName)) {
                    try {
                        packedMaps.put(mapName, mapName);
                        // The copy is filtered instead of the real customer folder, so folders
                        // that are not chosen are never deleted from storage.
                        Utils.copyFolder(FileIO.getCustomerFolder(customerId), FileIO.getCustomerFolder("TMP"));
                        File tempFileFolders = new File(FileIO.getCustomerFolder("TMP"));
                        // Any sub-folder whose name is not a chosen mapping name is dropped. This
                        // means a kept folder must be named exactly as its mapping name.
                        for (File tempFileFolder : tempFileFolders.listFiles()) {
                            if (tempFileFolder.isDirectory()
                                    && !chosenMaps.containsKey(tempFileFolder.getName())) {
                                Utils.deleteFolder(tempFileFolder.getAbsolutePath());
                            }
                        }
                        // The folder is listed again after the deletions, so only the surviving
                        // folders are marked as packed.
                        tempFileFolders = new File(FileIO.getCustomerFolder("TMP"));
                        for (File tempFileFolder : tempFileFolders.listFiles()) {
                            if (tempFileFolder.isDirectory()
                                    && !packedMaps.containsKey(tempFileFolder.getName())) {
                                packedMaps.put(tempFileFolder.getName(), tempFileFolder.getName());
                            }
                        }
                        // The archive is written under the current data folder, named after the
                        // customer id. The URI attached below points to the .tgz name with that
                        // same base.
                        GZipUtil.GzipFolder(FileIO.getCustomerFolder("TMP"), FileIO.getCurDataFolder() + getString(R.string.none) + File.separator + customerId + ".tar");
                        // From Android 10 the archive is copied into Downloads and that copy's URI
                        // is attached; earlier versions attach a file URI to the archive directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String targetFile = FileIO.getCurDataFolder() + getString(R.string.none) + File.separator + customerId + ".tgz";
                            String newFile = customerId + ".tgz";
                            fileUri = fileIO.copyFileToDownloadDir(this, targetFile, newFile);
                        } else {
                            fileUri = Uri.fromFile(new File(
                                    FileIO.getCurDataFolder()
                                            + getString(R.string.none)
                                            + File.separator + customerId
                                            + ".tgz"));
                        }
                        fileUris.add(fileUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // TMP is removed after all rows are packed, so the next send starts from an empty copy
        // target.
        Utils.deleteFolder(FileIO.getCustomerFolder("TMP"));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        // The gzip type, with the attached streams, decides which apps the chooser offers.
        intent.setType("application/x-gzip");

        Intent chooserIntent = Intent.createChooser(intent, getString(2131690363));
        try {
            startActivity(chooserIntent);
        } catch (Exception e) {
            Log.e("error", "sendAttachFileMail", e);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the theme, builds the views, then loads the rows on a worker thread behind a progress
     * dialog that cannot be cancelled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh instance no dialog exists yet, so this call does nothing.
        closeProgressDialog();

        blnDarkMode = DCheckerApp.getDarkModeStatus(this);
        // setTheme has to run before setContentView to affect the inflated layout.
        if (blnDarkMode) {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.data_list);

        init();

        // 开启显示进度条
        mprogressDialog = ProgressDialog.show(this, "",
                getString(R.string.progress_loading), false, false);

        // The folder and file scan runs off the main thread. Its result is handed back through
        // myMessageHandler with code 0x0106.
        new Thread(new Runnable() { // 新建线程用于耗时操作
            @Override
            public void run() {
                Message msg = new Message();
                mListItem = getMapData();
                msg.what = 0x0106;
                myMessageHandler.sendMessage(msg); // 向主线程发送消息
            }
        }).start();
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled there
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler myMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // 接受并处理其他线程发送过来的消息
            if (msg.what == 0x0106) {
                // mChecked gets one false per row loaded, which is the one-entry-per-row rule that
                // the adapter and Delete rely on.
                for (int i = 0; i < mapList.size(); i++) {
                    mChecked.add(false);
                }
                adapter.notifyDataSetChanged();
                mprogressDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Unregisters the receiver registered in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    /**
     * Back returns to the customer list with the same actionMode instead of popping the back
     * stack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, CustomerListActivity.class);
            intent.putExtra("actionMode", actionMode);
            startActivity(intent);
            finish();
            // Returning false after finish means the framework's default back handling is not
            // needed here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The database is closed whenever the screen stops and is not reopened in this class.
     */
    @Override
    public void onStop() {
        if (localDb != null && localDb.isOpen()) {
            localDb.close();
        }
        super.onStop();
    }

    /**
     * Holds the row's child views so each bind skips findViewById; one instance is stored as each
     * inflated row's tag.
     */
    public final class ViewHolder {
        public CheckBox chkboxItem;
        public ImageButton nextActionBtnItem;
        public TextView listIdItem;
        public TextView mapNameItem;
        public TextView recordStartTimeItem;
        public TextView modelNameItem;
        public TextView dataIdItem;
        public TextView sendMailStatusItem;
    }

}

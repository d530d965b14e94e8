/*
 * Lists the names of the entries in the log data folder and opens LogDetailActivity for the name
 * that is tapped. init registers the exit-system receiver, reads the folder once into mListItem
 * through getLogData, and binds that list to the ListView through MyListAdapter. The list is not
 * reread while the screen stays open. Tapping a row passes its name as the logName extra and
 * finishes this screen. The return image and its surrounding layout lead to SettingBasicActivity,
 * the hardware back key leads to MainActivity, and each path finishes this activity.
 */
package com.peldarel.dchecker.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.setting.SettingBasicActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogListActivity extends Activity{
	//********************************************************************************
	// 変数宣言
	//********************************************************************************
	private MyListAdapter adapter;
	private ListView mListView;
	/**
	 * Shared by both adapters and the click handler; init replaces it with the result of
	 * getLogData, and row positions index straight into it.
	 */
	private List<String> mListItem = new ArrayList<String>();
	private MyReceiver receiver;
	private DCheckerApp app;
	private LinearLayout layoutReturn;
	private ImageView returnBtn;

	//====================================================================================================
	// アプリ開始時に実行される
	//====================================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView for the layout to use it.
		if (DCheckerApp.getDarkModeStatus(this) == true) {
			setTheme(R.style.DarkModeTheme);
		}
		setContentView(R.layout.activity_log_list);
		init();
	}

	//********************************************************************************
	// 初期化
	//********************************************************************************
	private void init() {
		// 共通クラス
		app = (DCheckerApp) getApplicationContext();
		//Receiver生成
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13 and later require an export flag for a receiver registered at runtime.
			registerReceiver(receiver, filter, RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		FileIO.setContext(this);

		// ↓　アクティビティ内共通の部品の配置

		returnBtn = (ImageView) findViewById(R.id.btnRtn);
		layoutReturn = (LinearLayout) findViewById(R.id.layoutReturn);

		// Both the layout and the image get the same listener, so a tap anywhere on the return
		// area goes back.
		layoutReturn.setOnClickListener(mButtonListener);
		returnBtn.setOnClickListener(mButtonListener);
		
		mListView = (ListView) findViewById(R.id.lvLogList);
		
		// アダプター設定
		mListItem = getLogData();
		adapter = new MyListAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ItemClickEvent());
	}

    //********************************************************************************
    // ボタンが押された時の処理
    //********************************************************************************
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	        Intent it = new Intent();
	        switch (v.getId()) {    
		        case R.id.btnRtn:
		        case R.id.layoutReturn:
		    		//		**** 戻るアクション
		        	// SettingBAsicActivityへ
					it.setClass(LogListActivity.this, SettingBasicActivity.class);
					startActivity(it);
		    		finish();
		        break;
	        }
		}
	};
	
	// カスタムアダプター
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Recycles rows through ViewHolder tags: a row is inflated only when convertView is
			// null, otherwise the stored TextView is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_2_item_log, null);
				holder.logNameItem = (TextView) convertView.findViewById(R.id.tvLogdetailName);
				holder.nextActionBtnItem = (ImageView)convertView.findViewById(R.id.imgNextAction);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.logNameItem.setText(mListItem.get(position));

			return convertView;
		}
	}

	// 表示項目
	public final class ViewHolder {
		/**
		 * Caches a row's views so recycled rows skip findViewById.
		 */
		public TextView logNameItem;
		public ImageView nextActionBtnItem;
	}
	
	//********************************************************************************
	// 2行1アイテムリスト読込み
	//********************************************************************************
	public class MyListAdapter extends BaseAdapter {
		private MyListAdapter() {
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return mListItem == null ? 0 : mListItem.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and every id is 0; the click handler reads names from mListItem
			// by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({"ViewHolder", "InflateParams"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, which the
			// suppressed ViewHolder lint warning refers to.
			View v = View.inflate(LogListActivity.this, R.layout.list_2_item_log, null);
			// getCount already returns 0 for an empty list, so this check only guards the get
			// call.
			if (mListItem.size() != 0) {
				TextView tv1 = ((TextView) v.findViewById(R.id.tvLogdetailName));
				tv1.setText(mListItem.get(position));

			}
		return v;
		}
	}

	//********************************************************************************
	// リストViewのクリックイベント
	//********************************************************************************
	public class ItemClickEvent implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// ログファイルの詳細に飛ぶ
			Intent intent = new Intent();
			// The position maps straight into mListItem because the adapter shows the list in
			// order.
			intent.putExtra("logName",mListItem.get(position));
			intent.setClass(LogListActivity.this, LogDetailActivity.class);
			startActivity(intent);
			finish();
		}

	}

	//********************************************************************************
	// Logの一覧取得
	//********************************************************************************
	private List<String> getLogData() {
		List<String> list = new ArrayList<>();
		final File folder = new File(Constant.SDCARD_COMMMODULE_DATA);
		// listFiles returns null when the folder is missing or is not a directory, which gives an
		// empty list. Otherwise every entry's name is added, subfolders included, in the order
		// listFiles returns, which File does not sort.
		File[] logFiles = folder.listFiles();
		if (logFiles == null) {
			return list;
		}

		for (int i = 0; i < logFiles.length; i++) {
			list.add(logFiles[i].getName());
		}
		return list;
	}

	//====================================================================================================
	// アプリ破棄時に実行される
	//====================================================================================================
	@Override
	public void onDestroy() {
	super.onDestroy();
	// Pairs with the registration in init.
	unregisterReceiver(receiver);

	}

	//====================================================================================================
	// アプリ非表示時に実行される
	//====================================================================================================
	@Override
	public void onStop() {
		super.onStop();
	}

	//====================================================================================================
	// OSバック検知処理
	//====================================================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back goes to MainActivity, unlike the on-screen return, which goes to
		// SettingBasicActivity; false is returned after finish so the default handling does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// MainActivityへ
			Intent it = new Intent();
			it.setClass(LogListActivity.this, MainActivity.class);
			startActivity(it);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	//====================================================================================================
	// System終了処理
	//====================================================================================================
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the exit-system action closes the screen.
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			}
		}
	}

}

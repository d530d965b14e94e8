/*
 * Shows the indoor unit addresses read from the chosen customer and map's header file as a grid,
 * lets the user toggle each one, and returns to whichever screen opened it. onCreate applies the
 * theme and calls init, which reads the intent extras and then calls getData to fill mListItem and
 * the parallel mChecked flags; MyAdapter and ItemClickListener both read and change these lists.
 * OK and Cancel build an intent back to the screen named by settingPreviewPage, carrying the same
 * customer, map, log and protocol extras. OK replaces setIndoorAddrs with the checked addresses
 * and also posts them through TaskMessageCenter. An exit broadcast, registered in init and
 * unregistered in onDestroy, closes the screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

/**
 *  室内機アドレスの設定画面Activityクラス
 */
public class SettingIndoorUnitActivity extends Activity {

	/** Application File */
	private DCheckerApp app;

	/** Broadcast Receiver */
	private MyReceiver receiver;
	
	/** Cancel Button */
	private Button cancelBtn;
	
	/** OK Button */
	private Button okBtn;
	
	/** Customer ID selected */
	private String customerId = "";
	
	/** Map Folder name selected */
	private String mapName = "";
	
	/** Record address Member */
	private String[] setIndoorAddrs;
	
	/** Indoor address GridView */
	private GridView gridview;
	
	/** Setting set indoor address title page response value Member */
	private String settingPreviewPage;
	
	/** Log count passed back to the previous page */
	private String[] logCount;
	
	/** Record current log file editor point */
	private int currentRow = 0;
	
	/** Checkbox select List */
	private List<Boolean> mChecked = new ArrayList<Boolean>();
	
	/** Address value history member */
	private ArrayList<Map<String, Object>> mListItem = new ArrayList<Map<String, Object>>();
	
	private FileIO fileIO = FileIO.GetInstance();
	
	/** Result protocol selected */
	private String resultProtocol = "";
	
	/** MyAdapter holder */
	private MyAdapter adapter;
	
	/** false:light mode true: dark mode */
	private boolean blnDarkMode;

	/**
	* {@inheritDoc}
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be applied before setContentView, or the inflated layout keeps the
		// default theme.
		blnDarkMode = DCheckerApp.getDarkModeStatus(this);
		if (blnDarkMode)	this.setTheme(R.style.DarkModeAppTheme);
	    setContentView(R.layout.setting_indoor_unit);

	    init();
	}

	/**
	 * init data and page components
	 */
	private void init() {
		this.app = (DCheckerApp) this.getApplicationContext();
		
		/* registerReceiver */
	    this.receiver = new MyReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
	    // From API 33 (TIRAMISU), registering for a non-system broadcast needs an export flag;
	    // RECEIVER_EXPORTED lets the app-wide exit broadcast reach this screen.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
	    	registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
	    else
	    	registerReceiver(receiver, filter);

	    cancelBtn = (Button) findViewById(R.id.cancelButton);
		okBtn = (Button) findViewById(R.id.okButton);
		
		gridview = (GridView) findViewById(R.id.setting_indoor_gridview);		
		
		cancelBtn.setOnClickListener(mButtonListener);
		okBtn.setOnClickListener(mButtonListener);
		
		// Unlike the other extras this one is read without a hasExtra check, so the caller must
		// supply it; "main", "play" or "record" chooses the return screen.
		this.settingPreviewPage = this.getIntent().getStringExtra("settingPreviewPage").toString();
		
		
		if (this.getIntent().hasExtra("customerId"))
			this.customerId = this.getIntent().getStringExtra("customerId").toString();
		
		if (this.getIntent().hasExtra("mapName"))
			this.mapName = this.getIntent().getStringExtra("mapName").toString();
		
		if (this.getIntent().hasExtra("logCount"))
			this.logCount = this.getIntent().getStringArrayExtra("logCount");
		
		if (this.getIntent().hasExtra("currentRow"))
			this.currentRow = this.getIntent().getIntExtra("currentRow", 0);

		if (this.getIntent().hasExtra("resultProtocol"))
			this.resultProtocol = this.getIntent().getStringExtra("resultProtocol").toString();
		
		if (this.getIntent().hasExtra("setIndoorAddrs"))
			this.setIndoorAddrs = this.getIntent().getStringArrayExtra("setIndoorAddrs");
		// getData must run after customerId, mapName and setIndoorAddrs are read, because it
		// builds the header path from the first two and uses the third to preset the check flags.
		this.getData();
		
		// With no addresses the OK button is disabled and shown with its pushed background, so
		// only Cancel or back can leave the screen.
		if (mListItem.size() == 0 ) {
			okBtn.setEnabled(false);
			okBtn.setBackgroundResource(R.drawable.button_pushed_ok);
		}
		
		// The adapter is created after getData so its first getCount already sees the filled list.
		this.adapter = new MyAdapter(this);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	
	/**
	 * GridView item click methods, Change GridView background style.
	 * After item selected will change background picture
	 */
	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The loop only stops at i == position; the tapped cell is recoloured at once and its
			// flag flipped, then notifyDataSetChanged redraws so getView shows the same colour
			// from mChecked.
			for (int i = 0; i < parent.getCount(); i++) {
				if (position != i)	continue;
				if (mChecked.get(position)) {
					view.setBackgroundResource(blnDarkMode ? R.color.button_white_s : R.color.button_black_s);
					mChecked.set(position, false);
				} else {
					view.setBackgroundResource(R.color.gridview_item_selected);
					mChecked.set(position, true);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Position indexes mListItem for the text and mChecked for the background, so both lists must
	 * stay the same length and in the same order.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return mListItem.size();
		}
		
		public Object getItem(int position) {
			return mListItem.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its child views are cached in the tag; recycled rows
			// reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.setting_indoor_unit_list, null);
				holder.indoorAddrItem = (TextView) convertView.findViewById(R.id.indoor_addr);
				holder.topEdge = (TextView) convertView.findViewById(R.id.top_edge);
				holder.bottomEdge = (TextView) convertView.findViewById(R.id.bottom_edge);
				holder.leftEdge = (TextView) convertView.findViewById(R.id.left_edge);
				holder.rightEdge = (TextView) convertView.findViewById(R.id.right_edge);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.indoorAddrItem.setText((String)mListItem.get(position).get("indoorAddrItem"));
			
			// Edges are reset every time because a recycled view may still carry colours from the
			// row it showed before.
			holder.topEdge.setBackgroundResource(R.color.transparent);
			holder.bottomEdge.setBackgroundResource(R.color.transparent);
			holder.leftEdge.setBackgroundResource(R.color.transparent);
			holder.rightEdge.setBackgroundResource(R.color.transparent);
			
			// When mChecked is empty, the background is left as it was.
			if (mChecked != null && mChecked.size() > 0)
				if (mChecked.get(position)) {
					holder.indoorAddrItem.setBackgroundResource(R.color.gridview_item_selected);
				} else {
					holder.indoorAddrItem.setBackgroundResource(blnDarkMode ? R.color.button_white_s : R.color.button_black_s);
				}
					
			return convertView;
		}
	}
	
	/**
	 * Cached child views of one grid cell, stored as the cell view's tag by MyAdapter.
	 */
	public final class ViewHolder {
		public TextView indoorAddrItem;
		public TextView topEdge;
		public TextView bottomEdge;
		public TextView leftEdge;
		public TextView rightEdge;
	}
	
	/**
	 * Cancel:前の画面に戻る
	 * OK:選択したアドレスを前の画面に渡す
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Same target choice as onKeyDown: the page name passed in picks which activity is
			// restarted.
			if ("main".equals(settingPreviewPage)) {
				intent.setClass(SettingIndoorUnitActivity.this, MainActivity.class);
			} else if ("play".equals(settingPreviewPage)) {
				intent.setClass(SettingIndoorUnitActivity.this, PlayBaseInfoActivity.class);
			} else if ("record".equals(settingPreviewPage)) {
				intent.setClass(SettingIndoorUnitActivity.this, RecordBaseInfoActivity.class);
			}
			// These extras are handed back unchanged so the previous screen can rebuild its state.
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("logCount", logCount);
			intent.putExtra("currentRow", currentRow);
			intent.putExtra("resultProtocol", resultProtocol);
			switch (v.getId()) {
				case R.id.cancelButton:
					// Cancel passes back the addresses received on entry, which is null if none
					// came in.
					intent.putExtra("setIndoorAddrs", setIndoorAddrs);
					startActivity(intent);
					SettingIndoorUnitActivity.this.finish();
					break;
				case R.id.okButton:
					ArrayList<String> chosenAddrs = new ArrayList<String>();  // Select addresses
					String[] indoorUnitAddrs;
					// Addresses are collected in grid order where the flag is true; for cells
					// "1","2","5" flagged true,false,true the result is {"1","5"}, and an empty
					// array if nothing is checked.
					if (mChecked != null && mChecked.size() > 0)
						for (int i=0;i<mChecked.size();i++)
							if (mChecked.get(i))	chosenAddrs.add((String)mListItem.get(i).get("indoorAddrItem"));
					indoorUnitAddrs = chosenAddrs.toArray(new String[chosenAddrs.size()]);
					intent.putExtra("setIndoorAddrs", indoorUnitAddrs);
					startActivity(intent);
					SettingIndoorUnitActivity.this.finish();

					// Besides the intent extra, the same array is sent with message code 3 through
					// TaskMessageCenter.
					TaskMessageCenter.send(3, indoorUnitAddrs);
					break;
			}
		}
	};
	
	/** BroadcastReceiver */
	public class MyReceiver extends BroadcastReceiver {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			/* Exit system */
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				SettingIndoorUnitActivity.this.finish();
	        }
		}
	}

	/**
	 * Getting data include two ways:
	 * 1.getData from directory
	 * 2.After saved data but reenter this Activity
	 */
	private void getData() {
		// The address list is emptied before it is rebuilt from the header file.
		if (mListItem!= null && mListItem.size() >0)
			mListItem.clear();
		
		// The header file is "header.txt" inside the sample data folder for this customer and map;
		// getRoomAdr gives its address strings.
		String fileName = FileIO.getSampDataFolder(customerId, mapName) +
			    "header.txt";
			String[] addrs = this.fileIO.getHeaderData(fileName).getRoomAdr();
			if (addrs != null) {
				int addr;
				for (int i=0;i<addrs.length;i++)
					if (!"".equals(addrs[i]))	{
						addr = Integer.parseInt(addrs[i]);
						addr = addr & 0xFF;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("indoorAddrItem", addr+"");
						mListItem.add(map);
					}
				// Re-entering with saved addresses: only those addresses are checked, otherwise all are checked
				if (setIndoorAddrs != null) {
					// Each cell is compared as a decimal string with the saved addresses; saved
					// {"5"} against cells "1","5" gives flags false,true. Repeated addresses in
					// the header become separate cells, each matched on its own.
					for (int i=0;i<mListItem.size();i++) {
						boolean found = false;
						for (int sets=0;sets<setIndoorAddrs.length;sets++) {
							if (mListItem.get(i).get("indoorAddrItem").equals(setIndoorAddrs[sets])) {
								mChecked.add(true);
								found = true;
								break;
							}
						}
						if (!found)	mChecked.add(false);
					}
				} else {
					for (int i=0;i<mListItem.size();i++)
						mChecked.add(true);
				}
			}
	}
	
	/**
	 * 画面がClose時の処理
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in init.
		this.unregisterReceiver(receiver);
	}

	/**
	 * Back button事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept back button event
		if (keyCode == KeyEvent.KEYCODE_BACK)	{
			// While sampling, the page cannot be changed
			if (CommProtocolBase.getSampRecordFlg()) {
	        	// While sampling, back only shows a toast and the screen stays open.
	        	Toast.makeText(this, SettingIndoorUnitActivity.this.getString(R.string.common_dialog_sampling), Toast.LENGTH_SHORT).show();
	        	return false;
	        }
			// Otherwise back behaves like Cancel: it returns with the addresses received on entry,
			// not the current checks.
			Intent intent = new Intent();
			if ("main".equals(settingPreviewPage)) {
				intent.setClass(SettingIndoorUnitActivity.this, MainActivity.class);
			} else if ("play".equals(settingPreviewPage)) {
				intent.setClass(SettingIndoorUnitActivity.this, PlayBaseInfoActivity.class);
			} else if ("record".equals(settingPreviewPage)) {
				intent.setClass(SettingIndoorUnitActivity.this, RecordBaseInfoActivity.class);
			}
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("logCount", logCount);
			intent.putExtra("currentRow", currentRow);
			intent.putExtra("resultProtocol", resultProtocol);
			intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			startActivity(intent);
			SettingIndoorUnitActivity.this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

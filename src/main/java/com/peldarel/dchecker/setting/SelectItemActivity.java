/*
 * Lets the user choose which items are selected, from five groups (basic, control, sensor,
 * actuator, booster) passed in the launching intent, each shown in its own collapsible list.
 * onCreate runs initView, initClickAction, getData and setAdapter in that order. getData needs
 * layoutBooster from initView, and the adapters need the lists getData fills. Check states are
 * keyed by item index in the static isSelectMap: they are seeded from a saved map in the intent,
 * and each item without a saved state starts checked. Row clicks toggle them, and OK merges them
 * into setItemChkMap, which is passed to the play or record screen and also posted through
 * TaskMessageCenter.
 */
package com.peldarel.dchecker.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.adapter.BasicListAdapter;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SerializableHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import com.peldarel.dchecker.bean.ViewHolder;

@SuppressLint("UseSparseArrays")
public class SelectItemActivity extends Activity {

	/**
	 * Each list holds the row maps of one section and is handed directly to that section's
	 * adapter. It must be filled before setAdapter runs.
	 */
	private ArrayList<Map<String, Object>> basicData = new ArrayList<>();
	private ArrayList<Map<String, Object>> controlData = new ArrayList<>();
	private ArrayList<Map<String, Object>> sensorData = new ArrayList<>();
	private ArrayList<Map<String, Object>> actuatorData = new ArrayList<>();
	private ArrayList<Map<String, Object>> boosterData = new ArrayList<>();
	/**
	 * Saved check states read from the intent, keyed by item index. OK merges the current choices
	 * into it, so indexes not listed on this screen keep their earlier values.
	 */
	private HashMap<Integer, Boolean> setItemChkMap = new HashMap<>();

	private Context mContext;
	private String settingPreviewPage;

	private Button btn_cancel, btn_ok;
	private ListView lv_basic, lv_control, lv_sensor, lv_actuator, lv_booster;
	private LinearLayout llTitleBasic, llTitleControl, llTitleSensor, llTitleActuator, llTitleBooster, layoutBooster;
	private ImageView basicCloseIv, controlCloseIv, sensorCloseIv, actuatorCloseIv, boosterCloseIv;

	private BasicListAdapter basicListAdapter;
	private BasicListAdapter controlListAdapter;
	private BasicListAdapter sensorListAdapter;
	private BasicListAdapter actuatorListAdapter;
	private BasicListAdapter boosterListAdapter;

	/**
	 * Static, so it is shared with the list adapter through getIsSelected() and outlives this
	 * screen. getData clears it, so entries from an earlier visit are not sent back.
	 */
	private static HashMap<Integer, Boolean> isSelectMap = new HashMap<>();

	/**
	 * Returns the live static map, so any change made through it is seen by this screen.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelectMap;

	}

	private void initView() {
		lv_basic = findViewById(R.id.lv_basic);
		lv_control = findViewById(R.id.lv_control);
		lv_sensor = findViewById(R.id.lv_sensor);
		lv_actuator = findViewById(R.id.lv_actuator);
		lv_booster = findViewById(R.id.lv_booster);

		btn_cancel = findViewById(R.id.btn_cancel);
		btn_ok = findViewById(R.id.btn_ok);

		llTitleBasic = findViewById(R.id.ll_title_basic);
		llTitleControl = findViewById(R.id.ll_title_control);
		llTitleSensor = findViewById(R.id.ll_title_sensor);
		llTitleActuator = findViewById(R.id.ll_title_actuator);
		llTitleBooster = findViewById(R.id.ll_title_booster);
		layoutBooster = findViewById(R.id.layout_booster);

		basicCloseIv = findViewById(R.id.basic_close_iv);
		controlCloseIv = findViewById(R.id.control_close_iv);
		sensorCloseIv = findViewById(R.id.sensor_close_iv);
		actuatorCloseIv = findViewById(R.id.actuator_close_iv);
		boosterCloseIv = findViewById(R.id.booster_close_iv);

		// "play" or "record": decides which page the OK button returns to
		settingPreviewPage = getIntent().getStringExtra("settingPreviewPage").toString();
	}

	/**
	 * Each section gets its own adapter and click listener, but all of them record state in the
	 * one shared isSelectMap.
	 */
	private void setAdapter() {
		basicListAdapter = new BasicListAdapter(basicData, mContext);
		lv_basic.setAdapter(basicListAdapter);
		lv_basic.setOnItemClickListener(new ItemClickEvent());

		controlListAdapter = new BasicListAdapter(controlData, mContext);
		lv_control.setAdapter(controlListAdapter);
		lv_control.setOnItemClickListener(new ItemClickEvent());

		sensorListAdapter = new BasicListAdapter(sensorData, mContext);
		lv_sensor.setAdapter(sensorListAdapter);
		lv_sensor.setOnItemClickListener(new ItemClickEvent());

		actuatorListAdapter = new BasicListAdapter(actuatorData, mContext);
		lv_actuator.setAdapter(actuatorListAdapter);
		lv_actuator.setOnItemClickListener(new ItemClickEvent());

		boosterListAdapter = new BasicListAdapter(boosterData, mContext);
		lv_booster.setAdapter(boosterListAdapter);
		lv_booster.setOnItemClickListener(new ItemClickEvent());
	}

	/**
	 * Toggles one row's checkbox and stores the new state under the item's global index.
	 */
	public class ItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// The index is read from the row's index text rather than from position, because
			// position restarts at 0 in each of the five lists. The text must parse as an int.
			int itemIndex = Integer.parseInt(holder.tv_index.getText().toString());
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				isSelectMap.put(itemIndex, false);
			} else {
				holder.checkBox.setChecked(true);
				isSelectMap.put(itemIndex, true);
			}

			// All five adapters are refreshed, so every section redraws from isSelectMap.
			basicListAdapter.notifyDataSetChanged();
			controlListAdapter.notifyDataSetChanged();
			sensorListAdapter.notifyDataSetChanged();
			actuatorListAdapter.notifyDataSetChanged();
			boosterListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Restores the saved check state of an item; items without a saved state start checked.
	 */
	private void setInitItemChk(HashMap<String, Object> itemMap) {
		// Every item map needs an "item_index" value whose text parses as an int. For example,
		// with a saved map {3=false}, item 3 starts unchecked and item 4 starts checked.
		int selectedIndex = Integer.parseInt(itemMap.get("item_index").toString());
		if (setItemChkMap.size() != 0 && setItemChkMap.containsKey(selectedIndex)) {
			isSelectMap.put(selectedIndex, setItemChkMap.get(selectedIndex));
		} else {
			isSelectMap.put(selectedIndex, true);
		}
	}

	/**
	 * Expects "bundleSelList" to hold at least five lists in the order basic, control, sensor,
	 * actuator, booster. Items are appended to the section lists, and each one gets its initial
	 * check state.
	 */
	public void getData() {
		@SuppressWarnings("unchecked")
		ArrayList<ArrayList<HashMap<String, Object>>> lists = (ArrayList) getIntent().getExtras()
				.getParcelableArrayList("bundleSelList");
		ArrayList<HashMap<String, Object>> basicItems = lists.get(0);
		ArrayList<HashMap<String, Object>> controlItems = lists.get(1);
		ArrayList<HashMap<String, Object>> sensorItems = lists.get(2);
		ArrayList<HashMap<String, Object>> actuatorItems = lists.get(3);
		ArrayList<HashMap<String, Object>> boosterItems = lists.get(4);

		// Cleared before seeding, so states left in the static map from an earlier visit do not
		// mix with this visit's items.
		isSelectMap.clear();
		SerializableHashMap myMap = (SerializableHashMap) getIntent().getExtras().get("setItemChkSerialMap");
		if (myMap != null) {
			// When no saved map is passed, setItemChkMap stays empty and every item starts
			// checked.
			setItemChkMap = myMap.getMap();
		}

		for (int i = 0; i < basicItems.size(); i++) {
			HashMap<String, Object> map = basicItems.get(i);
			basicData.add(map);
			setInitItemChk(map);
		}
		for (int i = 0; i < controlItems.size(); i++) {
			HashMap<String, Object> map = controlItems.get(i);
			controlData.add(map);
			setInitItemChk(map);
		}
		for (int i = 0; i < sensorItems.size(); i++) {
			HashMap<String, Object> map = sensorItems.get(i);
			sensorData.add(map);
			setInitItemChk(map);
		}
		for (int i = 0; i < actuatorItems.size(); i++) {
			HashMap<String, Object> map = actuatorItems.get(i);
			actuatorData.add(map);
			setInitItemChk(map);
		}
		for (int i = 0; i < boosterItems.size(); i++) {
			HashMap<String, Object> map = boosterItems.get(i);
			boosterData.add(map);
			setInitItemChk(map);
		}
		// Only the booster section is hidden when it is empty. Empty sections of the other groups
		// stay visible.
		if (boosterItems.size() == 0) {
			layoutBooster.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DCheckerApp.getDarkModeStatus(this)) {
			this.setTheme(R.style.DarkTheme);
		}
		setContentView(R.layout.activity_select_item);
		mContext = this;

		initView();
		initClickAction();
		getData();
		setAdapter();

		// Runs after setAdapter, because the sizing reads each list's adapter and returns early
		// when there is none.
		setListViewHeightBasedOnChildren(lv_basic);
		setListViewHeightBasedOnChildren(lv_control);
		setListViewHeightBasedOnChildren(lv_sensor);
		setListViewHeightBasedOnChildren(lv_actuator);
		setListViewHeightBasedOnChildren(lv_booster);
	}

	/**
	 * Measures every row with unconstrained size specs (0 means MeasureSpec.UNSPECIFIED) and sums
	 * their heights plus the dividers between rows. For example, three rows of 48 px with a 1 px
	 * divider give 48*3 + 1*2 = 146.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps an empty list at zero height instead of a negative divider total.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void initClickAction() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record screen binds sampling again only through onNewIntent.
				if ("record".equals(settingPreviewPage)) {
					startActivity(new Intent(SelectItemActivity.this, RecordBaseInfoActivity.class));
				}
				finish();
			}

		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			// One Intent is created with the listener and reused across clicks. Only "play" and
			// "record" give it a target class.
			Intent intent = new Intent();

			@Override
			public void onClick(View v) {
				if ("play".equals(settingPreviewPage)) {
					intent.setClass(SelectItemActivity.this, PlayBaseInfoActivity.class);
				} else if ("record".equals(settingPreviewPage)) {
					intent.setClass(SelectItemActivity.this, RecordBaseInfoActivity.class);
				}
				Bundle mBundle = new Bundle();
				SerializableHashMap myMap = new SerializableHashMap();
				// putAll makes the current choices override saved ones for the same index and
				// keeps saved entries for other indexes.
				setItemChkMap.putAll(isSelectMap);
				myMap.setMap(setItemChkMap);
				mBundle.putSerializable("setItemChkSerialMap", myMap);
				intent.putExtras(mBundle);
				startActivity(intent);
				finish();
				// The same map object that goes into the extras is also posted under message code
				// 4.
				TaskMessageCenter.send(4, myMap);

			}

		});

		llTitleBasic.setOnClickListener(mButtonListener);
		llTitleControl.setOnClickListener(mButtonListener);
		llTitleSensor.setOnClickListener(mButtonListener);
		llTitleActuator.setOnClickListener(mButtonListener);
		llTitleBooster.setOnClickListener(mButtonListener);

		basicCloseIv.setOnClickListener(mButtonListener);
		controlCloseIv.setOnClickListener(mButtonListener);
		sensorCloseIv.setOnClickListener(mButtonListener);
		actuatorCloseIv.setOnClickListener(mButtonListener);
		boosterCloseIv.setOnClickListener(mButtonListener);
	}

	// Expands or collapses a section's list when its title or arrow is clicked
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.basic_close_iv:
			case R.id.ll_title_basic:
				// Toggles between VISIBLE with the down icon and GONE with the left icon. An
				// INVISIBLE list matches neither branch and stays unchanged.
				if (lv_basic.getVisibility() == View.VISIBLE) {
					lv_basic.setVisibility(View.GONE);
					basicCloseIv.setImageResource(R.drawable.iconleft);
				} else if (lv_basic.getVisibility() == View.GONE) {
					lv_basic.setVisibility(View.VISIBLE);
					basicCloseIv.setImageResource(R.drawable.icondown);
				}
				break;
			case R.id.control_close_iv:
			case R.id.ll_title_control:
				if (lv_control.getVisibility() == View.VISIBLE) {
					lv_control.setVisibility(View.GONE);
					controlCloseIv.setImageResource(R.drawable.iconleft);
				} else if (lv_control.getVisibility() == View.GONE) {
					lv_control.setVisibility(View.VISIBLE);
					controlCloseIv.setImageResource(R.drawable.icondown);
				}
				break;
			case R.id.sensor_close_iv:
			case R.id.ll_title_sensor:
				if (lv_sensor.getVisibility() == View.VISIBLE) {
					lv_sensor.setVisibility(View.GONE);
					sensorCloseIv.setImageResource(R.drawable.iconleft);
				} else if (lv_sensor.getVisibility() == View.GONE) {
					lv_sensor.setVisibility(View.VISIBLE);
					sensorCloseIv.setImageResource(R.drawable.icondown);
				}
				break;
			case R.id.actuator_close_iv:
			case R.id.ll_title_actuator:
				if (lv_actuator.getVisibility() == View.VISIBLE) {
					lv_actuator.setVisibility(View.GONE);
					actuatorCloseIv.setImageResource(R.drawable.iconleft);
				} else if (lv_actuator.getVisibility() == View.GONE) {
					lv_actuator.setVisibility(View.VISIBLE);
					actuatorCloseIv.setImageResource(R.drawable.icondown);
				}
				break;
			case R.id.booster_close_iv:
			case R.id.ll_title_booster:
				if (lv_booster.getVisibility() == View.VISIBLE) {
					lv_booster.setVisibility(View.GONE);
					boosterCloseIv.setImageResource(R.drawable.iconleft);
				} else if (lv_booster.getVisibility() == View.GONE) {
					lv_booster.setVisibility(View.VISIBLE);
					boosterCloseIv.setImageResource(R.drawable.icondown);
				}
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Shows one recorded log entry of a device across tabbed, swipeable grids: base info, control,
 * sensor and actuator, plus optional booster and indoor pages. onCreateView runs init, which
 * inflates the pages, builds the TabHost and ViewPager in matching order, reads intent extras and
 * the header file, attaches a MyAdapter to each grid and loads the record at currentRow. getData
 * clears and refills the shared item lists from logDataList for that record, routing each label by
 * its DataId prefix or, for protocol "M", by a section counter. dataBtnChk then notifies every
 * adapter and shows the protection status. The navigation methods move currentRow and repeat
 * getData followed by dataBtnChk. Indoor values are grouped per unit address and padded to a
 * common label set, then laid out as a wide grid whose scrolling is mirrored with the property
 * column.
 */
package com.peldarel.dchecker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Models.DataConvModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.LabelConverter;
import com.peldarel.dchecker.Models.LabelDefine;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.main.StatusDetailActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.MyGridView;
import com.peldarel.dchecker.util.ObservableScrollView;
import com.peldarel.dchecker.util.ScrollViewListener;
import com.peldarel.dchecker.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.peldarel.dchecker.bean.BaseInfoSetting;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;

/**
 * @Description: 基础信息显示
 */
@SuppressLint("UseSparseArrays")
public class FragmentOne extends Fragment implements
		GestureDetector.OnGestureListener, ScrollViewListener {
	/**
	 * Tells the host activity about each touch, then passes the event to gestureDetector and
	 * returns its result as the grid's handled flag. The cast requires the host activity to be a
	 * PlayBaseInfoActivity.
	 */
	public class GridViewOnTouchListener implements View.OnTouchListener {// GridViewTouch监听器
		public boolean onTouch(View v, MotionEvent event) {
			((PlayBaseInfoActivity) getActivity()).touch();// touch itemname listview and gridview

			return gestureDetector.onTouchEvent(event);
		}
	}

	/**
	 * SimpleAdapter whose getView builds every row itself. It fills each view listed in `to` with
	 * the string form of the value under the matching `from` key, so each of those views must be a
	 * TextView.
	 */
	public class MyAdapter extends SimpleAdapter {
		private Context context;
		private List<? extends Map<String, ?>> datas;
		private int res;
		private String[] from;
		private int[] to;

		/**
		 * Keeps the very list that is handed to SimpleAdapter, so getData can clear and refill it
		 * and notifyDataSetChanged shows the new rows without building a new adapter.
		 */
		public MyAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.context = context;
			this.datas = data;
			this.res = resource;
			this.from = from;
			this.to = to;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater.from(context);
			// A fresh row is inflated on every call, whatever convertView holds, so no text from
			// an earlier position can carry over into this row.
			convertView = mInflater.inflate(res, null);
			View[] itemViews = new View[to.length];

			for (int i = 0; i < itemViews.length; i++) {
				itemViews[i] = convertView.findViewById(to[i]);// 找到TextView
			}
			convertView.setTag(itemViews);
			itemViews = (View[]) convertView.getTag();
			for (int i = 0; i < itemViews.length; i++) {// 遍历itemViews
				// A key that is missing or null in the row map leaves that view with its inflated
				// text rather than showing "null".
				if (datas.get(position).get(from[i]) != null) {
					((TextView) itemViews[i]).setText((datas.get(position)
							.get(from[i])).toString());
				}
			}
			return convertView;
		}
	}

	/**
	 * Serves the pages held in viewContainter, in list order. Pages are appended there by init
	 * before this adapter is set in initTabHostClickAction, so getCount already includes the
	 * booster and indoor pages when they are used.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private ViewPagerAdapter() {

		}

		/**
		 * Removes the page by its position in viewContainter rather than by the passed object, so
		 * it relies on the list order staying unchanged while the pager is showing it.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {// 删除所指定位置的页面
			container.removeView(viewContainter.get(position));
		}

		@Override
		public int getCount() {
			return viewContainter.size();// 获取当前窗体界面数
		}

		/**
		 * Returns the page view itself as the key object, which is why isViewFromObject can
		 * compare by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {// 初始化所指定位置的页面
			container.addView(viewContainter.get(position));
			return viewContainter.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private GridView baseGrid, controlGrid, sensorGrid, actuatorGrid,
			propertyBoosterGrid;
	/**
	 * Indoor grids: one column of label names and one wide value grid with a column per unit,
	 * sized in setGridView.
	 */
	private MyGridView propertyIndoorGrid, valueIndoorGrid; // MyGridView
	/**
	 * Scroll containers for the two indoor grids; onScrollChanged keeps them at the same offset.
	 */
	private ObservableScrollView scrollView1, scrollView2;


	private TextView recordTimeTv, tvProtectStatus;
	private LinearLayout layoutBooster, layoutIndoor;

	private MyAdapter baseAdapter, controlAdapter, sensorAdapter,
			actuatorAdapter, propertyBoosterAdapter;
	private MyAdapter propertyIndoorAdapter, valueIndoorAdapter;
	private DataConvModel _dataConv;
	private SharedPreferences tbInfo;
	/**
	 * setUnit and setDisplayMode come from the "set_info" preferences, curShowTime is the
	 * formatted time of the record on screen, and selProtocol comes from the play activity.
	 */
	private String setUnit, setDisplayMode, curShowTime, selProtocol;
	/**
	 * Indoor unit addresses as decimal strings. setGridView and getData parse them with
	 * Integer.parseInt, so every entry must be numeric.
	 */
	private String[] setIndoorAddrs;
	private String customerId = "";
	private String mapName = "";
	/**
	 * Record times in yyyyMMddHHmmss form. Each one is indexed by currentRow and also serves as
	 * the key into that row's map in logDataList.
	 */
	private String[] logCount; // 历史数据时间
	/**
	 * Index of the shown record, used for both logCount and logDataList. The navigation methods
	 * keep it between 0 and logCount.length - 1.
	 */
	private int currentRow = 0;

	private Context mContext;
	private Activity myActivity;

	private TabHost tabHost;
	/**
	 * Maps a label Index to whether it is shown. Only an explicit false hides a label; labels
	 * absent from the map are shown.
	 */
	private HashMap<Integer, Boolean> setItemChkMap = new HashMap<Integer, Boolean>();

	/**
	 * One map per record, holding that record's label list under its time string.
	 */
	private ArrayList<HashMap<String, ArrayList<LabelDefine>>> logDataList = new ArrayList<HashMap<String, ArrayList<LabelDefine>>>();

	HashMap<String, LabelDefine[]> hmLabelfine = new HashMap<String, LabelDefine[]>();

	// 基础信息
	private ArrayList<Map<String, Object>> baseListItem;
	// 控制状态
	private ArrayList<Map<String, Object>> controlListItem;
	// 传感状态
	private ArrayList<Map<String, Object>> sensorListItem;
	// 驱动状态
	private ArrayList<Map<String, Object>> actuatorListItem;

	// 室内机--属性
	private ArrayList<Map<String, Object>> propertyIndoorListItem;
	// 室内机--属性值
	private ArrayList<Map<String, Object>> valueIndoorListItem;
	/**
	 * Labels routed to the indoor section by getData, grouped per unit address after the routing
	 * loop.
	 */
	private ArrayList<LabelDefine> allIndoorList;
	// 室外机--属性
	private ArrayList<Map<String, Object>> propertyBoosterListItem;

	/**
	 * isShuaXin becomes true in onCreateView, and the public refresh and navigation methods do
	 * nothing until then because they touch views built there.
	 */
	private boolean isShuaXin, blnDarkMode;
	private View mMainView;
	private FileIO fileIO;
	/**
	 * Converted value of the ConvId 204 label from the last loaded record. It keeps its earlier
	 * value when a record has no such label.
	 */
	private String errCode = "0";
	/**
	 * Status strings filled by _dataConv.getProtectionControlStatus. Its size picks the green or
	 * orange status button and decides whether a click opens the detail screen.
	 */
	private ArrayList<String> arrProtectStatus;
	// 实现左右滑动成员变量
	private ViewPager viewPager = null;
	// 将要被轮播的页面作为ViewPager的条目集合
	private List<View> viewContainter = new ArrayList<View>();
	// 实现左右滑动适配器
	private ViewPagerAdapter viewPagerAdapter = null;
	// 实现左右滑动
	private GestureDetector gestureDetector;
	private View view_base, view_control, view_sensor, view_actuator,
			view_booster, view_indoor;
	private TabWidget mTabWidget = null;
	private HashMap<Integer, String> mapIndoorProperty;

	/**
	 * Allocates each item list once. These same instances are later handed to the adapters, so the
	 * rest of the code clears and refills them instead of replacing them.
	 */
	public FragmentOne() {
		_dataConv = new DataConvModel();
		baseListItem = new ArrayList<Map<String, Object>>();
		controlListItem = new ArrayList<Map<String, Object>>();
		sensorListItem = new ArrayList<Map<String, Object>>();
		actuatorListItem = new ArrayList<Map<String, Object>>();
		propertyIndoorListItem = new ArrayList<Map<String, Object>>();

		valueIndoorListItem = new ArrayList<Map<String, Object>>();
		allIndoorList = new ArrayList<LabelDefine>();
		propertyBoosterListItem = new ArrayList<Map<String, Object>>();
		fileIO = FileIO.GetInstance();
		arrProtectStatus = new ArrayList<String>();

		mapIndoorProperty = new HashMap<Integer, String>();
		blnDarkMode = false;
	}

	/**
	 * Builds a custom tab indicator from tabhost_tab_title with its text at size 12.
	 */
	private View createTabView(String title) {
		View indicator = LayoutInflater.from(mContext).inflate(
				R.layout.tabhost_tab_title, null);
		TextView tv = indicator.findViewById(R.id.tvTabText);

		tv.setTextSize(12);
		tv.setText(title);
		return indicator;
	}

	/**
	 * The title doubles as the tab tag, and onTabChanged compares that tag against the string
	 * resources to choose the pager page.
	 */
	private void createTab(String Title, int contentID) {
		tabHost.addTab(tabHost.newTabSpec(Title).setIndicator(createTabView(Title))
				.setContent(contentID));
	}

	// 初始化页面
	private void init() {
		// Both converters receive the context before getData runs any conversion.
		LabelConverter.setContext(mContext);
		DataConvModel.setContext(mContext);
		// The pages must exist before the grid and scroll-view lookups below, which search inside
		// them.
		initViewPagerContainter();

		recordTimeTv = mMainView.findViewById(R.id.tvRecordTime);
		tvProtectStatus = mMainView.findViewById(R.id.btnProtect);

		baseGrid = view_base.findViewById(R.id.gv_baseGrid);
		controlGrid = view_control.findViewById(R.id.gv_controlGrid);
		sensorGrid = view_sensor.findViewById(R.id.gv_sensorGrid);
		actuatorGrid = view_actuator
				.findViewById(R.id.gv_actuatorGrid);
		propertyIndoorGrid = view_indoor
				.findViewById(R.id.gv_propertyindoorGrid);
		valueIndoorGrid = view_indoor
				.findViewById(R.id.gv_valueindoorGrid);
		scrollView1 = view_indoor
				.findViewById(R.id.indoorobservableScrollView1);
		// Both scroll views report to this fragment so onScrollChanged can mirror one to the
		// other.
		scrollView1.setScrollViewListener(this);
		scrollView2 = view_indoor
				.findViewById(R.id.indoorobservableScrollView2);
		scrollView2.setScrollViewListener(this);

		propertyBoosterGrid = view_booster
				.findViewById(R.id.gv_propertyboosterGrid);
		layoutBooster = mMainView
				.findViewById(R.id.layout_booster);
		layoutIndoor = mMainView.findViewById(R.id.layout_indoor);

		// Every grid forwards its touches to the activity and to gestureDetector, which is created
		// a few lines below, before any touch can arrive.
		baseGrid.setOnTouchListener(new GridViewOnTouchListener());
		controlGrid.setOnTouchListener(new GridViewOnTouchListener());
		sensorGrid.setOnTouchListener(new GridViewOnTouchListener());
		actuatorGrid.setOnTouchListener(new GridViewOnTouchListener());
		propertyIndoorGrid.setOnTouchListener(new GridViewOnTouchListener());
		valueIndoorGrid.setOnTouchListener(new GridViewOnTouchListener());
		propertyBoosterGrid.setOnTouchListener(new GridViewOnTouchListener());

		gestureDetector = new GestureDetector(mContext, onGestureListener);

		recordTimeTv.setText("");
		tvProtectStatus.setText("");
		tvProtectStatus.setOnClickListener(mButtonListener);

		// 设置tab栏
		try {
			tabHost = mMainView.findViewById(R.id.tabhost);
			// setup must run before addTab because this TabHost comes from a layout and not from a
			// TabActivity.
			tabHost.setup();
			mTabWidget = tabHost.getTabWidget();

			// Tabs are added in the same order as pages 0 to 3 in viewContainter, so tab index and
			// page index stay equal.
			createTab(getString(R.string.strTabBase),
					R.id.layout_base); // 标题lable, View Id
			createTab(getString(R.string.strTabControl),
					R.id.layout_control);
			createTab(getString(R.string.strTabSensor),
					R.id.layout_sensor);
			createTab(getString(R.string.strTabActuator),
					R.id.layout_actuator);

			// 设置tabhost缺省选中第1个
			tabHost.setCurrentTab(0);

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("EXCEPTION", ex.getMessage());
		}

		// customerId and mapName pick the sample data folder that header.txt is read from further
		// down.
		if (((Activity) mContext).getIntent().hasExtra("customerId"))
			customerId = ((Activity) mContext).getIntent()
					.getStringExtra("customerId").toString();

		if (((Activity) mContext).getIntent().hasExtra("mapName"))
			mapName = ((Activity) mContext).getIntent()
					.getStringExtra("mapName").toString();

		if (((Activity) mContext).getIntent().hasExtra("logCount"))
			logCount = ((Activity) mContext).getIntent()
					.getStringArrayExtra("logCount");

		if (((Activity) mContext).getIntent()
				.hasExtra("currentRow"))
			currentRow = ((Activity) mContext).getIntent()
					.getIntExtra("currentRow", 0);

		// In the play screen the records always come from the activity, and so do their times when
		// there is no logCount extra. Booster and indoor tabs are appended after the four fixed
		// ones, so booster is page 4, and indoor is page 4 or 5.
		if (DCheckerApp.getInstance()
				.isPlayBaseActivity())
		{
			// The record list comes from the play activity; getData indexes it by currentRow.
			logDataList = ((PlayBaseInfoActivity) getActivity())
					.getLogDataList();
			// This block only runs when no logCount extra was given, so the booster and indoor
			// tabs are added only on this path.
			if (logCount == null) {
				logCount = ((PlayBaseInfoActivity) getActivity())
						.getLogCount();
				if (logCount != null)
					getData(logCount[currentRow], true);

				recordTimeTv.setText(curShowTime);

				boolean blnBoosterShowFlg = ((PlayBaseInfoActivity) getActivity())
						.isBoosterShowFlg();
				selProtocol = ((PlayBaseInfoActivity) getActivity())
						.getSelProtocol();

				// The booster tab and page are added together or not at all, which keeps tab and
				// page indexes aligned.
				if (!blnBoosterShowFlg)
				{
					layoutBooster.setVisibility(View.GONE);
				} else {
					createTab(getString(R.string.strTabBooster),
							R.id.layout_booster);
					viewContainter.add(viewContainter.size(), view_booster);
				}

				// Protocol "I" hides the indoor section, so no indoor tab or page is added.
				if ("I".equals(selProtocol))
				{
					layoutIndoor.setVisibility(View.GONE);
				} else {
					createTab(getString(R.string.strTabIndoor),
							R.id.layout_indoor);
					viewContainter.add(viewContainter.size(), view_indoor);
				}
			}

		}

		// Runs after the optional pages are appended, so the adapter it creates sees the full page
		// list.
		initTabHostClickAction();

		String logHeaderPath = FileIO.getSampDataFolder(
				customerId, mapName)
				+ "header.txt";
		// The header's protocol is stored in _dataConv, and getData reads it back through
		// getSelProtocol to route labels.
		Header header = fileIO.getHeaderData(logHeaderPath);
		String setProcol = header.getProtocol();
		_dataConv.setSelProtocol(setProcol);

		// Indoor addresses chosen earlier and passed as an extra take priority; otherwise every
		// non-empty address listed in the header is used.
		if (((Activity) mContext).getIntent().hasExtra("setIndoorAddrs"))// 收集已选的室内机地址
		{
			setIndoorAddrs = ((Activity) mContext).getIntent()
					.getStringArrayExtra("setIndoorAddrs");
		} else {
			String[] setAllIndoorAddrs = header.getRoomAdr();

			ArrayList<String> alNewIndoor = new ArrayList<String>();
			if (setAllIndoorAddrs != null) {
				for (int i = 0; i < setAllIndoorAddrs.length; i++) {
					// Masking keeps the low 8 bits, so "300" becomes "44" and "-1" becomes "255";
					// setGridView does not count 255 as a column.
					if (!"".equals(setAllIndoorAddrs[i]))
						alNewIndoor.add(""
								+ (0x00ff & Integer
										.parseInt(setAllIndoorAddrs[i])));
				}
				// When no address survives, setIndoorAddrs stays null, and both the indoor grid
				// sizing and the indoor routing in getData are skipped.
				if (alNewIndoor.size() > 0)
					setIndoorAddrs = alNewIndoor
							.toArray(new String[alNewIndoor.size()]);
			}
		}

		FileIO.setContext(mContext);
		// Loads the base info settings that getData reads back through fileIO.getBaseInfoSetting.
		fileIO.ReadBaseInfoSetting();
		baseAdapter = new MyAdapter(mContext, baseListItem,
				R.layout.base_info_item, new String[] { "item_title",
						"item_content" }, new int[] { R.id.tv_baseItemTitle,
						R.id.tv_baseItemPress });

		baseGrid.setAdapter(baseAdapter);
		controlAdapter = new MyAdapter(mContext,
				controlListItem, R.layout.base_info_item, new String[] {
						"item_title", "item_content" }, new int[] {
						R.id.tv_baseItemTitle, R.id.tv_baseItemPress });
		controlGrid.setAdapter(controlAdapter);
		sensorAdapter = new MyAdapter(mContext,
				sensorListItem, R.layout.base_info_item, new String[] {
						"item_title", "item_content" }, new int[] {
						R.id.tv_baseItemTitle, R.id.tv_baseItemPress });
		sensorGrid.setAdapter(sensorAdapter);
		actuatorAdapter = new MyAdapter(mContext,
				actuatorListItem, R.layout.base_info_item, new String[] {
						"item_title", "item_content" }, new int[] {
						R.id.tv_baseItemTitle, R.id.tv_baseItemPress });
		actuatorGrid.setAdapter(actuatorAdapter);

		propertyBoosterAdapter = new MyAdapter(mContext,
				propertyBoosterListItem, R.layout.base_info_item,
				new String[] { "item_title", "item_content" }, new int[] {
						R.id.tv_baseItemTitle, R.id.tv_baseItemPress });
		propertyBoosterGrid.setAdapter(propertyBoosterAdapter);

		// The property grid has one column of label names; the value grid gets one cell per unit
		// for each label, in row order.
		propertyIndoorAdapter = new MyAdapter(mContext,
				propertyIndoorListItem, R.layout.indoor_property_item,
				new String[] { "item_property" },
				new int[] { R.id.tv_indoor_property_item });

		propertyIndoorGrid.setAdapter(propertyIndoorAdapter);
		valueIndoorAdapter = new MyAdapter(mContext,
				valueIndoorListItem, R.layout.indoor_value_item, new String[] {
						"item_value" }, new int[] { R.id.tv_indoor_value_item});

		valueIndoorGrid.setAdapter(valueIndoorAdapter);
		// Calculate the total column width to set item max width

		setGridView();

		tbInfo = DCheckerApp.getInstance()
				.getSharedPreferences("set_info", Context.MODE_PRIVATE);
		// The display mode holds a column count as text; an empty value means two columns.
		setDisplayMode = tbInfo.getString("setDisplayMode", "");
		setUnit = tbInfo.getString("setUnit", "");
		_dataConv.setProcessTempUnit(setUnit);

		if (((Activity) mContext).getIntent().hasExtra("setIndoorAddrs"))
			setIndoorAddrs = ((Activity) mContext).getIntent()
					.getStringArrayExtra("setIndoorAddrs");

		if (!"".equals(setDisplayMode)) {
			baseGrid.setNumColumns(Integer.parseInt(setDisplayMode));
			controlGrid.setNumColumns(Integer.parseInt(setDisplayMode));
			sensorGrid.setNumColumns(Integer.parseInt(setDisplayMode));
			actuatorGrid.setNumColumns(Integer.parseInt(setDisplayMode));
			propertyBoosterGrid.setNumColumns(Integer.parseInt(setDisplayMode));
		} else {
			baseGrid.setNumColumns(2);
			controlGrid.setNumColumns(2);
			sensorGrid.setNumColumns(2);
			actuatorGrid.setNumColumns(2);
			propertyBoosterGrid.setNumColumns(2);

		}

		// With records available, the current one is loaded and shown. Without them, the empty
		// grids are refreshed, which shows the no-errors status, and TaskMessageCenter is sent
		// message 2.
		if (logCount != null) {
			getData(logCount[currentRow], false);
			dataBtnChk();
		} else {
			dataBtnChk();
			TaskMessageCenter.send(2);
		}

		// blnDarkMode is read in onCreateView before init runs, so the grid colours follow the
		// current theme.
		if (blnDarkMode) {
			baseGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
			controlGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
			sensorGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
			actuatorGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
			propertyBoosterGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
			propertyIndoorGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
			valueIndoorGrid.setBackgroundColor(getResources().getColor(
					R.color.actionbar_bg_color));
		} else {
			baseGrid.setBackgroundColor(getResources().getColor(R.color.white));
			controlGrid
					.setBackgroundColor(getResources().getColor(R.color.white));
			sensorGrid
					.setBackgroundColor(getResources().getColor(R.color.white));
			actuatorGrid
					.setBackgroundColor(getResources().getColor(R.color.white));
			propertyBoosterGrid.setBackgroundColor(getResources().getColor(
					R.color.white));
			propertyIndoorGrid
					.setBackgroundColor(getResources().getColor(R.color.white));
			valueIndoorGrid
					.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Links tabs and pages both ways: a swipe selects the matching tab, and a tab selection moves
	 * the pager to the matching page.
	 */
	private void initTabHostClickAction() {
		viewPager = mMainView.findViewById(R.id.viewpager);
		// 实现左右滑动
		viewPagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(viewPagerAdapter);
		// ViewPager布局改变时调用
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				// After highlighting the matching tab, the activity is told about the swipe along
				// with the current record index.
				mTabWidget.setCurrentTab(index);
				((PlayBaseInfoActivity) getActivity())
						.btnChkByGesture(currentRow);
			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// 改变选项卡时调用
				if (tabId.equals(getString(R.string.strTabBase))) {
					viewPager.setCurrentItem(0);// 跳转下标
				} else if (tabId.equals(getString(R.string.strTabControl))) {
					viewPager.setCurrentItem(1);
				} else if (tabId.equals(getString(R.string.strTabSensor))) {
					viewPager.setCurrentItem(2);
				} else if (tabId.equals(getString(R.string.strTabActuator))) {
					viewPager.setCurrentItem(3);
				} else if (tabId.equals(getString(R.string.strTabBooster))) {
					viewPager.setCurrentItem(4);
				} else if (tabId.equals(getString(R.string.strTabIndoor))) {
					// Indoor is page 4 when there are five pages, because no booster page was
					// added, and page 5 when there are six.
					if (viewPagerAdapter.getCount() == 5) {
						viewPager.setCurrentItem(4);
					}

					if (viewPagerAdapter.getCount() == 6) {
						viewPager.setCurrentItem(5);
					}
				}
			}
		});
	}

	/*
	 * Calculate the total column width to set item max width
	 */
	private void setGridView() {
		// Counts the addresses below 255 and sizes the value grid to that many columns. Example:
		// addresses "1", "2", "255" at density 2.0 give 2 columns, maxWidth 140 px and a
		// totalWidth of 2*74*2 = 296 px.
		if (setIndoorAddrs != null) {
			int indoorAddrsCount = 0;
			for (int i = 0; i < setIndoorAddrs.length; i++) {
				int intInAddr = Integer.parseInt(setIndoorAddrs[i]);
				if (intInAddr < 0xff) {
					indoorAddrsCount++;
				}
			}

			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// 屏幕密度
			float density = dm.density;
			// convert dp to pixel
			int maxWidth = (int) (70 * density);
			// 总共item总宽度
			int totalWidth = (int) (indoorAddrsCount * 74 * density);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			// 设置参数
			valueIndoorGrid.setLayoutParams(params);
			// line spacing
			valueIndoorGrid.setHorizontalSpacing(0);
			// 实际每行item个数
			valueIndoorGrid.setNumColumns(indoorAddrsCount);
			// Fixed column widths are set only when there are two or more units; a single unit's
			// column keeps the grid's default stretch.
			if (indoorAddrsCount > 1) {
				// 设置最大宽度
				valueIndoorGrid.setColumnWidth(maxWidth);
				valueIndoorGrid.setStretchMode(GridView.NO_STRETCH);
			}
		}
	}

	// 最初
	public void btnbegining() {
		// Jumps to the first record. Like the other navigation methods it needs logCount to be
		// set.
		if (isShuaXin) {
			currentRow = 0;
			getData(logCount[0], false);
			dataBtnChk();
		}
	}

	// 结束
	public void btnend() {
		if (isShuaXin) {
			currentRow = logCount.length - 1;
			getData(logCount[currentRow], false);
			dataBtnChk();
		}
	}

	// 下一个
	public void btnnext() {
		if (isShuaXin) {
			// Stops at the last record instead of wrapping around; btnprevious likewise stops at
			// 0.
			if (currentRow < logCount.length - 1) {
				currentRow += 1;
				getData(logCount[currentRow], false);
				dataBtnChk();
			}
		}
	}

	// 上一个
	public void btnprevious() {
		if (isShuaXin) {
			if (currentRow > 0) {
				currentRow -= 1;
				getData(logCount[currentRow], false);
				dataBtnChk();
			}
		}
	}

	/**
	 * Pushes the lists that getData refilled to every grid, then shows the status list. For
	 * example, ["A","B"] shows "A, B" on orange, and an empty list shows the no-errors text on
	 * green.
	 */
	public void dataBtnChk() {
		baseAdapter.notifyDataSetChanged();
		controlAdapter.notifyDataSetChanged();
		sensorAdapter.notifyDataSetChanged();
		actuatorAdapter.notifyDataSetChanged();
		propertyIndoorAdapter.notifyDataSetChanged();
		valueIndoorAdapter.notifyDataSetChanged();
		propertyBoosterAdapter.notifyDataSetChanged();

		if (arrProtectStatus.size() == 0) {
			tvProtectStatus.setText(getString(R.string.msg_no_errors));
			tvProtectStatus.setBackgroundResource(R.drawable.button_green);
		} else {
			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < arrProtectStatus.size(); i++) {
				if (i == arrProtectStatus.size() - 1) {
					sb.append(arrProtectStatus.get(i));
				} else {
					sb.append(arrProtectStatus.get(i)).append(", ");
				}
			}

			tvProtectStatus.setText(sb.toString());
			tvProtectStatus.setBackgroundResource(R.drawable.button_orange);
		}
	}

	@SuppressLint("UseSparseArrays")
	public void getData(String logTime, boolean blnInit) {

		// Lists are cleared in place because each adapter holds these same instances.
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

		if (arrProtectStatus != null && arrProtectStatus.size() > 0)
			arrProtectStatus.clear();

		allIndoorList.clear();

		if (valueIndoorListItem != null && valueIndoorListItem.size() > 0)
			valueIndoorListItem.clear();

		if (propertyIndoorListItem != null && propertyIndoorListItem.size() > 0)
			propertyIndoorListItem.clear();

		if (propertyBoosterListItem != null
				&& propertyBoosterListItem.size() > 0)
			propertyBoosterListItem.clear();

		boolean indoorSection = false;
		int sectionIndex = 0;
		int protectStsCnt = 0;
		curShowTime = Utils.stringToDateStr(logTime, "yyyyMMddHHmmss",
				"yyyy-MM-dd HH:mm:ss");
		if (!blnInit)
			recordTimeTv.setText(curShowTime);

		ArrayList<BaseInfoSetting> baseInfoSetting = fileIO.getBaseInfoSetting();
		ArrayList<LabelDefine> listLabelDefine1 = new ArrayList<LabelDefine>();
		HashMap<Integer, ArrayList<LabelDefine>> hmData1 = new HashMap<Integer, ArrayList<LabelDefine>>();
		// The record is looked up by currentRow, and logTime only drives the shown time; every
		// caller passes logCount[currentRow], so the two always agree.
		listLabelDefine1 = logDataList.get(currentRow).get(logCount[currentRow]);

		for (int j = 0; j < listLabelDefine1.size(); j++) {
			// Status is gathered from every enabled label that has a value and a non-NaN
			// DoubleValue, before the item filter below, so hidden items still count toward the
			// status.
			if (listLabelDefine1.get(j).Enabled
					&& !Utils
							.isNullOrEmpty(listLabelDefine1.get(j).ConvertedValue)) {

				if (!Double.isNaN(listLabelDefine1.get(j).DoubleValue)) {
					// Fill in protect/warning/error status
					arrProtectStatus = _dataConv.getProtectionControlStatus(
							listLabelDefine1.get(j), arrProtectStatus);
				}
			}

			int lableIndex = listLabelDefine1.get(j).Index;
			// Only labels explicitly marked false are skipped; this skips both display and section
			// counting for them.
			if (setItemChkMap.containsKey(lableIndex)) {
				if (!setItemChkMap.get(lableIndex)) {
					continue;
				}
			}

			if (listLabelDefine1.get(j).ConvertedValue != null
					&& !"".equals(listLabelDefine1.get(j).ConvertedValue)) {

				// ConvId 995 labels are section markers that advance sectionIndex, and ConvId 998
				// marks where indoor labels begin; neither kind is displayed.
				if (listLabelDefine1.get(j).ConvId == 995) {
					sectionIndex++;
					continue;
				}

				if (listLabelDefine1.get(j).ConvId == 998) {
					indoorSection = true;
					continue;
				}

				// only the first non-zero error code is kept
				if (protectStsCnt == 0) {
					if (!"0".equals(listLabelDefine1.get(j).ConvertedValue)
							&& listLabelDefine1.get(j).ConvId == 204) {
						errCode = listLabelDefine1.get(j).ConvertedValue;
						protectStsCnt = 1;
					} else if ("0".equals(listLabelDefine1.get(j).ConvertedValue)
							&& listLabelDefine1.get(j).ConvId == 204) {
						errCode = listLabelDefine1.get(j).ConvertedValue;
					}
				}

				// A label with a BaseInfoId is added to the base list through the first setting
				// that has strInfoClear as its label and the same id. The same label can still go
				// to one of the lists below.
				if (listLabelDefine1.get(j).BaseInfoId > 0) {
					for (int m = 0; m < baseInfoSetting.size(); m++) {
						if (getString(R.string.strInfoClear).equals(
								baseInfoSetting.get(m).getBaseLabelStr())
								&& baseInfoSetting.get(m).getBaseInfoId() == listLabelDefine1
										.get(j).BaseInfoId) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("item_title", baseInfoSetting.get(m)
									.getLocStr());
							item.put("item_content",
									listLabelDefine1.get(j).ConvertedValue);
							baseListItem.add(item);

							break;
						}
					}

				}

				// The first matching branch wins. Prefixes "0x1", "0x2" and "0x3" apply to every
				// protocol; for "M", sections 0 and 1 go to control and sensor, and section 2 goes
				// to actuator before the 998 marker and to indoor after it.
				if (listLabelDefine1.get(j).DataId.startsWith("0x1")
						|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 0)) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("item_title", listLabelDefine1.get(j).LabelStr);
					item.put("item_content",
							listLabelDefine1.get(j).ConvertedValue);
					controlListItem.add(item);
				} else if (listLabelDefine1.get(j).DataId.startsWith("0x2")
						|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 1)) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("item_title", listLabelDefine1.get(j).LabelStr);
					item.put("item_content",
							listLabelDefine1.get(j).ConvertedValue);
					sensorListItem.add(item);
				} else if (listLabelDefine1.get(j).DataId.startsWith("0x3")
						|| ("M".equals(_dataConv.getSelProtocol())
								&& sectionIndex == 2 && !indoorSection)) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("item_title", listLabelDefine1.get(j).LabelStr);
					item.put("item_content",
							listLabelDefine1.get(j).ConvertedValue);
					actuatorListItem.add(item);
				} else if (setIndoorAddrs != null && setIndoorAddrs.length > 0
						&& ("I".equals(_dataConv.getSelProtocol()) && (listLabelDefine1
								.get(j).DataId.startsWith("0x6") || listLabelDefine1
								.get(j).DataId.startsWith("0xA"))
								|| ("@".equals(_dataConv.getSelProtocol()) && (listLabelDefine1
										.get(j).DataId.startsWith("0x7") || listLabelDefine1
										.get(j).DataId.startsWith("0xA"))))) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("item_title", listLabelDefine1.get(j).LabelStr);
					item.put("item_content",
							listLabelDefine1.get(j).ConvertedValue);
					propertyBoosterListItem.add(item);
				} else if (setIndoorAddrs != null && setIndoorAddrs.length > 0
						&& (listLabelDefine1.get(j).DataId.startsWith("0x5")
								|| listLabelDefine1.get(j).DataId
										.startsWith("0x6") || ("M"
								.equals(_dataConv.getSelProtocol())
								&& sectionIndex == 2 && indoorSection))) {
					allIndoorList.add(listLabelDefine1.get(j));
				}

			}

		}

		// Groups indoor labels by unit address, keeping only selected addresses up to 255, then
		// pads the groups and builds the property and value grids.
		if (setIndoorAddrs != null && setIndoorAddrs.length > 0
				&& allIndoorList.size() > 0) {
			HashMap<Integer, Integer> hmAIL = new HashMap<Integer, Integer>();

			// The set of selected addresses, used to drop labels from units that were not chosen.
			for (String hidAddr : setIndoorAddrs) {
				hmAIL.put(Integer.parseInt(hidAddr),
						Integer.parseInt(hidAddr));
			}

			HashMap<Integer, Integer> hmIDs = new HashMap<Integer, Integer>();
			ArrayList<HashMap<String, String>> alPro = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> hmPro = new HashMap<String, String>();

			ArrayList<ArrayList<HashMap<String, String>>> alData = new ArrayList<ArrayList<HashMap<String, String>>>();
			HashMap<Integer, HashMap<String, String>> hmValues = new HashMap<Integer, HashMap<String, String>>();

			int maxIndex = 0;
			boolean blnEqual = true;
			// index of the last indoor item that was taken over
			int lastIndex = 0;

			// A new group starts when an address not seen before appears, and the finished group
			// is pushed first. A label whose address was seen earlier joins the group being built.
			for (int i = 0; i < allIndoorList.size(); i++) {

				int unitAdr = allIndoorList.get(i).IndoorUnitAdr;
				if (!hmAIL.containsKey(unitAdr) || unitAdr > 255)
					continue;

				if (i == 0) {
					hmIDs.put(unitAdr, unitAdr);
				} else {
					if (!hmIDs.containsKey(unitAdr)) {
						hmIDs.put(unitAdr, unitAdr);
						// A group is pushed only when it has items, so skipped labels cannot leave
						// an empty group in the middle.
						if (alPro.size() != 0 && hmPro.size() != 0) {
							alData.add(alPro);
							hmValues.put(
									alData.size() - 1,
									hmPro);
							alPro = new ArrayList<HashMap<String, String>>();
							hmPro = new HashMap<String, String>();
						}
					}

				}

				HashMap<String, String> hashMap = new HashMap<String, String>();
				// alPro keeps label order as one-entry maps, while hmPro gives lookup by label for
				// the padding step below.
				hashMap.put(allIndoorList.get(i).LabelStr,
						allIndoorList.get(i).ConvertedValue);
				alPro.add(hashMap);

				hmPro.put(allIndoorList.get(i).LabelStr,
						allIndoorList.get(i).ConvertedValue);
				lastIndex = i;

			}

			// Pushes the last group. If every label was filtered out, this adds one empty group,
			// and the property and value grids stay empty.
			alData.add(alPro);
			hmValues.put(
					alData.size() - 1,
					hmPro);

			// Finds the first longest group and notes whether all groups have the same size. Sizes
			// 3,5,5 give maxIndex = 1 and blnEqual = false. Sizes 3,3 give maxIndex = 0 and blnEqual =
			// true.
			if (alData.size() > 0) {
				int maxSize = alData.get(0).size();
				for (int i = 1; i < alData.size(); i++) {
					if (alData.get(i).size() != maxSize && blnEqual) {
						blnEqual = false;
					}
					if (alData.get(i).size() > maxSize) {
						maxSize = alData.get(i).size();
						maxIndex = i;
					}
				}
			}

			// Shorter groups are padded with "--" for each label of the longest group they lack,
			// inserted at that label's position so rows line up. Longest A,B,C and a group with
			// A,C gives A,"--",C. Each group's label map is kept in hmValues under the group's
			// index in alData.
			if (!blnEqual) {
				alPro = alData.get(maxIndex);
				for (int i = 0; i < alData.size(); i++) {
					hmPro = hmValues.get(i);
					alPro = alData.get(i);
					if (i != maxIndex) {
						// Only groups whose size differs from the longest are padded; groups of
						// equal size are left as they are.
						if (alPro.size() != alData.get(maxIndex).size()) {
							for (int j = 0; j < alData.get(maxIndex).size(); j++) {
								Iterator iterator = alData.get(maxIndex).get(j)
										.entrySet().iterator();
								Entry mmEntry1 = (Map.Entry) iterator.next();
								String key = (String) mmEntry1.getKey();

								if (!hmPro.containsKey(key)) {
									hmPro.put(key, "--");
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put(key, "--");
									alPro.add(j, hashMap);

								}
							}
							alData.set(i, alPro);
							hmValues.put(i,
									hmPro);
						}
					}

				}
			}

			// The property column lists the longest group's labels in its order.
			alPro = alData.get(maxIndex);
			for (HashMap<String, String> hashMap : alPro) {
				Iterator iterator = hashMap.entrySet().iterator();
				Entry mmEntry = (Map.Entry) iterator.next();
				String key = (String) mmEntry.getKey();

				Map<String, Object> item = new HashMap<String, Object>();
				item.put("item_property", key);
				propertyIndoorListItem.add(item);

			}
			// Fills values row by row: for label i, each unit's i-th entry in turn. For two units
			// with labels A and B this gives A1, A2, B1, B2, which matches a value grid with one
			// column per unit.
			for (int i = 0; i < propertyIndoorListItem.size(); i++) {

				for (int j = 0; j < setIndoorAddrs.length; j++) {

					// Unit index j is bounded both by the number of addresses and by the number of
					// groups actually built.
					if (j < alData.size()) {
						if (i < alData.get(j).size()) {
							HashMap<String, String> item = alData.get(j).get(i);

							Iterator iterator = item.entrySet().iterator();
							Entry mmEntry = (Map.Entry) iterator.next();
							String key = (String) mmEntry.getKey();
							String value = (String) mmEntry.getValue();
							Iterator iterator1 = propertyIndoorListItem.get(i)
									.entrySet().iterator();
							Entry mmEntry1 = (Map.Entry) iterator1.next();
							// The property row's only entry is "item_property", so its value is
							// the label name to compare against.
							String keyi = (String) mmEntry1.getValue();
							if (key.equals(keyi)) {
								Map<String, Object> r_item = new HashMap<String, Object>();
								r_item.put("item_value", value);
								valueIndoorListItem.add(r_item);
							}
						}

					}
				}
			}
		}

	}

	/**
	 * Returns the last error code and the fragment's own status list, which the next getData call
	 * clears and refills.
	 */
	public HashMap<String, Object> getErrCodeAndStatus() {
		HashMap<String, Object> hmErrStatus = new HashMap<String, Object>();
		hmErrStatus.put("error", errCode);
		hmErrStatus.put("status", arrProtectStatus);
		return hmErrStatus;
	}

	/**
	 * Inflates all six pages with the application context but adds only the four fixed ones; init
	 * appends booster and indoor when they are used.
	 */
	public void initViewPagerContainter() {

		view_base = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.fragment_layout_base, null);
		view_control = LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.fragment_layout_control, null);
		view_sensor = LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.fragment_layout_sensor, null);
		view_actuator = LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.fragment_layout_actuator, null);
		view_booster = LayoutInflater.from(
				getActivity().getApplicationContext()).inflate(
				R.layout.fragment_layout_booster, null);
		view_indoor = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.fragment_layout_indoor, null);

		view_base.setBackgroundColor(2131755755);

		view_control.setBackgroundColor(2131755755);

		view_sensor.setBackgroundColor(2131755755);

		view_actuator.setBackgroundColor(2131755755);

		viewContainter.add(0, view_base);
		viewContainter.add(1, view_control);
		viewContainter.add(2, view_sensor);
		viewContainter.add(3, view_actuator);
	}

	/**
	 * mContext is set here, before onCreateView, and init casts it to Activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mContext = activity;

	}

	/**
	 * Marks the fragment ready and reads dark mode before init, which builds the whole screen from
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isShuaXin = true;

		myActivity = getActivity();
		blnDarkMode = DCheckerApp.getDarkModeStatus(myActivity);
		mMainView = inflater.inflate(R.layout.fragment_base_info_screen,
				container, false);
		init();
		return mMainView;
	}

	/**
	 * These fragment-level gesture callbacks return false, so they report no gesture as handled.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Stores the new indoor selection, resizes the value grid, passes the selection to the play
	 * activity, and reloads the current record.
	 */
	public void onNewIndoorData(String[] indoorAddrs) {
		setIndoorAddrs = indoorAddrs;
		setGridView();
		if (DCheckerApp.getInstance()
				.isPlayBaseActivity())
			((PlayBaseInfoActivity) getActivity())
					.setSetIndoorAddrs(setIndoorAddrs);

		if (logCount != null) {
			getData(logCount[currentRow], false);
			dataBtnChk();
		}
	}

	/**
	 * Replaces the item visibility map and reloads the current record so hidden labels drop out of
	 * the grids.
	 */
	public void onNewItemsData(HashMap<Integer, Boolean> itemChkMap) {
		setItemChkMap = itemChkMap;
		if (logCount != null) {
			getData(logCount[currentRow], false);
			dataBtnChk();
		}
	}

	/**
	 * The listener given to gestureDetector. Its onFling reads the display metrics and returns the
	 * default fling result.
	 */
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	};

	/**
	 * Opens the status detail screen only when there are two or more statuses, joined with one per
	 * line. With zero or one status the button text already shows everything.
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnProtect && arrProtectStatus.size() > 1) {
				StringBuilder sYMsg = new StringBuilder("");
				for (int i = 0; i < arrProtectStatus.size(); i++) {
					if (i == arrProtectStatus.size() - 1) {
						sYMsg.append(arrProtectStatus.get(i));
					} else {
						sYMsg.append(arrProtectStatus.get(i)).append(", \n");
					}
				}

				Intent intent = new Intent(
						(PlayBaseInfoActivity) getActivity(),
						StatusDetailActivity.class);
				intent.putExtra("status", sYMsg.toString());
				intent.putExtra("blnDarkMode",
						((PlayBaseInfoActivity) getActivity())
								.getDarkMode());
				startActivity(intent);
			}
		}
	};

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * Mirrors scrolling between the indoor property and value columns. View.scrollTo reports a
	 * change only when the offset actually moves, so the echo back to the first view ends without
	 * a loop.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (scrollView == scrollView1) {
			// 当前View为要操作的View
			scrollView2.scrollTo(x, y);
			// 另一个View随之滚动
		} else if (scrollView == scrollView2) {
			scrollView1.scrollTo(x, y);
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Applies a column count to the five text grids, using the same rule as init: an empty string
	 * means two columns.
	 */
	public void setDisplayMode(String itemCount) {
		if (isShuaXin) {
			if (!"".equals(itemCount)) {
				baseGrid.setNumColumns(Integer.parseInt(itemCount));
				controlGrid.setNumColumns(Integer.parseInt(itemCount));
				sensorGrid.setNumColumns(Integer.parseInt(itemCount));
				actuatorGrid.setNumColumns(Integer.parseInt(itemCount));
				propertyBoosterGrid.setNumColumns(Integer.parseInt(itemCount));
			} else {
				baseGrid.setNumColumns(2);
				controlGrid.setNumColumns(2);
				sensorGrid.setNumColumns(2);
				actuatorGrid.setNumColumns(2);
				propertyBoosterGrid.setNumColumns(2);
			}
		}
	}

	/**
	 * Redraws the grids and status from the current lists without reloading the record.
	 */
	public void shuaXin() {
		if (isShuaXin) {
			dataBtnChk();

		}
	}
}

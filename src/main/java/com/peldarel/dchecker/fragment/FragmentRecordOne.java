/*
 * Shows the latest logged sample of a recorder session as tabbed grids of labelled values: base,
 * control, sensor and actuator pages, plus booster and indoor-unit pages when they are present.
 * onAttach keeps the host activity, and onCreateView calls init, which reads saved display and
 * recording preferences, the launching intent and the session header, then builds the tabs and
 * adapters and hands sampling settings to the communication layer. The host RecordBaseInfoActivity
 * drives refreshes through updateData, onNewItemsData and onNewdata. updateData pulls the newest
 * log set from that activity, routes each label into one of the list fields by DataId prefix,
 * protocol and section counters, and notifies the adapters. Every adapter is bound once to those
 * list fields, so refreshes clear and refill the same list objects, and the indoor page is a
 * transposed table whose property names and per-address values scroll together through two linked
 * scroll views.
 */
package com.peldarel.dchecker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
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
import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.DataConvModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.LabelConverter;
import com.peldarel.dchecker.Models.LabelDefine;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.Service.SamplingService;
import com.peldarel.dchecker.bean.Header;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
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
import java.util.Set;

import com.peldarel.dchecker.bean.BaseInfoSetting;

@SuppressLint("UseSparseArrays")
public class FragmentRecordOne extends Fragment implements ScrollViewListener {
    /**
     * Set in onAttach; updateData and the two onNew* callbacks only reach into the host activity
     * while it is non-null.
     */
    public Activity mActivity;
    private String customerId = "";
    private String mapName = "";
    private String resultProtocol = "";
    /**
     * Holds the protocol and temperature unit chosen in init; updateData reads its protocol to
     * decide how labels are grouped and asks it for protection-control states.
     */
    private DataConvModel _dataConv = new DataConvModel();
    /**
     * Set to true in onCreateView; setDisplayMode and shuaXin do nothing until then, since the
     * grids and adapters they touch only exist after init.
     */
    private boolean isShuaXin;
    private View mMainView;
    private Context mContext;
    private View viewBase, viewControl, viewSensor, viewActuator,
            viewBooster, viewIndoor;
    private GridView baseGrid, controlGrid, sensorGrid, actuatorGrid, propertyBoosterGrid;
    private MyAdapter baseAdapter, controlAdapter, sensorAdapter, actuatorAdapter, propertyBoosterAdapter;
    /**
     * Backing lists of the four main adapters; each map carries "item_title" and "item_content"
     * keys matching the adapters' from arrays.
     */
    private ArrayList<Map<String, Object>> baseListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> controlListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> sensorListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> actuatorListItem = new ArrayList<>();
    /**
     * Maps a label Index to its visibility; an Index mapped to false is skipped in updateData, and
     * an Index with no entry is shown.
     */
    private HashMap<Integer, Boolean> setItemChkMap = new HashMap<>();
    private ObservableScrollView scrollView1 = null;
    private ObservableScrollView scrollView2 = null;
    private MyAdapter propertyIndoorAdapter;
    private MyGridView valueIndoorGrid;
    private MyAdapter valueIndoorAdapter;
    private ArrayList<Map<String, Object>> propertyIndoorListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> valueIndoorListItem = new ArrayList<>();
    /**
     * Collects indoor-unit labels during the routing pass so they can be grouped per address
     * afterwards.
     */
    private ArrayList<LabelDefine> allIndoorList = new ArrayList<>();
    private ArrayList<Map<String, Object>> propertyBoosterListItem = new ArrayList<>();
    private CommMain commMain = new CommMain();
    /**
     * Static, so every instance of this fragment shares it; init replaces it with the sampling
     * info held by CommProtocolBase before stamping session values into it.
     */
    private static SamplingInfo WorkingSampInfo = new SamplingInfo("");
    private FileIO fileIO = FileIO.GetInstance();
    /**
     * Decimal address strings; each is passed to Integer.parseInt in setGridView and updateData,
     * so non-numeric text throws NumberFormatException there.
     */
    private String[] setIndoorAddrs;  //选中的室内地址
    /**
     * Starts as "0" and is only overwritten by a ConvId 204 entry, so a refresh without such an
     * entry keeps the previous code.
     */
    private String errCode = "0";  //故障代码
    private ArrayList<String> arrProtectStatus = new ArrayList<>();  //保护控制灯状态
    private ViewPager viewPager = null;
    /**
     * Page order of the ViewPager: positions 0 to 3 are filled in initViewPagerContainter, and
     * booster and indoor pages are appended by updateData in the order they are first needed.
     */
    private List<View> viewContainter = new ArrayList<>();  //用来放切换的View
    private TabWidget mTabWidget = null;
    private CommProtocolBase _commAircon;
    private TabHost tabHost;
    private LinearLayout layoutBooster,layoutIndoor;
    /**
     * These three flags make updateData add the booster tab, the indoor tab and the tab/pager
     * wiring only once, however often it runs.
     */
    private boolean blnBoosterTab = false;
    private boolean blnIndoorTab = false;
    private boolean blnTabHostInit = false;
    /**
     * Read in onCreateView before init, which picks the grid background colour from it.
     */
    private boolean blnDarkMode = false;

    //清除显示值相关数据
    private void clearDisplayValueData() {
        // Lists are emptied in place, not replaced, because each adapter built in init keeps a
        // reference to its list; a new list object would never reach the screen.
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
        if (arrProtectStatus != null && arrProtectStatus.size() > 0) {
            arrProtectStatus.clear();
        }
        allIndoorList.clear();
        if (valueIndoorListItem != null && valueIndoorListItem.size() > 0) {
            valueIndoorListItem.clear();
        }
        if (propertyIndoorListItem != null && propertyIndoorListItem.size() > 0) {
            propertyIndoorListItem.clear();
        }
        if (propertyBoosterListItem != null && propertyBoosterListItem.size() > 0) {
            propertyBoosterListItem.clear();
        }
    }

    /**
     * Adds a tab whose indicator is an inflated tab_item_view showing strName; the tab tag is also
     * strName, which the tab-change listener compares against string resources to pick a pager
     * page.
     */
    private void createTab(String strNm, int layoutId) {
        tabHost.addTab(tabHost.newTabSpec(strNm)
                .setIndicator(createTabView(strNm))
                .setContent(layoutId));
    }

    /**
     * Relies on mContext having been set in onAttach, because the inflater is taken from it.
     */
    private View createTabView(String strName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_view, null);
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setText(strName);
        return view;
    }

    /**
     * Contexts are handed to the converters and the service first so they can use them during the
     * rest of setup.
     */
    private void init() {
        LabelConverter.setContext(mContext);
        DataConvModel.setContext(mContext);
        SamplingService.setContext(mContext);

        //ViewPager页面初始化
        initViewPagerContainter();

        // These lookups depend on initViewPagerContainter having inflated the page views just
        // before.
        baseGrid = viewBase.findViewById(R.id.gvBase);
        controlGrid = viewControl.findViewById(R.id.gvControl);
        sensorGrid = viewSensor.findViewById(R.id.gvSensor);
        actuatorGrid = viewActuator.findViewById(R.id.gvActuator);

        MyGridView gvIndoorTitle = viewIndoor.findViewById(R.id.gvIndoorTitle);
        valueIndoorGrid = viewIndoor.findViewById(R.id.gvIndoorValue);

        // Both scroll views report to onScrollChanged, which mirrors one into the other.
        scrollView1 = viewIndoor.findViewById(R.id.scrollView1);
        scrollView1.setScrollViewListener(this);

        scrollView2 = viewIndoor.findViewById(R.id.scrollView2);
        scrollView2.setScrollViewListener(this);

        propertyBoosterGrid = viewBooster.findViewById(R.id.gvBooster);

        layoutBooster = mMainView.findViewById(R.id.layoutBooster);
        layoutIndoor =  mMainView.findViewById(R.id.layoutIndoor);

        // Preference values are strings; an absent key yields an empty string, which each later
        // use treats as "not set".
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("set_info", Context.MODE_PRIVATE);
        String setDisplayMode = sharedPreferences.getString("setDisplayMode", "");
        String setRecordMode = sharedPreferences.getString("setRecordMode", "");
        String setInterval = sharedPreferences.getString("setInterval", "");
        String setDurHour = sharedPreferences.getString("setDurHour", "");
        String setDurMin = sharedPreferences.getString("setDurMinute", "");
        String setUnit = sharedPreferences.getString("setUnit", "");
        _dataConv.setProcessTempUnit(setUnit);

        // Each extra is read from the intent of the host activity; absent extras leave the field
        // at its empty default.
        if (((Activity) mContext).getIntent().hasExtra("customerId"))
            customerId = ((Activity) mContext).getIntent().getStringExtra("customerId").toString();
        if (((Activity) mContext).getIntent().hasExtra("mapName"))
            mapName = ((Activity) mContext).getIntent().getStringExtra("mapName").toString();
        if (((Activity) mContext).getIntent().hasExtra("resultProtocol"))
            resultProtocol = ((Activity) mContext).getIntent().getStringExtra("resultProtocol").toString();

        // The session header file sits in the sampling data folder for this customer and map; its
        // protocol becomes the grouping protocol used by updateData.
        String sampling_path = FileIO.getSampDataFolder(customerId, mapName) + "header.txt";
        Header headerData = fileIO.getHeaderData(sampling_path);
        _dataConv.setSelProtocol(headerData.getProtocol());
        // Addresses from the intent take priority; otherwise they come from the header's room
        // addresses, skipping empty entries and keeping only the low eight bits, so "300" becomes
        // 44 and "12" stays 12.
        if (((Activity) mContext).getIntent().hasExtra("setIndoorAddrs")) {
            setIndoorAddrs = ((Activity) mContext).getIntent().getStringArrayExtra("setIndoorAddrs");
        } else {
            _dataConv.setSelProtocol(headerData.getProtocol());
            String[] strArrTemp = headerData.getRoomAdr();
            ArrayList<String> arrTemp = new ArrayList<>();
            if (strArrTemp != null) {
                for (int i = 0; i < strArrTemp.length; i++) {
                    if (!"".equals(strArrTemp[i])) {
                        arrTemp.add("" + (Integer.parseInt(strArrTemp[i]) & 0xff));
                    }
                }
                // setIndoorAddrs stays null when no usable address is found, which turns off the
                // booster and indoor routing in updateData and leaves setGridView untouched.
                if (arrTemp.size() > 0) {
                    setIndoorAddrs = arrTemp.toArray(new String[arrTemp.size()]);
                }
            }
        }
        FileIO.setContext(mContext);
        // Loads the base-info settings that updateData later reads through getBaseInfoSetting.
        fileIO.ReadBaseInfoSetting();

        // Only the four fixed tabs are created here; booster and indoor tabs are added later by
        // updateData once the host reports what to show.
        try {
            tabHost = mMainView.findViewById(R.id.tabhost);
            tabHost.setup();
            mTabWidget = tabHost.getTabWidget();
            createTab(getString(R.string.base),R.id.tab_base);
            createTab(getString(R.string.control), R.id.tab_control);
            createTab(getString(R.string.sensor), R.id.tab_sensor);
            createTab(getString(R.string.actuator), R.id.tab_actuator);
            tabHost.setCurrentTab(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EXCEPTION", e.getMessage());
        }

        // Every adapter is bound to its list field here for the fragment's lifetime; later
        // refreshes only change list contents and call notifyDataSetChanged.
        baseAdapter = new MyAdapter(mContext, baseListItem, R.layout.property_item, new String[]{"item_title", "item_content"}, new int[]{R.id.property_item_title, R.id.property_item_value});
        baseGrid.setAdapter(baseAdapter);

        controlAdapter = new MyAdapter(mContext, controlListItem, R.layout.property_item, new String[]{"item_title", "item_content"}, new int[]{R.id.property_item_title, R.id.property_item_value});
        controlGrid.setAdapter(controlAdapter);

        sensorAdapter = new MyAdapter(mContext, sensorListItem, R.layout.property_item, new String[]{"item_title", "item_content"}, new int[]{R.id.property_item_title, R.id.property_item_value});
        sensorGrid.setAdapter(sensorAdapter);

        actuatorAdapter = new MyAdapter(mContext, actuatorListItem, R.layout.property_item, new String[]{"item_title", "item_content"}, new int[]{R.id.property_item_title, R.id.property_item_value});
        actuatorGrid.setAdapter(actuatorAdapter);

        propertyBoosterAdapter = new MyAdapter(mContext, propertyBoosterListItem, R.layout.property_item, new String[]{"item_title", "item_content"}, new int[]{R.id.property_item_title, R.id.property_item_value});
        propertyBoosterGrid.setAdapter(propertyBoosterAdapter);

        propertyIndoorAdapter = new MyAdapter(mContext, propertyIndoorListItem, R.layout.property_title_item, new String[]{"item_property"}, new int[]{R.id.property_title_item_property});
        gvIndoorTitle.setAdapter(propertyIndoorAdapter);

        // The indoor value grid holds only values; its property names come from the separate title
        // grid, which is kept in step row by row.
        valueIndoorAdapter = new MyAdapter(mContext, valueIndoorListItem, R.layout.property_unit_item, new String[]{"item_value",}, new int[]{R.id.property_unit_item_value});
        valueIndoorGrid.setAdapter(valueIndoorAdapter);

        //重新设置valueIndoorGrid宽度
        setGridView();

        //设置显示列表gridview列数
        if (!"".equals(setDisplayMode)) {
            // A non-empty display mode must be a whole number and becomes the column count of each
            // property grid; an empty one falls back to two columns.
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

        //设置背景色
        if(blnDarkMode){
            baseGrid.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
            controlGrid.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
            sensorGrid.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
            actuatorGrid.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
            propertyBoosterGrid.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
            gvIndoorTitle.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
            valueIndoorGrid.setBackgroundColor(getResources().getColor(R.color.setCardGrayBg));
        }else{
            baseGrid.setBackgroundColor(getResources().getColor(R.color.grayBg));
            controlGrid.setBackgroundColor(getResources().getColor(R.color.grayBg));
            sensorGrid.setBackgroundColor(getResources().getColor(R.color.grayBg));
            actuatorGrid.setBackgroundColor(getResources().getColor(R.color.grayBg));
            propertyBoosterGrid.setBackgroundColor(getResources().getColor(R.color.grayBg));
            gvIndoorTitle.setBackgroundColor(getResources().getColor(R.color.grayBg));
            valueIndoorGrid.setBackgroundColor(getResources().getColor(R.color.grayBg));
        }

        //记录器获取数据
        commMain.setProtocolBase(resultProtocol);
        _commAircon = CommMain.getCommProtocolBase();
        WorkingSampInfo = CommProtocolBase.getRe_sampInfo();
        // When sampling info exists, it is stamped with this session's protocol, map and customer,
        // and with the interval only if Utils.isValidInt accepts it.
        if (WorkingSampInfo != null) {
            if (Utils.isValidInt(setInterval)) {
                WorkingSampInfo.LogInterval = Integer.parseInt(setInterval);
            }
            WorkingSampInfo.Protocol = resultProtocol;
            WorkingSampInfo.MapName = mapName;
            WorkingSampInfo.CustomerInfo.Id = customerId;
            // Timed recording stores its duration in seconds: 2 hours and 30 minutes gives 2*3600
            // + 30*60 = 9000; any other mode stores 0. Empty hour or minute text in timed mode
            // makes parseInt throw.
            if ("1".equals(setRecordMode)) {  //有定时时间就将其转换换成秒数
                WorkingSampInfo.LogPeriod = Integer.parseInt(setDurHour) * 60 * 60 + Integer.parseInt(setDurMin) * 60;
            } else {
                WorkingSampInfo.LogPeriod = 0;
            }
        }
        _commAircon.setSampInfo(WorkingSampInfo);
        _commAircon.setSampCommands(CommProtocolBase.getRe_sampCommands());
    }

    //初始化TabHost点击切换
    private void initTabHostClickAction() {
        // Runs once from updateData after the booster and indoor pages have been appended, so the
        // adapter's page count already includes them.
        viewPager = mMainView.findViewById(R.id.mViewPager);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabWidget.setCurrentTab(position);  //当viewpager改变时，使TabHost联动同时变化
            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tab tags are the tab labels, so they are matched against the same string
                // resources used in createTab. The booster page is taken as position 4, while the
                // indoor page is looked up because it sits at 4 or 5 depending on whether a
                // booster tab was added.
                if (tabId.equals(getString(R.string.base))) {
                    int index = 0;
                    viewPager.setCurrentItem(index);
                } else if (tabId.equals(getString(R.string.control))) {
                    int index = 1;
                    viewPager.setCurrentItem(index);
                } else if (tabId.equals(getString(R.string.sensor))) {
                    int index = 2;
                    viewPager.setCurrentItem(index);
                } else if (tabId.equals(getString(R.string.actuator))) {
                    int index = 3;
                    viewPager.setCurrentItem(index);
                } else if (tabId.equals(getString(R.string.booster))) {
                    int index = 4;
                    viewPager.setCurrentItem(index);
                } else if (tabId.equals(getString(R.string.indoor))) {
                    int index = viewContainter.indexOf(viewIndoor);
                    viewPager.setCurrentItem(index);
                }
            }
        });
    }

    //设置valueIndoorGrid宽度
    private void setGridView() {
        // Columns count only addresses below 255; with density 2.0 and three such addresses the
        // grid is 3*74*2 = 444 px wide and each column 70*2 = 140 px.
        if (setIndoorAddrs != null) {
            int count = 0;
            for (int i = 0; i < setIndoorAddrs.length; i++) {
                if (Integer.parseInt(setIndoorAddrs[i]) < 255) {
                    count++;
                }
            }

            //处理设置columnwidth和listwidth
            DisplayMetrics dm = new DisplayMetrics();
            Display display = null;
            // When mContext is null the metrics are never filled, so density keeps the value of a
            // freshly built DisplayMetrics.
            if (mContext != null) {
                display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                display.getMetrics(dm);
            }
            float density = dm.density;
            int gridviewWidth = (int) (count * 74 * density);
            int itemWidth = (int) (70 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            valueIndoorGrid.setLayoutParams(params);//设置gridview布局参数
            valueIndoorGrid.setHorizontalSpacing(0);  //设置每列间距
            valueIndoorGrid.setNumColumns(count);  //设置列数量=列表集合数
            if (count > 1) {  //多于1列时设置列宽和布局方式
                valueIndoorGrid.setColumnWidth(itemWidth); //设置列宽度
                valueIndoorGrid.setStretchMode(GridView.NO_STRETCH);  //设置空间布局方式,不拉伸，从左侧顶格
            }
        }
    }

    //数据更新显示
    public void dataBtnChk(){
        // Redraws every grid from whatever the lists hold now, without rebuilding them; shuaXin
        // calls it once the views exist.
        baseAdapter.notifyDataSetChanged();
        controlAdapter.notifyDataSetChanged();
        sensorAdapter.notifyDataSetChanged();
        actuatorAdapter.notifyDataSetChanged();
        propertyIndoorAdapter.notifyDataSetChanged();
        valueIndoorAdapter.notifyDataSetChanged();
        propertyBoosterAdapter.notifyDataSetChanged();
    }

    //故障代码
    public String getErrCode() {
        // Holds the code found by the most recent updateData, or "0" before any.
        return errCode;
    }
    
    public void initViewPagerContainter() {
        // All six pages are inflated up front so init can find their grids, but only the four
        // fixed pages enter viewContainter here; the application context is used for inflation.
        viewBase = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.show_page_base, null);
        viewControl = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.show_page_control, null);
        viewSensor = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.show_page_sensor, null);
        viewActuator = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.show_page_actuator, null);
        viewBooster = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.show_page_booster, null);
        viewIndoor = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.show_page_indoor, null);

        // Explicit indices keep these pages at positions 0 to 3, matching the fixed indices in the
        // tab-change listener.
        viewContainter.add(0,viewBase);
        viewContainter.add(1,viewControl);
        viewContainter.add(2,viewSensor);
        viewContainter.add(3,viewActuator);
    }

    /**
     * mContext and mActivity both point at the host; init casts mContext to Activity to read the
     * intent and window metrics.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        this.mActivity = activity;
    }

    /**
     * isShuaXin and blnDarkMode are set before init because setup and later refresh calls depend
     * on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isShuaXin = true;
        blnDarkMode = DCheckerApp.getDarkModeStatus(getActivity());
        mMainView = inflater.inflate(R.layout.fragment_record_one, container, false);
        init();
        return mMainView;
    }

    //过滤设置中数据
    public void onNewItemsData(HashMap<Integer, Boolean> setItemChkMap) {
        // Replaces the visibility map, copies it to the host when it is a RecordBaseInfoActivity,
        // then rebuilds the lists so hidden labels drop out at once.
        this.setItemChkMap = setItemChkMap;
        if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity !=null) {
            ((RecordBaseInfoActivity) getActivity()).setSetItemChkMap(this.setItemChkMap);
        }
        updateData();
    }

    //接收更新室内地址等信息
    public void onNewdata(String[] setIndoorAddrs){
        // Updates the value grid width for the new addresses but does not rebuild the lists; the
        // next updateData routes and groups data by them.
        this.setIndoorAddrs = setIndoorAddrs;
        setGridView();
        if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity !=null) {
            ((RecordBaseInfoActivity) getActivity()).setSetIndoorAddrs(this.setIndoorAddrs);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Mirroring each scroll view's position into the other keeps indoor property names aligned
        // with their values.
        if (scrollView == scrollView1) {
            scrollView2.scrollTo(x, y);
        } else if (scrollView == scrollView2) {
            scrollView1.scrollTo(x, y);
        }
    }

    //设置显示模式
    public void setDisplayMode(String strDisplayMode) {
        // Applies the same column rule as init to the live grids; parseInt throws on non-numeric
        // text.
        if (isShuaXin == true) {
            //设置显示列表gridview列数
            if (!"".equals(strDisplayMode)) {
                baseGrid.setNumColumns(Integer.parseInt(strDisplayMode));
                controlGrid.setNumColumns(Integer.parseInt(strDisplayMode));
                sensorGrid.setNumColumns(Integer.parseInt(strDisplayMode));
                actuatorGrid.setNumColumns(Integer.parseInt(strDisplayMode));
                propertyBoosterGrid.setNumColumns(Integer.parseInt(strDisplayMode));
            } else {
                baseGrid.setNumColumns(2);
                controlGrid.setNumColumns(2);
                sensorGrid.setNumColumns(2);
                actuatorGrid.setNumColumns(2);
                propertyBoosterGrid.setNumColumns(2);
            }
        }
    }

    //刷新
    public void shuaXin() {
        // Calls made before onCreateView are ignored because the adapters do not exist yet.
        if (isShuaXin == true) {
            dataBtnChk();
        }
    }

    /**
     * Rebuilds every display list from the newest log set in the host activity; nothing happens
     * unless the host is a RecordBaseInfoActivity, the fragment is attached and the host returns
     * log data.
     */
    @SuppressLint("UseSparseArrays")
    public void updateData() {
        ArrayList<HashMap<String, ArrayList<LabelDefine>>> listRes = new ArrayList<>();
        if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity !=null && ((RecordBaseInfoActivity) getActivity()).getLatestLogData() !=null) {
            listRes = ((RecordBaseInfoActivity) getActivity()).getLatestLogData();
            String[] logCount = ((RecordBaseInfoActivity) getActivity()).getLogCount();
            boolean blnBoosterShow = ((RecordBaseInfoActivity) getActivity()).isBoosterShowFlg();
            String selProtocol = ((RecordBaseInfoActivity) getActivity()).getSelProtocol();
            // Booster and indoor tabs are added the first time they are needed and never removed;
            // a hidden section only has its layout set to GONE.
            if(!blnBoosterShow){
                layoutBooster.setVisibility(View.GONE);
            }else{
                if(!blnBoosterTab) {
                    blnBoosterTab = true;
                    createTab(getString(R.string.booster), R.id.layoutBooster);
                    viewContainter.add(viewContainter.size(), viewBooster);
                }
            }
            if("I".equals(selProtocol)){
                layoutIndoor.setVisibility(View.GONE);
            }else{
                if(!blnIndoorTab){
                    blnIndoorTab = true;
                    createTab(getString(R.string.indoor), R.id.layoutIndoor);
                    viewContainter.add(viewContainter.size(),viewIndoor);
                }
            }
            if(!blnTabHostInit){
                blnTabHostInit = true;
                initTabHostClickAction();
            }
            // Clearing happens after tab setup and before the routing pass, so each refresh starts
            // from empty lists.
            clearDisplayValueData();  //清除显示值相关数据
            ArrayList<BaseInfoSetting> baseInfoSetting = fileIO.getBaseInfoSetting();
            HashMap<Integer, Boolean> grayFlagMap = new HashMap<>();
            ArrayList<String> arrProtectCtlTemp = new ArrayList<>();

            ArrayList<LabelDefine> ackData = new ArrayList<>();
            // Only the first log set is read, under the key held in logCount[0].
            ackData = listRes.get(0).get(logCount[0]);

            boolean blnErrcodeGet = false;
            int sectionIndex = 0;
            boolean indoorSection = false;
            // A single pass routes each label. sectionIndex counts ConvId 995 entries,
            // indoorSection turns on at the first ConvId 998 entry, and for protocol "M" these
            // counters stand in for DataId prefixes.
            for (int i = 0; i < ackData.size(); i++) {
                //获取保护控制状态
                if (ackData.get(i).Enabled && !Utils.isNullOrEmpty(ackData.get(i).ConvertedValue) && !Double.isNaN(ackData.get(i).DoubleValue)) {
                    arrProtectStatus = _dataConv.getProtectionControlStatus(ackData.get(i), arrProtectStatus);
                }
                int setId = ackData.get(i).Index;
                // Labels hidden by the map or with no converted value are skipped here, before the
                // ConvId checks, so they also do not move the section counters.
                if ((setItemChkMap.containsKey(setId) && !setItemChkMap.get(setId)) || ackData.get(i).ConvertedValue == null
                        || "".equals(ackData.get(i).ConvertedValue))
                    continue;

                if (ackData.get(i).ConvId == 995) {
                    sectionIndex++;
                } else if (ackData.get(i).ConvId == 998) {
                    indoorSection = true;
                } else {
                    //故障代码取得
                    if (!blnErrcodeGet) {
                        if (!"0".equals(ackData.get(i).ConvertedValue) && ackData.get(i).ConvId == 204) {
                            errCode = ackData.get(i).ConvertedValue;
                            blnErrcodeGet = true;
                        } else if ("0".equals(ackData.get(i).ConvertedValue) && ackData.get(i).ConvId == 204) {
                            errCode = ackData.get(i).ConvertedValue;
                        }
                    }
                    // A label with a BaseInfoId can appear in the base list and also in one of the
                    // lists below, since this check is not part of the else-if chain.
                    if (ackData.get(i).BaseInfoId > 0) {   //根据基础数据id匹配基础信息设置
                        for (int j = 0; j < baseInfoSetting.size(); j++) {
                            // isAdded guards the resource lookups, which need an attached
                            // fragment; only the first setting whose label equals setBaseType and
                            // whose id matches is used.
                            if(isAdded()) {
                                String strType = getResources().getString(R.string.setBaseTypeName);
                                if (getString(R.string.setBaseType).equals(baseInfoSetting.get(j).getBaseLabelStr()) && baseInfoSetting.get(j).getBaseInfoId() == ackData.get(i).BaseInfoId) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("item_title", baseInfoSetting.get(j).getLocStr());
                                    map.put("item_content", ackData.get(i).ConvertedValue);
                                    baseListItem.add(map);
                                    break;
                                }
                            }
                        }
                    }
                    // Branch order matters: a label goes to the first list whose rule fits, so for
                    // protocol "I" a "0x6" label lands in the booster list and never in the indoor
                    // list.
                    if (ackData.get(i).DataId.startsWith("0x1") ||
                            ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 0)) {//处理控制数据
                        Map<String, Object> map = new HashMap<>();
                        map.put("item_title", ackData.get(i).LabelStr);
                        map.put("item_content", ackData.get(i).ConvertedValue);
                        controlListItem.add(map);
                    } else if (ackData.get(i).DataId.startsWith("0x2") ||
                            ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 1)) {//处理传感器数据
                        Map<String, Object> map = new HashMap<>();
                        map.put("item_title", ackData.get(i).LabelStr);
                        map.put("item_content", ackData.get(i).ConvertedValue);
                        sensorListItem.add(map);
                    } else if (ackData.get(i).DataId.startsWith("0x3") ||
                            ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 2 && !indoorSection)) {//处理执行器数据
                        Map<String, Object> map = new HashMap<>();
                        map.put("item_title", ackData.get(i).LabelStr);
                        map.put("item_content", ackData.get(i).ConvertedValue);
                        actuatorListItem.add(map);
                    } else if (setIndoorAddrs != null && setIndoorAddrs.length > 0 &&
                            (("I".equals(_dataConv.getSelProtocol()) && (ackData.get(i).DataId.startsWith("0x6") || ackData.get(i).DataId.startsWith("0xA"))) ||
                            ("@".equals(_dataConv.getSelProtocol()) && (ackData.get(i).DataId.startsWith("0x7") || ackData.get(i).DataId.startsWith("0xA"))))) {
                        // Booster entries need selected indoor addresses and come from "0x6" or
                        // "0xA" ids under protocol "I", or from "0x7" or "0xA" ids under "@".
                        Map<String, Object> map = new HashMap<>();
                        map.put("item_title", ackData.get(i).LabelStr);
                        map.put("item_content", ackData.get(i).ConvertedValue);
                        propertyBoosterListItem.add(map);
                    } else if (setIndoorAddrs != null && setIndoorAddrs.length > 0 && (ackData.get(i).DataId.startsWith("0x5") || ackData.get(i).DataId.startsWith("0x6") ||
                            ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 2 && indoorSection))) {//处理室内机数据
                        // Indoor entries wait here until the loop ends, because they must be
                        // grouped per address before display.
                        allIndoorList.add(ackData.get(i));
                    }
                }
            }

            //室内机数据显示
            if (setIndoorAddrs != null && setIndoorAddrs.length > 0) {
                // Entries whose address is selected and at most 255 are gathered in order. A new
                // group starts at each address not seen before, so all entries up to the next new
                // address fall into the current group.
                if (allIndoorList.size() > 0) {
                    // adrSet serves only as a lookup set of the selected addresses.
                    HashMap<Integer, Integer> adrSet = new HashMap<>();
                    for (String s : setIndoorAddrs) {
                        adrSet.put(Integer.parseInt(s), Integer.parseInt(s));
                    }

                    HashMap<Integer, Integer> indoorAdrSet = new HashMap<>();
                    ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
                    HashMap<String, String> map = new HashMap<>();
                    ArrayList<ArrayList<HashMap<String, String>>> indoorDatas = new ArrayList<>();
                    HashMap<Integer, HashMap<String, String>> indoorDatasHs = new HashMap<>();
                    int lastIndx = 0;
                    for (int i = 0; i < allIndoorList.size(); i++) {
                        int adr = allIndoorList.get(i).IndoorUnitAdr;
                        if ("".equals(adr + "")) adr = -1;
                        if (adrSet.containsKey(adr) && adr <= 255) {
                            HashMap<String, String> itemMap;
                            if (i == 0) {
                                indoorAdrSet.put(adr, adr);
                                itemMap = new HashMap<>();
                            } else {
                                if (!indoorAdrSet.containsKey(adr)) {
                                    indoorAdrSet.put(adr, adr);
                                    // The group just finished is keyed by its index in
                                    // indoorDatas.
                                    if (listItem.size() != 0 && map.size() != 0) {
                                        indoorDatas.add(listItem);
                                        indoorDatasHs.put(indoorDatas.size() - 1, map);
                                        listItem = new ArrayList<>();
                                        map = new HashMap<>();
                                    }
                                }
                                itemMap = new HashMap<>();
                            }
                            // Each group keeps two views of the same data: listItem preserves row
                            // order with one single-entry map per label, and map holds label to
                            // value for membership checks during padding.
                            itemMap.put(allIndoorList.get(i).LabelStr, allIndoorList.get(i).ConvertedValue);
                            listItem.add(itemMap);
                            map.put(allIndoorList.get(i).LabelStr, allIndoorList.get(i).ConvertedValue);
                            lastIndx = i;
                        }
                    }
                    // The last group is always appended. If no entry matched a selected address,
                    // this is an empty list keyed by index 0.
                    indoorDatas.add(listItem);
                    indoorDatasHs.put(indoorDatas.size() - 1, map);

                    // Finds the largest group, taking the first one if several tie, and whether
                    // all groups have the same row count; sizes 3, 5, 5 give indmax 1 and
                    // blnAllEqual false.
                    boolean blnAllEqual = true;
                    int indmax = 0;
                    if (indoorDatas.size() > 0) {
                        int max = indoorDatas.get(0).size();
                        for (int m = 1; m < indoorDatas.size(); m++) {
                            if (indoorDatas.get(m).size() != max && blnAllEqual) {
                                blnAllEqual = false;
                            }
                            if (indoorDatas.get(m).size() > max) {
                                max = indoorDatas.get(m).size();
                                indmax = m;
                            }
                        }
                    }

                    // The largest group is the template: for each template row whose label a
                    // smaller group lacks, a "--" row is inserted at the same position, so
                    // template A, B, C and a group with A, C becomes A, --, C.
                    if (!blnAllEqual) {  //列表集合中项目数不一致时补齐
                        ArrayList<HashMap<String, String>> lsttmp = indoorDatas.get(indmax);
                        for (int m = 0; m < indoorDatas.size(); m++) {
                            HashMap<String, String> hstmp = indoorDatasHs.get(m);
                            ArrayList<HashMap<String, String>> listItemTest1 = indoorDatas.get(m);

                            if (m != indmax && listItemTest1.size() != lsttmp.size()) {
                                for (int j = 0; j < lsttmp.size(); j++) {
                                    Set<Map.Entry<String, String>> datas = lsttmp.get(j).entrySet();
                                    Iterator<Map.Entry<String, String>> inter = datas.iterator();   //遍历取到键值对
                                    String key = inter.next().getKey();

                                    if (hstmp != null && !hstmp.containsKey(key)) {  //当前集合中没有，就添加进列表，并且数值改为"--"
                                        hstmp.put(key, "--");
                                        HashMap<String, String> mapTmp = new HashMap<>();
                                        mapTmp.put(key, "--");
                                        listItemTest1.add(j, mapTmp);
                                    }
                                }
                                indoorDatas.set(m, listItemTest1);
                                indoorDatasHs.put(m, hstmp);
                            }
                        }
                    }

                    // Property titles come from the template group's row order, one title per row.
                    for (HashMap<String, String> m : indoorDatas.get(indmax)) {
                        String key = m.entrySet().iterator().next().getKey();
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("item_property", key);
                        propertyIndoorListItem.add(map1);
                    }

                    //处理行列数据颠倒，行是主机地址，列是请求数据
                    //将房间地址数据按地址取出
                    for (int i = 0; i < propertyIndoorListItem.size(); i++) {
                        // The value grid is filled row by row: for title i, one value per address
                        // position j, read from the group at the same position j. Groups are in
                        // first-seen order, and positions beyond the last group or rows beyond a
                        // group's length are skipped.
                        for (int j = 0; j < setIndoorAddrs.length; j++) {
                            if (j >= indoorDatas.size() || i >= indoorDatas.get(j).size())
                                continue;
                            HashMap<String, String> m = indoorDatas.get(j).get(i);
                            String itemKey = m.entrySet().iterator().next().getKey();
                            String itemVal = m.entrySet().iterator().next().getValue();
                            String titleKey = (String) propertyIndoorListItem.get(i).entrySet().iterator().next().getValue();

                            // A value is emitted only when that group's row i carries the same
                            // label as title i.
                            if (itemKey.equals(titleKey)) {
                                HashMap<String, Object> map2 = new HashMap<>();
                                map2.put("item_value", itemVal);
                                valueIndoorListItem.add(map2);
                            }
                        }
                    }
                }
            }

            //将故障代码、保护灯状态传给RecordBaseInfoActivity
            if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity !=null) {
                ((RecordBaseInfoActivity) getActivity()).setErrorCodeAndStatus(errCode, arrProtectStatus);
            }

            //更新显示
            baseAdapter.notifyDataSetChanged();
            controlAdapter.notifyDataSetChanged();
            sensorAdapter.notifyDataSetChanged();
            actuatorAdapter.notifyDataSetChanged();
            propertyIndoorAdapter.notifyDataSetChanged();
            valueIndoorAdapter.notifyDataSetChanged();
            propertyBoosterAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 每页中Data显示的Adapter
     */
    public class MyAdapter extends SimpleAdapter {
        /**
         * Stores the construction arguments because getView binds rows itself instead of relying
         * on SimpleAdapter's own binding.
         */
        private Context context;
        private List<? extends Map<String, ?>> datas;
        private int res;
        private String[] from;
        private int[] to;

        public MyAdapter(Context context, List<? extends Map<String, ?>> data,
                         int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            this.datas = data;
            this.res = resource;
            this.from = from;
            this.to = to;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call, ignoring convertView, and its TextViews
            // are found by the ids in to.
            View v = LayoutInflater.from(context).inflate(res, null);
            View[] view = new View[to.length];
            for (int i = 0; i < to.length; i++) {
                View tv = v.findViewById(to[i]);
                view[i] = tv;
            }
            v.setTag(view);
            View[] holders = (View[]) v.getTag();
            int len = holders.length;
            // from and to are parallel: the value under from[i] goes into the TextView with id
            // to[i]. A null value leaves that view's layout text in place, and every id in to must
            // name a TextView.
            for (int i = 0; i < len; i++) {
                if (datas.get(position).get(from[i]) != null) {
                    ((TextView) holders[i]).setText(datas.get(position).get(from[i]).toString());
                }
            }
            return v;
        }
    }

    /**
     * TabHost内容Adapter
     */
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Private, so only this fragment creates it; its pages are the shared viewContainter
         * views.
         */
        private ViewPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view object held at that position, since pages are never
            // recreated.
            container.removeView(viewContainter.get(position));
        }

        @Override
        public int getCount() {
            // Reflects viewContainter's size at each call.
            return viewContainter.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added back whenever the pager needs the page, so each page
            // keeps its grid and adapter.
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }
}

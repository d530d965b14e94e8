/*
 * Shows the newest sampled record as two-column grids of basic info, control, sensor, actuator and
 * booster values, plus an indoor-unit table whose name column and value columns scroll together.
 * onCreateView runs init, which finds the views, reads the record settings from the "set_info"
 * preferences and the launching intent, loads the header file to pick the protocol and indoor
 * addresses, and pushes the sampling settings into the protocol object. The host activity later
 * calls onNewItemsData or onNewdata. updateData then takes the latest log entries from the host,
 * sorts each into a section and refreshes every adapter. The adapters hold the list fields by
 * reference, so the lists are cleared and refilled, never replaced.
 */
package com.peldarel.dchecker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import java.util.List;
import java.util.Map;

import com.peldarel.dchecker.bean.BaseInfoSetting;

@SuppressLint("UseSparseArrays")
public class FragmentRecordTwo extends Fragment implements ScrollViewListener {

    /**
     * Root view inflated in onCreateView just before init runs; init finds every view through it,
     * so it must be set first.
     */
    private View mMainView;
    /**
     * Set in onAttach and cast to Activity throughout init to read the intent and the display
     * metrics.
     */
    private Context mContext;
    /**
     * Same object as mContext; a non-null value guards each cast of getActivity() to
     * RecordBaseInfoActivity.
     */
    public Activity mActivity;

    private GridView controlGrid, sensorGrid, actuatorGrid;
    private ImageView controlOpenIv, sensorOpenIv, actuatorOpenIv;
    private MyAdapter baseAdapter, controlAdapter, sensorAdapter, actuatorAdapter;

    /**
     * These three stay empty unless the launching intent carries the matching extra; customerId
     * and mapName build the header file path.
     */
    private String customerId = "";
    private String mapName = "";
    private String resultProtocol = "";

    /**
     * Protocol object returned by CommMain after setProtocolBase; init gives it the sampling info
     * and commands.
     */
    private CommProtocolBase _commAircon;
    /**
     * Static, so every instance shares it; init replaces it with the protocol's stored sampling
     * info, which the null check allows to be null.
     */
    private static SamplingInfo WorkingSampInfo = new SamplingInfo("");

    /**
     * Holds the temperature unit and the protocol read from the header; updateData asks it for the
     * protocol to apply the "M", "I" and "@" rules.
     */
    private DataConvModel _dataConv = new DataConvModel();

    /**
     * Each section list holds maps with "item_title" and "item_content", the keys its adapter
     * binds.
     */
    private ArrayList<Map<String, Object>> baseListItem = new ArrayList<>();

    private ArrayList<Map<String, Object>> controlListItem = new ArrayList<>();

    private ArrayList<Map<String, Object>> sensorListItem = new ArrayList<>();

    private ArrayList<Map<String, Object>> actuatorListItem = new ArrayList<>();

    /**
     * Keyed by LabelDefine.Index; an entry is hidden only when its key maps to false, so missing
     * keys are shown.
     */
    private HashMap<Integer, Boolean> setItemChkMap = new HashMap<>();

    /**
     * Both scroll views report to onScrollChanged, which copies one view's position onto the
     * other.
     */
    private ObservableScrollView scrollView1 = null;
    private ObservableScrollView scrollView2 = null;

    /**
     * One map per indoor property, keyed "item_property", taken from the longest indoor group.
     */
    private ArrayList<Map<String, Object>> propertyIndoorListItem = new ArrayList<>();

    private MyAdapter propertyIndoorAdapter;

    /**
     * Filled property by property with one "item_value" cell per indoor unit, so each grid row
     * holds one property across the units.
     */
    private ArrayList<Map<String, Object>> valueIndoorListItem = new ArrayList<>();

    private MyAdapter valueIndoorAdapter;

    /**
     * Its column count and pixel width are set in setGridView from the number of indoor addresses
     * below 255.
     */
    private MyGridView valueIndoorGrid;
    /**
     * Indoor entries gathered in log order during updateData, then grouped by IndoorUnitAdr.
     */
    private ArrayList<LabelDefine> allIndoorList = new ArrayList<>();

    /**
     * Decimal address strings; setGridView and updateData parse each with Integer.parseInt, so
     * every element must be a valid integer.
     */
    private String[] setIndoorAddrs;

    /**
     * Capability values for protocols "I" and "@", shown in the booster grid.
     */
    private ArrayList<Map<String, Object>> propertyBoosterListItem = new ArrayList<>();

    private MyAdapter propertyBoosterAdapter;

    /**
     * Whole-section containers whose visibility updateData sets from the host's flags.
     */
    private LinearLayout layoutBooster, layoutIndoor;

    /**
     * Receives the protocol name from the intent in init; the static getCommProtocolBase then
     * returns the matching protocol object.
     */
    private CommMain commMain = new CommMain();

    /**
     * Shared singleton that reads the header file and loads the base info settings.
     */
    private FileIO fileIO = FileIO.GetInstance();


    /**
     * Empties every displayed list in place so updateData rebuilds from scratch while the adapters
     * keep the same list objects.
     */
    private void clearDisplayValueData() {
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

    // 初始化
    private void init() {
        // Gives the static helpers the host context first, ahead of the file, conversion and
        // protocol calls further down.
        LabelConverter.setContext(mContext);
        DataConvModel.setContext(mContext);
        SamplingService.setContext(mContext);

        // The base, indoor property and booster grids are kept only as locals; after init, only
        // their adapters are reached.
        GridView baseGrid = mMainView.findViewById(R.id.base_info_grid);
        controlGrid = mMainView.findViewById(R.id.control_grid);
        sensorGrid = mMainView.findViewById(R.id.sensor_grid);
        actuatorGrid = mMainView.findViewById(R.id.actuator_grid);
        MyGridView propertyIndoorGrid = mMainView.findViewById(R.id.indoor_property_grid);
        valueIndoorGrid = mMainView.findViewById(R.id.indoor_value_grid);
        // Both scroll views get this fragment as listener, which keeps the indoor name column and
        // value columns aligned.
        scrollView1 = mMainView.findViewById(R.id.sv_1);
        scrollView1.setScrollViewListener(this);
        scrollView2 = mMainView.findViewById(R.id.sv_2);
        scrollView2.setScrollViewListener(this);
        MyGridView boosterGrid = mMainView.findViewById(R.id.booster_grid);

        LinearLayout controlGridLayout = mMainView.findViewById(R.id.control_grid_layout);
        LinearLayout sensorGridLayout = mMainView.findViewById(R.id.sensor_grid_layout);
        LinearLayout actuatorGridLayout = mMainView.findViewById(R.id.actuator_grid_layout);

        controlOpenIv = mMainView.findViewById(R.id.control_open_iv);
        sensorOpenIv = mMainView.findViewById(R.id.sensor_open_iv);
        actuatorOpenIv = mMainView.findViewById(R.id.actuator_open_iv);
        layoutBooster = mMainView.findViewById(R.id.layout_booster);
        layoutIndoor = mMainView.findViewById(R.id.layout_indoor);

        // Each section's header layout and its arrow icon share one listener, so tapping either
        // toggles the same grid.
        controlGridLayout.setOnClickListener(mButtonListener);
        sensorGridLayout.setOnClickListener(mButtonListener);
        actuatorGridLayout.setOnClickListener(mButtonListener);
        controlOpenIv.setOnClickListener(mButtonListener);
        sensorOpenIv.setOnClickListener(mButtonListener);
        actuatorOpenIv.setOnClickListener(mButtonListener);

        // Missing keys read as "", which the interval and period checks below rely on.
        SharedPreferences sp = mContext.getSharedPreferences("set_info", Context.MODE_PRIVATE);

        String recordMode = sp.getString("setRecordMode", "");
        String intervalStr = sp.getString("setInterval", "");
        String durHour = sp.getString("setDurHour", "");
        String durMin = sp.getString("setDurMinute", "");

        String strUnit = sp.getString("setUnit", "");
        // Hands the unit to the converter, which holds it for later conversions.
        _dataConv.setProcessTempUnit(strUnit);

        // hasExtra is checked first, so the field keeps its "" default when the intent lacks the
        // extra.
        if (((Activity) mContext).getIntent().hasExtra("customerId")) {
            customerId = ((Activity) mContext).getIntent().getStringExtra("customerId").toString();
        }

        if (((Activity) mContext).getIntent().hasExtra("mapName")) {
            mapName = ((Activity) mContext).getIntent().getStringExtra("mapName").toString();
        }

        if (((Activity) mContext).getIntent().hasExtra("resultProtocol")) {
            resultProtocol = ((Activity) mContext).getIntent().getStringExtra("resultProtocol").toString();
        }

        // The header sits in the sampling data folder for this customer and map; the returned
        // header must be non-null, because getProtocol is called on it directly.
        String headerFilePath = FileIO.getSampDataFolder(customerId, mapName) + "header.txt";
        Header header = fileIO.getHeaderData(headerFilePath);

        // The protocol comes from the header, not from the resultProtocol extra, and updateData
        // reads this value.
        _dataConv.setSelProtocol(header.getProtocol());

        // Addresses passed in the intent take priority; only without them are they taken from the
        // header's room addresses.
        if (((Activity) mContext).getIntent().hasExtra("setIndoorAddrs")) {
            setIndoorAddrs = ((Activity) mContext).getIntent().getStringArrayExtra("setIndoorAddrs");
        } else {
            // 室内機接続台数
            _dataConv.setSelProtocol(header.getProtocol());
            // Empty strings mark unconnected slots and are dropped; if none remain, setIndoorAddrs
            // stays null and the indoor and booster sections stay empty.
            String[] indoorAddrs = header.getRoomAdr();
            ArrayList<String> indoorList = new ArrayList<String>();
            if (indoorAddrs != null) {
                for (int j = 0; j < indoorAddrs.length; j++) {
                    // 未接続は除外する
                    if (!"".equals(indoorAddrs[j])) {
                        // Each address is parsed as decimal and kept to its low 8 bits, so "300"
                        // gives 300 & 0xff = 44 while "255" stays "255".
                        indoorList.add((Integer.parseInt(indoorAddrs[j]) & 0x0ff) + "");
                    }
                }
                if (indoorList.size() > 0) {
                    setIndoorAddrs = indoorList.toArray(new String[indoorList.size()]);
                }
            }
        }

        // 获取基本信息设定
        FileIO.setContext(mContext);
        // Loads the settings that updateData later reads through getBaseInfoSetting; it needs the
        // context set on the line above.
        fileIO.ReadBaseInfoSetting();

        //添加基本信息
        baseAdapter = new MyAdapter(mContext, baseListItem, R.layout.item_sampling_detail,
                new String[]{"item_title", "item_content"}, new int[]{R.id.item_title, R.id.item_content});
        // Every section grid uses the same two-field item layout, bound to the keys the section
        // maps use.
        baseGrid.setAdapter(baseAdapter);

        //添加控制量
        controlAdapter = new MyAdapter(mContext, controlListItem, R.layout.item_sampling_detail,
                new String[]{"item_title", "item_content"}, new int[]{R.id.item_title, R.id.item_content});
        controlGrid.setAdapter(controlAdapter);

        //添加检测量
        sensorAdapter = new MyAdapter(mContext, sensorListItem, R.layout.item_sampling_detail,
                new String[]{"item_title", "item_content"}, new int[]{R.id.item_title, R.id.item_content});
        sensorGrid.setAdapter(sensorAdapter);

        //添加机构量
        actuatorAdapter = new MyAdapter(mContext, actuatorListItem, R.layout.item_sampling_detail,
                new String[]{"item_title", "item_content"}, new int[]{R.id.item_title, R.id.item_content});
        actuatorGrid.setAdapter(actuatorAdapter);

        // 能力情报
        propertyBoosterAdapter = new MyAdapter(mContext, propertyBoosterListItem, R.layout.item_sampling_detail,
                new String[]{"item_title", "item_content"}, new int[]{R.id.item_title, R.id.item_content});
        boosterGrid.setAdapter(propertyBoosterAdapter);

        // 室内机名称
        propertyIndoorAdapter = new MyAdapter(mContext, propertyIndoorListItem, R.layout.item_sampling_detail_property,
                new String[]{"item_property"}, new int[]{R.id.item_property});
        // The indoor name and value grids each bind a single field, so every cell is one name or
        // one value.
        propertyIndoorGrid.setAdapter(propertyIndoorAdapter);

        // 室内机数值
        valueIndoorAdapter = new MyAdapter(mContext, valueIndoorListItem, R.layout.item_sampling_detail_value,
                new String[]{"item_value"}, new int[]{R.id.item_value});
        valueIndoorGrid.setAdapter(valueIndoorAdapter);

        // Must follow the address resolution above, because the grid's size depends on
        // setIndoorAddrs.
        setGridView();

        //设置显示
        baseGrid.setNumColumns(2);
        // Each grid places two title-and-content items on every row.
        controlGrid.setNumColumns(2);
        sensorGrid.setNumColumns(2);
        actuatorGrid.setNumColumns(2);
        boosterGrid.setNumColumns(2);

        // 读取协议
        commMain.setProtocolBase(resultProtocol);
        // The static getter returns the protocol object chosen by setProtocolBase on the line
        // above.
        _commAircon = CommMain.getCommProtocolBase();
        // 采样信息
        WorkingSampInfo = CommProtocolBase.getRe_sampInfo();
        // When the protocol holds no sampling info, these settings are skipped and null is still
        // passed to setSampInfo below.
        if (WorkingSampInfo != null) {
            // The interval is applied only when the stored string is a valid integer; otherwise
            // the existing value stays.
            if (Utils.isValidInt(intervalStr)) {
                WorkingSampInfo.LogInterval = Integer.parseInt(intervalStr);
            }
            WorkingSampInfo.Protocol = resultProtocol;
            WorkingSampInfo.MapName = mapName;
            WorkingSampInfo.CustomerInfo.Id = customerId;
            // Mode "1" sets a period in seconds, e.g. 2 h 30 min gives 2*3600 + 30*60 = 9000.
            // These strings skip the isValidInt check, so both must be integers in that mode; any
            // other mode sets 0.
            if ("1".equals(recordMode)) {
                WorkingSampInfo.LogPeriod = Integer.parseInt(durHour) * 60 * 60 + Integer.parseInt(durMin) * 60;
            } else {
                WorkingSampInfo.LogPeriod = 0;
            }

        }
        // Pushes the edited sampling info and the protocol's stored command list back into the
        // protocol object.
        _commAircon.setSampInfo(WorkingSampInfo);
        // 采样内容
        _commAircon.setSampCommands(CommProtocolBase.getRe_sampCommands());

    }

    /**
     * 室内机
     */
    private void setGridView() {
        // With no addresses, the value grid keeps its layout-file settings.
        if (setIndoorAddrs != null) {
            // Only addresses below 255 get a column; a "255" entry is counted out.
            int number = 0;//不是255的数量
            for (int i = 0; i < setIndoorAddrs.length; i++) {
                if (Integer.parseInt(setIndoorAddrs[i]) < 255) {
                    number = number + 1;
                }
            }
            //计算宽度转换
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            // Converts dp to pixels: 70 dp per column and 74 dp of grid per unit, so 3 units at
            // density 2.0 give 140 px columns in a 444 px grid.
            int item_width = (int) (70 * density);
            int gridWidth = (int) (number * 74 * density);

            // An explicit pixel width ties the grid's width to the unit count rather than to its
            // parent.
            LinearLayout.LayoutParams useParams = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            valueIndoorGrid.setLayoutParams(useParams);
            valueIndoorGrid.setHorizontalSpacing(0);
            valueIndoorGrid.setNumColumns(number);
            // With one unit, column width and stretch mode keep their defaults, so the single
            // column takes the grid's own sizing.
            if (number > 1) {
                valueIndoorGrid.setColumnWidth(item_width);
                valueIndoorGrid.setStretchMode(GridView.NO_STRETCH);
            }
        }
    }

    /**
     * init, run later from onCreateView, reads mContext, so it must be set here first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册view
        mMainView = inflater.inflate(R.layout.fragment_record_two, container, false);
        // init needs mMainView, so it runs only after the inflate.
        init();
        return mMainView;
    }

    /**
     * Keeps the visibility map by reference, hands it to the host activity when
     * isRecordBaseActivity, then rebuilds the display.
     */
    public void onNewItemsData(HashMap<Integer, Boolean> setItemsFlag) {
        // 画面生成后，更新上次记录
        setItemChkMap = setItemsFlag;
        // The cast holds only when the host really is RecordBaseInfoActivity, which the app-level
        // flag is checked for.
        if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity != null) {
            ((RecordBaseInfoActivity) getActivity()).setSetItemChkMap(setItemChkMap);
        }
        updateData();
    }

    /**
     * Replaces the addresses, resizes the value grid and passes them back to the host; it does not
     * call updateData, so shown values change only on the next rebuild.
     */
    public void onNewdata(String[] setIndoorAddrs) {
        // 画面生成后，更新数据
        this.setIndoorAddrs = setIndoorAddrs;
        setGridView();
        if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity != null) {
            ((RecordBaseInfoActivity) getActivity()).setSetIndoorAddrs(this.setIndoorAddrs);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // View.scrollTo does nothing when the position is unchanged, so the echo from the other
        // view ends after one round.
        if (scrollView == scrollView1) {
            scrollView2.scrollTo(x, y);
        } else if (scrollView == scrollView2) {
            scrollView1.scrollTo(x, y);
        }
    }

    /**
     * A SimpleAdapter that binds each key in from to the TextView at the same index in to; it
     * keeps the data list it was given, the one updateData refills.
     */
    public class MyAdapter extends SimpleAdapter {

        private int res;
        private Context context;
        private List<? extends Map<String, ?>> datas;
        private String[] from;
        private int[] to;

        public MyAdapter(Context context,
                         List<? extends Map<String, ?>> data, int resource,
                         String[] from, int[] to) {

            super(context, data, resource, from, to);
            this.context = context;
            this.datas = data;
            this.res = resource;
            this.from = from;
            this.to = to;

        }

        /**
         * Builds a new row on each call, then sets each TextView in to from the value under the
         * matching from key; every view in to must be a TextView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(res, null);
            View[] holder = new View[to.length];
            for (int j = 0; j < to.length; j++) {
                holder[j] = convertView.findViewById(to[j]);
            }
            convertView.setTag(holder);
            View[] tag = (View[]) convertView.getTag();
            for (int j = 0, length = tag.length; j < length; j++) {
                // A null value leaves that TextView as inflated; any other value is shown through
                // toString.
                if (datas.get(position).get(from[j]) != null) {
                    TextView valueTv = (TextView) tag[j];
                    valueTv.setText(datas.get(position).get(from[j]).toString());
                }

            }

            return convertView;

        }

    }

    /**
     * Does nothing unless the host is RecordBaseInfoActivity and has latest log data, so earlier
     * lists remain on screen otherwise.
     */
    @SuppressLint("UseSparseArrays")
    public void updateData() {
        ArrayList<LabelDefine> latestLogData;
        if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity != null) {
            if (((RecordBaseInfoActivity) getActivity()).getLatestLogData() != null) {
                ArrayList<HashMap<String, ArrayList<LabelDefine>>> latestLogAllData = ((RecordBaseInfoActivity) getActivity()).getLatestLogData();
                String[] logCountArr = ((RecordBaseInfoActivity) getActivity()).getLogCount();
                clearDisplayValueData();
                // 读取基本信息设定
                ArrayList<BaseInfoSetting> baseInfoSettingList = fileIO.getBaseInfoSetting();

                // Only the first map of the host data is read, under the first log count key; that
                // key must be present, since a missing list would fail on size.
                boolean indoorSection = false;
                int sectionIndex = 0;
                HashMap<Integer, Integer> setIndoorAddrMap = new HashMap<>();

                // 选取最后一个采集数据
                latestLogData = latestLogAllData.get(0).get(logCountArr[0]);
                // 设置显示与不显示
                for (int i = 0; i < latestLogData.size(); i++) {
                    // Entries hidden in setItemChkMap are dropped before any other test.
                    int key = latestLogData.get(i).Index;
                    if (setItemChkMap.containsKey(key)) {
                        // 检查显示与不显示
                        if (setItemChkMap.get(key) == false) {
                            continue;
                        }
                    }
                    // Entries with no converted value are skipped before the ConvId checks, so
                    // they never advance sectionIndex or set indoorSection.
                    if (latestLogData.get(i).ConvertedValue == null || "".equals(latestLogData.get(i).ConvertedValue)) {
                        continue;
                    }
                    // 重复显示check
                    if (latestLogData.get(i).ConvId == 995) {
                        // A ConvId 995 entry is a marker: it is not shown, only moves the "M"
                        // section on (0 control, 1 sensor, 2 actuator or indoor).
                        sectionIndex++;
                        continue;
                    }
                    // recuv显示check
                    if (latestLogData.get(i).ConvId == 998) {
                        // A ConvId 998 entry turns later section-2 entries for "M" into indoor
                        // entries instead of actuator entries.
                        indoorSection = true;
                        continue;
                    }
                    // Adds the value to the base grid under the first setting with the same
                    // BaseInfoId and the own-rule category label; the entry still goes on to the
                    // section tests below.
                    if (latestLogData.get(i).BaseInfoId > 0) {
                        // 显示基本信息
                        for (int j = 0; j < baseInfoSettingList.size(); j++) {
                            // getString needs an attached fragment, so base info is added only
                            // while the fragment is added.
                            if (this.isAdded()) {
                                if (getString(R.string.own_rule_category).equals(baseInfoSettingList.get(j).getBaseLabelStr())) {
                                    if (baseInfoSettingList.get(j).getBaseInfoId() == latestLogData.get(i).BaseInfoId) {
                                        Map<String, Object> baseInfoMap = new HashMap<>();
                                        baseInfoMap.put("item_title", baseInfoSettingList.get(j).getLocStr());
                                        baseInfoMap.put("item_content", latestLogData.get(i).ConvertedValue);
                                        baseListItem.add(baseInfoMap);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The DataId prefix decides the section for every protocol, and the sectionIndex
                    // rules add to it only for "M". startsWith matches any id beginning with these
                    // characters, so "0x1F" also counts as control.
                    if (latestLogData.get(i).DataId.startsWith("0x1") || ("M".equals(_dataConv.getSelProtocol()) && (sectionIndex == 0))) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("item_title", latestLogData.get(i).LabelStr);
                        item.put("item_content", latestLogData.get(i).ConvertedValue);
                        controlListItem.add(item);
                    } else if (latestLogData.get(i).DataId.startsWith("0x2") || ("M".equals(_dataConv.getSelProtocol()) && (sectionIndex == 1))) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("item_title", latestLogData.get(i).LabelStr);
                        item.put("item_content", latestLogData.get(i).ConvertedValue);
                        sensorListItem.add(item);
                    } else if (latestLogData.get(i).DataId.startsWith("0x3") || ("M".equals(_dataConv.getSelProtocol()) && (sectionIndex == 2) && (!indoorSection))) {
                        // For "M", entries A, 995, B, 995, C, 998, D land as A control, B sensor,
                        // C actuator, and D indoor when addresses exist.
                        Map<String, Object> baseInfoMap = new HashMap<>();
                        baseInfoMap.put("item_title", latestLogData.get(i).LabelStr);
                        baseInfoMap.put("item_content", latestLogData.get(i).ConvertedValue);
                        actuatorListItem.add(baseInfoMap);
                    } else if (setIndoorAddrs != null && setIndoorAddrs.length > 0) {
                        // 显示能力情报
                        if ("I".equals(_dataConv.getSelProtocol()) && (latestLogData.get(i).DataId.startsWith("0x6") || latestLogData.get(i).DataId.startsWith("0xA"))) {
                            // Under "I", an entry starting "0x6" is added here and also passes the
                            // indoor test below, so it appears in both.
                            Map<String, Object> item = new HashMap<>();
                            item.put("item_title", latestLogData.get(i).LabelStr);
                            item.put("item_content", latestLogData.get(i).ConvertedValue);
                            propertyBoosterListItem.add(item);
                        }
                        // Under "@", "0x7" and "0xA" entries are booster values; entries matching
                        // no test in this branch are dropped.
                        if ("@".equals(_dataConv.getSelProtocol()) && (latestLogData.get(i).DataId.startsWith("0x7") || latestLogData.get(i).DataId.startsWith("0xA"))) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("item_title", latestLogData.get(i).LabelStr);
                            item.put("item_content", latestLogData.get(i).ConvertedValue);
                            propertyBoosterListItem.add(item);
                        }
                        //显示室内机
                        if (latestLogData.get(i).DataId.startsWith("0x5") || latestLogData.get(i).DataId.startsWith("0x6") || ("M".equals(_dataConv.getSelProtocol()) && (sectionIndex == 2) && (indoorSection))) {
                            // Indoor entries are only collected here; the table is built after the
                            // loop.
                            allIndoorList.add(latestLogData.get(i));
                        }
                    }
                }

                // 室内机情报
                if (setIndoorAddrs != null && setIndoorAddrs.length > 0) {
                    // Without collected indoor entries the indoor lists stay empty after the
                    // clear.
                    if (allIndoorList.size() > 0) {
                        for (String setIndoorAddr : setIndoorAddrs) {
                            setIndoorAddrMap.put(Integer.parseInt(setIndoorAddr), Integer.parseInt(setIndoorAddr));
                        }

                        HashMap<Integer, Integer> checkIndoorAddrMap = new HashMap<>();
                        ArrayList<HashMap<String, String>> indoorList = new ArrayList<>();
                        HashMap<String, String> indoorMap = new HashMap<>();
                        ArrayList<ArrayList<HashMap<String, String>>> indoorArrayList = new ArrayList<>();
                        HashMap<Integer, HashMap<String, String>> idmMap = new HashMap<>();
                        int adrIndex = 0;
                        // Groups entries by unit address: a group closes when an address not seen
                        // before appears, so addresses 1,1,2,2 give groups [1,1] and [2,2].
                        // Unselected addresses and those above 0xff are skipped.
                        for (int i = 0; i < allIndoorList.size(); i++) {
                            if (setIndoorAddrMap.containsKey(allIndoorList.get(i).IndoorUnitAdr)) {
                                if (allIndoorList.get(i).IndoorUnitAdr <= 0xff) {
                                    Integer unitAdr = allIndoorList.get(i).IndoorUnitAdr;
                                    // The first entry only records its address, since no group is
                                    // open yet.
                                    if (i == 0) {
                                        checkIndoorAddrMap.put(unitAdr, allIndoorList.get(i).IndoorUnitAdr);
                                    } else if (!checkIndoorAddrMap.containsKey(unitAdr)) {
                                        checkIndoorAddrMap.put(allIndoorList.get(i).IndoorUnitAdr, allIndoorList.get(i).IndoorUnitAdr);
                                        // A group is closed only when it holds entries, so skipped
                                        // leading entries never add an empty group.
                                        if (indoorList.size() != 0 && indoorMap.size() != 0) {
                                            indoorArrayList.add(indoorList);
                                            // The finished group is keyed by its index in
                                            // indoorArrayList.
                                            idmMap.put(indoorArrayList.size() - 1, indoorMap);
                                            indoorList = new ArrayList<>();
                                            indoorMap = new HashMap<>();
                                        }
                                    }
                                    adrIndex = i;
                                    HashMap<String, String> property = new HashMap<>();
                                    property.put(allIndoorList.get(i).LabelStr, allIndoorList.get(i).ConvertedValue);
                                    indoorList.add(property);
                                    indoorMap.put(allIndoorList.get(i).LabelStr, allIndoorList.get(i).ConvertedValue);
                                }
                            }
                        }
                        // The last open group is closed after the loop and keyed by its index. If
                        // no entry matched, this still adds one empty group.
                        indoorArrayList.add(indoorList);
                        idmMap.put(indoorArrayList.size() - 1, indoorMap);

                        //判断每个是否有一样多的indoor
                        boolean oneLineFlg = true;
                        // Checks whether every group has the same size and finds the largest; on a
                        // tie the earliest group is kept.
                        int max = 0;
                        int maxIndex = 0;
                        if (indoorArrayList.size() > 0) {
                            max = indoorArrayList.get(0).size();
                            for (int i = 1; i < indoorArrayList.size(); i++) {
                                if (indoorArrayList.get(i).size() != max && oneLineFlg) {
                                    oneLineFlg = false;
                                }
                                if (indoorArrayList.get(i).size() > max) {
                                    max = indoorArrayList.get(i).size();
                                    maxIndex = i;
                                }
                            }
                        }
                        // Pads each shorter group with "--" at the position of each missing label,
                        // e.g. longest [temp, mode, fan] and other [temp, fan] give [temp, --,
                        // fan].
                        if (!oneLineFlg) {
                            indoorList = indoorArrayList.get(maxIndex);
                            for (int i = 0; i < indoorArrayList.size(); i++) {
                                HashMap<String, String> indoorProMap = idmMap.get(i);
                                ArrayList<HashMap<String, String>> indoorProList = indoorArrayList.get(i);
                                if (i != maxIndex) {
                                    if (indoorProList.size() != indoorList.size()) {
                                        for (int j = 0; j < indoorList.size(); j++) {
                                            String key = indoorList.get(j).entrySet().iterator().next().getKey();
                                            if (!indoorProMap.containsKey(key)) {
                                                indoorProMap.put(key, "--");
                                                HashMap<String, String> property = new HashMap<>();
                                                property.put(key, "--");
                                                indoorProList.add(j, property);
                                            }
                                        }
                                        indoorArrayList.set(i, indoorProList);
                                        idmMap.put(i, indoorProMap);
                                    }
                                }
                            }
                        }
                        // The name column follows the labels of the largest group, in its order.
                        indoorList = indoorArrayList.get(maxIndex);
                        for (HashMap<String, String> ind : indoorList) {
                            String key = ind.entrySet().iterator().next().getKey();
                            Map<String, Object> property = new HashMap<>();
                            property.put("item_property", key);
                            propertyIndoorListItem.add(property);
                        }

                        // Cells go in property by property, one per unit, and only while the unit
                        // has a group and enough entries. A cell is added only when the group's
                        // label at that position matches the row name.
                        for (int pi = 0; pi < propertyIndoorListItem.size(); pi++) {
                            for (int vi = 0; vi < setIndoorAddrs.length; vi++) {
                                if (vi < indoorArrayList.size()) {
                                    if (pi < indoorArrayList.get(vi).size()) {
                                        HashMap<String, String> item = indoorArrayList.get(vi).get(pi);
                                        String proStr = item.entrySet().iterator().next().getKey();
                                        String value = item.entrySet().iterator().next().getValue();
                                        String preProStr = (String) propertyIndoorListItem.get(pi).entrySet().iterator().next().getValue();
                                        if (proStr.equals(preProStr)) {
                                            Map<String, Object> valueMap = new HashMap<>();
                                            valueMap.put("item_value", value);
                                            valueIndoorListItem.add(valueMap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Every list is refilled before the grids are told to redraw.
                baseAdapter.notifyDataSetChanged();
                controlAdapter.notifyDataSetChanged();
                sensorAdapter.notifyDataSetChanged();
                actuatorAdapter.notifyDataSetChanged();
                propertyIndoorAdapter.notifyDataSetChanged();
                valueIndoorAdapter.notifyDataSetChanged();
                propertyBoosterAdapter.notifyDataSetChanged();
                if (DCheckerApp.getInstance().isRecordBaseActivity() && mActivity != null) {
                    // Booster visibility follows the host flag; the indoor layout is hidden when
                    // the host reports protocol "I" and is not shown again here.
                    boolean boosterShowFlg = ((RecordBaseInfoActivity) getActivity()).isBoosterShowFlg();
                    String selPro = ((RecordBaseInfoActivity) getActivity()).getSelProtocol();
                    if (!boosterShowFlg) {
                        layoutBooster.setVisibility(View.GONE);
                    } else {
                        layoutBooster.setVisibility(View.VISIBLE);
                    }
                    if ("I".equals(selPro)) {
                        layoutIndoor.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 监听
     */
    View.OnClickListener mButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each section toggles its grid between GONE and VISIBLE and swaps the arrow icon; a
            // grid in any other visibility state is left as it is.
            switch (v.getId()) {
                case R.id.control_open_iv:
                case R.id.control_grid_layout:
                    //折叠控制量
                    if (controlGrid.getVisibility() == View.GONE) {
                        controlGrid.setVisibility(View.VISIBLE);
                        controlOpenIv.setImageResource(R.mipmap.sampling_detail_open);
                    } else if (controlGrid.getVisibility() == View.VISIBLE) {
                        controlGrid.setVisibility(View.GONE);
                        controlOpenIv.setImageResource(R.mipmap.sampling_detail_close);
                    }
                    break;
                case R.id.sensor_open_iv:
                case R.id.sensor_grid_layout:
                    //折叠检测量
                    if (sensorGrid.getVisibility() == View.GONE) {
                        sensorGrid.setVisibility(View.VISIBLE);
                        sensorOpenIv.setImageResource(R.mipmap.sampling_detail_open);
                    } else if (sensorGrid.getVisibility() == View.VISIBLE) {
                        sensorGrid.setVisibility(View.GONE);
                        sensorOpenIv.setImageResource(R.mipmap.sampling_detail_close);
                    }
                    break;
                case R.id.actuator_open_iv:
                case R.id.actuator_grid_layout:
                    //折叠
                    if (actuatorGrid.getVisibility() == View.GONE) {
                        actuatorGrid.setVisibility(View.VISIBLE);
                        actuatorOpenIv.setImageResource(R.mipmap.sampling_detail_open);
                    } else if (actuatorGrid.getVisibility() == View.VISIBLE) {
                        actuatorGrid.setVisibility(View.GONE);
                        actuatorOpenIv.setImageResource(R.mipmap.sampling_detail_close);
                    }
                    break;
            }

        }

    };

}

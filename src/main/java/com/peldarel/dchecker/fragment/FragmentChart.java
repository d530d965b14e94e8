/*
 * Shows one recorded log as two stacked line charts: an upper chart of analog channels drawn
 * against three Y axes, and a lower chart of on/off digital channels drawn in stepped lanes.
 * onCreateView wires up the views, adapters and chart helpers. getDatas then pulls the row keys
 * and per-row label data from the host PlayBaseInfoActivity and builds timestamp-keyed value maps,
 * and getData turns the selected row into dialog lists, legend lists and line series. Buttons open
 * a shared ListDialog or an XAxisDialog and record which one in clickCondition; the right dialog
 * button commits edits into the cache maps and redraws, and the left button rolls edits back from
 * those caches. Every cache map is keyed by an item's position in simulationList or
 * digitalDataList, so those lists must keep their order between getData and the dialog callbacks.
 */
package com.peldarel.dchecker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.peldarel.dchecker.Models.LabelDefine;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.adapter.LineChartLineColourAdapter;
import com.peldarel.dchecker.adapter.NumberAdapter;
import com.peldarel.dchecker.adapter.SimulatedDataIndexAdapter;
import com.peldarel.dchecker.adapter.SimulationAdapter;
import com.peldarel.dchecker.adapter.YAxisAdapter;
import com.peldarel.dchecker.main.StatusDetailActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.util.CommonAdapter;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.LineChartInitUtil;
import com.peldarel.dchecker.util.ToastUtil;
import com.peldarel.dchecker.util.Utils;
import com.peldarel.dchecker.widget.NoScrollListview;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.HashMap;

import com.peldarel.dchecker.bean.SingleAxisDataModel;
import com.peldarel.dchecker.bean.RadioButtonStateLoadingModel;
import com.peldarel.dchecker.dialog.CustomDialog;
import com.peldarel.dchecker.bean.DialogModel;
import com.peldarel.dchecker.bean.SimulationStatusModel;
import unnamed.ChartPoint;
import unnamed.ChartSeries;
import com.peldarel.dchecker.dialog.ListDialog;
import com.peldarel.dchecker.bean.SimulatedDataIndexModel;
import com.peldarel.dchecker.bean.GeneralDataModel;
import com.peldarel.dchecker.dialog.XAxisDialog;

/**
 * Implements both dialog button callbacks, so ListDialog and XAxisDialog both call back into this
 * fragment, and clickCondition decides which handler a press reaches.
 */
@SuppressLint("UseSparseArrays")
public class FragmentChart extends Fragment implements CustomDialog.IDialogRightButton, View.OnClickListener {
    /**
     * Lower-chart lane per colour index, highest first; colour 6 and above wrap round to the top.
     * The lower axis runs 0..6, so the top "on" level of 5.5 still fits.
     */
    private static final int[] NUMBERAXIS = {5, 4, 3, 2, 1, 0};
    // 線色リソース
    private static final int[] COLOUR = {
            2131099757, 2131099769, 2131099758,
            2131099768, 2131099770, 2131099759,
            2131099766, 2131099756, 2131099765,
            2131099767, 2131099760, 2131099763,
            2131099761, 2131099762, 2131099771,
            2131099764, 2131099772
    };
    /**
     * Static, so it is shared by every instance. It starts at 24, which is 120 labels divided by
     * 5, matching the 120 labels from getXValsList and the X dialog's default of 10;
     * xAxisClickEvent overwrites it.
     */
    private static float pointOfDisplay = 24f;
    /**
     * Static index into logCount and logDataList of the row being shown. It is set from the
     * launching Intent's currentRow extra when present; otherwise it keeps its previous value,
     * which starts at 0.
     */
    private static int currentRow =0;

    private View mView;
    private View myView;
    private Button btSimulation;
    private Button btXAxis;
    private Button btYAxis;
    private Button btPedestrianize;
    private Button btNumber;
    private LineChart mLineChart;
    private LineChart myLineChartBottom;
    private TextView tvRecordTime,tvProtectStatus;
    private DrawerLayout myDrawerLayout;
    private LinearLayout llRight;
    private TextView[] textviewLeft;
    private TextView[] textviewCenter;
    private TextView[] textviewRight;
    private ListDialog dialog;
    private XAxisDialog xAxisDialog;
    private Activity myActivity;
    private NoScrollListview dialogAnalogDataListView,dialogDigitalDataListView;
    private ListView lvSimulatedDataIndex;
    private LineChartInitUtil initLineChart;
    private LineChartInitUtil initLineChartBottom;
    /**
     * Row keys, one per logged row; index i pairs with logDataList index i, and the first key is
     * parsed as a yyyyMMddHHmmss timestamp to build the X labels.
     */
    private String[] logCount;
    private YAxisAdapter yAxisAdapter;
    private LineChartLineColourAdapter upperAdapter, lowerAdapter;
    private NumberAdapter numberAdapter;
    private SimulationAdapter simulationAdapter;
    private SimulatedDataIndexAdapter simulatedDataIndexAdapter;
    /**
     * Formatted record time, written by setCurrentTime and put on screen by the handler.
     */
    private String curShowTime;
    private boolean isRefresh;
    /**
     * Theme code read from the set_info preferences, default "1", passed to the X-axis setup of
     * both charts.
     */
    private String setTheme;

    /**
     * Eleven tick labels per upper-chart axis, copied into the matching TextView arrays. Index 0
     * holds the axis start and index 10 holds start plus ten steps, and the defaults equal the
     * default bounds below, e.g. the right axis runs -10..90 in steps of 10.
     */
    private int[] yAxisTxtMax = { 0, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000 };
    private int[] yAxisTxtMiddle = { 0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200 };
    private int[] yAxisTxtMin = { -10, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90 };


    private int clickCondition = 0;		// 0:無 1:シミュレーション 2:X軸 3:Y軸 6:数値表示設定

    // シミュレーションデータ・指標 詳細リスト
    private ArrayList<SimulatedDataIndexModel> simulatedDataIndexList = new ArrayList<>();
    // シミュレーションデータ・指標 詳細リスト 右軸
    private ArrayList<SingleAxisDataModel> dataRightList = new ArrayList<>();
    // シミュレーションデータ・指標 詳細リスト 中軸
    private ArrayList<SingleAxisDataModel> dataCenterList = new ArrayList<>();
    // シミュレーションデータ・指標 詳細リスト 左軸
    private ArrayList<SingleAxisDataModel> dataLeftList = new ArrayList<>();

    /**
     * Series for the upper chart, one per plotted analog channel; yValsBottom holds the lower
     * chart's digital series. Both are cleared and rebuilt as a whole rather than edited in place.
     */
    private ArrayList<ChartSeries> yVals = new ArrayList<>();
    private ArrayList<ChartSeries> yValsBottom = new ArrayList<>();


    // ダイアログ用上部チャートデータ Y軸設定 キャッシュ
    private ArrayList<DialogModel> dataYAxisCacheList = new ArrayList<>();
    // ダイアログ上部チャート線色設定 キャッシュデータ Map
    private SparseIntArray dataSimulationsCacheMap = new SparseIntArray();
    /**
     * Committed upper-chart selection, keyed by position in simulationList. The SparseIntArray
     * above holds only position to colour index for the same items and is the set searched for a
     * free colour. The left dialog button restores simulationList from these, and the right button
     * rebuilds them.
     */
    private SparseArray<SimulationStatusModel> dataSimulationCacheMap = new SparseArray<>();
    // ダイアログ用下部チャート線色設定 キャッシュデータ Map
    private SparseIntArray digitalDatasCacheMap = new SparseIntArray();
    /**
     * The same pairing for digitalDataList: this map holds the committed settings, and
     * digitalDatasCacheMap holds the colour index for each position.
     */
    private SparseArray<SimulationStatusModel> digitalDataCacheMap = new SparseArray<>();
    // ダイアログ用上部チャート線色設定
    private ArrayList<SimulationStatusModel> colourUpperList = new ArrayList<>();
    // ダイアログ用下部チャート線色設定
    private ArrayList<SimulationStatusModel> colourLowerList = new ArrayList<>();
    // チャート X軸データ
    private ArrayList<String> xVals = new ArrayList<>();
    // ダイアログ用上部チャートデータ
    private ArrayList<DialogModel> simulationList = new ArrayList<>();
    // ダイアログ用下部チャートデータ
    private ArrayList<DialogModel> digitalDataList = new ArrayList<>();
    /**
     * Analog items whose lines are drawn on the upper chart. In getData the same DialogModel
     * objects go into this list, dataYAxisCacheList and simulationList, so a change made through
     * one list is visible in all three.
     */
    private ArrayList<DialogModel> yAxisList = new ArrayList<>();
    // ダイアログ用上部チャート線Color設定データ
    private ArrayList<GeneralDataModel> upperList = new ArrayList<>();
    // ダイアログ用下部チャート線Color設定データ
    private ArrayList<GeneralDataModel> lowerList = new ArrayList<>();

    /**
     * For each row, maps the row timestamp key to a map from "Index:LabelStr" to that channel's
     * value; analog channels go here and every other kind goes to digitalDataMap. Filled by
     * getLineChartData and read whenever every row is plotted.
     */
    private HashMap<String, HashMap<String , Float>> simulatedDataMap = new HashMap<>();
    private HashMap<String, HashMap<String , Float>> digitalDataMap = new HashMap<>();

    /**
     * Committed Y-axis radio state per simulationList position, used by the Y-axis dialog's left
     * button to undo edits.
     */
    private SparseArray<RadioButtonStateLoadingModel> recordRadioButtonMap = new SparseArray<>();
    // 保護状態
    private ArrayList <String> arrProtectStatus = new ArrayList<>();
    /**
     * Protect-status entries joined with ", ", shown by the handler when at least one status is
     * present.
     */
    private String strProtectStatus = "";
    /**
     * One map per row; the map at index i is looked up with logCount[i] to get that row's labels.
     */
    private ArrayList<HashMap<String, ArrayList<LabelDefine>>> logDataList = new ArrayList<>();
    //チャートY軸
    private int intRightEND = 90;
    /**
     * Bounds of the three upper-chart axes. The right axis is the chart's own Y axis, and values
     * meant for the center and left axes are rescaled onto it.
     */
    private int intRightStart = -10;
    private int intCenterEND = 200;
    private int intCenterStart = 0;
    private int intLeftEND = 2000;
    private int intLeftStart = 0;

    /**
     * Start of each axis, subtracted from a value before it is rescaled.
     */
    private float freshLeftDifference = intLeftStart;
    private float freshCenterDifference = intCenterStart;
    private float freshRightDifference = intRightStart;
    /**
     * One tenth of each axis span, which is the size of one grid step: 200 for left, 20 for center
     * and 10 for right by default. These initialisers read the int bounds declared above and Java
     * runs field initialisers in textual order, so they must stay after those bounds.
     */
    private float freshLeftSum = (intLeftEND-freshLeftDifference)/10f;
    private float freshCenterSum = (intCenterEND-freshCenterDifference)/10f;
    private float freshRightSum = (intRightEND-freshRightDifference)/10f;

    /**
     * How many center or left units one right-axis unit stands for, 2 and 20 by default. A center
     * value v is drawn at (v - centerStart) / 2 + rightStart, so 100 lands at 40, the same grid
     * step as the center label 100.
     */
    private float centerSpacingQuotient =freshCenterSum/freshRightSum;
    private float leftSpacingQuotient =freshLeftSum/freshRightSum;

    /**
     * Maps an item Index to whether that item is enabled. An empty map, or an Index absent from
     * it, lets the item through; only an explicit false drops it in getData and getLineChartData.
     */
    private HashMap<Integer, Boolean> setItemChkMap = new HashMap<>();

    /**
     * Updates the time and protect-status views on the thread whose looper this handler was
     * created on; setCurrentTime passes its data in through fields and a message.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            tvRecordTime.setText(curShowTime);
            // msg.what is the protect-status count sent by setCurrentTime. Zero selects the fixed
            // no-status string and its background, and any other count shows the joined
            // strProtectStatus.
            if(msg.what== 0){
                tvProtectStatus.setText(getString(2131690128));
                tvProtectStatus.setBackgroundResource(2131231006);
            }else{
                tvProtectStatus.setText(strProtectStatus);
                tvProtectStatus.setBackgroundResource(2131231005);
            }
        };

    };

    /**
     * Builds the whole screen. The init calls run in a fixed order: views first, then tick labels,
     * then the adapters and chart helpers that wrap those views, then listeners and chart axes,
     * and last the data, which needs everything before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myActivity = getActivity();
        mView = View.inflate(myActivity, 2131492946, null);
        setTheme = myActivity.getSharedPreferences("set_info", Context.MODE_PRIVATE).getString("setTheme", "1");

        initView();
        initArray();
        initClass();
        initClick();
        initLineCharts();
        initData();
        // A transparent scrim leaves the charts fully visible while the right drawer is open.
        myDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // Locked closed so an edge swipe cannot open the drawer; bt_pedestrianize opens it in code
        // instead.
        myDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        myDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener(){

            @Override
            public void onDrawerStateChanged(int newState) {				}

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {				}

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the drawer can also be dragged shut; onDrawerClosed locks
                // it again.
                myDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                myDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        return mView;
    }


    /**
     * Looks up every view this fragment uses. It must run before the other init steps, because
     * they all read these fields.
     */
    private void initView(){
        myDrawerLayout= mView.findViewById(R.id.mDrawerLayout);
        btSimulation = mView.findViewById(R.id.bt_simulation);
        btXAxis = mView.findViewById(R.id.bt_x_axis);
        btYAxis = mView.findViewById(R.id.bt_y_axis);
        btPedestrianize = mView.findViewById(R.id.bt_pedestrianize);
        btNumber = mView.findViewById(R.id.bt_number);
        mLineChart = mView.findViewById(R.id.mLineChart);
        myLineChartBottom = mView.findViewById(R.id.myLineChartBottom);
        tvRecordTime= mView.findViewById(R.id.tv_title_time);
        tvProtectStatus= mView.findViewById(R.id.tv_protect_status);
        llRight = mView.findViewById(R.id.ll_right);
        myView = mView.findViewById(R.id.my_view);
        dialogAnalogDataListView = mView.findViewById(R.id.dialog_analog_data_listView);
        dialogDigitalDataListView = mView.findViewById(R.id.dialog_digital_data_listView);
        lvSimulatedDataIndex = mView.findViewById(R.id.lv_simulated_data_index);
        // Left blank until setCurrentTime posts a status.
        tvProtectStatus.setText("");
    }

    /**
     * Collects the eleven tick TextViews per axis and fills them from the default yAxisTxt arrays.
     * One loop indexes all six arrays, so they must all have the same length.
     */
    private void initArray(){
        textviewLeft = new TextView[]{mView.findViewById(R.id.tv_y_axis_max_left),
                mView.findViewById(R.id.tv_y_axis_max_left_10),
                mView.findViewById(R.id.tv_y_axis_left),
                mView.findViewById(R.id.tv_y_axis_left_2),
                mView.findViewById(R.id.tv_y_axis_left_3),
                mView.findViewById(R.id.tv_y_axis_left_4),
                mView.findViewById(R.id.tv_y_axis_left_5),
                mView.findViewById(R.id.tv_y_axis_left_6),
                mView.findViewById(R.id.tv_y_axis_left_7),
                mView.findViewById(R.id.tv_y_axis_left_8),
                mView.findViewById(R.id.tv_y_axis_min_left)};
        textviewCenter = new TextView[]{mView.findViewById(R.id.tv_y_axis_max_center),
                mView.findViewById(R.id.tv_y_axis_max_center_10),
                mView.findViewById(R.id.tv_y_axis_center),
                mView.findViewById(R.id.tv_y_axis_center_2),
                mView.findViewById(R.id.tv_y_axis_center_3),
                mView.findViewById(R.id.tv_y_axis_center_4),
                mView.findViewById(R.id.tv_y_axis_center_5),
                mView.findViewById(R.id.tv_y_axis_center_6),
                mView.findViewById(R.id.tv_y_axis_center_7),
                mView.findViewById(R.id.tv_y_axis_center_8),
                mView.findViewById(R.id.tv_y_axis_min_center)};
        textviewRight = new TextView[]{mView.findViewById(R.id.tv_y_axis_max_right),
                mView.findViewById(R.id.tv_y_axis_max_right_10),
                mView.findViewById(R.id.tv_y_axis_right),
                mView.findViewById(R.id.tv_y_axis_right_2),
                mView.findViewById(R.id.tv_y_axis_right_3),
                mView.findViewById(R.id.tv_y_axis_right_4),
                mView.findViewById(R.id.tv_y_axis_right_5),
                mView.findViewById(R.id.tv_y_axis_right_6),
                mView.findViewById(R.id.tv_y_axis_right_7),
                mView.findViewById(R.id.tv_y_axis_right_8),
                mView.findViewById(R.id.tv_y_axis_min_right)};
        for (int i = 0; i < textviewLeft.length; i++) {
            textviewLeft[i].setText(yAxisTxtMax[i]+"");
            textviewCenter[i].setText(yAxisTxtMiddle[i]+"");
            textviewRight[i].setText(yAxisTxtMin[i]+"");
        }
    }

    /**
     * Creates the chart helpers and adapters. The adapters are handed the fragment's own list and
     * map objects, and the rest of the class keeps them current by clearing and refilling those
     * same objects and then calling notifyDataSetChanged.
     */
    private void initClass() {
        initLineChart = new LineChartInitUtil(mLineChart);
        initLineChartBottom = new LineChartInitUtil(myLineChartBottom);
        dialog = new ListDialog(myActivity, this);
        // The simulation adapter also receives dataYAxisCacheList and dataSimulationsCacheMap, the
        // pending Y-axis list and the position-to-colour map that the simulation dialog's buttons
        // later read.
        simulationAdapter = new SimulationAdapter(myActivity, simulationList, dataYAxisCacheList, dataSimulationsCacheMap);
        numberAdapter = new NumberAdapter(myActivity,digitalDataList, digitalDatasCacheMap);
        yAxisAdapter = new YAxisAdapter(myActivity,yAxisList, intRightEND, intCenterEND, intLeftEND);
        upperAdapter = new LineChartLineColourAdapter(myActivity,upperList);
        lowerAdapter = new LineChartLineColourAdapter(myActivity, lowerList);
        simulatedDataIndexAdapter = new SimulatedDataIndexAdapter(myActivity, simulatedDataIndexList);
        lvSimulatedDataIndex.setAdapter(simulatedDataIndexAdapter);
        xAxisDialog = new XAxisDialog(myActivity, this);
        dialogAnalogDataListView.setAdapter(upperAdapter);
        dialogDigitalDataListView.setAdapter(lowerAdapter);
    }

    /**
     * Every click is routed to onClick below.
     */
    private void initClick(){
        btSimulation.setOnClickListener(this);
        btXAxis.setOnClickListener(this);
        btYAxis.setOnClickListener(this);
        btPedestrianize.setOnClickListener(this);
        btNumber.setOnClickListener(this);
        myView.setOnClickListener(this);
        tvProtectStatus.setOnClickListener(this);
    }

    /**
     * Reads the row keys and row index from the launching Intent when they are present, then loads
     * the data. onNewItemsData runs this again.
     */
    private void initData(){
        if(myActivity.getIntent().hasExtra("logCount")) {
            logCount = myActivity.getIntent().getStringArrayExtra("logCount");
        }
        if(myActivity.getIntent().hasExtra("currentRow")) {
            currentRow = myActivity.getIntent().getIntExtra("currentRow",0);
        }
        getDatas();
    }

    /**
     * Both charts start out showing 5 X labels from index 0.
     */
    private void initLineCharts(){
        initLineChart.initLineChart();
        initLineChartBottom.initLineChart();

        int startIndex = 0;
        int xAxisShowCount = 5;
        initLineChart.initAxisX(setTheme,true, startIndex, xAxisShowCount);
        initLineChartBottom.initAxisX(setTheme,true, startIndex, xAxisShowCount);
        // Upper chart: 11 labels spanning the right axis, -10..90 by default.
        initLineChart.initAxisY(false, 11, intRightEND, intRightStart);
        // Lower chart: 7 labels over 0..6, which leaves room for the six digital lanes 0..5 plus
        // the 0.5 step of the top lane.
        initLineChartBottom.initAxisY(false, 7, 6, 0);
        initLineChart.setInitData();
        initLineChartBottom.setInitData();
    }

    /**
     * Reloads everything for the current row. The lists cleared by dataClear are refilled by
     * getData, and dataBtnChk pushes them to the adapters at the end on both paths.
     */
    private void getDatas() {
        dataClear();

        // The row keys came from the Intent, so only the chosen row is rebuilt, and getDatas does
        // not push the series to the charts on this path.
        if(logCount!=null) {
        	setItemChkMap = ((PlayBaseInfoActivity)getActivity()).getSetItemChkMap();
            logDataList = ((PlayBaseInfoActivity) getActivity()).getLogDataList();
            getData(logCount[currentRow]);
        } else {

            DCheckerApp app = DCheckerApp.getInstance();
            // Without Intent data, everything comes from the host activity. getLineChartData must
            // run before getData, because getData looks up simulatedDataMap and digitalDataMap by
            // each row key and calls get on the result.
            if(app.isPlayBaseActivity()){
                logCount = ((PlayBaseInfoActivity) getActivity()).getLogCount();
                logDataList = ((PlayBaseInfoActivity) getActivity()).getLogDataList();
                setItemChkMap = ((PlayBaseInfoActivity)getActivity()).getSetItemChkMap();

                // チャートデータ取得
                getLineChartData(logCount,logDataList);
                //取得指定行data
                getData(logCount[currentRow]);
                // 120 labels at 5-second steps; pointOfDisplay is still 24 and both charts are
                // redrawn with that label count.
                getXValsList();

                // 再添加进表格
                initLineChart.notifyDataSetChanged(xVals, yVals, pointOfDisplay, 0);
                initLineChartBottom.notifyDataSetChanged(xVals, yValsBottom, pointOfDisplay, 0);
                // 10 × 12 = 120, the same label count getXValsList just built.
                xAxisDialog.setEdittvXAxias("10");
            }
        }
        dataBtnChk();
    }

    /**
     * Clears the per-row lists and caches that getData refills. The log-time maps and xVals are
     * not cleared here.
     */
    private void dataClear() {
        if(simulationList.size()>0)  simulationList.clear();
        if(yAxisList.size()>0)  yAxisList.clear();
        if(upperList.size()>0)  upperList.clear();
        if(lowerList.size()>0)  lowerList.clear();
        if(yVals.size()>0)  yVals.clear();
        if(yValsBottom.size()>0)  yValsBottom.clear();
        if(simulatedDataIndexList.size()>0)  simulatedDataIndexList.clear();
        if(dataRightList.size()>0)  dataRightList.clear();
        if(dataCenterList.size()>0)  dataCenterList.clear();
        if(dataLeftList.size()>0)  dataLeftList.clear();
        if(dataSimulationCacheMap.size()>0)  dataSimulationCacheMap.clear();
        if(dataSimulationsCacheMap.size()>0)  dataSimulationsCacheMap.clear();
        if(dataYAxisCacheList.size()>0)  dataYAxisCacheList.clear();
        if(recordRadioButtonMap.size()>0)  recordRadioButtonMap.clear();
        if(digitalDataCacheMap.size()>0)  digitalDataCacheMap.clear();
        if(digitalDatasCacheMap.size()>0)  digitalDatasCacheMap.clear();
        if(digitalDataList.size()>0)  digitalDataList.clear();
    }

    /**
     * Hands each dialog list and legend list to its adapter, which is how rebuilt lists reach the
     * dialogs and the drawer legend.
     */
    private void dataBtnChk() {
        simulationAdapter.notifyDataSetChanged(simulationList);
        numberAdapter.notifyDataSetChanged(digitalDataList);
        yAxisAdapter.notifyDataSetChanged(yAxisList);
        upperAdapter.notifyDataSetChanged(upperList);
        lowerAdapter.notifyDataSetChanged(lowerList);
    }

    /**
     * Rebuilds the X labels for a dialog value xAxisScale: 12 labels per unit at 5-second steps,
     * so one unit is one minute. A scale of 0 changes nothing, and the right-button handler
     * already refuses 0.
     */
    private void xAxisClickEvent(int xAxisScale){
        // e.g. a scale of 10 gives 120 labels, and pointOfDisplay becomes 120 / 5 = 24.
        float labelCount = xAxisScale*12;
        if (0 !=xAxisScale ) {
            xVals.clear();
            // Labels count from the first row's timestamp, not from the current row.
            String timeFrom = Utils.stringToDateStr(logCount[0],"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss");
            String[] timeList = timeFrom.split("\\s+");
            String[] time = timeList[1].split(":");

            int time_h = Integer.parseInt(time[0]);
            int time_m = Integer.parseInt(time[1]);
            int time_s = Integer.parseInt(time[2]);

            String m_temp = "00";
            String s_temp = "00";

            for (int i = 0; i < labelCount; i++) {
                // Seconds past 59 roll into the minutes and minutes past 59 into the hour, which
                // wraps after 23. The hour is not zero-padded.
                if (time_s >= 60) {
                    time_m += 1;
                    time_s -= 60;
                    if (time_m == 60) {
                        time_h = (time_h + 1) % 24;
                        time_m = 0;
                    }
                }
                if (time_m == 0) {
                    m_temp = "00";
                } else if (time_m < 10) {
                    m_temp = "0" + time_m;
                } else {
                    m_temp = "" + time_m;
                }
                if (time_s == 0) {
                    s_temp = "00";
                } else if (time_s < 10) {
                    s_temp = "0" + time_s;
                } else {
                    s_temp = "" + time_s;
                }
                // Seconds advance after the label is formatted, so the first label is the start
                // time itself. Starting at 12:59:55, the next pass has 60 seconds, rolls over to
                // 13:00 and produces 13:00:00.
                time_s += 5;
                xVals.add(time_h + ":" + m_temp + ":" + s_temp);
            }
            // The charts get the new labels together with the scale and redraw.
            pointOfDisplay = labelCount / 5;
            initLineChart.notifyDataSetChanged(xVals, yVals, pointOfDisplay, xAxisScale);
            initLineChartBottom.notifyDataSetChanged(xVals, yValsBottom, pointOfDisplay, xAxisScale);
        }
    }

    // シミュレーションデータ・指標 詳細リスト
    private void getSimulatedDataIndex() {
        // Builds the rows of the index table beside the chart: row i holds the i-th label of each
        // axis list, with an empty string where that list is shorter.
        int rightSize = dataRightList.size();
        int centerSize = dataCenterList.size();
        int leftSize = dataLeftList.size();

        // Only the length matters here: the row count is the largest of the three list sizes.
        ArrayList<SingleAxisDataModel>  axisList = rightSize > centerSize ? dataRightList : dataCenterList;
        axisList = axisList.size() > leftSize ? axisList : dataLeftList;

        for (int i = 0; i < axisList.size(); i++) {
            SimulatedDataIndexModel indexItem = new SimulatedDataIndexModel();
            try {
                // A shorter list throws IndexOutOfBoundsException, which is caught below to leave
                // that column blank; the colour is then not set for that cell.
                indexItem.setStrYAxisRight(dataRightList.get(i).getIndex());
                indexItem.setTxtColourRightId(dataRightList.get(i).getIsDispGraph());
            } catch (IndexOutOfBoundsException e) {
                indexItem.setStrYAxisRight("");
            }
            try {
                indexItem.setStrYAxisCenter(dataCenterList.get(i).getIndex());
                indexItem.setTxtColourCenterId(dataCenterList.get(i).getIsDispGraph());
            } catch (IndexOutOfBoundsException e) {
                indexItem.setStrYAxisCenter("");
            }
            try {
                indexItem.setStrYAxisLeft(dataLeftList.get(i).getIndex());
                indexItem.setTxtColourLeftId(dataLeftList.get(i).getIsDispGraph());
            } catch (IndexOutOfBoundsException e) {
                indexItem.setStrYAxisLeft("");
            }
            simulatedDataIndexList.add(indexItem);
        }
        // Appends rather than replaces, so every caller clears simulatedDataIndexList first.
        simulatedDataIndexAdapter.notifyDataSetChanged(simulatedDataIndexList);
    }

    /**
     * Opens or closes the drawer, launches the status detail screen, or sets clickCondition and
     * shows a dialog. The dialog callbacks read clickCondition to know which dialog is answering.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 右ドロワー表示
            case R.id.bt_pedestrianize:
                myDrawerLayout.openDrawer(llRight);
                break;
            case R.id.my_view:
                myDrawerLayout.closeDrawer(llRight);
                break;

            // X軸ボタン
            case R.id.bt_x_axis:
                clickCondition = 2;
                xAxisDialog.setDialogTitle(getResourcesString(2131690147));
                xAxisDialog.show();
                return;
            // Y軸ボタン
            case R.id.bt_y_axis:
                clickCondition = 3;
                // Uses the same ListDialog as the simulation and number buttons, with only the
                // title, header flags and adapter changed, so clickCondition is what tells the
                // callbacks apart.
                dialogClickDispose(2131690148, "", true, false, true, yAxisAdapter);
                break;
            // シミュレーションボタン
            case R.id.bt_simulation:
                clickCondition = 1;
                dialogClickDispose(2131690144, getResourcesString(2131690429), true, true, false, simulationAdapter);
                break;
            case R.id.bt_number:
                clickCondition = 6;
                dialogClickDispose(2131690144, getResourcesString(2131690425), true, true, false, numberAdapter);
                break;
            case R.id.tv_protect_status:
                // The detail screen opens only for two or more statuses; a single status is shown
                // only in the status view. Here the entries are joined with a comma and a newline,
                // while setCurrentTime joins them with just a comma.
                if(arrProtectStatus.size() >1){
                    StringBuilder strList = new StringBuilder("");
                    for (int i = 0; i < arrProtectStatus.size(); i++) {
                        if(i ==arrProtectStatus.size()-1){
                            strList.append(arrProtectStatus.get(i));
                        }else{
                            strList.append(arrProtectStatus.get(i)).append(", \n");
                        }
                    }
                    Intent intent = new Intent((PlayBaseInfoActivity) getActivity(), StatusDetailActivity.class);
                    intent.putExtra("status", strList.toString());
                    intent.putExtra("blnDarkMode", ((PlayBaseInfoActivity)getActivity()).getDarkMode());
                    startActivity(intent);
                }
                break;
            // Any other view resets clickCondition, so a later dialog callback falls to its
            // default branch and only dismisses.
            default:
                clickCondition = 0;
                return;
        }
    }

    /**
     * Resolves a string resource through the host activity.
     */
    private String getResourcesString(int id) {
        return myActivity.getResources().getString(id);
    }

    /**
     * Reconfigures the single shared ListDialog before each show: the title from a resource plus a
     * subtitle, the right-button visibility, the adapter to list, and which of the two header rows
     * is visible.
     */
    private void dialogClickDispose(int tiTleId, String title, boolean showBtn, boolean showListView, boolean showRadioGroup, CommonAdapter<?> adapter) {
        dialog.setDialogTitle(getResourcesString(tiTleId), title);
        dialog.setDialogRightButtonVisibility(showBtn);
        dialog.setAdapter(adapter);
        dialog.setTopLabel(showListView);
        dialog.setTopLabelTwo(showRadioGroup);
        dialog.show();
    }

    // クリックイベント左ボタン
    @Override
    public void onDialogLeftClick() {
        // Cancel path: restores what the matching dialog last committed, then dismisses whichever
        // dialog was showing. The X-axis dialog has nothing to restore.
        CustomDialog shownDialog;
        switch (clickCondition) {
            case 1:
                shownDialog = dialog;
                dialogSimulationLeftClick();
                break;
            case 2:
                shownDialog = xAxisDialog;
                break;
            case 3:
                shownDialog = dialog;
                dialogYAxisLeftClick();
                break;
            case 6:
                dialogNumberLeftClick();
                shownDialog = dialog;
                break;
            default:
                shownDialog = dialog;
                break;
        }
        shownDialog.dismiss();
    }

    /**
     * Undoes unsaved checkbox and colour changes. A position present in dataSimulationCacheMap is
     * checked again with its committed colour; any other position is unchecked with colour -1 and
     * removed from the position-to-colour map, which frees that colour.
     */
    private void dialogSimulationLeftClick() {
        // キャッシュデータ取得
        for (int k = 0, simulationSize = simulationList.size(); k < simulationSize; k++) {
            if (dataSimulationCacheMap.indexOfKey(k) >= 0) {
                simulationList.get(k).setChecked(true);
                simulationList.get(k).setDispGraph(dataSimulationCacheMap.get(k).getDispGraph());
                dataSimulationsCacheMap.put(k, dataSimulationCacheMap.get(k).getDispGraph());
            } else {
                simulationList.get(k).setChecked(false);
                simulationList.get(k).setDispGraph(-1);

                if (dataSimulationsCacheMap.indexOfKey(k) >= 0) dataSimulationsCacheMap.delete(k);
            }

            // Discards pending Y-axis edits by copying the committed yAxisList back over
            // dataYAxisCacheList.
            dataYAxisCacheList.clear();
            dataYAxisCacheList.addAll(yAxisList);
        }
        simulationAdapter.notifyDataSetChanged(simulationList);
    }

    /**
     * Digital counterpart of dialogSimulationLeftClick, restoring checked state and colour from
     * digitalDataCacheMap.
     */
    private void dialogNumberLeftClick() {
        // キャッシュデータ取得
        for (int k = 0, kSize = digitalDataList.size(); k < kSize; k++) {
            if (digitalDataCacheMap.indexOfKey(k) >= 0) {
                digitalDataList.get(k).setChecked(true);
                digitalDataList.get(k).setDispGraph(digitalDataCacheMap.get(k).getDispGraph());
                digitalDatasCacheMap.put(k, digitalDataCacheMap.get(k).getDispGraph());
            } else {
                digitalDataList.get(k).setChecked(false);
                digitalDataList.get(k).setDispGraph(-1);

                if (digitalDatasCacheMap.indexOfKey(k) >= 0) digitalDatasCacheMap.delete(k);
            }
        }
        numberAdapter.notifyDataSetChanged(digitalDataList);
    }

    /**
     * Restores each simulationList item's radio choice from recordRadioButtonMap; positions with
     * no record are set to no axis, identification 0. The six bound fields are then reset to the
     * committed bounds, which discards any typed-in values.
     */
    private void dialogYAxisLeftClick() {
        // キャッシュデータ取得
        for (int k = 0, kSize = simulationList.size(); k < kSize; k++) {
            if (recordRadioButtonMap.indexOfKey(k) >= 0) {
                simulationList.get(k).setCheckedRdoBtnMinimum(recordRadioButtonMap.get(k).isCheckedRdoBtnMinimum());
                simulationList.get(k).setCheckedRdoBtnMedium(recordRadioButtonMap.get(k).isCheckedRdoBtnMedium());
                simulationList.get(k).setCheckedRdoBtnMaximum(recordRadioButtonMap.get(k).isCheckedRdoBtnMaximum());
                simulationList.get(k).setCurrentIdentification(recordRadioButtonMap.get(k).getCurrentIdentification());
            } else {
                simulationList.get(k).setCheckedRdoBtnMinimum(false);
                simulationList.get(k).setCheckedRdoBtnMedium(false);
                simulationList.get(k).setCheckedRdoBtnMaximum(false);
                simulationList.get(k).setCurrentIdentification(0);
            }
        }
        simulationAdapter.notifyDataSetChanged(simulationList);

        dialog.setEdtTxtYAxisRightEND(intRightEND+"");
        dialog.setEdtTxtYAxisRightStart(intRightStart+"");
        dialog.setEdtTxtYAxisCenterEND(intCenterEND+"");
        dialog.setEdtTxtYAxisCenterStart(intCenterStart+"");
        dialog.setEdtTxtYAxisLeftEND(intLeftEND+"");
        dialog.setEdtTxtYAxisLeftStart(intLeftStart+"");
    }

    /**
     * Commits the digital dialog. It rebuilds digitalDataCacheMap from the checked items and gives
     * each new item (colour -1) the lowest colour 0..15 not already in digitalDatasCacheMap. It
     * then redraws the lower chart and its legend.
     */
    private void dialogNumberRightClick() {
        // キャッシュデータ削除
        digitalDataCacheMap.clear();
        int kk = 0;
        ArrayList<SimulationStatusModel> colourLowerArray = new ArrayList<>();
        for (int kSize = digitalDataList.size(); kk < kSize; kk++) {
            // Unchecked items are skipped, so they drop out of the chart and the legend.
            if (digitalDataList.get(kk).getChecked()) {
                SimulationStatusModel colourSettings = new SimulationStatusModel();
                // 状態
                colourSettings.setCheckboxStatusTemporary(true);
                // 線名設定
                colourSettings.setProjectClassification(digitalDataList.get(kk).getStrTxt());
                // 色設定（空き色が無い場合は線色一覧に追加しない）
                if ((-1 == digitalDataList.get(kk).getDispGraph()) && (16 > digitalDataCacheMap.size())) {
                    // e.g. with colours 0 and 1 already mapped, the first free value is 2. If all
                    // 16 are taken, the item stays at -1 and is left off colourLowerArray.
                    for (int j = 0, jSize = 16; j < jSize; j++) {
                        if (digitalDatasCacheMap.indexOfValue(j) < 0) {
                            colourSettings.setDispGraph(j);
                            digitalDataList.get(kk).setDispGraph(j);
                            digitalDatasCacheMap.put(kk, j);
                            colourLowerArray.add(colourSettings);
                            break;
                        }
                    }
                } else {
                    colourSettings.setDispGraph(digitalDataList.get(kk).getDispGraph());
                    colourLowerArray.add(colourSettings);
                }
                // Keyed by position, like the colour map, so the left button can restore this item
                // next time.
                digitalDataCacheMap.put(kk,colourSettings);
            }
        }
        // Only items that have a colour reach the list that the chart and legend are drawn from.
        colourLowerList.clear();
        colourLowerList.addAll(colourLowerArray);
        // チャート線データ取得
        refurbishLineChartLowerData();
        //  シミュレーションデータ・指標 色分け
        refurbishPedestrianizeData(2);
    }

    // クリックイベント右ボタン
    @Override
    public void onDialogRightClick() {
        // Commit path for the dialog named by clickCondition; the dialog is dismissed after its
        // handler runs.
        CustomDialog shownDialog;
        switch (clickCondition) {
            case 1:
                shownDialog = dialog;
                dialogSimulationRightClick();
                break;
            case 2:
                // A zero X value shows a toast and returns before dismiss, so the dialog stays
                // open for another entry.
                if (0 == xAxisDialog.getEdittvXAxias()) {
                    ToastUtil.showToast(myActivity, getResourcesString(2131690332));
                    return;
                } else {
                    shownDialog = xAxisDialog;
                    // Writes the parsed whole number back into the field before the labels are
                    // rebuilt from it.
                    xAxisDialog.setEdittvXAxias(xAxisDialog.getEdittvXAxias() + "");
                    xAxisClickEvent(xAxisDialog.getEdittvXAxias());
                }
                break;
            case 3:
                shownDialog = dialog;
                dialogYAxisRightClick();
                break;
            case 6:
                shownDialog = dialog;
                dialogNumberRightClick();
                break;
            default:
                shownDialog = dialog;
                break;
        }
        shownDialog.dismiss();
    }

    /**
     * Commits the simulation dialog with the same colour allocation as dialogNumberRightClick. It
     * then copies the pending Y-axis list into yAxisList and rebuilds, in this order, the axis
     * label lists, the index table, the upper series and the upper legend.
     */
    private void dialogSimulationRightClick() {
        // キャッシュデータ削除・初期化
        dataSimulationCacheMap.clear();
        // Cleared here because getSimulatedDataIndex appends to it.
        simulatedDataIndexList.clear();
        int kk = 0;

        ArrayList<SimulationStatusModel> colourUpperArray = new ArrayList<>();
        for (int kSize = simulationList.size(); kk < kSize; kk++) {
            if (simulationList.get(kk).getChecked()) {
                SimulationStatusModel colourSettings = new SimulationStatusModel();
                // 状態
                colourSettings.setCheckboxStatusTemporary(true);
                // 線名設定
                colourSettings.setProjectClassification(simulationList.get(kk).getStrTxt());
                // 色設定（空き色が無い場合は線色一覧に追加しない）
                if ((-1 == simulationList.get(kk).getDispGraph()) && (16 > dataSimulationCacheMap.size())) {
                    // Picks the lowest colour 0..15 not yet mapped to any position; if none is
                    // free, the item keeps -1 and stays out of the legend.
                    for (int j = 0, jSize = 16; j < jSize; j++) {
                        if (dataSimulationsCacheMap.indexOfValue(j) < 0) {
                            simulationList.get(kk).setDispGraph(j);
                            dataSimulationsCacheMap.put(kk, j);
                            colourSettings.setDispGraph(j);
                            colourUpperArray.add(colourSettings);
                            break;
                        }
                    }
                } else {
                    colourSettings.setDispGraph(simulationList.get(kk).getDispGraph());
                    colourUpperArray.add(colourSettings);
                }
                dataSimulationCacheMap.put(kk,colourSettings);
            }
        }
        colourUpperList.clear();
        yAxisList.clear();
        colourUpperList.addAll(colourUpperArray);
        // Pending Y-axis choices made in the simulation dialog take effect only here. getIndexData
        // reads yAxisList, so it must run after this copy.
        yAxisList.addAll(dataYAxisCacheList);
        yAxisAdapter.notifyDataSetChanged(yAxisList);

        // チャート線データ取得
        getIndexData();
        // getIndexData must run first, because this reads the three axis lists it has just filled.
        getSimulatedDataIndex();
        //線セット
        refurbishLineChartUpperData();
        //シミュレーションデータ・指標 色分け
        refurbishPedestrianizeData(1);
    }

    /**
     * Redraws the lower chart from colourLowerList, one stepped line per channel: at its lane plus
     * 0.5 where the row's value is exactly 1, and at the lane otherwise. Rows before currentRow
     * are skipped, but each point keeps its row number k as its X value.
     */
    private void refurbishLineChartLowerData() {
        yValsBottom.clear();
        for (int j = 0, jSize = colourLowerList.size(); j < jSize; j++) {
            ArrayList<ChartPoint> yStaticVals = new ArrayList<>();
            String lineStr = colourLowerList.get(j).getProjectClassification();
            int colourIndex = colourLowerList.get(j).getDispGraph();
            // The lane comes from the colour: colour 0 gives lane 5, colour 2 gives lane 3, and
            // colour 7 gives 7 % 6 = 1, which is lane 4.
            int lane = NUMBERAXIS[colourIndex % NUMBERAXIS.length];
            for (int k = 0,logCountSize=logCount.length; k < logCountSize; k++) {
                if (k < currentRow) continue;
                HashMap<String, Float> hashMap = digitalDataMap.get(logCount[k]);

                // A missing value becomes NaN, which never equals 1, so it is drawn as off.
                float value = 1 == (hashMap.get(lineStr)==null?Float.NaN:hashMap.get(lineStr)) ? (float)(lane+0.5) : lane ;
                // 追加
                yStaticVals.add(new ChartPoint(value, k));
            }

            // 将两比对的数据放到显示数据对象中
            yValsBottom.add(initLineChartBottom.getLineDataSet(yStaticVals,"", myActivity.getResources().getColor(COLOUR[colourLowerList.get(j).getDispGraph()]), 1.8f,false));
        }

        // 再添加进表格
        initLineChartBottom.notifyDataSetChanged(xVals, yValsBottom, pointOfDisplay, 0);
    }
    /**
     * Redraws the upper chart from yAxisList, one line per item over every row, coloured by the
     * item's colour index. The radio flags choose the axis: right-axis values are drawn as they
     * are, and center and left values are rescaled onto the right axis.
     */
    private void refurbishLineChartUpperData() {
        // Y軸データ取得
        yVals.clear();
        for (int j = 0, jSize = yAxisList.size(); j < jSize; j++) {
            ArrayList<ChartPoint> yStaticVals = new ArrayList<>();
            // 比较的数据
            String lineStr = yAxisList.get(j).getStrTxt();
            boolean isRight = yAxisList.get(j).getCheckedRdoBtnMinimum();
            boolean isCenter = yAxisList.get(j).getCheckedRdoBtnMedium();
            boolean isLeft = yAxisList.get(j).getCheckedRdoBtnMaximum();


            //保存并获取简易数据指标
            for (int k = 0,logCountSize=logCount.length; k < logCountSize; k++) {
                // Each row's map must exist; getLineChartData stores one for every row key.
                HashMap<String, Float> hashMap = simulatedDataMap.get(logCount[k]);
                // 而后 采集到已经筛选的表中的数据与 比较的数据作对比
                float value =(hashMap.get(lineStr)==null?Float.NaN:hashMap.get(lineStr));
                if (!isRight) {
                    if (isCenter) {
                        // With the default bounds, a center value of 150 becomes (150 - 0) / 2 +
                        // (-10) = 65.
                        value = (value - freshCenterDifference) / centerSpacingQuotient + freshRightDifference;
                    } else if (isLeft) {
                        value = (value - freshLeftDifference) / leftSpacingQuotient + freshRightDifference;
                    } else {
                        // With no axis flag, a value below the right end is plotted raw, a value
                        // below the center end uses the center scaling, a value up to the left end
                        // uses the left scaling, and anything larger is pinned at 0.
                        if (value < intRightEND) {
                        } else if (value < intCenterEND) {
                            value = (value - freshCenterDifference) / centerSpacingQuotient + freshRightDifference;
                        } else if (value < intLeftEND) {
                            value = (value - freshLeftDifference) / leftSpacingQuotient + freshRightDifference;
                        } else {
                            value = 0;
                        }
                    }
                }
                yStaticVals.add(new ChartPoint(value, k));
            }
            // 将两比对的数据放到显示数据对象中
            yVals.add(initLineChart.getLineDataSet(yStaticVals,"", myActivity.getResources().getColor(COLOUR[yAxisList.get(j).getDispGraph()]), 1.8f,false));
        }

        // 再添加进表格
        initLineChart.notifyDataSetChanged(xVals, yVals, pointOfDisplay, 0);
    }

    /**
     * whichLegend is 1 for the upper legend and 2 for the lower one. Both adapters are notified
     * either way.
     */
    private void refurbishPedestrianizeData(int whichLegend) {
        if (1 == whichLegend) {
            // Legend entries follow the order of colourUpperList, and each entry's colour index
            // selects its COLOUR resource.
            upperList.clear();
            for (int kk = 0, kkSize = colourUpperList.size(); kk < kkSize; kk++) {
                GeneralDataModel legendItem = new GeneralDataModel();
                // 线名称
                legendItem.setStrTxt(colourUpperList.get(kk).getProjectClassification());
                // 线颜色
                legendItem.setTxtColourId(COLOUR[colourUpperList.get(kk).getDispGraph()]);
                upperList.add(legendItem);
            }
        } else if (2 == whichLegend) {
            lowerList.clear();
            for (int kk = 0, kkSize = colourLowerList.size(); kk < kkSize; kk++) {
                GeneralDataModel legendItem = new GeneralDataModel();
                // 线名称
                legendItem.setStrTxt(colourLowerList.get(kk).getProjectClassification());
                // 线颜色
                legendItem.setTxtColourId(COLOUR[colourLowerList.get(kk).getDispGraph()]);
                lowerList.add(legendItem);
            }
        }
        upperAdapter.notifyDataSetChanged(upperList);
        lowerAdapter.notifyDataSetChanged(lowerList);
    }

    /**
     * Applies the Y-axis dialog. It reads the six bounds, repairs any end that is not above its
     * start, and rewrites the tick labels and scale factors. It then rebuilds the upper series,
     * the committed selection caches and the axis lists from simulationList.
     */
    private void dialogYAxisRightClick() {
        String rightEnd = dialog.getEdtTxtYAxisRightEND();
        String rightStart = dialog.getEdtTxtYAxisRightStart();
        String centerEnd = dialog.getEdtTxtYAxisCenterEND();
        String centerStart = dialog.getEdtTxtYAxisCenterStart();
        String leftEnd = dialog.getEdtTxtYAxisLeftEND();
        String leftStart = dialog.getEdtTxtYAxisLeftStart();
        // A field that is empty or holds no whole number keeps the current bound.
        if (Utils.isValidInt(rightEnd)) {
            intRightEND = Integer.parseInt(rightEnd);
            dialog.setEdtTxtYAxisRightEND(rightEnd);
        }
        if (Utils.isValidInt(rightStart)) {
            intRightStart = Integer.parseInt(rightStart);
            dialog.setEdtTxtYAxisRightStart(rightStart);
        }
        if (Utils.isValidInt(centerEnd)) {
            intCenterEND = Integer.parseInt(centerEnd);
            dialog.setEdtTxtYAxisCenterEND(centerEnd);
        }
        if (Utils.isValidInt(centerStart)) {
            intCenterStart = Integer.parseInt(centerStart);
            dialog.setEdtTxtYAxisCenterStart(centerStart);
        }
        if (Utils.isValidInt(leftEnd)) {
            intLeftEND = Integer.parseInt(leftEnd);
            dialog.setEdtTxtYAxisLeftEND(leftEnd);
        }
        if (Utils.isValidInt(leftStart)) {
            intLeftStart = Integer.parseInt(leftStart);
            dialog.setEdtTxtYAxisLeftStart(leftStart);
        }

        // An end at or below its start becomes start + 100, e.g. a right start of 50 with an end
        // of 40 gives 50..150, and the field is updated to show this.
        if(intRightEND<=intRightStart){
            intRightEND=intRightStart+100;
            dialog.setEdtTxtYAxisRightEND(intRightEND + "");
        }
        if(intCenterEND<=intCenterStart){
            intCenterEND=intCenterStart+100;
            dialog.setEdtTxtYAxisCenterEND(intCenterEND + "");
        }
        if(intLeftEND<=intLeftStart){
            intLeftEND=intLeftStart+100;
            dialog.setEdtTxtYAxisLeftEND(intLeftEND + "");
        }

        // Integer label steps, truncated: a right axis of -10..95 gives a step of 10 and labels
        // -10, 0, …, 90.
        int intRightSum = (intRightEND-intRightStart)/10;
        int intCenterSum = (intCenterEND-intCenterStart)/10;
        int intLeftSum = (intLeftEND-intLeftStart)/10;
        int intRights = intRightStart;
        int intCenters = intCenterStart;
        int intLefts = intLeftStart;
        // Writes the labels and keeps the arrays in step with them, so a later left-button reset
        // and these labels agree.
        for (int l = 0; l < yAxisTxtMax.length; l++) {
            textviewLeft[l].setText(intLefts+"");
            textviewCenter[l].setText(intCenters+"");
            textviewRight[l].setText(intRights+"");
            yAxisTxtMax[l] = intLefts;
            yAxisTxtMiddle[l] = intCenters;
            yAxisTxtMin[l] = intRights;
            intRights += intRightSum;
            intCenters += intCenterSum;
            intLefts+=intLeftSum;
        }

        // Recomputed after the bounds change, so every later rescale uses the new axes.
        freshLeftDifference = intLeftStart;
        freshCenterDifference = intCenterStart;
        freshRightDifference = intRightStart;
        freshLeftSum = (intLeftEND-freshLeftDifference)/10f;
        freshCenterSum = (intCenterEND-freshCenterDifference)/10f;
        freshRightSum = (intRightEND-freshRightDifference)/10f;

        centerSpacingQuotient=freshCenterSum/freshRightSum;
        leftSpacingQuotient=freshLeftSum/freshRightSum;

        // Y軸設定データ
        // 上部Scaleデータリセット
        yVals.clear();
        // The committed caches are rebuilt from simulationList below, so whatever the dialog shows
        // now becomes the committed state.
        recordRadioButtonMap.clear();
        dataSimulationCacheMap.clear();
        dataRightList.clear();
        dataCenterList.clear();
        dataLeftList.clear();
        simulatedDataIndexList.clear();

        // Only checked items that have a colour are drawn and cached; every other item loses its
        // committed state.
        for (int j = 0; j < simulationList.size(); j++) {
            if (simulationList.get(j).getChecked()&&-1 != simulationList.get(j).getDispGraph()) {
                ArrayList<ChartPoint> yStaticVals = new ArrayList<>();
                // 获取右左中的类型
                int axisType = simulationList.get(j).getCurrentIdentification();

                RadioButtonStateLoadingModel axisRadioState = new RadioButtonStateLoadingModel();
                axisRadioState.setCheckedRdoBtnMaximum(simulationList.get(j).getCheckedRdoBtnMaximum());
                axisRadioState.setCheckedRdoBtnMedium(simulationList.get(j).getCheckedRdoBtnMedium());
                axisRadioState.setCheckedRdoBtnMinimum(simulationList.get(j).getCheckedRdoBtnMinimum());
                axisRadioState.setCurrentIdentification(simulationList.get(j).getCurrentIdentification());
                recordRadioButtonMap.put(j, axisRadioState);

                SimulationStatusModel channelSetting = new SimulationStatusModel();
                channelSetting.setCheckboxStatusTemporary(simulationList.get(j).getChecked());
                channelSetting.setDispGraph(simulationList.get(j).getDispGraph());
                channelSetting.setProjectClassification(simulationList.get(j).getSetData());
                dataSimulationCacheMap.put(j,channelSetting);

                String lineStr = simulationList.get(j).getStrTxt();

                for (int k = 0,logCountSize=logCount.length; k < logCountSize; k++) {
                    // Rows before currentRow are skipped, and each point keeps its row number as
                    // its X value.
                    if (k < currentRow) continue;
                    // 比较的数据
                    HashMap<String, Float> hashMap = simulatedDataMap.get(logCount[k]);
                    // 而后 采集到已经筛选的表中的数据与 比较的数据作对比
                    float value = (hashMap.get(lineStr) == null ? Float.NaN : hashMap.get(lineStr));

                    // Identification 1 is the right axis (value drawn as is), 2 is the center and
                    // 3 is the left; any other value plots 0 and gets no axis label.
                    if (1 == axisType) {
                    } else if (2 == axisType) {
                        value = (value - freshCenterDifference) / centerSpacingQuotient + freshRightDifference;
                    } else if (3 == axisType) {
                        value = (value - freshLeftDifference) / leftSpacingQuotient + freshRightDifference;
                    } else {
                        value = 0;
                    }
                    yStaticVals.add(new ChartPoint(value, k));
                }

                // 将两比对的数据放到显示数据对象中
                yVals.add(initLineChart.getLineDataSet(yStaticVals,"", myActivity.getResources().getColor(COLOUR[simulationList.get(j).getDispGraph()]), 1.8f,false));

                // The index column shows only the part of "Index:LabelStr" before the first colon.
                String idStr = simulationList.get(j).getStrTxt();
                String intSt[] = idStr.split(":");
                SingleAxisDataModel axisLabel = new SingleAxisDataModel();
                if (1 == axisType) {
                    axisLabel.setIndex(intSt[0]);
                    axisLabel.setIsDispGraph(COLOUR[simulationList.get(j).getDispGraph()]);
                    dataRightList.add(axisLabel);
                } else if (2 == axisType) {
                    axisLabel.setIndex(intSt[0]);
                    axisLabel.setIsDispGraph(COLOUR[simulationList.get(j).getDispGraph()]);
                    dataCenterList.add(axisLabel);
                } else if (3 == axisType) {
                    axisLabel.setIndex(intSt[0]);
                    axisLabel.setIsDispGraph(COLOUR[simulationList.get(j).getDispGraph()]);
                    dataLeftList.add(axisLabel);
                }
            }
        }

        // The chart's own axis follows the new right bounds; the center and left lines were
        // already rescaled onto it.
        initLineChart.initAxisY(false, 11, intRightEND, intRightStart);
        initLineChart.notifyDataSetChanged(xVals, yVals, pointOfDisplay, 0);

        //  index
        getSimulatedDataIndex();
    }

    /**
     * Sorts yAxisList into the right, center and left label lists by radio flag. An item with no
     * flag is placed by its current-row value against the axis ends, and a value at or above the
     * left end goes into none of the three.
     */
    private void getIndexData() {
        dataRightList.clear();
        dataCenterList.clear();
        dataLeftList.clear();
        for (int i = 0; i < yAxisList.size(); i++) {
            String idStr = yAxisList.get(i).getStrTxt();
            String intSt[] = idStr.split(":");
            // setData holds the float text written by getData, e.g. "12.5".
            float value = Float.parseFloat(yAxisList.get(i).getSetData());
            SingleAxisDataModel axisLabel = new SingleAxisDataModel();
            if (yAxisList.get(i).getCheckedRdoBtnMinimum()) {
                axisLabel.setIndex(intSt[0]);
                axisLabel.setIsDispGraph(COLOUR[yAxisList.get(i).getDispGraph()]);
                dataRightList.add(axisLabel);
            } else if (yAxisList.get(i).getCheckedRdoBtnMedium()) {
                axisLabel.setIndex(intSt[0]);
                axisLabel.setIsDispGraph(COLOUR[yAxisList.get(i).getDispGraph()]);
                dataCenterList.add(axisLabel);
            } else if (yAxisList.get(i).getCheckedRdoBtnMaximum()) {
                axisLabel.setIndex(intSt[0]);
                axisLabel.setIsDispGraph(COLOUR[yAxisList.get(i).getDispGraph()]);
                dataLeftList.add(axisLabel);
            } else {
                if (value < intRightEND) {
                    axisLabel.setIndex(intSt[0]);
                    axisLabel.setIsDispGraph(COLOUR[yAxisList.get(i).getDispGraph()]);
                    dataRightList.add(axisLabel);
                } else if (value < intCenterEND) {
                    axisLabel.setIndex(intSt[0]);
                    axisLabel.setIsDispGraph(COLOUR[yAxisList.get(i).getDispGraph()]);
                    dataCenterList.add(axisLabel);
                } else if (value < intLeftEND) {
                    axisLabel.setIndex(intSt[0]);
                    axisLabel.setIsDispGraph(COLOUR[yAxisList.get(i).getDispGraph()]);
                    dataLeftList.add(axisLabel);
                }
            }
        }
    }


    /**
     * Builds the dialog, legend, cache and axis lists for currentRow from its labels, then the
     * series for both charts from the per-row maps, and finally the index table.
     */
    private void getData(String currentNow ) {
        // 比较的数据
        HashMap<String, Float> hashMap = new HashMap<>();

        // Cleared for the new row; setCurrentTime fills it again.
        if(arrProtectStatus !=null && arrProtectStatus.size()>0){
            arrProtectStatus.clear();
        }

        // 获取已显示指标数据编号
        // 保存并获取简易数据指标
        ArrayList<LabelDefine> logData = logDataList.get(currentRow).get(logCount[currentRow]);
        // Items are filtered in the same three steps as in getLineChartData, so both see the same
        // set of channels.
        for (int i = 0; i < logData.size(); i++) {
            if (0 != setItemChkMap.size()) {
                if (setItemChkMap.containsKey(logData.get(i).Index)&&!setItemChkMap.get(logData.get(i).Index)) {
                    continue;
                }
            }
            // ConvId 995, 998 は対象外
            if (995==logData.get(i).ConvId||998==logData.get(i).ConvId ) {
                continue;
            }

            // Keeps only kinds that start with A or D.
            if ( ! ( logData.get(i).DataKind.startsWith("A") || logData.get(i).DataKind.startsWith("D") ) ) {
                continue;
            }

            // Only a DataKind of exactly "A" is analog. Anything else that passed the filter
            // above, such as "D" or a longer "A…" value, goes to the digital list.
            // getLineChartData splits the same way, so both must change together.
            if ("A".equals(logData.get(i).DataKind)) {
                //  判定簡易データ/指標
                // 生成存储侧数据对象
                RadioButtonStateLoadingModel axisRadioState = new RadioButtonStateLoadingModel();
                // 生成存储简易数据的对象
                DialogModel channelItem = new DialogModel();
                channelItem.setStrTxt(logData.get(i).Index + ":" + logData.get(i).LabelStr);
                float itemValue = (float) logData.get(i).DoubleValue;
                channelItem.setStrTxtData("(" + itemValue + ")");
                channelItem.setSetData(itemValue + "");
                // IsDispGraph is the channel's colour index, with -1 meaning no line.
                boolean isDispGraph = logData.get(i).IsDispGraph!=-1? true:false;
                boolean isDisplay = logData.get(i).IsDisplay;
                int yAxis =logData.get(i).YAxis;
                channelItem.setDispGraph(logData.get(i).IsDispGraph);
                // An analog channel starts checked only if it has a colour, IsDisplay is set and
                // it has an axis; it is then cached and given a legend entry and an axis label.
                if (isDispGraph&&isDisplay&&-1 !=yAxis) {
                    channelItem.setChecked(isDispGraph);

                    SimulationStatusModel channelSetting = new SimulationStatusModel();
                    channelSetting.setCheckboxStatusTemporary(isDispGraph);
                    channelSetting.setDispGraph(logData.get(i).IsDispGraph);
                    channelSetting.setProjectClassification(channelItem.getStrTxt());
                    // simulationList.size() is the position this item takes at the add below,
                    // which is the key every cache uses.
                    dataSimulationCacheMap.put(simulationList.size(),channelSetting);
                    dataSimulationsCacheMap.put(simulationList.size(),logData.get(i).IsDispGraph);
                    // 生成存储线颜色的对象
                    GeneralDataModel legendItem = new GeneralDataModel();
                    legendItem.setStrTxt(logData.get(i).Index + ":" + logData.get(i).LabelStr);
                    legendItem.setTxtColourId(COLOUR[logData.get(i).IsDispGraph]);
                    upperList.add(legendItem);
                    //   设定显示图表数据索引
                    SingleAxisDataModel axisLabel = new SingleAxisDataModel();
                    // YAxis 1, 2 and 3 select the right, center and left axes; any other value
                    // leaves the radio state unset and adds no axis label.
                    if (logData.get(i).YAxis == 1) {

                        axisRadioState.setCheckedRdoBtnMinimum(true);
                        axisRadioState.setCheckedRdoBtnMedium(false);
                        axisRadioState.setCheckedRdoBtnMaximum(false);
                        axisRadioState.setCurrentIdentification(1);
                        channelItem.setCheckedRdoBtnMinimum(true);

                        axisLabel.setIndex(logData.get(i).Index+"");
                        axisLabel.setIsDispGraph(COLOUR[logData.get(i).IsDispGraph]);
                        dataRightList.add(axisLabel);
                    } else if (logData.get(i).YAxis == 2) {
                        axisRadioState.setCheckedRdoBtnMinimum(false);
                        axisRadioState.setCheckedRdoBtnMedium(true);
                        axisRadioState.setCheckedRdoBtnMaximum(false);
                        axisRadioState.setCurrentIdentification(2);
                        channelItem.setCheckedRdoBtnMedium(true);

                        axisLabel.setIndex(logData.get(i).Index+"");
                        axisLabel.setIsDispGraph(COLOUR[logData.get(i).IsDispGraph]);
                        dataCenterList.add(axisLabel);
                    } else if (logData.get(i).YAxis == 3) {
                        axisRadioState.setCheckedRdoBtnMinimum(false);
                        axisRadioState.setCheckedRdoBtnMedium(false);
                        axisRadioState.setCheckedRdoBtnMaximum(true);
                        axisRadioState.setCurrentIdentification(3);
                        channelItem.setCheckedRdoBtnMaximum(true);

                        axisLabel.setIndex(logData.get(i).Index+"");
                        axisLabel.setIsDispGraph(COLOUR[logData.get(i).IsDispGraph]);
                        dataLeftList.add(axisLabel);
                    }
                    // Recorded under the same position key, so the Y-axis dialog's left button can
                    // restore this choice.
                    recordRadioButtonMap.put(simulationList.size(), axisRadioState);
                    yAxisList.add(channelItem);
                    dataYAxisCacheList.add(channelItem);
                }
                // Every analog item that passed the filters reaches the dialog list, whether it is
                // checked or not.
                simulationList.add(channelItem);
            }else {

                DialogModel channelItem = new DialogModel();
                channelItem.setStrTxt(logData.get(i).Index + ":" + logData.get(i).LabelStr);
                float itemValue = (float) logData.get(i).DoubleValue;
                channelItem.setStrTxtData("(" + itemValue + ")");
                channelItem.setSetData(itemValue + "");
                boolean isDispGraph = logData.get(i).IsDispGraph!=-1? true:false;
                boolean isDisplay = logData.get(i).IsDisplay;
                channelItem.setDispGraph(logData.get(i).IsDispGraph);

                // A digital item needs only a colour and IsDisplay to start checked; it has no
                // axis.
                if (isDispGraph&&isDisplay) {
                    channelItem.setChecked(true);

                    SimulationStatusModel channelSetting = new SimulationStatusModel();
                    channelSetting.setCheckboxStatusTemporary(true);
                    channelSetting.setDispGraph(logData.get(i).IsDispGraph);
                    channelSetting.setProjectClassification(channelItem.getStrTxt());
                    // Keyed by digitalDataList.size(), the position this item takes at the add
                    // below.
                    digitalDataCacheMap.put(digitalDataList.size(),channelSetting);
                    digitalDatasCacheMap.put(digitalDataList.size(),logData.get(i).IsDispGraph);

                    GeneralDataModel legendItem = new GeneralDataModel();
                    legendItem.setStrTxt(logData.get(i).Index + ":" + logData.get(i).LabelStr);
                    legendItem.setTxtColourId(COLOUR[logData.get(i).IsDispGraph]);
                    lowerList.add(legendItem);
                }
                digitalDataList.add(channelItem);
            }
        }

        // 获取已显示指标
        for (int i = 0; i < simulationList.size(); i++) {
            // Draws every row from 0, scaled by the item's radio flag; a right-axis item is left
            // unchanged.
            if (simulationList.get(i).getChecked()&&-1 != simulationList.get(i).getDispGraph()) {
                // 存储比较_已筛选数据
                ArrayList<ChartPoint> yStaticVals = new ArrayList<>();

                String lineStr = simulationList.get(i).getStrTxt();
                //保存左右中的数据指标
                for (int k = 0,logCountSize=logCount.length; k < logCountSize; k++) {
                    // 比较的数据
                    hashMap = simulatedDataMap.get(logCount[k]);
                    // 而后 采集到已经筛选的表中的数据与 比较的数据作对比
                    float value =hashMap.get(lineStr)==null?Float.NaN:hashMap.get(lineStr);
                    if (simulationList.get(i).getCheckedRdoBtnMedium()) {
                        value = (value-freshCenterDifference)/centerSpacingQuotient + freshRightDifference;
                    }else if (simulationList.get(i).getCheckedRdoBtnMaximum()) {
                        value = (value-freshLeftDifference)/leftSpacingQuotient + freshRightDifference;
                    }
                    yStaticVals.add(new ChartPoint(value, k));
                }

                // 将两比对的数据放到显示数据对象中
                yVals.add(initLineChart.getLineDataSet(yStaticVals,"", myActivity.getResources().getColor(COLOUR[simulationList.get(i).getDispGraph()]), 1.8f,false));
            }
        }

        // 数字数据指标
        for (int i = 0; i < digitalDataList.size(); i++) {
            if (digitalDataList.get(i).getChecked()&&-1 != digitalDataList.get(i).getDispGraph()) {
                // 存储比较_已筛选数据
                ArrayList<ChartPoint> yStaticVals = new ArrayList<>();

                String lineStr = digitalDataList.get(i).getStrTxt();
                // The lane is picked from the colour in the same way as in
                // refurbishLineChartLowerData.
                int lane = NUMBERAXIS[digitalDataList.get(i).getDispGraph() % NUMBERAXIS.length];
                for (int k = 0,logCountSize=logCount.length; k < logCountSize; k++) {
                    // 比较的数据
                    hashMap = digitalDataMap.get(logCount[k]);

                    float value = 1 == (hashMap.get(lineStr)==null?Float.NaN:hashMap.get(lineStr)) ? (float)(0.5+lane) : lane ;
                    // 追加
                    yStaticVals.add(new ChartPoint(value, k));
                }
                // 将两比对的数据放到显示数据对象中
                yValsBottom.add(initLineChartBottom.getLineDataSet(yStaticVals,"", myActivity.getResources().getColor(COLOUR[digitalDataList.get(i).getDispGraph()]), 1.8f,false));
            }
        }
        // Fills the index table from the axis lists built above.
        getSimulatedDataIndex();
    }



    /**
     * For each row i, splits its labels into analog and digital maps keyed "Index:LabelStr" and
     * stores them under keys[i]. keys must be at least as long as logDataList. A duplicate key
     * within one row keeps the later value.
     */
    private void getLineChartData(String[] keys, ArrayList<HashMap<String, ArrayList<LabelDefine>>> logDataList) {
        for (int i = 0; i < logDataList.size(); i++) {
            ArrayList<LabelDefine> values = logDataList.get(i).get(keys[i]);
            HashMap<String, Float> analogMap = new HashMap<>();
            HashMap<String, Float> digitalMap = new HashMap<>();
            for(int j=0;j<values.size();j++){
                if(0!= setItemChkMap.size()){
                    if(setItemChkMap.containsKey(values.get(j).Index)&& !setItemChkMap.get(values.get(j).Index)){
                        continue;
                    }
                }

                // ConvId 995, 998 は対象外
                if( 995==values.get(j).ConvId||998==values.get(j).ConvId ){
                    continue;
                }
                if ( ! ( values.get(j).DataKind.startsWith("A") || values.get(j).DataKind.startsWith("D") ) ) {
                    continue;
                }

                float dataValue = (float) values.get(j).DoubleValue;
                //区分简易和数字数据

                // 中键数据存储
                String dataKey = values.get(j).Index+":"+values.get(j).LabelStr;
                // Only a DataKind of exactly "A" is analog, matching the split in getData.
                if ("A".equals(values.get(j).DataKind)) {
                    analogMap.put(dataKey, dataValue);
                } else {
                    digitalMap.put(dataKey, dataValue);
                }
            }
            // Replaces any maps already stored for this row key.
            simulatedDataMap.put(keys[i],analogMap);
            digitalDataMap.put(keys[i],digitalMap);
        }
    }


    /**
     * Pushes the adapter lists again, but only when isRefresh is set.
     */
    public void dataRefresh() {
        if (isRefresh) {
            dataBtnChk();
        }
    }

    /**
     * Takes a new item filter and reloads the current row, then pushes both series to the charts,
     * which getDatas does not do on the Intent path.
     */
    public void onNewItemsData(HashMap<Integer, Boolean> setItemChkMap) {
        this.setItemChkMap = setItemChkMap;
        initData();

        // 再添加进表格
        initLineChart.notifyDataSetChanged(xVals, yVals, pointOfDisplay, 0);
        initLineChartBottom.notifyDataSetChanged(xVals, yValsBottom, pointOfDisplay, 0);
    }

    /**
     * Builds 120 labels at 5-second steps, ten minutes from the first row's time, with the same
     * roll-over as xAxisClickEvent.
     */
    private void getXValsList() {
        xVals.clear();
        String timeFrom = Utils.stringToDateStr(logCount[0],"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss");
        String[] timeList = timeFrom.split("\\s+");
        String[] time = timeList[1].split(":");

        int time_h = Integer.parseInt(time[0]);
        int time_m = Integer.parseInt(time[1]);
        int time_s = Integer.parseInt(time[2]);
        String m_temp = "00";
        String s_temp = "00";
        for (int i = 0; i < 120; i++) {
            if (time_s >= 60) {
                time_m += 1;
                time_s -= 60;
                if (time_m == 60) {
                    time_h = (time_h + 1) % 24;
                    time_m = 0;
                }
            }
            if (time_m == 0) {
                m_temp = "00";
            } else if (time_m < 10) {
                m_temp = "0" + time_m;
            } else {
                m_temp = "" + time_m;
            }
            if (time_s == 0) {
                s_temp = "00";
            } else if (time_s < 10) {
                s_temp = "0" + time_s;
            } else {
                s_temp = "" + time_s;
            }
            time_s += 5;
            xVals.add(time_h + ":" + m_temp + ":" + s_temp);
        }
    }

    /**
     * Receives the record time and the protect statuses, stores them in fields, and posts the
     * status count to the handler, which applies them to the views.
     */
    public void setCurrentTime(String curTime, ArrayList<String> arrProtectStatus){
        curShowTime=Utils.stringToDateStr(curTime,"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss");
        // ArrayList.clone makes a shallow copy, so later changes to the caller's list do not
        // change what onClick shows.
        this.arrProtectStatus = (ArrayList<String>) arrProtectStatus.clone();
        // 保护状态
        if( this.arrProtectStatus.size()>0 ){
            StringBuilder strList = new StringBuilder("");
            // Joined as "a, b, c". With an empty list strProtectStatus keeps its last value, but
            // the handler then shows the fixed text instead.
            for(int i=0; i<arrProtectStatus.size(); i++){
                if(i == arrProtectStatus.size()-1){
                    strList.append(this.arrProtectStatus.get(i));
                }else{
                    strList.append(this.arrProtectStatus.get(i)).append(", ");
                }
            }
            strProtectStatus= strList.toString();
        }
        handler.sendEmptyMessage(this.arrProtectStatus.size());
    }

}

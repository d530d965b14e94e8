/*
 * Shows one recorded log entry at a time, split into base, control, sensor, actuator, booster and
 * per-indoor-unit grids, and pages through the entries by host-activity buttons or horizontal
 * flings. init reads intent extras and the header file, binds one MyAdapter to each list field,
 * then getData refills those same lists in place for currentRow and dataBtnChk notifies the
 * adapters and redraws the protection-status text. The list fields are shared state between
 * getData and the adapters, so they are cleared and refilled, never reassigned. The host
 * PlayBaseInfoActivity supplies the log records, protection status and flags, and calls
 * onNewIndoorData and onNewItemsData when the user changes selections. Two scroll views mirror
 * each other's position through onScrollChanged.
 */
package com.peldarel.dchecker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peldarel.dchecker.Models.DataConvModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.LabelConverter;
import com.peldarel.dchecker.Models.LabelDefine;
import com.peldarel.dchecker.R;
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
import java.util.List;
import java.util.Map;

import com.peldarel.dchecker.bean.BaseInfoSetting;

/**
 * 1.运转参数
 * 2.数据记录
 */
@SuppressLint("UseSparseArrays")
public class FragmentTwo extends Fragment implements ScrollViewListener{

    private View mMainView;
    private Context mContext;
    private PlayBaseInfoActivity playActivity;
    /**
     * Each adapter wraps one of the list fields below; getData mutates those lists, and the grids
     * only redraw after dataBtnChk calls notifyDataSetChanged.
     */
    private MyAdapter baseAdapter;
    private MyAdapter controlAdapter;
    private MyAdapter sensorAdapter;
    private MyAdapter actuatorAdapter;
    private MyAdapter propertyIndoorAdapter;
    private MyAdapter valueIndoorAdapter;
    private MyAdapter propertyBoosterAdapter;

    /**
     * Every touch on a grid first goes to playActivity.touch(), then to the shared
     * gestureDetector, whose result tells the grid whether the event was consumed; this lets a
     * fling on any grid page through records.
     */
    public class GridViewOnTouchListener implements View.OnTouchListener  {//手滑的时候翻页使用
        public boolean onTouch(View v, MotionEvent event) {
            playActivity.touch();
            return gestureDetector.onTouchEvent(event);
        }
    }
    private ImageView actuatorOpenIv,controlOpenIv, sensorOpenIv;
    private TextView recordTimeTv;
    private GridView controlGrid,sensorGrid,actuatorGrid;
    private MyGridView valueIndoorGrid;
    /**
     * Set true only in onCreateView; the four public paging methods do nothing before the view has
     * been created.
     */
    private boolean isShuaXin;
    private String customerId = "", mapName = "";
    /**
     * Record times, parsed by getData as yyyyMMddHHmmss; currentRow indexes both this array and
     * logDataList, so the two must line up index for index.
     */
    private String[] logCount;
    private int currentRow = 0;
    private DataConvModel _dataConv = new DataConvModel();
    /**
     * Maps an item Index to a show flag; getData skips items mapped to false, while items absent
     * from the map are shown.
     */
    private HashMap<Integer, Boolean> setItemChkMap = new HashMap<>();
    /**
     * One map per record, keyed by that record's time string; getData reads
     * logDataList.get(currentRow).get(logCount[currentRow]).
     */
    private ArrayList<HashMap<String, ArrayList<LabelDefine>>> logDataList = new ArrayList<>();
    HashMap<String, LabelDefine[]> hmLabelfine = new HashMap<String, LabelDefine[]>();
    private GestureDetector gestureDetector;
    private ArrayList<Map<String, Object>> baseListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> controlListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> sensorListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> actuatorListItem = new ArrayList<>();
    private ObservableScrollView scrollView1 = null;
    private ObservableScrollView scrollView2 = null;
    private ArrayList<Map<String, Object>> propertyIndoorListItem = new ArrayList<>();
    private ArrayList<Map<String, Object>> valueIndoorListItem = new ArrayList<>();
    private ArrayList<LabelDefine> allIndoorList = new ArrayList<>();//室内机传递过来的labeldefine不是固定的 所以只能动态的对list进行创建
    private ArrayList<Map<String, Object>> propertyBoosterListItem = new ArrayList<>();
    private FileIO fileIO = FileIO.GetInstance();
    /** 保存室内机地址的数组 */
    private String[] setIndoorAddrs;
    /**
     * Filled by getData through DataConvModel, then replaced in dataBtnChk by the host activity's
     * list; the protect-message click handler reads whichever list is current.
     */
    private ArrayList<String> arrProtectStatus = new ArrayList<>();
    /** 文字显示：保護制御的显示 */
    private TextView tvProtectStatus;
    private boolean blnDarkMode = false;
    /**
     * Formatted time of the last record loaded; kept so init can show it after a getData call made
     * with blnInit true.
     */
    private String curShowTime;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    //公共记录界面
    public class MyAdapter extends SimpleAdapter{

        private Context context;
        private List<? extends Map<String, ?>> datas;
        private int res;
        private String[] from;
        private int[] to;

        public MyAdapter(Context context, List<? extends Map<String, ?>> data,int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            this.datas = data;
            this.res = resource;
            this.from = from;
            this.to = to;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the convertView passed in is never reused
            // and no row can keep text from an earlier record.
            convertView = LayoutInflater.from(context).inflate(res, null);
            View[] views = new View[to.length];

            for(int i = 0; i < to.length; i++){
                views[i] = convertView.findViewById(to[i]);
            }

            // The tag is set and read back at once, so views is the same array just filled.
            convertView.setTag(views);

            views = (View[]) convertView.getTag();
            for(int i = 0,j = views.length; i < j; i++){
                if(datas.get(position).get(from[i]) != null){
                    TextView textView = (TextView) views[i];
                    textView.setText(datas.get(position).get(from[i]).toString());
                }
            }
            return convertView;
        }

    }

    /**
     * A fling counts when the horizontal travel is at least a quarter of the screen width, e.g.
     * 270 px on a 1080 px wide screen; a leftward fling moves to the next record and a rightward
     * one to the previous, within the bounds of logCount.
     */
    GestureDetector.OnGestureListener onGestureListener = new  GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            DisplayMetrics dm = new DisplayMetrics();
            ( (Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(e1.getX() - e2.getX() >= dm.widthPixels/4){
                if(logCount != null && currentRow < logCount.length - 1){
                    currentRow++;
                    getData(logCount[currentRow],false);
                    dataBtnChk();
                    ((PlayBaseInfoActivity)getActivity()).btnChkByGesture(currentRow);
                }
            }
            if(e2.getX() - e1.getX() >= dm.widthPixels/4){
                if(currentRow > 0){
                    currentRow--;
                    getData(logCount[currentRow],false);
                    dataBtnChk();
                    ((PlayBaseInfoActivity)getActivity()).btnChkByGesture(currentRow);
                }
            }

            // SimpleOnGestureListener returns false here, so the touch listener reports the event
            // as not consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The paging methods check this flag; it is set before init so the first load happens with
        // paging enabled.
        isShuaXin = true;
        blnDarkMode = DCheckerApp.getDarkModeStatus(getActivity());
        mMainView = View.inflate(getActivity(), R.layout.fragment_play_two, null);
        init();
        return mMainView;

    }

    /**
     * Order matters: the header protocol must reach _dataConv, and setIndoorAddrs, the adapters
     * and the settings file must be ready, before the first getData call at the end.
     */
    private void init() {
        playActivity = (PlayBaseInfoActivity) getActivity();
        LabelConverter.setContext(mContext);//コンテキストをセットする。
        DataConvModel.setContext(mContext);
        recordTimeTv = mMainView.findViewById(R.id.fragment2_Time);
        GridView baseGrid = mMainView.findViewById(R.id.gvPlayTwoBase);
        controlGrid = mMainView.findViewById(R.id.gvPlayTwoControl);
        sensorGrid = mMainView.findViewById(R.id.gvPlayTwoSensor);
        actuatorGrid = mMainView.findViewById(R.id.gvPlayTwoActuator);
        MyGridView propertyIndoorGrid = mMainView.findViewById(R.id.gvPlayTwoPropertyIndoor);
        valueIndoorGrid = mMainView.findViewById(R.id.gvPlayTwoValueIndoor);
        LinearLayout controlElectronic = mMainView.findViewById(R.id.controlToggle2);
        LinearLayout sensorToggle = mMainView.findViewById(R.id.sensorToggle2);
        LinearLayout actuatorToggle = mMainView.findViewById(R.id.actuatorToggle2);
        controlOpenIv = mMainView.findViewById(R.id.play2_control_expansion_iv);
        sensorOpenIv= mMainView.findViewById(R.id.play2_sensor_expansion_iv);
        actuatorOpenIv= mMainView.findViewById(R.id.play2_actuator_expansion_iv);
        scrollView1 = mMainView.findViewById(R.id.fragment2_scrollview1);
        // Both scroll views report to onScrollChanged, which copies each one's position to the
        // other.
        scrollView1.setScrollViewListener(this);// 锁定指定 scrollview的引用的滚动一致
        scrollView2 = mMainView.findViewById(R.id.fragment2_scrollview2);
        scrollView2.setScrollViewListener(this);// 锁定指定 scrollview的引用的滚动一致
        MyGridView propertyBoosterGrid = mMainView.findViewById(R.id.gvPlayTwoPropertyBooster);
        tvProtectStatus = mMainView.findViewById(R.id.play_base_info_dataRecord_protect_message_btn);
        LinearLayout ll_play_base_info_dataRecord_booster_layout = mMainView.findViewById(R.id.ll_play_base_info_dataRecord_booster_layout);
        LinearLayout ll_play_base_info_dataRecord_mode_layout = mMainView.findViewById(R.id.ll_play_base_info_dataRecord_mode_layout);

        baseGrid.setOnTouchListener(new GridViewOnTouchListener());
        controlGrid.setOnTouchListener(new GridViewOnTouchListener());
        sensorGrid.setOnTouchListener(new GridViewOnTouchListener());
        actuatorGrid.setOnTouchListener(new GridViewOnTouchListener());
        propertyIndoorGrid.setOnTouchListener(new GridViewOnTouchListener());
        valueIndoorGrid.setOnTouchListener(new GridViewOnTouchListener());
        propertyBoosterGrid.setOnTouchListener(new GridViewOnTouchListener());
        gestureDetector = new GestureDetector(mContext, onGestureListener);

        tvProtectStatus.setText("");
        recordTimeTv.setText("");
        controlElectronic.setOnClickListener(mButtonListener);
        sensorToggle.setOnClickListener(mButtonListener);
        actuatorToggle.setOnClickListener(mButtonListener);
        controlOpenIv.setOnClickListener(mButtonListener);
        sensorOpenIv.setOnClickListener(mButtonListener);
        actuatorOpenIv.setOnClickListener(mButtonListener);
        tvProtectStatus.setOnClickListener(mButtonListener);

        if(((Activity) mContext).getIntent().hasExtra("customerId")){
            customerId = ((Activity) mContext).getIntent().getStringExtra("customerId").toString();
        }

        if(((Activity) mContext).getIntent().hasExtra("mapName")){
            mapName = ((Activity) mContext).getIntent().getStringExtra("mapName").toString();
        }

        if(((Activity) mContext).getIntent().hasExtra("logCount")) {
            logCount = ((Activity) mContext).getIntent().getStringArrayExtra("logCount");
        }

        if(((Activity) mContext).getIntent().hasExtra("currentRow")) {
            currentRow = ((Activity) mContext).getIntent().getIntExtra("currentRow",0);
        }

        // The header sits in the sample-data folder chosen by customerId and mapName, which
        // therefore must be read from the intent first.
        String headerPath = FileIO.getSampDataFolder(customerId, mapName)
                + "header.txt";
        Header header = fileIO.getHeaderData(headerPath);
        // getData picks sections by this protocol letter, so it is set before any record is
        // loaded.
        _dataConv.setSelProtocol(header.getProtocol());

        //室内机地址list赋值处理
        if(((Activity) mContext).getIntent().hasExtra("setIndoorAddrs")) {
            setIndoorAddrs = ((Activity) mContext).getIntent().getStringArrayExtra("setIndoorAddrs");
        } else {
            String[] roomAdr = header.getRoomAdr();
            ArrayList<String> arrAdr = new ArrayList<>();
            if (roomAdr != null) {
                for (int i = 0; i < roomAdr.length; i++) {
                    if (!"".equals(roomAdr[i])) {
                        // The mask keeps the low eight bits, e.g. "300" gives 44 and "-1" gives
                        // 255; empty entries are skipped, a non-numeric one throws, and if none
                        // remain setIndoorAddrs stays null and the indoor grids stay empty.
                        arrAdr.add((Integer.parseInt(roomAdr[i]) & 0xFF) + "");//&运算是为了处理大于127的地址
                    }
                }
                if(arrAdr.size() > 0){
                    setIndoorAddrs = arrAdr.toArray(new String[arrAdr.size()]);
                }
            }
        }
        FileIO.setContext(mContext);
        // Loads the settings that getData later reads through getBaseInfoSetting; setContext has
        // to come first.
        fileIO.ReadBaseInfoSetting();

        // The five two-column grids share the title/value row layout; the two indoor grids use
        // single-key layouts so properties and values sit in separate grids.
        baseAdapter = new MyAdapter(mContext, baseListItem,
                R.layout.item_play_info,new String[] { "item_title","item_content"},
                new int[] { R.id.item_play_info_tv_title, R.id.item_play_info_tv_value});
        baseGrid.setAdapter(baseAdapter);

        controlAdapter = new MyAdapter(mContext, controlListItem,
                R.layout.item_play_info,new String[] { "item_title","item_content"},
                new int[] { R.id.item_play_info_tv_title, R.id.item_play_info_tv_value});
        controlGrid.setAdapter(controlAdapter);

        sensorAdapter = new MyAdapter(mContext, sensorListItem,
                R.layout.item_play_info,new String[] { "item_title","item_content"},
                new int[] { R.id.item_play_info_tv_title, R.id.item_play_info_tv_value});
        sensorGrid.setAdapter(sensorAdapter);

        actuatorAdapter = new MyAdapter(mContext, actuatorListItem,
                R.layout.item_play_info,new String[] { "item_title","item_content"},
                new int[] { R.id.item_play_info_tv_title, R.id.item_play_info_tv_value});
        actuatorGrid.setAdapter(actuatorAdapter);


        propertyBoosterAdapter = new MyAdapter(mContext, propertyBoosterListItem,
                R.layout.item_play_info,new String[] { "item_title","item_content"},
                new int[] { R.id.item_play_info_tv_title, R.id.item_play_info_tv_value});
        propertyBoosterGrid.setAdapter(propertyBoosterAdapter);

        propertyIndoorAdapter = new MyAdapter(mContext, propertyIndoorListItem,
                R.layout.item_play_info_indoor_property,new String[] { "item_property"},
                new int[] { R.id.item_play_info_tv_property});
        propertyIndoorGrid.setAdapter(propertyIndoorAdapter);
        valueIndoorAdapter = new MyAdapter(mContext, valueIndoorListItem,
                R.layout.item_play_info_indoor_value,new String[] { "item_value"},
                new int[] { R.id.item_play_info_tv_indoor_value});
        valueIndoorGrid.setAdapter(valueIndoorAdapter);

        // Sizes the indoor value grid from setIndoorAddrs, which has just been set from the intent
        // or the header.
        setGridView();

        // The temperature unit is read from preferences, defaulting to an empty string, and handed
        // to _dataConv before the first record loads.
        SharedPreferences sp = DCheckerApp.getInstance().getSharedPreferences("set_info", Context.MODE_PRIVATE);
        String setUnit = sp.getString("setUnit", "");//読み込み
        _dataConv.setProcessTempUnit(setUnit);

        if(((Activity) mContext).getIntent().hasExtra("setIndoorAddrs")) {
            setIndoorAddrs = ((Activity) mContext).getIntent().getStringArrayExtra("setIndoorAddrs");
        }

        baseGrid.setNumColumns(2);
        controlGrid.setNumColumns(2);
        sensorGrid.setNumColumns(2);
        actuatorGrid.setNumColumns(2);
        propertyBoosterGrid.setNumColumns(2);

        // A logCount passed in the intent takes priority for the times. The record list, and
        // otherwise the times, come from the hosting activity.
        if(logCount != null){
            // The intent's times go with the host activity's records; getData with false writes
            // the time label itself.
            logDataList = playActivity.getLogDataList();
            getData(logCount[currentRow],false);
        }else if(DCheckerApp.getInstance().isPlayBaseActivity()){
            logCount = ((PlayBaseInfoActivity) getActivity()).getLogCount();
            logDataList = ((PlayBaseInfoActivity) getActivity()).getLogDataList();
            if(logCount != null){
                // With true, getData only stores curShowTime, and the next line shows it.
                getData(logCount[currentRow],true);
            }
            recordTimeTv.setText(curShowTime);
            boolean boosterShowFlg = ((PlayBaseInfoActivity) getActivity()).isBoosterShowFlg();
            String selProtocol = ((PlayBaseInfoActivity) getActivity()).getSelProtocol();
            // The booster layout is shown only when the activity's flag is set; the mode layout is
            // hidden for protocol "I" and otherwise left as the layout defines it.
            if (boosterShowFlg == false){// Booster制御時のみ表示
                ll_play_base_info_dataRecord_booster_layout.setVisibility(View.GONE);
            } else {
                ll_play_base_info_dataRecord_booster_layout.setVisibility(View.VISIBLE);
            }
            if("I".equals(selProtocol) == true){//インホンの場合には表示しない
                ll_play_base_info_dataRecord_mode_layout.setVisibility(View.GONE);
            }

        }
        // Runs even when no record was loaded, so the protection text and its background always
        // come from the host activity's current status.
        dataBtnChk();
    }

    // 根据设定的室内机数调整室内机值一览的列数
    private void setGridView(){
        if(setIndoorAddrs != null ) {
            int count = 0;
            for (int i = 0; i < setIndoorAddrs.length; i++) {
                if (Integer.parseInt(setIndoorAddrs[i]) < 255) {
                    count++;
                }
            }
            // 屏幕适配
            WindowManager wm = ((Activity) mContext).getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            float density = outMetrics.density;
            int colWidth = (int) (70 * density);
            float wid = count * 74 * density;
            int iWid = (int) wid;
            LinearLayout.LayoutParams lgvPlayTwoValueIndoor = new LinearLayout.LayoutParams(iWid, ViewGroup.LayoutParams.MATCH_PARENT);
            valueIndoorGrid.setLayoutParams(lgvPlayTwoValueIndoor);
            valueIndoorGrid.setHorizontalSpacing(0);
            valueIndoorGrid.setNumColumns(count);
            if(count>1){
                valueIndoorGrid.setColumnWidth(colWidth);
                valueIndoorGrid.setStretchMode(MyGridView.NO_STRETCH);
            }
        }
    }

    /**显示室内机地址名称时调用 */
    private void changeByIndoorUnit() {
        propertyIndoorAdapter.notifyDataSetChanged(); //更新记录
        valueIndoorAdapter.notifyDataSetChanged(); //更新记录
    }

    /**
     * Public paging entry points called by the host activity; each moves currentRow first, because
     * getData reads the record at currentRow, and each needs logCount to be set.
     */
    public void btnbegining(){
        if(isShuaXin){
            currentRow = 0;
                getData(logCount[0],false);
                dataBtnChk();
        }
    }

    public void btnend(){
        if(isShuaXin){
            // Jumps to the last recorded time, e.g. index 4 for five records.
            currentRow = logCount.length - 1;
            getData(logCount[currentRow],false);
            dataBtnChk();
        }
    }

    public void btnnext(){
        if (isShuaXin) {
            if (currentRow < logCount.length - 1) {//第一步检测遍历值是否在范围内
                currentRow++;
                getData(logCount[currentRow], false);
                dataBtnChk();
            }
        }
    }
    public void btnprevious(){
        if (isShuaXin) {
            if (currentRow > 0) {
                currentRow--;
                getData(logCount[currentRow], false);
                dataBtnChk();
            }
        }
    }

    /**
     * Redraws all seven grids from the lists getData refilled, then shows the host activity's
     * protection status: an empty list gives the default message on the normal background,
     * otherwise the entries are joined, e.g. ["A", "B"] gives "A, B" on the alarm background.
     */
    private void dataBtnChk(){
        baseAdapter.notifyDataSetChanged(); //更新记录
        controlAdapter.notifyDataSetChanged(); //更新记录
        sensorAdapter.notifyDataSetChanged(); //更新记录
        actuatorAdapter.notifyDataSetChanged(); //更新记录
        propertyIndoorAdapter.notifyDataSetChanged();
        valueIndoorAdapter.notifyDataSetChanged();
        propertyBoosterAdapter.notifyDataSetChanged(); //更新记录
        // The field is replaced by the activity's list, so later clicks and the next getData work
        // on that list.
        arrProtectStatus = ((PlayBaseInfoActivity) getActivity()).getProtectStatus();
        if (arrProtectStatus.size() == 0) {
            String strText = getString(R.string.play_base_info_dataRecord_protect_message);
            tvProtectStatus.setText(strText);
            tvProtectStatus.setBackgroundResource(R.drawable.shape_play_info_data_record_protect_normal);
        } else {
            String strText = "";
            for (int i = 0; i < arrProtectStatus.size(); i++) {
                if (i == (arrProtectStatus.size() - 1)) {//最后一个后面不加
                    strText += arrProtectStatus.get(i);
                } else {
                    strText += arrProtectStatus.get(i) + ", ";
                }
            }
            tvProtectStatus.setText(strText);
            tvProtectStatus.setBackgroundResource(R.drawable.shape_play_info_data_record_protect_alarm_text);
        }
    }

    /**
     * Handles the protect message and the three section toggles; each toggle switches its grid
     * between GONE and VISIBLE and swaps the arrow icon, and a grid in INVISIBLE is left alone.
     */
    View.OnClickListener mButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.play_base_info_dataRecord_protect_message_btn:
                    // The detail screen opens only when more than one status is active; entries
                    // are joined with a comma and a line break, e.g. "A, \nB".
                    if (arrProtectStatus.size() > 1) {
                        String alarmInfo = "";
                        for (int i = 0; i < arrProtectStatus.size(); i++) {
                            if (i == (arrProtectStatus.size() - 1)) {//最后一个后面不加
                                alarmInfo += arrProtectStatus.get(i);
                            } else {
                                alarmInfo += arrProtectStatus.get(i) + ", \n";
                            }
                        }
                        intent = new Intent((PlayBaseInfoActivity) getActivity(), StatusDetailActivity.class);
                        intent.putExtra("status", alarmInfo);
                        // The dark-mode flag is taken from the host activity, not from
                        // blnDarkMode.
                        intent.putExtra("blnDarkMode", ((PlayBaseInfoActivity) getActivity()).getDarkMode());
                        startActivity(intent);
                    }
                    break;
                case R.id.controlToggle2://电制
                case R.id.play2_control_expansion_iv://电制
                    if(controlGrid.getVisibility() == View.GONE ){
                        controlGrid.setVisibility(View.VISIBLE);
                        controlOpenIv.setImageResource(R.drawable.expansion);
                    }else if (controlGrid.getVisibility() == View.VISIBLE) {
                        controlGrid.setVisibility(View.GONE);
                        controlOpenIv.setImageResource(R.drawable.collapse);
                    }
                    break;
                case R.id.sensorToggle2://传感
                case R.id.play2_sensor_expansion_iv://传感
                    if(sensorGrid.getVisibility() == View.GONE ){
                        sensorGrid.setVisibility(View.VISIBLE);
                        sensorOpenIv.setImageResource(R.drawable.expansion);
                    }else if (sensorGrid.getVisibility() == View.VISIBLE) {
                        sensorGrid.setVisibility(View.GONE);
                        sensorOpenIv.setImageResource(R.drawable.collapse);
                    }
                    break;
                case R.id.actuatorToggle2://执行
                case R.id.play2_actuator_expansion_iv://执行
                    if(actuatorGrid.getVisibility() == View.GONE ){
                        actuatorGrid.setVisibility(View.VISIBLE);
                        actuatorOpenIv.setImageResource(R.drawable.expansion);
                    }else if (actuatorGrid.getVisibility() == View.VISIBLE) {
                        actuatorGrid.setVisibility(View.GONE);
                        actuatorOpenIv.setImageResource(R.drawable.collapse);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @SuppressLint("UseSparseArrays")
    public void getData(String logTime,boolean blnInit) {
        if(baseListItem!=null&&baseListItem.size()>0){
            baseListItem.clear();
        }
        if(controlListItem!=null&&controlListItem.size()>0){
            controlListItem.clear();
        }
        if(sensorListItem!=null&&sensorListItem.size()>0){
            sensorListItem.clear();
        }
        if(actuatorListItem!=null&&actuatorListItem.size()>0){
            actuatorListItem.clear();
        }
        if(arrProtectStatus!=null&&arrProtectStatus.size()>0){
            arrProtectStatus.clear();
        }
        allIndoorList.clear();
        if (valueIndoorListItem != null && valueIndoorListItem.size() > 0) {
            valueIndoorListItem.clear();
        }

        if (propertyIndoorListItem != null && propertyIndoorListItem.size() > 0) {
            propertyIndoorListItem.clear();
        }
        if(propertyBoosterListItem!=null&&propertyBoosterListItem.size()>0){
            propertyBoosterListItem.clear();
        }

        //记录时间的显示处理
        curShowTime = Utils.stringToDateStr(logTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
        if(blnInit == false){
            recordTimeTv.setText(curShowTime);
        }
        ArrayList<BaseInfoSetting> baseInfoSetting = fileIO.getBaseInfoSetting();

        HashMap<String, String> get_protocol = new HashMap<>();
        ArrayList<String> recData = new ArrayList<>();
        // Throws if logDataList has no entry at currentRow or the map lacks the matching time key.
        ArrayList<LabelDefine> getLog = logDataList.get(currentRow).get(logCount[currentRow]);
        //用来对m协议再送情况的合并，记录再送情況
        int sectionIndex = 0;
        boolean indoorSection = false;
        // Protection status is gathered from each enabled entry with a non-empty value and a
        // numeric DoubleValue before the visibility filter below, so items hidden by setItemChkMap
        // still count.
        for (int j = 0; j < getLog.size(); j++) {
            if(getLog.get(j).Enabled) {
                if(Utils.isNullOrEmpty(getLog.get(j).ConvertedValue) == false) {
                    if (!Double.isNaN(getLog.get(j).DoubleValue)){
                    //保护判断的显示
                    arrProtectStatus = _dataConv.getProtectionControlStatus(getLog.get(j),arrProtectStatus);
                    }
                }
            }
            int setItemIndex = getLog.get(j).Index;
            if (setItemChkMap.containsKey(setItemIndex) && setItemChkMap.get(setItemIndex) == false){
                continue;
            }
            if(getLog.get(j).ConvertedValue != null && !"".equals(getLog.get(j).ConvertedValue)
                ){
                // Entries with these two ConvIds are markers and are never shown: 995 adds one to
                // sectionIndex, and 998 turns indoorSection on for the rest of the record.
                if (getLog.get(j).ConvId == 995) {
                    sectionIndex++;
                    continue;
                }else if (getLog.get(j).ConvId == 998) {
                    indoorSection = true;
                    continue;
                }
                // An entry with a BaseInfoId also goes to the base grid, titled from the first
                // setting whose label equals the base_info string and whose id matches; it still
                // falls through to the section branches, so it can appear in two grids.
                if (getLog.get(j).BaseInfoId > 0){
                    for (int k = 0; k < baseInfoSetting.size(); k++) {
                        if (getString(R.string.base_info).equals(baseInfoSetting.get(k).getBaseLabelStr()) && baseInfoSetting.get(k).getBaseInfoId() == getLog.get(j).BaseInfoId) {
                            HashMap<String, Object> map2 = new HashMap<>();
                            map2.put("item_title", baseInfoSetting.get(k).getLocStr());
                            map2.put("item_content", getLog.get(j).ConvertedValue);
                            baseListItem.add(map2);
                            break;
                        }
                    }
                }
                // The DataId prefix is tested before the "M" ordering, and the first matching
                // branch wins. A "0x1" item always goes to control, whatever sectionIndex is.
                if (getLog.get(j).DataId.startsWith("0x1")|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 0)) {//旧本体

                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("item_title", getLog.get(j).LabelStr);
                        map2.put("item_content", getLog.get(j).ConvertedValue);
                        controlListItem.add(map2);

                }else if (getLog.get(j).DataId.startsWith("0x2")|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 1)) {//实测

                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("item_title", getLog.get(j).LabelStr);
                        map2.put("item_content", getLog.get(j).ConvertedValue);
                        sensorListItem.add(map2);

                }else if (getLog.get(j).DataId.startsWith("0x3")|| ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 2 && indoorSection == false) ){//动作数据

                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("item_title", getLog.get(j).LabelStr);
                        map2.put("item_content", getLog.get(j).ConvertedValue);
                        actuatorListItem.add(map2);

                }else {
                    // Booster rows need indoor addresses and either protocol "I" with DataId 0x6
                    // or 0xA, or protocol "@" with 0x7 or 0xA; this test is independent of the
                    // next, so a 0x6 entry under "I" lands in both lists.
                    if ( setIndoorAddrs != null && setIndoorAddrs.length > 0 &&
                            (("I".equals(_dataConv.getSelProtocol()) && (getLog.get(j).DataId.startsWith("0x6") || getLog.get(j).DataId.startsWith("0xA")))
                             || ("@".equals(_dataConv.getSelProtocol()) && (getLog.get(j).DataId.startsWith("0x7") || getLog.get(j).DataId.startsWith("0xA"))))){//property_booster
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("item_title", getLog.get(j).LabelStr);
                        map3.put("item_content", getLog.get(j).ConvertedValue);
                        propertyBoosterListItem.add(map3);
                    }
                    // Indoor entries are DataId 0x5 or 0x6, or, for "M", anything after two 995
                    // markers once a 998 marker has been seen.
                    if( setIndoorAddrs != null && setIndoorAddrs.length > 0
                            && ( getLog.get(j).DataId.startsWith("0x5")
                                 || getLog.get(j).DataId.startsWith("0x6")
                                || ("M".equals(_dataConv.getSelProtocol()) && sectionIndex == 2
                                && indoorSection == true) )){//智能控制-室内机属
                        allIndoorList.add(getLog.get(j));
                    }
                }
            }}
        // Groups indoor entries by IndoorUnitAdr, keeping only selected addresses up to 255;
        // arrayList keeps each unit's labels in order as one-entry maps, and mapList holds the
        // same labels for lookup.
        if( setIndoorAddrs != null && setIndoorAddrs.length > 0 && allIndoorList.size() >0 ){
            //美化室内机的显示格式
            HashMap<Integer, Integer> roomNum = new HashMap<>();
            for (String addr : setIndoorAddrs) {
                roomNum.put(Integer.parseInt(addr),Integer.parseInt(addr));
            }

            HashMap<Integer,Integer> hshAdr = new HashMap<>();
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            ArrayList<ArrayList<HashMap<String, String>>>arrList = new ArrayList<>();
            HashMap<String, String> mapList = new HashMap<>();
            HashMap<Integer,HashMap<String,String>> allMapList = new HashMap<>();
            int getMapLast = 0;
            for (int i = 0; i<allIndoorList.size(); i++){
                int IndoorUnitAdr = allIndoorList.get(i).IndoorUnitAdr;
                if(roomNum.containsKey(IndoorUnitAdr)){
                    if(IndoorUnitAdr<=255) {
                        Integer iIndoorUnitAdr = IndoorUnitAdr;
                        if(i == 0){
                            hshAdr.put(iIndoorUnitAdr, IndoorUnitAdr);
                        }else{
                            // A group closes only when an address not seen before appears; entries
                            // for an already-seen address are appended to whatever group is open.
                            if (!hshAdr.containsKey(iIndoorUnitAdr)){//新的一个室内机
                                hshAdr.put(IndoorUnitAdr, IndoorUnitAdr);
                                // The flush is skipped while the open group is empty, so an empty
                                // group is never pushed mid-loop.
                                if(arrayList.size() != 0 && mapList.size() != 0){
                                    arrList.add(arrayList);
                                    // The finished group's map is stored under its index in
                                    // arrList.
                                    allMapList.put(arrList.size() - 1,mapList);
                                    arrayList = new ArrayList<>();
                                    mapList = new HashMap<>();
                                }
                            }
                        }
                        HashMap<String,String> map1 = new HashMap<>();
                        map1.put(allIndoorList.get(i).LabelStr, allIndoorList.get(i).ConvertedValue);
                        arrayList.add(map1);
                        mapList.put(allIndoorList.get(i).LabelStr, allIndoorList.get(i).ConvertedValue);
                        getMapLast = i;
                    }
                }

            }
            // The last group is always appended, even when every entry was filtered out. In that
            // case arrList holds one empty list, and the map is stored under index 0.
            arrList.add(arrayList);//最后一台室内机
            allMapList.put(arrList.size() - 1,mapList);
            int maxIndex = 0; //记录最大的index
            int maxSize = 0; //记录的最大size
            boolean blnAll = true;
            // maxIndex ends as the index of the first group with the largest size. blnAll turns
            // false as soon as any group's size differs from the first group's. For sizes [5, 3,
            // 5], maxIndex is 0 and blnAll is false.
            if(arrList.size()>0){
                maxSize = arrList.get(0).size();
                for(int i =1; i<arrList.size(); i++){
                    if(arrList.get(i).size() != maxSize && blnAll == true ){
                        blnAll = false;
                    }
                    if(arrList.get(i).size() > maxSize){
                        maxSize = arrList.get(i).size();
                        maxIndex = i;
                    }
                }
            }
            // Units with fewer labels than the largest get "--" inserted where they lack one; e.g.
            // largest [T1, T2, T3] and a unit with [T1, T3] becomes [T1, --, T3], since T2 is
            // missing at position 1.
            if(blnAll == false){
                //最大的室内机
                ArrayList<HashMap<String, String>> arrList2 = arrList.get(maxIndex);
                for(int i =0; i<arrList.size(); i++){
                    // Every index of arrList has a map in allMapList, so this lookup always
                    // returns one.
                    HashMap<String,String> mapListDate = allMapList.get(i);
                    ArrayList<HashMap<String, String>> arrList1 = arrList.get(i);//每一台室内机的值
                    if( i != maxIndex && arrList1.size() != arrList2.size() ){
                        for( int j=0; j<arrList2.size(); j++ ){
                            HashMap<String, String> map2 = arrList2.get(j);//最大室内机的值
                            String  strKey = map2.entrySet().iterator().next().getKey();
                            if( mapListDate.containsKey(strKey) == false ){
                                mapListDate.put(strKey, "--");
                                HashMap<String, String> mapLabel = new HashMap<>();
                                mapLabel.put(strKey, "--");
                                arrList1.add(j,mapLabel);
                            }
                        }
                        arrList.set(i,arrList1);
                        allMapList.put(i,mapListDate);//每一台室内机的值
                    }
                }
            }
            //把数据最全的法 入property
            if(arrList.size()>0) {
                // Property names come from the largest unit, in its order, one row per label.
                ArrayList<HashMap<String, String>> arrListPro = arrList.get(maxIndex);
                for (int i = 0; i < arrListPro.size(); i++) {
                    HashMap<String, String> mapProperty = arrListPro.get(i);
                    String labelPro = mapProperty.entrySet().iterator().next().getKey();
                    HashMap<String,Object> map3 = new HashMap<>();
                    map3.put("item_property", labelPro);
                    propertyIndoorListItem.add(map3);
                }

                //把室内机的值 以及对应的室内机property存入
                for (int i = 0; i < propertyIndoorListItem.size(); i++) {//循环所有室内机property
                    for (int j = 0; j < setIndoorAddrs.length; j++){//循环每一台室内机
                        // Only units that have a group are read, even when more addresses are
                        // selected.
                        if(j < arrList.size()){
                            if(i < arrList.get(j).size()) {//在循环时不操作arrlist，所以不用备份
                                HashMap<String, String> mapValue = arrList.get(j).get(i);
                                String strKey = mapValue.entrySet().iterator().next().getKey();
                                String strVal = mapValue.entrySet().iterator().next().getValue();
                                // Each property map has the single key item_property, so its one
                                // value is the label.
                                String labelProIn = (String) propertyIndoorListItem.get(i).entrySet().iterator().next().getValue();
                                // A value is added only when its label matches the property row at
                                // the same position.
                                if (strKey.equals(labelProIn)) {//存入的值与property对应的值相同
                                    HashMap<String, Object> mapVal = new HashMap<>();
                                    mapVal.put("item_value", strVal);
                                    valueIndoorListItem.add(mapVal);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Called after the user picks indoor units; the grid is resized first so its column count
     * matches the new addresses before the lists refill.
     */
    public void onNewIndoorData(String[] addr) { // 室内机地址选择返回过来传值到这里
        setIndoorAddrs = addr;
        setGridView();
        if(logCount != null) {
            getData(logCount[currentRow], false);
            dataBtnChk();
            changeByIndoorUnit();
        }
    }

    /**
     * The host's map is kept by reference, so later changes to it take effect on the next reload.
     */
    public void onNewItemsData(HashMap<Integer, Boolean> data) {
        setItemChkMap = data;
        if(logCount != null){
            getData(logCount[currentRow], false);
            dataBtnChk();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy){
        if (scrollView == scrollView1) {
            scrollView2.scrollTo(x, y);
        } else if (scrollView == scrollView2) {
            scrollView1.scrollTo(x, y);
        }
    }
}

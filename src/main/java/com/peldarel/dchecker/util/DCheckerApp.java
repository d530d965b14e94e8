/*
 * Application subclass that stores itself in a static field when created, starts an SDK, installs
 * a StrictMode VM policy and records whether this run is a first install, a version update or an
 * ordinary start. Activities reach the singleton through getInstance, report the foreground
 * activity through setCurrentActivity, and use it to request runtime permissions and to check GPS
 * state, dark mode and the configured language. The launch type is worked out once per process in
 * onCreate and read later through isFirstOpen. exitSystem broadcasts ACTION_EXITSYSTEM so that
 * listeners can shut down.
 */
package com.peldarel.dchecker.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.SdkConfig;
import unnamed.SdkOptions;

public class DCheckerApp extends Application {
    /**
     * Action of the broadcast sent by exitSystem; a receiver only hears it if it registers for
     * this exact string.
     */
    public static final String ACTION_EXITSYSTEM = "com.peldarel.dchecker.util.DCheckApp.exitsystem";

    /**
     * Last activity passed to setCurrentActivity; it is null until then, and nothing in this class
     * clears it.
     */
    private Activity curActivity;

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static DCheckerApp instance;
    public static DCheckerApp getInstance() {
        return instance;
    }

    /**
     * Guards markOpenApp so the stored version is compared and written at most once per process.
     */
    private boolean isOpenMarked = false;
    private final static int FIRST_LAUNCH=1;
    private final static int VERSION_UPDATE=2;
    private final static int ONLY_LAUNCH=3;
    /**
     * Result of markOpenApp; it stays ONLY_LAUNCH if markOpenApp returns early or never runs.
     */
    private int launchMode=ONLY_LAUNCH;	//默认为普通启动

    public static boolean getDarkModeStatus(Context context){
        // Masks the night bits of uiMode, so only UI_MODE_NIGHT_YES counts as dark and an
        // undefined night mode reads as light.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==  Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 获取apk 版本号
     */
    private static String getAppVersion(){
        // Depends on the static instance, so this only works after onCreate has assigned it.
        Context context = getInstance();
        String version = "";
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 解决 android.os.FileUriExposedException 的问题
     */
    @TargetApi(18)
    private void initPhotoError() {
        // Installs a VM policy built from a fresh builder with no detections or penalties set.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    /**
     * GPS是否开启
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Throws NullPointerException at once if the device provides no location service.
        Objects.requireNonNull(locationManager);
        Boolean isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean isOpenNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is on; for example, GPS off and network on still returns true.
        return isOpenGPS || isOpenNetwork;
    }

    /**
     * 记录启动类型：首次启动、版本更新或普通启动。
     */
    private void markOpenApp() {
        if(!isOpenMarked)
        {
            isOpenMarked = true;

            SharedPreferences sp = getSharedPreferences("set_info", Context.MODE_PRIVATE);
            // An empty lastVersion means nothing was ever saved, so this counts as a first launch;
            // a stored value that differs from the current one means an update.
            String lastVersion = sp.getString("lastVersion", "");
            String currentVersion = getAppVersion();
            if(TextUtils.isEmpty(lastVersion))		{
                launchMode=FIRST_LAUNCH;
            }		else if(!currentVersion.equals(lastVersion))	{
                launchMode=VERSION_UPDATE;
            }		else	{
                launchMode=ONLY_LAUNCH;
                // Returning here skips the write, because the stored version already matches.
                return;
            }
            // commit writes synchronously, so the new version is saved before onCreate continues.
            sp.edit().putString("lastVersion", currentVersion).commit();
        }
    }
    public boolean isFirstOpen(){
        // FIRST_LAUNCH and VERSION_UPDATE both count as a first open.
        if (launchMode==ONLY_LAUNCH){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 权限判断方法
     */
    public void checkWifiPermission(Activity activity) {
        List<String> permissionList = new ArrayList<>();
        // Only devices above API 26 are checked; on older ones the list stays empty and no request
        // is made. The checks use the application context, but the request needs the given
        // activity.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // 位置权限(定位)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.CHANGE_WIFI_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CHANGE_WIFI_STATE);
            }
        }

        // Only missing permissions are requested, so nothing is shown when all are already
        // granted.
        if (permissionList.size() != 0) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]),Constant.REQUEST_WIFI_PERMISSION_CODE);
        }
    }
    /**
     * 权限判断方法
     */
    public void checkBlueToothPermission(Activity activity) {
        List<String> permissionList = new ArrayList<>();

        // From API 31 Bluetooth has its own runtime permissions; earlier versions ask for location
        // permission instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_ADVERTISE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            }
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            }
        }else {
            // 位置权限(定位)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }



        if (permissionList.size() != 0) {
            // The distinct request code lets the activity's onRequestPermissionsResult tell this
            // request from the Wi-Fi one.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]),Constant.REQUEST_BLUETOOTH_PERMISSION_CODE);
        }
    }

    @Override
    public void onCreate() {
        // Assigned first so that getAppVersion, reached through markOpenApp below, can get a
        // context from getInstance.
        instance = this;
        Log.v("DCheckerApp", "onCreate");
            super.onCreate();
        // Starts the SDK with automatic initialisation and crash reporting on, logging off, and
        // default options.
        new SdkConfig.Builder().
                setLogEnabled(false).
                setAutoInit(true).
                setCrashReport(true).
                setLogLevel(Log.VERBOSE).
                setOptions(SdkOptions.DEFAULT_MODE).
                start(this,
                "YOUR_API_KEY");
        initPhotoError();
        // Runs inside Application.onCreate, so the launch type is settled before any activity can
        // query isFirstOpen.
        markOpenApp();
    }

    @Override    public void onTerminate() {
        super.onTerminate();
    }

    public void exitSystem() {

        try {
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // The notification id is the integer of the app_name string resource, so only a
            // notification posted with that same id is removed.
            notificationManager.cancel(R.string.app_name);
            Intent intent = new Intent(ACTION_EXITSYSTEM);
            // Any exception from cancelling or broadcasting is printed and swallowed, so the
            // caller never sees it.
            sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public Activity getCurrentActivity() {
        return curActivity;
    }

    public void setCurrentActivity(Activity activity) {
        curActivity = activity;
    }
    /**
     *  配置App多语言信息
     */
    public void settingLanguage()
    {
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The language code comes from the language_str string resource, with an empty country, so
        // the language applies regardless of region.
        config.locale = new Locale(getString(R.string.language_str), "");
        // Changes the application's resources in place, so later getString calls use the new
        // locale.
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {  //监听系统配置改变
        super.onConfigurationChanged(newConfig);
        // Reapplied on every system configuration change, because the incoming configuration
        // carries the system locale.
        settingLanguage();
    }
    /**
     * 一级页面的Activity
     */
    public boolean isRecordBaseActivity(){
        // True only when the stored activity is a RecordBaseInfoActivity or a subclass of it.
        return ((curActivity!=null) && (curActivity instanceof RecordBaseInfoActivity));
    }

    public boolean isPlayBaseActivity() {
        return ((curActivity!=null) && (curActivity instanceof PlayBaseInfoActivity));
    }
}

/*
 * Android service that runs a background loop to keep the device link up and record one sample per
 * interval. The thread aligns itself to a five-second wall-clock mark. It then repeatedly checks
 * the transport (Bluetooth when BluetoothCommModel has a device, otherwise Wi-Fi), reports link
 * changes to the record activity's handler, and calls samplingDataRecord. setContext must be given
 * the RecordBaseInfoActivity before the service is created, because onCreate and run cast cxt to
 * it. A broadcast on the Activity-SamplingService action starts or stops the loop.
 */
package com.peldarel.dchecker.Service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.Utils;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class SamplingService extends Service implements Runnable{

    /**
     * Lets a bound activity get this service instance directly.
     */
    public class TimeBinder extends Binder{
        public SamplingService getService(){
            return SamplingService.this;//返回Service对象
        }
    }

    public class ServiceReceiver extends BroadcastReceiver{
        /**
         * Reads StartOrNot, which is true when absent. True starts a new sampling thread if the
         * loop is not running; false clears flagIfContinue so the running loop stops at its next
         * check. Assigning samplingThread also makes any older thread leave its loops, since each
         * loop compares samplingThread with the current thread.
         */
        public void onReceive(Context context, Intent intent){
            Bundle extras = intent.getExtras();
            boolean exec = extras.getBoolean("StartOrNot", true);
            if(!flagIfContinue){
                if(exec){
                    samplingThread = new Thread(SamplingService.this);
                    samplingThread.start();
                }
            }
            if(flagIfContinue){
                if(!exec)
                    flagIfContinue = false;
            }
        }
    }
    /**
     * Static so the activity can set them before Android creates the service; cxt is later cast to
     * RecordBaseInfoActivity.
     */
    private static Context cxt;
    private static Activity activity;
    private TimeBinder binder = new TimeBinder();
    private volatile Thread samplingThread;
    /**
     * Set true only when run starts. It is cleared by the receiver or when an adapter is found
     * disabled, and it is volatile because the receiver and the sampling thread both use it.
     */
    private volatile boolean flagIfContinue;
    private  ServiceReceiver serviceReceiver;
    private  IntentFilter filter;
    private CommProtocolBase commAircon;
    protected SamplingInfo sampInfo; // samplingInfo
    private Handler recordMsgHandler;
    private WifiManager mWifiManager;
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public static void setContext(Context context){
        cxt = context;
    }
    public static void setActivity(Activity activities){
        activity = activities;
    }

    @Override
    public IBinder onBind(Intent intent){
        return binder;
    }
    @Override
    public void onCreate(){
        super.onCreate();
        //设置activity和service之间的通信
        serviceReceiver = new ServiceReceiver();
        filter=new IntentFilter();
        filter.addAction("Activity-SamplingService");
        // From Android 13 the flag RECEIVER_NOT_EXPORTED keeps other apps from delivering this
        // action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(serviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(serviceReceiver, filter);
        }
        // The sampling parameters come from the shared protocol object; if it has none, run exits
        // at once.
        commAircon = CommMain.getCommProtocolBase();
        sampInfo = commAircon.getSampInfo();
        flagIfContinue = false;
        mWifiManager =(WifiManager)((RecordBaseInfoActivity)cxt).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The loop starts as soon as the service is created, without waiting for a start
        // broadcast.
        samplingThread = new Thread(this);
        samplingThread.start();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(serviceReceiver);
        // Clearing samplingThread makes the loop conditions fail, so the running thread exits
        // after its current step.
        samplingThread = null;
    }
    @Override
    public void onRebind(Intent intent){
        super.onRebind(intent);
    }
    @Override
    public boolean onUnbind(Intent intent){
        // Returning true makes Android call onRebind when a client binds again.
        return true;
    }
    @Override
    public void run() {

        // The handler is fetched on the sampling thread each time the loop starts, and every
        // message below goes to it.
        recordMsgHandler   = ((RecordBaseInfoActivity)cxt).getRecordHandler();
        flagIfContinue = true;

        int reconnectCount = 0 ;
        boolean reconnecting = false;
        while(flagIfContinue && samplingThread == Thread.currentThread()) {
            if (sampInfo == null ) {
                break;
            }
            // 等待到整5秒
            while (true) {
                // Polls every 10 ms until the wall-clock seconds are a multiple of five, so a
                // start at second 3 proceeds at second 5. That moment then becomes the sampling
                // limit time.
                if (( new Date().getSeconds() % 5 == 0)  ) {
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            CommProtocolBase.setSampLimitTime(new Date());


            while( flagIfContinue && samplingThread == Thread.currentThread()){
                if(BluetoothCommModel.getDevice()!=null) {

                    // A disabled adapter ends sampling: clearing the flag and continuing makes
                    // both loops exit after message 274 is sent.
                    if (!mBluetoothAdapter.isEnabled()) {
                        this.flagIfContinue = false;
                        Message m = recordMsgHandler.obtainMessage();
                        m.what = 274;
                        recordMsgHandler.sendMessage(m);
                        continue;
                    }
                    if (commAircon.BluetoothStatus() == false) {
                        reconnecting = true;
                        // reconnectCount is never reset, so message 280 goes out on the first
                        // attempt and then on every second one, about every ten seconds given the
                        // 5 s sleep below.
                        if (reconnectCount == 0 || reconnectCount%2==0){

                            Message modm = recordMsgHandler.obtainMessage();
                            modm.what = 280;
                            recordMsgHandler.sendMessage(modm);
                        }
                        String strLog = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " "+ "Bluetooth"+" transport is disconnect, Trying... " + "\n";
                        FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strLog, true);
                        // After a reconnect attempt and its 5 s pause, the loop still falls
                        // through to samplingDataRecord, so sampling goes on while the link is
                        // down.
                        commAircon.BluetoothSocketConnect();
                        reconnectCount++;
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // reconnecting is cleared after sending, so 281 is sent once per recovery.
                        if (reconnecting == true && commAircon.BluetoothStatus() == true) {
                            Message modm = recordMsgHandler.obtainMessage();
                            modm.what = 281;
                            recordMsgHandler.sendMessage(modm);
                            reconnecting =false;
                        }
                    }
                }else {
                    // Same handling as the Bluetooth branch, using message 288 when Wi-Fi is
                    // switched off and the Wi-Fi status and connect calls.
                    if (!mWifiManager.isWifiEnabled()) {
                        this.flagIfContinue = false;
                        Message m = recordMsgHandler.obtainMessage();
                        m.what = 288;
                        recordMsgHandler.sendMessage(m);
                        continue;
                    }

                    if ( commAircon.WifiStatus() == false) {
                        reconnecting = true;
                        if (reconnectCount == 0 || reconnectCount%2==0){

                            Message modm = recordMsgHandler.obtainMessage();
                            modm.what = 280;
                            recordMsgHandler.sendMessage(modm);
                        }
                        String strLog = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " "+ "Wi-Fi" + " transport is disconnect, Trying... " + "\n";
                        FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strLog, true);
                        commAircon.WifiSocketConnect();
                        reconnectCount++;
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (reconnecting == true && commAircon.WifiStatus() == true) {
                            Message modm = recordMsgHandler.obtainMessage();
                            modm.what = 281;
                            recordMsgHandler.sendMessage(modm);
                            reconnecting =false;
                        }
                    }

                }
                // Blocks until the next sample time, so this call paces the inner loop.
                this.samplingDataRecord(0, recordMsgHandler);
            }
        }
    }

    /**
     * Records one sample for the slot that starts at the protocol's sampling limit time, and
     * returns once that slot's end has passed. logStartTime is not read, and run ignores the
     * return value.
     */
    private Date samplingDataRecord(long logStartTime, Handler recordMsgHandler){

        Date nextTime;
        Message sampMessage;
        // 设置取样数据开始时间
        nextTime = CommProtocolBase.getSampLimitTime();

        // LogStartTime is filled once, on the first sample with a positive interval, while
        // LogEndTime is overwritten on every sample.
        if (sampInfo.LogStartTime.isEmpty()) {
            if (sampInfo.LogInterval > 0) {
                sampInfo.LogStartTime = Utils.SafeDateTimeToTimeStampString(nextTime, false);
            }
        }
        // 设置取样数据结束时间
        sampInfo.LogEndTime = Utils.SafeDateTimeToTimeStampString(nextTime, false);

        // End of this slot: a limit time of 10:00:05 with LogInterval 10 gives 10:00:15.
        nextTime = DateUtils.addMilliseconds(nextTime, sampInfo.LogInterval * 1000);

        byte[] sampData = commAircon.appSampling(sampInfo, nextTime);

        boolean blRet = false;
        // Only a successful write of the sampled bytes triggers the activity's processThread.
        if(commAircon.writeSampData(sampInfo, sampData)){
            blRet = true;
        }
        if(blRet){
            System.out.println("handleMessage1调用解析程序.......");
            ((RecordBaseInfoActivity)cxt).processThread();

        }

        // With a logging period and the record flag set, the remaining record count drops by one
        // per sample, but only while this thread is still the active, running one. The sample that
        // takes the count from 1 to 0 waits one more interval and then sends 276. If the count was
        // already 0, 276 is sent on every sample.
        if (sampInfo.LogPeriod > 0 && CommProtocolBase.getSampRecordFlg() == true) {
            long count = CommProtocolBase.getLogRecordCount();

            if (count > 0) {
                if (count > 0 && flagIfContinue == true && samplingThread == Thread.currentThread()) {
                    CommProtocolBase.setLogRecordCount(--count);
                }
                if (count == 0) {
                    try {
                        Thread.sleep(sampInfo.LogInterval * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sampMessage = recordMsgHandler.obtainMessage();
                    sampMessage.what = 276;
                    recordMsgHandler.sendMessage(sampMessage);
                }
            } else {
                sampMessage = recordMsgHandler.obtainMessage();
                sampMessage.what = 276;
                recordMsgHandler.sendMessage(sampMessage);
            }
        }

        while(true) {
            try {
                // Busy-waits in 10 ms steps until the current time reaches nextTime; if nextTime
                // has already passed, it returns at once.
                if(new Date().compareTo(nextTime) == -1) {
                    Thread.sleep(10);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return nextTime;
    }
}

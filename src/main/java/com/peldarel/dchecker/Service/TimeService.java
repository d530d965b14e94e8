/*
 * Android service that counts elapsed time in five-second steps and broadcasts it as an HH:MM:SS
 * string on the TimeService-Activity action. A background thread sleeps five seconds per tick and
 * posts a message to a Handler created in onCreate. That handler updates hour, min and sec and
 * sends the broadcast, so only the handler changes the counters. A broadcast on
 * Activity-TimeService starts or stops the ticking thread.
 */
package com.peldarel.dchecker.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class TimeService extends Service implements Runnable {

    public class TimeBinder extends Binder{
        public TimeService getService(){
            return TimeService.this;//返回Service对象
        }
    }

    public class ServiceReceiver extends BroadcastReceiver{
        /**
         * StartOrNot defaults to true. A start spawns a new thread only when the loop is not
         * running, and the new thread displaces any older one because run checks timecountThread.
         * The counters are not reset, so a restarted count continues from the last value.
         */
        public void onReceive(Context context, Intent intent){
            Bundle extras = intent.getExtras();
            boolean exec = extras.getBoolean("StartOrNot", true);
            if(!flagIfContinue){
                if(exec){
                    timecountThread = new Thread(TimeService.this);
                    timecountThread.start();
                }
            }
            if(flagIfContinue){
                if(!exec)
                    flagIfContinue = false;
            }
        }
    }
    private TimeBinder binder = new TimeBinder();
    private volatile Thread timecountThread;
    private volatile boolean flagIfContinue;
    /**
     * Holds the flag from the last handled message; only true advances the counter.
     */
    private boolean timeAdd;
    private int hour , min ,sec;
    private StringBuilder recordTime;
    private Handler handler;
    private Intent intentSendTime;
    private  ServiceReceiver serviceReceiver;
    private  IntentFilter filter;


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
        filter.addAction("Activity-TimeService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(serviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(serviceReceiver, filter);
        }

        flagIfContinue = false;
        hour = 0;
        min = 0;
        sec = 0;
        recordTime = new StringBuilder();
        intentSendTime = new Intent();
        // Created on the thread running onCreate, Android's main thread, so handleMessage runs
        // there rather than on the counting thread.
        handler = new Handler() {
            public void handleMessage(Message msg){
                timeAdd = msg.getData().getBoolean("timeadd");
                if(timeAdd){
                    // The carry assumes sec stays a multiple of five: 00:59:55 becomes 01:00:00
                    // because sec+5 and then min+1 both reach 60.
                    if((sec+5) == 60){
                        if((min+1) == 60){
                            hour++;
                            min = 0;
                        }
                        else
                            min++;
                        sec = 0;
                    }
                    else
                        sec += 5;
                }
                recordTime.setLength(0);
                // Each field is zero-padded to two digits, so hour 1, min 5, sec 0 gives 01:05:00;
                // hours of 100 or more print all their digits.
                if(hour<10)
                    recordTime.append("0");
                recordTime.append(hour);
                recordTime.append(":");
                if(min<10)
                    recordTime.append("0");
                recordTime.append(min);
                recordTime.append(":");
                if(sec<10)
                    recordTime.append("0");
                recordTime.append(sec);
                // The same Intent is reused for every broadcast, and putExtra replaces the
                // previous recordTime.
                intentSendTime.putExtra("recordTime", recordTime.toString());
                intentSendTime.setAction("TimeService-Activity");
                sendBroadcast(intentSendTime);
            }
        };
        // Ticking begins when the service is created, without a start broadcast.
        timecountThread = new Thread(this);
        timecountThread.start();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(serviceReceiver);
        timecountThread = null;
    }
    @Override
    public void onRebind(Intent intent){
        super.onRebind(intent);
    }
    @Override
    public boolean onUnbind(Intent intent){
        return true;
    }

    @Override
    public void run() {
        flagIfContinue = true;
        while(flagIfContinue && timecountThread == Thread.currentThread()){
            try {
                // The first tick is sent five seconds after the thread starts, so the first
                // broadcast already reads 00:00:05.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putBoolean("timeadd", true);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}

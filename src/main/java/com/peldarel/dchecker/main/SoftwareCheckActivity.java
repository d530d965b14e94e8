/*
 * Runs a software check against the air conditioner over the "@" protocol and shows its results.
 * init() registers the exit receiver, binds the result views, displays the "chkFlag" and
 * "LCommandResult" extras, hands the captured sampling info and commands to the shared protocol
 * object and starts SamplingTask. The task shows a non-cancelable progress dialog, works out a
 * communication end time from the sampling limit time, calls softChkAppSampling off the UI thread
 * and then copies its 18-entry result array into the views. The close button returns RESULT_OK to
 * the caller.
 */
package com.peldarel.dchecker.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.record.DeviceTypeActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.Utils;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

@SuppressLint("NewApi")
public class SoftwareCheckActivity  extends Activity {

	// UI
	private Button closeBtn = null;
	private TextView l_command_result;
	private TextView check_flag,tli_command_result,x50_tli_change_before,x50_tli_change_after,tgi_command_result,
	x50_tgi_change_before,x50_tgi_change_after,sdemand_command_result,x10_change_before,x10_change_after,
	fannow_command_result,x30_change_before,x30_change_after,tli_x_result,tli_y_result,tgi_x_result,tgi_y_result,
	x10_x_result,x30_x_result;

	// Setting
	// Working
	private CommMain commMain = new CommMain();
	/**
	 * This field is static, so all instances share it. init() replaces it with the object from
	 * CommProtocolBase.getRe_sampInfo(), or with a new one when no sampling info is captured yet.
	 */
	private static SamplingInfo WorkingSampInfo = new SamplingInfo("");

	// System
	private DCheckerApp app;
	private MyReceiver appFinishReceiver;
	private SamplingTask mTask;
	private ProgressDialog mprogressDialog;
	private CommProtocolBase _commAircon;
	/**
	 * One slot per result view. doInBackground replaces the whole array with the one returned by
	 * softChkAppSampling, and onPostExecute reads indexes 0 to 17, so that array needs at least 18
	 * entries.
	 */
	private String[] chkResultArr = new String[18];

	//**************　■　汎用ユーティリティークラス　■　**************

	public class TimeServiceReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	// **************　■　共通イベント、メソッド　■　**************
	// ★★★★★　共通メソッド
	// ◎　初期化
	private void init() {


		//AP LOGの登録
		app = (DCheckerApp)getApplicationContext();
		//Receiverの登録
		appFinishReceiver = new MyReceiver();
		// Filter
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");

		// Android 13 以上の場合
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			registerReceiver(appFinishReceiver,filter,Context.RECEIVER_EXPORTED);
		}
		else{
			registerReceiver(appFinishReceiver, filter);
		}

		// UI　メッセージ
		closeBtn =findViewById(R.id.btnClose);
		closeBtn.setOnClickListener(mButtonListener);

		l_command_result=findViewById(R.id.l_command_result);
		check_flag=findViewById(R.id.check_flag);
		tli_command_result=findViewById(R.id.tli_command_result);
		x50_tli_change_before=findViewById(R.id.x50_tli_change_before);
		x50_tli_change_after=findViewById(R.id.x50_tli_change_after);
		tgi_command_result=findViewById(R.id.tgi_command_result);
		x50_tgi_change_before=findViewById(R.id.x50_tgi_change_before);
		x50_tgi_change_after=findViewById(R.id.x50_tgi_change_after);
		sdemand_command_result=findViewById(R.id.sdemand_command_result);
		x10_change_before=findViewById(R.id.x10_change_before);
		x10_change_after=findViewById(R.id.x10_change_after);
		fannow_command_result=findViewById(R.id.fannow_command_result);
		x30_change_before=findViewById(R.id.x30_change_before);
		x30_change_after=findViewById(R.id.x30_change_after);
		tli_x_result=findViewById(R.id.tli_x_result);
		tli_y_result=findViewById(R.id.tli_y_result);
		tgi_x_result=findViewById(R.id.tgi_x_result);
		tgi_y_result=findViewById(R.id.tgi_y_result);
		x10_x_result=findViewById(R.id.x10_x_result);
		x30_x_result=findViewById(R.id.x30_x_result);

		// Both values come from the launching intent and are shown as given.
		String chkFlag = getIntent().getStringExtra("chkFlag");
		String lCommandResult =getIntent().getStringExtra("LCommandResult");
		l_command_result.setText(lCommandResult);
		check_flag.setText(chkFlag);

		//Aircon Communication Protocol
		commMain.setProtocolBase("@");
		_commAircon = CommMain.getCommProtocolBase();
		//サンプリング情報・コマンドの取得
		WorkingSampInfo = CommProtocolBase.getRe_sampInfo();
		// Falls back to an empty SamplingInfo so the field writes below and the reads in
		// doInBackground always have an object; after this the following null check is always
		// true.
		if (WorkingSampInfo == null) {
			WorkingSampInfo = new SamplingInfo("");
		}
		if (WorkingSampInfo != null) {
			WorkingSampInfo.Protocol = "@";
			WorkingSampInfo.LogPeriod = 0;
		}

		_commAircon.setSampInfo(WorkingSampInfo);
		// The sampling info and commands must be set before the task starts, because
		// doInBackground reads both through _commAircon.
		_commAircon.setSampCommands(CommProtocolBase.getRe_sampCommands());

		mTask = new SamplingTask();
		// execute runs onPreExecute on the UI thread right away, so the progress dialog is shown
		// before init() returns.
		mTask.execute(null, null, null);


	}


	//　★★★★★　画面イベントソッド
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //　TITLEバーの非表示
		setContentView(R.layout.software_check);

		//画面の初期化
		init();
	}

	//　★★★★★　終了
	public void onDestroy() {
		super.onDestroy();
		/** 受信機の登録を解除 */
		unregisterReceiver(appFinishReceiver);
		// A task still running ends without touching this screen, and its dialog goes with it.
		mTask.cancel(false);
		mprogressDialog.dismiss();
	}

	//　★★★★★　共通イベントハンドラー
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Button押下IDによる処理の分岐

			Intent intent = new Intent();

			switch (v.getId()) {
				// The close button is the only handled view. The intent is not started; it goes
				// back as result data with RESULT_OK, and the screen finishes.
				case R.id.btnClose :
					//「閉じる」
					intent.setClass(SoftwareCheckActivity.this, DeviceTypeActivity.class);
					//コントロールの反映情報
					SoftwareCheckActivity.this.setResult(RESULT_OK, intent);
					//自身放棄
					finish();
					break;
			}
		}
	};

	//　●★★★受信機クラス★★★/
	//　Appからのメッセージ＋インテントを受信
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Same exit action as the other screens, so the app-wide exit broadcast closes this
			// screen too.
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				//アプリの終了
				finish();
			}
		}
	}

	//　●　非同期通信

	public class SamplingTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Private, so only this activity creates the task, and it does so once in init().
		 */
		private SamplingTask() {
		}

		@Override
		@SuppressLint("NewApi")
		public void onPreExecute() {
			// 開始前～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
			super.onPreExecute();
			// The last argument makes the dialog non-cancelable. It closes only through dismiss()
			// in onPostExecute after sampling returns, or in onDestroy.
			mprogressDialog = ProgressDialog.show(SoftwareCheckActivity.this, "", getString(R.string.str_progress_msg_rec), false, false);
		}

		@Override
		public Void doInBackground(final Void... params) {
			// 実行中～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～

			//取得時間
			Date limitTime = CommProtocolBase.getSampLimitTime();//タイムアウト起点
			//サンプリング情報に記録停止時刻を設定
			WorkingSampInfo.LogEndTime = Utils.SafeDateTimeToTimeStampString(limitTime, false);

			// LogInterval is in seconds and is turned into milliseconds. Example: a limit time of
			// 10:00:00 with LogInterval 5 gives a communication end time of 10:00:05.
			Date commEndTime = DateUtils.addMilliseconds(limitTime, WorkingSampInfo.LogInterval * 1000);//タイムアウト時刻
			//コマンド送信・値取得
			chkResultArr = _commAircon.softChkAppSampling(WorkingSampInfo, commEndTime);


			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			// 実行終了～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～

			super.onPostExecute(result);
			// Runs on the UI thread. The first twelve entries come in groups of three: before
			// value at 0, 3, 6, 9, command result at 1, 4, 7, 10, after value at 2, 5, 8, 11.
			// Entries 12 to 17 fill the X/Y result views.
			tli_command_result.setText(chkResultArr[1]);
			x50_tli_change_before.setText(chkResultArr[0]);
			x50_tli_change_after.setText(chkResultArr[2]);
			tgi_command_result.setText(chkResultArr[4]);
			x50_tgi_change_before.setText(chkResultArr[3]);
			x50_tgi_change_after.setText(chkResultArr[5]);
			sdemand_command_result.setText(chkResultArr[7]);
			x10_change_before.setText(chkResultArr[6]);
			x10_change_after.setText(chkResultArr[8]);
			fannow_command_result.setText(chkResultArr[10]);
			x30_change_before.setText(chkResultArr[9]);
			x30_change_after.setText(chkResultArr[11]);
			tli_x_result.setText(chkResultArr[12]);
			tli_y_result.setText(chkResultArr[13]);
			tgi_x_result.setText(chkResultArr[14]);
			tgi_y_result.setText(chkResultArr[15]);
			x10_x_result.setText(chkResultArr[16]);
			x30_x_result.setText(chkResultArr[17]);
			// The dialog is closed only after every view is filled, so the screen cannot be used
			// while results are missing.
			mprogressDialog.dismiss();
		}



	}

}

/*
 * Edits the record settings (sampling interval, hand or auto stop mode, and auto-stop duration)
 * kept in the "set_info" SharedPreferences, then returns to the screen that opened it. init loads
 * the saved values, treats an unknown mode as hand stop, and wires the spinner, radio buttons and
 * duration text to the fields setInterval, setRecordMode, setDurHour and setDurMinute. Those
 * fields change as the user edits, but only OK writes them to preferences; Cancel and back return
 * without saving. Customer, map, protocol and address extras are passed through unchanged.
 */
package com.peldarel.dchecker.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.PlayBaseInfoActivity;
import com.peldarel.dchecker.record.RecordBaseInfoActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SpinnerMyArrayAdapter;
import com.peldarel.dchecker.util.Utils;

/**
 * Record setting 画面表示処理
 */
public class SettingRecordActivity extends Activity {

	/** Application File */
	private DCheckerApp app;

	/** Broadcast Receiver */
	private MyReceiver receiver;
	
	/** Record interval Spinner */
	private Spinner recordIntervalSpin;
	
	/** Record mode:Hand stop toggle */
	private RadioButton handStopRtn;
	
	/** Record mode:Auto stop toggle */
	private RadioButton autoStopRtn;
	
	/** Record time TextView */
	private TextView recordTime;
	
	/** Customer ID selected */
	private String customerId = "";
	
	/** Map Folder name selected */
	private String mapName = "";
	
	/** Record address Member */
	private String[] setIndoorAddrs;

	/** Setting set sampling interval response value Member */
	private String setInterval;
	
	/** Setting set sampling mode response value Member */
	private String setRecordMode;
	
	/** Setting set sampling duration time response value Member */
	private String setDurHour;
	
	/** Setting set sampling duration minute response value Member */
	private String setDurMinute;
	
	/** Setting set sampling mode title page response value Member */
	private String settingPreviewPage;
	
	/** Result protocol selected */
	private String resultProtocol = "";
	
	/** false:light mode true: dark mode */
	private boolean blnDarkMode = false;
	
	/**
	* {@inheritDoc}
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme must be set before setContentView so the layout is inflated with it.
		blnDarkMode = DCheckerApp.getDarkModeStatus(this);
		if (blnDarkMode)	this.setTheme(R.style.DarkModeAppTheme);
	    setContentView(R.layout.setting_record);

	    init();
	}

	/**
	 * init data and page components
	 */
	private void init() {
		this.app = (DCheckerApp) this.getApplicationContext();
		/* registerReceiver */
	    this.receiver = new MyReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
	    // From API 33 (TIRAMISU) a non-system broadcast receiver needs an export flag;
	    // RECEIVER_EXPORTED lets the app-wide exit broadcast arrive.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
	    	registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
	    else
	    	registerReceiver(receiver, filter);

	    // The buttons are locals because only their listeners use them afterwards.
	    Button cancelBtn = (Button) findViewById(R.id.cancelButton);
		Button okBtn = (Button) findViewById(R.id.okButton);
		
		recordIntervalSpin = (Spinner) findViewById(R.id.record_interval_spinner);		
		handStopRtn = (RadioButton) findViewById(R.id.hand_stop_rtn);
		autoStopRtn = (RadioButton) findViewById(R.id.auto_stop_rtn);
		recordTime = (TextView) findViewById(R.id.record_time_text);
		
		cancelBtn.setOnClickListener(mButtonListener);
		okBtn.setOnClickListener(mButtonListener);
		// The duration text shares the button listener; tapping it opens the time picker instead
		// of leaving the screen.
		recordTime.setOnClickListener(mButtonListener);
		// The radio listeners are attached before the saved mode is applied, so the setChecked
		// calls below also run radioListener.
		handStopRtn.setOnCheckedChangeListener(radioListener);
		autoStopRtn.setOnCheckedChangeListener(radioListener);
		
		// Read without a hasExtra check, so the caller must supply it; it selects the return
		// screen.
		this.settingPreviewPage = this.getIntent().getStringExtra("settingPreviewPage").toString();
		
		SharedPreferences share = getSharedPreferences("set_info", MODE_PRIVATE);
		// On first use the defaults give interval "0" and a 0h 0m duration; stored durations must
		// parse as integers for the parseInt calls later.
		setInterval = share.getString("setInterval", "0");
		setDurHour = share.getString("setDurHour", "0");
		setDurMinute = share.getString("setDurMinute", "0");
		setRecordMode = share.getString("setRecordMode", "");
		// Mode "0" is hand stop, where the duration cannot be tapped; "1" is auto stop; any other
		// value, including the "" default, falls back to hand stop and is normalised to "0".
		if ("0".equals(setRecordMode))	{
			handStopRtn.setChecked(true);
			recordTime.setClickable(false);
		}
		else if ("1".equals(setRecordMode)) autoStopRtn.setChecked(true);
		else {
			handStopRtn.setChecked(true);
			setRecordMode = "0";
			recordTime.setClickable(false);
		}
		
		if (this.getIntent().hasExtra("customerId"))
			this.customerId = this.getIntent().getStringExtra("customerId").toString();
		
		if (this.getIntent().hasExtra("mapName"))
			this.mapName = this.getIntent().getStringExtra("mapName").toString();
		
		if (this.getIntent().hasExtra("resultProtocol"))
			this.resultProtocol = this.getIntent().getStringExtra("resultProtocol").toString();
		
		if (this.getIntent().hasExtra("setIndoorAddrs"))
			this.setIndoorAddrs = this.getIntent().getStringArrayExtra("setIndoorAddrs");
		
		// The spinner is set up after setInterval is loaded so it can preselect the saved value.
		setIntervalSpinnerView();
		// A saved 1 hour 5 minutes shows as "01", the hour unit, a space, "05" and the minute
		// unit.
		recordTime.setText(timeFormat(Integer.parseInt(setDurHour), Integer.parseInt(setDurMinute)));
	}
		
	/**
	 * Interval Spinner Initialization
	 */
	private void setIntervalSpinnerView() {
		String[] intervalStr = getResources().getStringArray(R.array.record_interval_time_values_array);
		SpinnerMyArrayAdapter adapter = new SpinnerMyArrayAdapter(SettingRecordActivity.this, intervalStr, blnDarkMode);
		recordIntervalSpin.setAdapter(adapter);
		Utils.setSpinnerItemSelectedByValue(recordIntervalSpin, setInterval);
		recordIntervalSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The stored interval is the displayed text of the chosen row, not its position,
				// so it must match an entry of record_interval_time_values_array.
				TextView tv = (TextView) view;
				setInterval = tv.getText().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 設定値（Hour&Minute）をStringに
	 * @param 	hour
	 * @param 	minute
	 * @return 	String 2桁の時間 + 時単位 + " " + 2桁の分 + 分単位
	 */
	private String timeFormat(int hour, int minute) {
	    // Single digits get a leading zero: hour 3, minute 7 gives "03" and "07"; 12 stays "12".
	    return (hour < 10 ? "0" + hour : hour) + getString(R.string.record_duration_hour) + " " + (minute < 10 ? "0" + minute : minute) + getString(R.string.record_duration_minute);
	}
	
	/**
	 * Opening TimePicker
	 */
	private void timePickerInit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.timepicker, null);
		final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
		builder.setView(dialogView);
		
		// The picker starts from the current fields, so reopening shows the last picked duration
		// even before OK saves it.
		int hour = Integer.parseInt(setDurHour);
		int minute = Integer.parseInt(setDurMinute);
		
		// The 24-hour view lets the hour run from 0 to 23 as a duration, with no AM/PM.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		builder.setTitle(getString(R.string.record_duration));
		// The negative button is labelled OK and copies the picked hour and minute into the fields
		// and text; the positive button, labelled Cancel, only closes the dialog.
		builder.setNegativeButton(getString(R.string.common_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDurHour = String.valueOf(timePicker.getCurrentHour());
				setDurMinute = String.valueOf(timePicker.getCurrentMinute());
				recordTime.setText(timeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute()));	
				dialog.cancel();
			}
		});
		builder.setPositiveButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	/**
	 * To confirm Record mode value and Mode title.
	 */
	CompoundButton.OnCheckedChangeListener radioListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the checking event does work; the other button is unchecked by hand so just one
			// mode stays selected, and its unchecking event is ignored.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.hand_stop_rtn:
					setRecordMode = "0";
					autoStopRtn.setChecked(false);
					// In hand stop mode the duration cannot be edited, since it is saved as zero
					// anyway.
					recordTime.setClickable(false);
					break;
				case R.id.auto_stop_rtn:
					setRecordMode = "1";
					handStopRtn.setChecked(false);
					recordTime.setClickable(true);
					break;
				}
			}
		}
	};
	
	/**
	 * OK:JumpBack's Activity
	 * Cancel:cancel setting
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onClick(View v) {
			// Edits stay pending until commit on OK; Cancel leaves the preferences untouched.
			SharedPreferences share = getSharedPreferences("set_info", MODE_PRIVATE);
			SharedPreferences.Editor shareEdit = share.edit();
			Intent intent = new Intent();
			if ("main".equals(settingPreviewPage)) {
				intent.setClass(SettingRecordActivity.this, MainActivity.class);
			} else if ("play".equals(settingPreviewPage)) {
				intent.setClass(SettingRecordActivity.this, PlayBaseInfoActivity.class);
			} else if ("record".equals(settingPreviewPage)) {
				intent.setClass(SettingRecordActivity.this, RecordBaseInfoActivity.class);
			}
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("resultProtocol", resultProtocol);
			intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			switch (v.getId()) {
				case R.id.cancelButton:
					// Cancel skips saving and falls through to return to the previous screen.
					break;
				case R.id.okButton:
					shareEdit.putString("setInterval", setInterval);  // Save interval
					shareEdit.putString("setRecordMode", setRecordMode);  // Save record mode
					// The duration is stored only in auto stop mode; hand stop stores 0 and 0, so
					// the next visit shows "00" for both.
					if ("1".equals(setRecordMode)) {  // Save chosen duration
						shareEdit.putString("setDurHour", setDurHour);
						shareEdit.putString("setDurMinute", setDurMinute);
					} else {
						shareEdit.putString("setDurHour", "0");
						shareEdit.putString("setDurMinute", "0");
					}
					// commit writes synchronously, so the saved values are in place before the
					// next screen starts.
					shareEdit.commit();
					break;
				case R.id.record_time_text:
					timePickerInit();
					// Opening the picker must not leave the screen, so this returns before
					// startActivity.
					return ;
				default:
					return ;
			}
			startActivity(intent);
			SettingRecordActivity.this.finish();
		}
	};
	
	/**
	 * 画面がClose時の処理
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	/**
	 * Back button事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept back button event
		if (keyCode == KeyEvent.KEYCODE_BACK)	{
			// While sampling, the page cannot be changed
			if (CommProtocolBase.getSampRecordFlg()) {
	        	// While sampling, back only shows a toast and the screen stays open.
	        	Toast.makeText(this, SettingRecordActivity.this.getString(R.string.common_dialog_sampling), Toast.LENGTH_SHORT).show();
	        	return false;
	        }
			// Otherwise back acts like Cancel: it returns without saving any edits.
			Intent intent = new Intent();
			if ("main".equals(settingPreviewPage)) {
				intent.setClass(SettingRecordActivity.this, MainActivity.class);
			} else if ("play".equals(settingPreviewPage)) {
				intent.setClass(SettingRecordActivity.this, PlayBaseInfoActivity.class);
			} else if ("record".equals(settingPreviewPage)) {
				intent.setClass(SettingRecordActivity.this, RecordBaseInfoActivity.class);
			}
			intent.putExtra("customerId", customerId);
			intent.putExtra("mapName", mapName);
			intent.putExtra("resultProtocol", resultProtocol);
			intent.putExtra("setIndoorAddrs", setIndoorAddrs);
			startActivity(intent);
			SettingRecordActivity.this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/** BroadcastReceiver */
	public class MyReceiver extends BroadcastReceiver {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			/* Exit system */
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				SettingRecordActivity.this.finish();
	        }
		}
	}
}

/*
 * Lists Bluetooth devices whose names start with BTSC, DAA or DZA in two lists: a paired list
 * built from bonded devices at setup, and a search list filled by discovery. It hands the chosen
 * bonded device to CustomerListActivity in "record" mode. Each list is backed by two parallel
 * string lists, row text and MAC address, kept index-aligned so a clicked position maps straight
 * to an address. Pressing search starts discovery and a worker thread that posts progress messages
 * to myMessageHandler, which ends the search after about twelve seconds. The searchDevices
 * receiver adds found unbonded devices and, when pairing completes, moves the row from the search
 * lists to the paired lists.
 */
package com.peldarel.dchecker.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.CustomerListActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.Utils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.peldarel.dchecker.util.ToastUtil;

public class BTDeviceListActivity extends Activity implements OnItemClickListener {

	private Button bluetoothSearch;
	/**
	 * Search list: row text here and the MAC address at the same index in lstDevAddr; every add
	 * and remove touches both so positions stay aligned.
	 */
	private List<String> lstDevices = new ArrayList<String>();
	private List<String> lstDevAddr = new ArrayList<String>();
	/**
	 * Paired list, with the same index alignment rule between the row text and the address list
	 * below it.
	 */
	private List<String>  lstDevicesConnected  = new ArrayList<String>();
	private List<String>  lstDevAddrConnected = new ArrayList<String>();
	private BluetoothAdapter mBluetoothAdapter;
	private ProgressBar progressBar;
	private int progressValue = 0;
	private TextView searchTv;
	private myAdapter adtDevices;
	private MyAdapterConnected mAdapterConnected;
	private BluetoothDevice btDevice;
	private MyReceiver receiver;
	private DCheckerApp app;
	/**
	 * Search-list position of the last row for which createBond returned true; used as the
	 * insertion index into the paired lists when that bond completes.
	 */
	private int bondingIdx = 0;
	/**
	 * Read by the search worker thread on each tick to end the search early; the handler resets it
	 * to false when a search ends.
	 */
	private boolean pairingFlg = false;
	/**
	 * Set only after initBluetoothDevice registers searchDevices, so onDestroy unregisters that
	 * receiver only when it was actually registered.
	 */
	private boolean searchReceiverRegistered = false;
	/**
	 * Set when any requested permission comes back denied; nothing shown clears it.
	 */
	private boolean hasPermissionDismiss = false;
	final int REQUEST_PERMISSION_CODE = 1;

	/**
	 * Registers the exit receiver, wires the buttons and checks permission. On Android 12 and
	 * later without BLUETOOTH_CONNECT, the search button is left disabled and orange, and device
	 * setup waits for onRequestPermissionsResult.
	 */
	private void init() {
		app = (DCheckerApp) getApplicationContext();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		// Android 13 and later require an explicit export flag on dynamic receivers;
		// RECEIVER_EXPORTED lets this action arrive from outside the app's own process as well.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		else
			registerReceiver(receiver, filter);

		ImageView image = findViewById(R.id.logout);//back to top page
		bluetoothSearch = findViewById(R.id.bluetoothSearch);
		progressBar = findViewById(R.id.ProgressBar);
		searchTv = findViewById(R.id.search_tv);
		LinearLayout btnBack = findViewById(R.id.frm_back);
		btnBack.setOnClickListener(mButtonListener);
		image.setOnClickListener(mButtonListener);
		bluetoothSearch.setOnClickListener(mButtonListener);

		// The permission branch below keeps Bluetooth setup from running before BLUETOOTH_CONNECT
		// is held.
		app.checkBlueToothPermission(BTDeviceListActivity.this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				bluetoothSearch.setEnabled(false);
				bluetoothSearch.setBackgroundResource(R.drawable.bt_orange);
				return;
			}
		}
		initBluetoothDevice();
	}
	/**
	 * Gets the adapter, turns it on if it is off, fills the paired lists from bonded devices with
	 * matching names, binds both list views, and registers searchDevices for discovery and bond
	 * events. If BLUETOOTH_CONNECT is still missing on Android 12 and later, the process ends via
	 * System.exit.
	 */
	private void initBluetoothDevice(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				System.exit(0);
			}
		}
		bluetoothSearch.setEnabled(true);
		bluetoothSearch.setBackgroundResource(R.drawable.bt_green);
		mBluetoothAdapter = ((BluetoothManager)app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// enable() is called only in STATE_OFF; the turning-on and turning-off states are left
		// alone.
		if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
			mBluetoothAdapter.enable();

		// List of devices which are already paired
		Object[] devices = mBluetoothAdapter.getBondedDevices().toArray();
		for(int i=0;i<devices.length;i++){
			BluetoothDevice device =(BluetoothDevice)devices[i];
			if(device!=null){
				// Row text is "<paired label>|<name> (MAC=<address>)". The click handlers split on
				// "|", so rowParts[0] is the label that selects the action and rowParts[1] is what the
				// toast shows.
				String text = getString(R.string.paired) + "|" + device.getName() + " (MAC=" + device.getAddress() + ")";
				// The indexOf check keeps a device from getting a second row if this method runs
				// more than once in the same instance.
				if(lstDevicesConnected.indexOf(text)==-1){
					// every device includes keyword 'DAA' & 'BTSC' & 'DZA' or not
					if(device.getName()!=null&&(device.getName().startsWith("BTSC")||device.getName().startsWith("DAA")||device.getName().startsWith("DZA"))){
						lstDevicesConnected.add(text);
						lstDevAddrConnected.add(device.getAddress());
					}
				}
			}
		}

		// The waiting view shows the search list and uses this activity as its click listener; the
		// paired view shows the paired list.
		ListView lstViewWaiting = findViewById(R.id.lstDevices_waitting);
		ListView lstViewPaired = findViewById(R.id.lstDevices_paired);
		adtDevices = new myAdapter();
		mAdapterConnected = new MyAdapterConnected();
		lstViewWaiting.setAdapter(adtDevices);
		lstViewPaired.setAdapter(mAdapterConnected);
		lstViewWaiting.setOnItemClickListener(this);
		// Paired-list click: stops discovery, toasts the name part, stores the device in
		// BluetoothCommModel and opens CustomerListActivity with actionMode "record", finishing
		// this screen. pos indexes both paired lists because they are aligned.
		lstViewPaired.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				app.checkBlueToothPermission(BTDeviceListActivity.this);
				mBluetoothAdapter.cancelDiscovery();
				String deviceName = lstDevicesConnected.get(pos);
				String[] rowParts = deviceName.split("\\|");
				ToastUtil.show(getApplicationContext(), rowParts[1] + "");

				String devAddr = lstDevAddrConnected.get(pos);
				btDevice = mBluetoothAdapter.getRemoteDevice(devAddr);

				Intent intent = new Intent();
				BluetoothCommModel.setDevice(btDevice);
				intent.putExtra("actionMode", "record");
				intent.setClass(BTDeviceListActivity.this, CustomerListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// RECEIVER_NOT_EXPORTED limits these to the system and this app; found devices and bond
		// changes both arrive in searchDevices.
		IntentFilter searchFilter = new IntentFilter();
		searchFilter.addAction(BluetoothDevice.ACTION_FOUND);
		searchFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(searchDevices, searchFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(searchDevices, searchFilter);

		searchReceiverRegistered = true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		if(DCheckerApp.getDarkModeStatus(this)) {
			setTheme(R.style.darktheme);
		}
		setContentView(R.layout.layout_bluetoothlist);
		init();
	}

	/**
	 * Row count is the paired list's size. Each row is inflated fresh and shows the stored row
	 * text. Click handlers read the lists by position directly instead of using getItem, which
	 * returns null.
	 */
	public class MyAdapterConnected extends BaseAdapter {

		public int getCount() {
			return lstDevicesConnected == null ? 0 : lstDevicesConnected.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(BTDeviceListActivity.this, R.layout.item, null);
			TextView item_tv =  convertView.findViewById(R.id.item_tv);
			item_tv.setText(lstDevicesConnected.get(position));

			return convertView;
		}

	}

	/**
	 * Same as the paired adapter, but backed by the search list lstDevices.
	 */
	public class myAdapter extends BaseAdapter {

		public int getCount() {
			return lstDevices == null ? 0 : lstDevices.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(BTDeviceListActivity.this, R.layout.item, null);
			TextView item_tv =  convertView.findViewById(R.id.item_tv);
			item_tv.setText(lstDevices.get(position));

			return convertView;
		}

	}

	public final class  ViewHolder{
		public TextView txtdata;
		public CheckBox chkboxItem;
	}
	/**
	 * Logout and back both return to MainActivity and finish. Search resets the search lists, adds
	 * matching bonded devices, starts discovery and runs the progress thread.
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener(){

		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
				case R.id.logout:
				case R.id.frm_back:
					intent.setClass(BTDeviceListActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;

				case R.id.bluetoothSearch:
					adtDevices.notifyDataSetChanged();
					// Both search lists are cleared together so their indices stay aligned for the
					// new search.
					lstDevices.clear();
					lstDevAddr.clear();
					adtDevices.notifyDataSetChanged();

					progressBar.setVisibility(View.VISIBLE);  //打开搜索Button后显示进度条
					// The maximum is 12 ticks times 10, so 120. The worker thread sets
					// progressValue to 10, 20, ... 120, one step per second, so a search lasts
					// about 12 seconds.
					progressBar.setMax(12 * 10);                 // 设置最大值
					progressBar.setProgress(0);                 //设置初始值
					searchTv.setText(getString(R.string.in_search));
					bluetoothSearch.setEnabled(false);
					bluetoothSearch.setBackgroundResource(R.drawable.bt_orange);

					// Each loop sets progressValue, then sleeps one second. At i=0 it sets 10 and
					// posts 265, and the bar shows 10. At i=11 it sets 120 and posts 264 instead,
					// so the bar is hidden rather than drawn full. Setting pairingFlg also posts
					// 264 and ends the loop at the next tick. The handler was created on the main
					// thread, so UI updates run there.
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < 12; i++) {
								try {
									progressValue = (i + 1) * 10;
									Thread.sleep(1000);
									if(i==11||pairingFlg)
									{
										Message message = new Message();
										message.what = 264;
										myMessageHandler.sendMessage(message);
										break;
									}
									Message message = new Message();
									message.what = 265;
									myMessageHandler.sendMessage(message);
								} catch (Exception e) {e.printStackTrace();}
							}

						}

					}).start();

					app.checkBlueToothPermission(BTDeviceListActivity.this);
					// List of devices which are already paired
					Object[] devices = mBluetoothAdapter.getBondedDevices().toArray();
					for(int i=0;i<devices.length;i++){
						BluetoothDevice device =(BluetoothDevice)devices[i];
						if(device!=null){
							String text = getString(R.string.paired) + "|" + device.getName() + " (MAC=" + device.getAddress() + ")";
							if(lstDevicesConnected.indexOf(text)==-1&&lstDevices.indexOf(text)==-1){
								// every device includes keyword 'DAA' & 'BTSC' & 'DZA' or not
								if(device.getName()!=null&&(device.getName().startsWith("BTSC")||device.getName().startsWith("DAA" )||device.getName().startsWith("DZA"))){
									lstDevices.add(text);
									lstDevAddr.add(device.getAddress());
									adtDevices.notifyDataSetChanged();
								}
							}
						}

					}
					// Cancel Search action if Search flag is True
					if(mBluetoothAdapter.isDiscovering())
						mBluetoothAdapter.cancelDiscovery();
					// Results arrive asynchronously as ACTION_FOUND broadcasts in searchDevices.
					mBluetoothAdapter.startDiscovery();
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Back goes explicitly to MainActivity and finishes; returning false skips the default back
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(BTDeviceListActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		//注销终止程序时
		unregisterReceiver(receiver);
		//取消广播
		if(searchReceiverRegistered){
			unregisterReceiver(searchDevices);
			searchReceiverRegistered=false;
		}
	};


	/**
	 * Search-list click. An unpaired label starts bonding through Utils.createBond, and on success
	 * records pos so the finished bond can be placed at that index. A paired label opens
	 * CustomerListActivity as the paired list does. Discovery is cancelled first in both cases.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
							long id) {


		adtDevices.notifyDataSetChanged();
		app.checkBlueToothPermission(BTDeviceListActivity.this);
		mBluetoothAdapter.cancelDiscovery();
		String deviceName = lstDevices.get(pos);
		String[] rowParts = deviceName.split("\\|");
		ToastUtil.show(getApplicationContext(), rowParts[1] + "");


		String devAddr = lstDevAddr.get(pos);
		btDevice = mBluetoothAdapter.getRemoteDevice(devAddr);

		try {
			if(rowParts[0].equals(getString(R.string.unpaired))){
				if(Utils.createBond(btDevice.getClass(),btDevice)){
					bondingIdx = pos;
					adtDevices.notifyDataSetChanged();
				}
			}else if(rowParts[0].equals(getString(R.string.paired))){
				Intent intent = new Intent();
				BluetoothCommModel.setDevice(btDevice);
				intent.putExtra("actionMode", "record");
				intent.setClass(BTDeviceListActivity.this, CustomerListActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {e.printStackTrace();}

	}

	/**
	 * Logs every extra of each broadcast. ACTION_FOUND adds only devices in BOND_NONE whose names
	 * start with BTSC, DAA or DZA, labelled unpaired, with their address at the same index.
	 */
	private BroadcastReceiver searchDevices = new BroadcastReceiver() {
		@SuppressLint("MissingPermission")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			Bundle b = intent.getExtras();
			Object[] lstName = b.keySet().toArray();
			// 显示所有收到的消息及其细节
			for(int i = 0; i < lstName.length; i++) {
				String keyName = lstName[i].toString();
				Log.e(keyName, String.valueOf(b.get(keyName)));
			}
			if(BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				app.checkBlueToothPermission(BTDeviceListActivity.this);
				if(device!=null){
					if(device.getBondState()==BluetoothDevice.BOND_NONE){
						if(device.getName()!=null) {
							if ((device.getName().startsWith("BTSC") || device.getName().startsWith("DAA") || device.getName().startsWith("DZA"))) {
								String text = getString(R.string.unpaired) + "|" + device.getName() + " (MAC=" + device.getAddress() + ")";
								lstDevices.add(text);
								lstDevAddr.add(device.getAddress());
								adtDevices.notifyDataSetChanged();
							}
						}
					}
				}
			}else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
				// Each bond state logs its own label; only BOND_BONDED changes the lists.
				String bondText="";
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				switch(device.getBondState()){
					case BluetoothDevice.BOND_BONDING:
						bondText="ペアリング中";
						break;
					case BluetoothDevice.BOND_BONDED:
						bondText="ペアリング済";
						// Removes the bonded device's row from the search lists and inserts
						// the paired entry at the index in bondingIdx (at most their size) in the paired lists, so both pairs
						// of lists stay aligned. A device that is not in the search lists, bonded
						// elsewhere, changes neither list.
						int foundIdx = lstDevAddr.indexOf(device.getAddress());
						if(foundIdx == -1) {
							break;
						}
						// The address is removed at foundIdx unconditionally; the row text only
						// when the list is long enough to hold that index.
						if(lstDevices.size()>= foundIdx+1) {
							lstDevices.remove(foundIdx);
						}
						lstDevAddr.remove(foundIdx);
						adtDevices.notifyDataSetChanged();

						String text = getString(R.string.paired) + "|" + device.getName() + " (MAC=" + device.getAddress() + ")";
						int insertIdx = Math.min(bondingIdx, lstDevicesConnected.size());
						lstDevicesConnected.add(insertIdx,text);
						lstDevAddrConnected.add(insertIdx,device.getAddress());
						mAdapterConnected.notifyDataSetChanged();
						break;
					case BluetoothDevice.BOND_NONE:
						bondText="ペアリングキャンセル";
						break;
					// Any other bond state returns without logging.
					default:
						return;
				}
				Log.d("searchDevices",bondText);
			}

		}

	};

	@SuppressLint("HandlerLeak")
	Handler myMessageHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 265:
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					progressBar.setProgress(progressValue);
					break;
				case 264:
					pairingFlg=false;
					progressBar.setVisibility(View.GONE);
					searchTv.setText(getString(R.string.search));
					bluetoothSearch.setEnabled(true);
					bluetoothSearch.setBackgroundResource(R.drawable.bt_green);
					app.checkBlueToothPermission(BTDeviceListActivity.this);
					mBluetoothAdapter.cancelDiscovery();
					Thread.interrupted();

					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Finishes this activity when the app-wide exit action arrives, letting one broadcast close
	 * open screens.
	 */
	public class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if(action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0){
				finish();
			}
		}

	}

	/**
	 * Same selection logic as the activity's onItemClick: bond an unpaired row or open
	 * CustomerListActivity for a paired one. It does not refresh the search adapter.
	 */
	public class  ItemClickEvent implements OnItemClickListener{

		public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
			app.checkBlueToothPermission(BTDeviceListActivity.this);
			mBluetoothAdapter.cancelDiscovery();
			String deviceName = lstDevices.get(position);
			String[] rowParts = deviceName.split("\\|");
			ToastUtil.show(getApplicationContext(), rowParts[1] + "");


			String devAddr = lstDevAddr.get(position);
			btDevice = mBluetoothAdapter.getRemoteDevice(devAddr);

			try {
				if(rowParts[0].equals(getString(R.string.unpaired))){
					if(Utils.createBond(btDevice.getClass(),btDevice)){
						bondingIdx = position;
					}
				}else if(rowParts[0].equals(getString(R.string.paired))){
					Intent intent = new Intent();
					BluetoothCommModel.setDevice(btDevice);
					intent.putExtra("actionMode", "record");
					intent.setClass(BTDeviceListActivity.this, CustomerListActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}

	/**
	 * If any result is denied, a toast is shown and the search button stays disabled. Otherwise
	 * setup runs through initBluetoothDevice. An empty grantResults array finds no denial, so
	 * setup still runs, and on Android 12 and later a missing permission then ends the process
	 * there.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case Constant.REQUEST_BLUETOOTH_PERMISSION_CODE:
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						hasPermissionDismiss = true;//有权限没有通过
						break;
					}
				}
				//如果有权限没有被允许
				if (hasPermissionDismiss) {
					Toast.makeText(BTDeviceListActivity.this, getString(R.string.NoPermissionQuit), Toast.LENGTH_LONG).show();

				} else {
					initBluetoothDevice();
				}
				break;
		}
	}
}

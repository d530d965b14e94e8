/*
 * Lists nearby Wi-Fi networks, joins the one the user taps, and goes on once it is connected. init
 * registers one receiver for three broadcasts (app exit, scan results, network state), sets up the
 * list, then starts a scan. refreshList rebuilds lstWifi from the latest scan results, and the
 * adapter draws it. A tap either goes on at once (already connected), asks for a password, or
 * joins directly. join stores the quoted SSID in joiningSsid; the network-state broadcast clears
 * it and calls goOn when that SSID is connected. goOn writes the gateway address into
 * WifiCommModel and clears the Bluetooth device before opening the customer list.
 */
package com.peldarel.dchecker.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.bean.WifiBean;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.play.CustomerListActivity;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi counterpart of BTDeviceListActivity: lists the networks of the last scan, joins the one
 * tapped and, once it is the connected network, leads on to the customer list in record mode.
 */
@SuppressLint("MissingPermission")
public class WifiDeviceListActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Backing list of the adapter. Only refreshList changes it, by clearing it and filling it
	 * again.
	 */
	private List<WifiBean> lstWifi = new ArrayList<WifiBean>();
	private WifiManager mWifiManager;
	private DCheckerApp app;
	private MyReceiver receiver;
	private WifiAdapter adtWifi;
	private TextView searchTv;
	/** SSID of the network being joined; set until it is the connected one. */
	private String joiningSsid = null;

	private void init() {
		app = (DCheckerApp) getApplicationContext();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
		// Scan results refresh the list; a connected state can end a pending join.
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		ImageView returnBtn = findViewById(R.id.returniv);
		LinearLayout layoutReturn = findViewById(R.id.layout_return);
		Button wifiSearch = findViewById(R.id.wifiSearch);
		searchTv = findViewById(R.id.wifi_search_tv);
		ListView lstView = findViewById(R.id.lstWifi);
		returnBtn.setOnClickListener(mButtonListener);
		layoutReturn.setOnClickListener(mButtonListener);
		wifiSearch.setOnClickListener(mButtonListener);
		adtWifi = new WifiAdapter();
		lstView.setAdapter(adtWifi);
		lstView.setOnItemClickListener(this);

		mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The scan starts here, or from onRequestPermissionsResult once the permissions come.
		app.checkWifiPermission(this);
		startScan();
	}

	/**
	 * With Wi-Fi off, only a toast shows and the list keeps its old rows.
	 */
	private void startScan() {
		if (!mWifiManager.isWifiEnabled()) {
			Toast.makeText(this, getString(R.string.wifi_closed), Toast.LENGTH_SHORT).show();
			return;
		}
		searchTv.setText(getString(R.string.in_search));
		mWifiManager.startScan();
		// Shows the cached results at once. The new scan's results arrive later through
		// SCAN_RESULTS_AVAILABLE_ACTION.
		refreshList();
	}

	/**
	 * Rebuilds the list from the last scan results; the connected network comes first.
	 */
	private void refreshList() {
		lstWifi.clear();
		WifiInfo info = mWifiManager.getConnectionInfo();
		String connectedSsid = info == null ? null : info.getSSID();
		for (ScanResult result : mWifiManager.getScanResults()) {
			// Networks with no SSID are skipped, as they cannot be joined by name.
			if (result.SSID == null || result.SSID.length() == 0) {
				continue;
			}
			WifiBean bean = new WifiBean();
			bean.setName(result.SSID);
			bean.setLevel(result.level);
			bean.setCapabilities(result.capabilities);
			// getSSID reports the name in quotes, so the scan name is wrapped before comparing.
			// For example, scan SSID Lab becomes "\"Lab\"" and matches a connected "\"Lab\"".
			// Every row with that SSID then goes to index 0; several access points with one name
			// give several rows.
			if (("\"" + result.SSID + "\"").equals(connectedSsid)) {
				bean.setStatus(getString(R.string.connected_network));
				lstWifi.add(0, bean);
			} else {
				bean.setStatus(getString(R.string.available_network));
				lstWifi.add(bean);
			}
		}
		adtWifi.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		final WifiBean bean = lstWifi.get(pos);
		// The row's status text decides the path. Only a network marked connected by refreshList
		// goes straight on.
		if (getString(R.string.connected_network).equals(bean.getStatus())) {
			goOn();
		} else if (bean.getCapabilities().contains("WEP") || bean.getCapabilities().contains("PSK")) {
			final EditText pwdEdt = new EditText(this);
			new AlertDialog.Builder(this).setTitle(getString(R.string.input_wifi_pwd)).setView(pwdEdt)
					.setPositiveButton(getString(R.string.str_dwin_btn_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String pwd = pwdEdt.getText().toString();
							// Input shorter than eight characters only shows a toast. The dialog
							// closes, and the user must tap the row again.
							if (pwd.length() < 8) {
								Toast.makeText(WifiDeviceListActivity.this, getString(R.string.input_8bit_wifi_pwd), Toast.LENGTH_SHORT).show();
							} else {
								join(bean, pwd);
							}
						}
					}).setNegativeButton(getString(R.string.str_dwin_btn_cancel), null).show();
		} else {
			join(bean, null);
		}
	}

	/**
	 * Joins the network through a saved configuration; pwd is null for an open network.
	 */
	private void join(WifiBean bean, String pwd) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + bean.getName() + "\"";
		if (pwd == null) {
			// Open network: no key management.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (bean.getCapabilities().contains("WEP")) {
			// The WEP key is stored in quotes, as an ASCII key, in slot 0, which is also the
			// transmit key.
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			// The WPA passphrase is likewise quoted.
			config.preSharedKey = "\"" + pwd + "\"";
		}
		int netId = mWifiManager.addNetwork(config);
		// Drop the current link, enable the new network with all others disabled (true), then
		// connect again.
		mWifiManager.disconnect();
		mWifiManager.enableNetwork(netId, true);
		mWifiManager.reconnect();
		// Set after the join starts; the state receiver compares it with the connected SSID.
		joiningSsid = config.SSID;
		Toast.makeText(this, getString(R.string.wait_wifi_connected), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Records the connect address, the adapter's (the joined network's gateway), and opens the
	 * customer list in record mode, as BTDeviceListActivity does for a paired device. No Bluetooth
	 * device is kept, so the Wi-Fi path is used.
	 */
	private void goOn() {
		// The DHCP gateway of the joined network becomes the device address.
		String ip = Utils.intToIp(mWifiManager.getDhcpInfo().gateway);
		// A gateway equal to Constant.IP_ZERO is taken as no lease yet, so the screen stays and
		// waits.
		if (Constant.IP_ZERO.equals(ip)) {
			Toast.makeText(this, getString(R.string.wait_wifi_connected), Toast.LENGTH_SHORT).show();
			return;
		}
		WifiCommModel.setConnectIp(ip);
		BluetoothCommModel.setDevice(null);
		Intent intent = new Intent();
		// CustomerListActivity reads this extra to open in record mode.
		intent.putExtra("actionMode", "record");
		intent.setClass(WifiDeviceListActivity.this, CustomerListActivity.class);
		startActivity(intent);
		finish();
	}

	public class WifiAdapter extends BaseAdapter {
		public int getCount() {
			return lstWifi.size();
		}

		public Object getItem(int position) {
			return lstWifi.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call; convertView is not reused.
			convertView = View.inflate(WifiDeviceListActivity.this, R.layout.item, null);
			TextView item_tv = convertView.findViewById(R.id.item_tv);
			WifiBean bean = lstWifi.get(position);
			// For example, status S, name Lab and level -45 show as "S|Lab (-45dBm)".
			item_tv.setText(bean.getStatus() + "|" + bean.getName() + " (" + bean.getLevel() + "dBm)");
			return convertView;
		}
	}

	View.OnClickListener mButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.returniv:
				case R.id.layout_return:
					Intent intent = new Intent();
					intent.setClass(WifiDeviceListActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;
				case R.id.wifiSearch:
					startScan();
					break;
			}
		}
	};

	public class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
				finish();
			} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				// The scan has finished: the search label changes from the in-search text, and the
				// list is rebuilt.
				searchTv.setText(getString(R.string.str_lbl_device_wifi_scan));
				refreshList();
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Only connected states count; connecting and disconnected states are ignored.
				if (networkInfo != null && networkInfo.isConnected()) {
					refreshList();
					WifiInfo info = mWifiManager.getConnectionInfo();
					if (joiningSsid != null && joiningSsid.equals(info.getSSID())) {
						// Cleared before goOn, so later connected broadcasts for the same network
						// do not open the customer list twice.
						joiningSsid = null;
						Toast.makeText(WifiDeviceListActivity.this, getString(R.string.wifi_connected), Toast.LENGTH_SHORT).show();
						goOn();
					}
				}
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == Constant.REQUEST_WIFI_PERMISSION_CODE) {
			// Any denied permission shows a toast and skips the scan. An empty result array skips
			// the loop and scans.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					Toast.makeText(this, getString(R.string.NoPermissionQuit), Toast.LENGTH_LONG).show();
					return;
				}
			}
			startScan();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(WifiDeviceListActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DCheckerApp.getDarkModeStatus(this)) {
			// Set before setContentView so the layout uses the dark theme.
			setTheme(R.style.DarkTheme);
		}
		setContentView(R.layout.wifi_device_list);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init.
		unregisterReceiver(receiver);
	}
}

/*
 * Lists Bluetooth devices whose names start with "BTSC" in two lists: a connected list filled at
 * start-up from bonded devices, and a search list filled when the search button is pressed. Each
 * row is a string made of a status label, a "|" separator, the device name and "(MAC=...)". A
 * parallel list holds each row's address at the same index. A search starts discovery and a
 * background thread that posts codes 264 and 265 to myMessageHandler, which advance and then end
 * the progress display, while the searchDevices receiver adds unbonded devices it finds and moves
 * newly bonded ones into the connected list. Tapping a not-started row requests bonding through
 * Utils.createBond; tapping a finished row stores the device in BluetoothCommModel and opens
 * DeviceTypeActivity.
 */
package com.peldarel.dchecker.record;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.main.MainActivity;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.Utils;
import com.peldarel.dchecker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BTDeviceListAcitivity
 * @Description: 検索デバイス⼀覧画⾯
 */
public class BTDeviceListAcitivity extends Activity implements AdapterView.OnItemClickListener {

    // Bluetooth
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Device last chosen from either list, rebuilt from its stored address and handed to
     * BluetoothCommModel before DeviceTypeActivity starts.
     */
    private BluetoothDevice btDevice;

    // デバイスリスト
    private ListView lvBTDevices;
    // 接続デバイスリスト
    private ListView lvConnected;
    private myAdapter adtDevices;
    private MyAdapterConnected mAdapterConnected;
    /**
     * lstDevices/lstDevAddr back the search list and the two Connected lists back the connected
     * list. Each label list stays index-aligned with its address list, because click handlers read
     * the label at a position for its status and the address at that same position.
     */
    private List<String> lstDevices = new ArrayList<>();
    private List<String> lstDevAddr = new ArrayList<>();
    private List<String> lstDevicesConnected = new ArrayList<>();
    private List<String> lstDevAddrConnected = new ArrayList<>();

    /**
     * Closes this screen when the exit broadcast registered in init arrives; unregistered in
     * onDestroy.
     */
    private MyReceiver receiver;

    // 進捗表示
    private ProgressBar progressBar;

    // 進捗
    private int progressValue = 0;

    // device検索ボタン
    private Button bluetoothSearch;
    private DCheckerApp app;
    private TextView searchTv;

    // 戻る
    private ImageButton returnBtn;
    private LinearLayout layoutReturn;
    /**
     * Position in the connected list where the next newly bonded device is inserted; the bond
     * receiver clamps it to the list size.
     */
    private int bondingIdx = 0;

    /**
     * Read by the progress thread on each tick to end the search early; handler case 264 sets it
     * back to false.
     */
    private boolean pairingFlg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_bt_devicelist);
        // Setup runs before the first frame, so the receivers and list adapters exist before any
        // button or broadcast can reach them.
        init();
    }

    /**
     * Registers the exit receiver, wires the buttons, turns the adapter on if it is off, fills the
     * connected list from bonded devices, attaches both adapters and click listeners, and finally
     * registers searchDevices for discovery and bond-state broadcasts.
     */
    private void init() {
        app = (DCheckerApp) getApplicationContext();
        // 画⾯破棄受信
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
        registerReceiver(receiver, filter);

        returnBtn = findViewById(R.id.btn_return);
        bluetoothSearch = findViewById(R.id.bt_search);
        progressBar = findViewById(R.id.progress);
        searchTv = findViewById(R.id.tv_search);
        layoutReturn = findViewById(R.id.ll_return);
        layoutReturn.setOnClickListener(mButtonListener);

        // 戻るボタン
        returnBtn.setOnClickListener(mButtonListener);
        // device検索ボタン
        bluetoothSearch.setOnClickListener(mButtonListener);

        // Bluetoothアダプタ取得
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only an adapter reporting STATE_OFF is asked to turn on; other states are left as they
        // are.
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            mBluetoothAdapter.enable();
        }

        Object[] lstDevice = mBluetoothAdapter.getBondedDevices().toArray();
        for (int i = 0; i < lstDevice.length; i++) {
            BluetoothDevice device = (BluetoothDevice) lstDevice[i];
            String str = getString(R.string.str_lbl_pairing_finish) + "|" + device.getName() + " (MAC="
                    + device.getAddress() + ")";
            // A bonded device whose full label is already listed is skipped, as are devices with
            // no name or a name not starting with BTSC. Example: a bonded BTSC01 gets the row
            // "<finished label>|BTSC01 (MAC=...)".
            if ((lstDevicesConnected.indexOf(str) == -1) && device.getName() != null && device.getName().startsWith("BTSC")) {
                lstDevicesConnected.add(str);
                lstDevAddrConnected.add(device.getAddress());
            }
        }
        lvBTDevices = findViewById(R.id.bluetooth_device_items);
        lvConnected = findViewById(R.id.bluetooth_device_items_connected);
        adtDevices = new myAdapter();
        mAdapterConnected = new MyAdapterConnected();
        lvBTDevices.setAdapter(adtDevices);
        lvConnected.setAdapter(mAdapterConnected);
        lvBTDevices.setOnItemClickListener(this);
        lvConnected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 検索中止
                BTDeviceListAcitivity.this.mBluetoothAdapter.cancelDiscovery();

                // values[0] is the status label and values[1] the name with its MAC, which the
                // toast shows.
                String [] values = lstDevicesConnected.get(position).split("\\|");
                ToastUtil.show(getApplicationContext(), "" + values[1]);

                // Address comes from the parallel list at the tapped position, not parsed from the
                // label.
                String address = lstDevAddrConnected.get(position);
                // アドレスを使ってデバイスクラスを生成
                BTDeviceListAcitivity.this.btDevice = BTDeviceListAcitivity.this.mBluetoothAdapter
                        .getRemoteDevice(address);

                Intent intent = new Intent();
                // The device is stored before the next activity starts, and this screen finishes,
                // so Back from DeviceTypeActivity does not return to it.
                BluetoothCommModel.setDevice(btDevice);
                intent.setClass(BTDeviceListAcitivity.this, DeviceTypeActivity.class);
                BTDeviceListAcitivity.this.startActivity(intent);
                BTDeviceListAcitivity.this.finish();
            }
        });

        IntentFilter searchFilter = new IntentFilter();
        // bluetooth探索の結果受信
        searchFilter.addAction(BluetoothDevice.ACTION_FOUND);
        // ペアリング状態の受信
        searchFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered last, after the adapters exist, because its handler calls
        // notifyDataSetChanged on both.
        registerReceiver(searchDevices, searchFilter);
    }

    /**
     * Handles the search button and both return controls; return goes to MainActivity and finishes
     * this screen.
     */
    Button.OnClickListener mButtonListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
            // 検索
            case R.id.bt_search:
                // 1. 一覧をクリアする
                adtDevices.notifyDataSetChanged();
                // Label and address lists are cleared together to keep their indexes aligned.
                lstDevices.clear();
                lstDevAddr.clear();
                adtDevices.notifyDataSetChanged();
                // 2. プログレスバーをグルグル表示し、”デバイス検索中”.
                progressBar.setVisibility(View.VISIBLE);
                // A max of 120 matches the last value the progress thread computes, (11+1)*10.
                progressBar.setMax(120);
                progressBar.setProgress(0);
                searchTv.setText(getString(R.string.str_msg_scanning));
                // Stays disabled until handler case 264 re-enables it, so only one progress thread
                // runs per search.
                bluetoothSearch.setEnabled(false);
                bluetoothSearch.setBackgroundResource(R.drawable.search_off);

                // 進捗のスレッド
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        int i = 0;
                        // Twelve one-second ticks. progressValue runs (i+1)*10, so 10 through 120,
                        // which matches setMax(120). On the twelfth tick, or once pairingFlg is
                        // true, 264 ends the search; otherwise 265 advances the bar.
                        while (i < 12) {
                            try {

                                progressValue = (i + 1) * 10;
                                Thread.sleep(1000);
                                if (i == 11 || pairingFlg) {
                                    Message m = new Message();
                                    m.what = 264;
                                    myMessageHandler.sendMessage(m);
                                    break;
                                } else {
                                    Message m = new Message();
                                    m.what = 265;
                                    myMessageHandler.sendMessage(m);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i++;
                        }
                    }

                }).start();

                // 3. ペアリング済みの「デバイス」一覧に表示.
                Object[] lstDevice = mBluetoothAdapter.getBondedDevices().toArray();
                // Bonded BTSC devices that are in neither list get a finished-label row in the
                // search list, so tapping them opens DeviceTypeActivity directly.
                for (int i = 0; i < lstDevice.length; i++) {
                    BluetoothDevice device = (BluetoothDevice) lstDevice[i];
                    String str = getString(R.string.str_lbl_pairing_finish) + "|" + device.getName()
                            + " (MAC=" + device.getAddress() + ")";
                    if ((lstDevicesConnected.indexOf(str) == -1) && (lstDevices.indexOf(str) == -1)
                            && device.getName() != null && device.getName().startsWith("BTSC")) {
                        lstDevices.add(str);
                        lstDevAddr.add(device.getAddress());
                        adtDevices.notifyDataSetChanged();
                    }
                }
                // 4. ペアリングしていない「デバイス」一覧に表示.
                // ⾒つかったデバイスから、デバイス情報の取得.
                if (mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                mBluetoothAdapter.startDiscovery();
                break;
            // 戻るボタン
            case R.id.btn_return:
            // Both the button and its surrounding layout return to MainActivity.
            case R.id.ll_return:
                intent.setClass(BTDeviceListAcitivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
            }
        }
    };
    // 検索受信
    private BroadcastReceiver searchDevices = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every extra is logged first, then the action decides between a found device and a
            // bond-state change.
            String action = intent.getAction();
            // 受信したextraをすべてログ出力
            Bundle b = intent.getExtras();
            Object[] lstName = b.keySet().toArray();
            for (int i = 0; i < lstName.length; i++) {
                String keyName = lstName[i].toString();
                Log.e(keyName, String.valueOf(b.get(keyName)));
            }
            // ペアリングしていないデバイスの検索結果
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // Bluetoothデバイス情報
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only devices with no bond are added here; bonded ones were added from
                // getBondedDevices when the search began.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {

                    // 新しいデバイスは「未ペアリング」として表示する
                    if (device.getName() != null && device.getName().startsWith("BTSC")) {
                        // The not-started label is what onItemClick compares against to decide
                        // that a tap should request bonding.
                        String str = getString(R.string.str_lbl_pairing_nostart) + "|" + device.getName()
                                + " (MAC=" + device.getAddress() + ")";
                        lstDevices.add(str);
                        lstDevAddr.add(device.getAddress());
                        adtDevices.notifyDataSetChanged();
                    }
                }

                // ペアリング状態の変化を検知して処理を実行
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    Log.d("searchDevices", "ペアリング中");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.d("searchDevices", "ペアリング済");
                    // Runs when bonding finishes. It drops the bonded device's row from both
                    // found lists; a device not in them, bonded elsewhere, changes neither list.
                    int foundIdx = lstDevAddr.indexOf(device.getAddress());
                    if (foundIdx == -1) {
                        break;
                    }
                    if (lstDevices.size() >= foundIdx + 1) {
                        lstDevices.remove(foundIdx);
                    }
                    lstDevAddr.remove(foundIdx);
                    adtDevices.notifyDataSetChanged();

                    // The moved row gets the finished label, so a tap on it in the connected list
                    // opens DeviceTypeActivity.
                    String strDevice = getString(R.string.str_lbl_pairing_finish) + "|" + device.getName()
                            + " (MAC=" + device.getAddress() + ")";
                    // 接続リストの範囲内に挿入位置を収める
                    int insertIdx = Math.min(bondingIdx, lstDevicesConnected.size());
                    lstDevicesConnected.add(insertIdx, strDevice);
                    lstDevAddrConnected.add(insertIdx, device.getAddress());
                    mAdapterConnected.notifyDataSetChanged();
                    break;
                case BluetoothDevice.BOND_NONE:
                    Log.d("searchDevices", "ペアリングキャンセル");
                    break;
                default:
                    break;
                }
            }
        }
    };
    /**
     * Created with no looper argument while the activity is built on the main thread, so messages
     * from the progress thread are handled there and may change views.
     */
    Handler myMessageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Ends the search: hides the bar, restores the label and the button, and cancels
            // discovery.
            case 264:
                pairingFlg = false;
                progressBar.setVisibility(View.GONE);
                searchTv.setText(getString(R.string.str_lbl_device_scan));
                bluetoothSearch.setEnabled(true);
                bluetoothSearch.setBackgroundResource(R.drawable.search_on);
                mBluetoothAdapter.cancelDiscovery();
                Thread.interrupted();
                break;
            // Shows the latest progress value; for example, after tick i=4 the bar shows 50 of
            // 120.
            case 265:
                if (!Thread.currentThread().isInterrupted()) {
                    progressBar.setProgress(progressValue);
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 物理キーボタンを押下する
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen, returning false; other keys keep the
        // default result.
        boolean blRtn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(BTDeviceListAcitivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            blRtn = false;
        } else {
            blRtn = super.onKeyDown(keyCode, event);
        }
        return blRtn;
    }

    /**
     * Unregisters both receivers registered in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // bluetooth検索受信取消
        unregisterReceiver(searchDevices);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // デバイスリストクリック
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        adtDevices.notifyDataSetChanged();
        // 検索中止
        mBluetoothAdapter.cancelDiscovery();

        String[] values = lstDevices.get(position).split("\\|");
        ToastUtil.show(getApplicationContext(), "" + values[1]);
        String address = lstDevAddr.get(position);
        // アドレスを使ってデバイスクラスを生成
        btDevice = mBluetoothAdapter.getRemoteDevice(address);
        boolean pairingBln = false;
        try {
            // A not-started row starts bonding; the outcome arrives later as
            // ACTION_BOND_STATE_CHANGED in searchDevices, which moves the row.
            if (values[0].equals(getString(R.string.str_lbl_pairing_nostart))) {
                pairingBln = Utils.createBond(btDevice.getClass(), btDevice);
                if (pairingBln) {
                    // bondingIdx is set only when createBond reports the request was started. The
                    // bond-state receiver uses it to find the row to move.
                    bondingIdx = position;
                    adtDevices.notifyDataSetChanged();
                }
            } else if (values[0].equals(getString(R.string.str_lbl_pairing_finish))) {

                Intent intent = new Intent();
                BluetoothCommModel.setDevice(btDevice);
                intent.setClass(BTDeviceListAcitivity.this, DeviceTypeActivity.class);
                BTDeviceListAcitivity.this.startActivity(intent);
                BTDeviceListAcitivity.this.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class ViewHolder {
        public CheckBox chkboxItem;
        public TextView txtdata;
    }

    /**
     * Search-list adapter: the count follows lstDevices, and each getView inflates a new
     * item_bluetooth_list row showing the label string; getItem and getItemId return null and 0.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lstDevices == null ? 0 : lstDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(BTDeviceListAcitivity.this, R.layout.item_bluetooth_list, null);
            TextView txtdata = v.findViewById(R.id.txt_number);
            txtdata.setText(lstDevices.get(position));
            return v;
        }
    }

    /**
     * Same row layout as myAdapter, but backed by lstDevicesConnected.
     */
    class MyAdapterConnected extends BaseAdapter {

        @Override
        public int getCount() {
            return lstDevicesConnected == null ? 0 : lstDevicesConnected.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(BTDeviceListAcitivity.this, R.layout.item_bluetooth_list, null);
            TextView txtdata = v.findViewById(R.id.txt_number);
            txtdata.setText(lstDevicesConnected.get(position));
            return v;
        }
    }

    /**
     * Same tap handling as the activity's onItemClick, but the list is not refreshed when a bond
     * request starts.
     */
    class ItemClickEvent implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // 検索中止
            BTDeviceListAcitivity.this.mBluetoothAdapter.cancelDiscovery();

            String[] values = lstDevices.get(position).split("\\|");
            ToastUtil.show(getApplicationContext(), "" + values[1]);

            String address = lstDevAddr.get(position);
            // アドレスを使ってデバイスクラスを生成
            BTDeviceListAcitivity.this.btDevice = BTDeviceListAcitivity.this.mBluetoothAdapter
                    .getRemoteDevice(address);

            try {
                if (values[0].equals(getString(R.string.str_lbl_pairing_nostart))) {

                    boolean pairingBln = Utils.createBond(BTDeviceListAcitivity.this.btDevice.getClass(),
                            BTDeviceListAcitivity.this.btDevice);
                    if (pairingBln) {
                        BTDeviceListAcitivity.this.bondingIdx = position;
                    }
                } else if (values[0].equals(getString(R.string.str_lbl_pairing_finish))) {
                    Intent intent = new Intent();
                    BluetoothCommModel.setDevice(btDevice);
                    intent.setClass(BTDeviceListAcitivity.this, DeviceTypeActivity.class);
                    BTDeviceListAcitivity.this.startActivity(intent);
                    BTDeviceListAcitivity.this.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*****************************************************************************
     * @ClassName: MyReceiver
     * @Description: 画⾯破棄受信
     *****************************************************************************/
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // アクションを取得する。
            String action = intent.getAction();

            // compareTo returning 0 means the action string matches exactly.
            if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
                // 本画面をクローズする
                finish();
            }
        }
    }
}

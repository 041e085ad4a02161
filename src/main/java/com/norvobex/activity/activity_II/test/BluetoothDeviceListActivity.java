/*
 * Scans for nearby Bluetooth devices through the EcgOpenApiHelper singleton, lists only those
 * whose names contain "mHealth", and lets the user connect to one. findViewId registers this
 * activity as the discovery callback, enables Bluetooth and starts discovery, then initSdk
 * registers mConnectCallback. foundNewDevice results go through the UI thread into mDeviceList,
 * which DeviceAdapter shares. A tap on a row's status label calls connectBluetooth. The SDK then
 * reports back through mConnectCallback: success goes through handler, which stores a
 * "name==mac==type" record and opens EEGBindActivity; a disconnect clears the connecting state so
 * another device can be tried.
 */
package com.norvobex.activity.activity_II.test;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.beans.ConnectErr;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.EEGHisActivity;
import com.norvobex.app.Preference;
import com.norvobex.bean.Bluetbean;
import com.norvobex.utile.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BluetoothDeviceListActivity extends TitleActivity implements EcgOpenApiCallback.BluetoothCallback,AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String TAG = BluetoothDeviceListActivity.class.getSimpleName();

    private List<BluetoothDevice> mDeviceList;
    private DeviceAdapter mDeviceAdapter;
    /**
     * Latest RSSI per device address, overwritten on every discovery callback including repeats of
     * an already listed device.
     */
    private Map<String, Integer> mDeviceRssiMap;
        private RadarView radarView;

    private ListView deviceLV;

    private EcgOpenApiHelper mOsdkHelper;

    private TextView mEmptyTV;

    private TextView textview;

    /**
     * Message code that deviceSocketConnect posts to handler; handleMessage acts on this value
     * alone.
     */
    public  final  static int Success=1;
    @Override
    protected void findViewId() {
        // The layout is added to the TitleActivity container first so that the findViewById calls
        // below can find its views.
        addView(View.inflate(this, R.layout.activity_device_list, null));
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        iv_right_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        mEmptyTV = (TextView)findViewById(R.id.empty);
        radarView = (RadarView)findViewById(R.id.radarView);
        mDeviceList = new ArrayList<BluetoothDevice>();
        // The adapter holds this same list instance, so additions in foundNewDevice appear after
        // notifyDataSetChanged without handing over a new list.
        mDeviceAdapter = new DeviceAdapter(this, mDeviceList);

        mDeviceRssiMap = new HashMap<String, Integer>();
        deviceLV = (ListView)findViewById(R.id.lv_device);
        textview=findViewById(R.id.textview);
        deviceLV.setAdapter(mDeviceAdapter);
        deviceLV.setOnItemClickListener(this);
        mOsdkHelper = EcgOpenApiHelper.getInstance();
        // The discovery callback is registered before startDiscovery so that foundNewDevice
        // receives results from the first scan.
        mOsdkHelper.createBluetoothDiscovery(this);

        // Without Bluetooth support the activity finishes and returns, so discovery is never
        // started and initSdk never runs.
        if (!mOsdkHelper.isSupportBluetooth()) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            mOsdkHelper.enableBluetooth();
            mOsdkHelper.startDiscovery();
            initSdk();

        }

    }

    @Override
    protected void initView() {
        tvRight.setText("历史监测");
    }

    @Override
    protected void initData() {
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void setListener() {
        rvRight.setOnClickListener(this);

    }

    private String title="检测";
    /**
     * True from the moment a connect is requested until deviceSocketDisconnect resets it; while
     * true, row taps only show a toast.
     */
    private boolean isconnet=false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery is stopped on every destroy, including when handler finishes the activity
        // after a successful connection.
        mOsdkHelper.stopDiscovery();
        Log.d(BluetoothDeviceListActivity.class.getSimpleName(), "onDestroy -- stopDiscovery");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The radar animation runs only while the activity is in the foreground, paired with
        // stopSearch in onPause.
        radarView.startSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        radarView.stopSearch();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_right:
                EEGHisActivity.start(getApplicationContext());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void start() {
    }

    @Override
    public void foundNewDevice(final BluetoothDevice device, final int rssi) {
        // Posting to the UI thread keeps every change to mDeviceList and the views on the main
        // thread, as ListView adapters require.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "foundNewDevice");
                boolean deviceFound = false;

                for (BluetoothDevice listDev : mDeviceList) {
                    if (listDev.getAddress().equals(device.getAddress())) {
                        deviceFound = true;
                        break;
                    }
                }

                // The RSSI is recorded before the duplicate check, so devices already listed still
                // get their value refreshed.
                mDeviceRssiMap.put(device.getAddress(), rssi);
                // A device is added only if its address is not yet listed, its name is not blank,
                // and the trimmed name differs from the address. For example, a device whose name
                // is just its own MAC is skipped.
                if (!deviceFound && !TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getName().trim()) && (!device.getName().trim().equals(device.getAddress()))) {
                    Log.e("TAG","设备名称"+device.getName());
                    // The name match is case-sensitive and may occur anywhere in the name:
                    // "mHealth-01" is listed, "MHEALTH" is not.
                    if(device.getName().indexOf("mHealth")!=-1){
                        mDeviceList.add(device);
                        // The first accepted device hides the empty text, the radar and the hint
                        // for good; nothing in this class shows them again.
                        mEmptyTV.setVisibility(View.GONE);
                        radarView.setVisibility(View.GONE);
                        textview.setVisibility(View.GONE);
                        mDeviceAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Override
    public void finished() {

    }

    class DeviceAdapter extends BaseAdapter {
        Context context;
        List<BluetoothDevice> devices;
        LayoutInflater inflater;

        /**
         * Position of the row being connected, or -1 when no connection is pending. It is set
         * after a tap and reset through setConnType(-1) on disconnect.
         */
        private  int  nuber=-1;
        public DeviceAdapter(Context context, List<BluetoothDevice> devices) {
            // Only the application context is stored. The inflater is built from the passed
            // context, so rows inflate with that context's theme.
            this.context = context.getApplicationContext();
            inflater = LayoutInflater.from(context);
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public   void  setConnType(int position){
            nuber=position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewGroup vg;
            if (convertView != null) {
                vg = (ViewGroup)convertView;
            } else {
                vg = (ViewGroup)inflater.inflate(R.layout.item_device, null);
            }

            final BluetoothDevice device = devices.get(position);

            TextView nameTV = ((TextView)vg.findViewById(R.id.name));
         final    TextView pairedTV = ((TextView)vg.findViewById(R.id.paired));


            nameTV.setText(device.getName());

            // Both bond states get the same visible white label on the same background, so bonding
            // does not change how a row looks.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                pairedTV.setVisibility(View.VISIBLE);
                pairedTV.setTextColor(getResources().getColor(R.color.white));
                pairedTV.setBackground(getResources().getDrawable(R.drawable.shape_device_paired_on));
                // The label text changes only after a connect has been requested: the row at nuber
                // reads "连接中" (connecting), every other row "连接" (connect).
                if (nuber != -1) {
                    if(nuber==position){
                        pairedTV.setText("连接中");
                    }else{
                        pairedTV.setText("连接");
                    }
                }

            } else {
                pairedTV.setVisibility(View.VISIBLE);
                pairedTV.setTextColor(getResources().getColor(R.color.white));
                pairedTV.setBackground(getResources().getDrawable(R.drawable.shape_device_paired_on));
                if (nuber != -1) {
                    if(nuber==position){
                        pairedTV.setText("连接中");
                    }else{
                        pairedTV.setText("连接");
                    }
                }
            }

            pairedTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 2 sets isconnet, stores that device's name, requests
                    // the connection and sets nuber to 2. A later tap on row 0 only shows a toast
                    // naming the row-2 device.
                    if(!isconnet) {
                        isconnet=true;
                        pairedTV.setText("连接中");
                        // devicename is captured before connecting because handler later stores it
                        // in the saved record on Success.
                        devicename=device.getName();
                       connectBluetooth(device.getAddress(),device.getType());
                        nuber = position;
                    }else{
                        ToastAlone.showToast(getApplicationContext(), "正在连接设备" + devicename);
                    }
                }
            });
            return vg;
        }

    }
    /**
     * Splits a "name==mac==type" string into a Bluetbean. For example, "ECG==AA:BB==2" yields name
     * "ECG", mac "AA:BB" and type "2". With fewer than three parts the bean's fields stay at their
     * defaults, and any parts after the third are ignored.
     */
    private Bluetbean getMapByUrl(String bstr) {
        Bluetbean result =new Bluetbean();
        String[] keyAndVlue = bstr.split("==");
        if(keyAndVlue.length>2) {
            result.bluetName = keyAndVlue[0];
            result.mac = keyAndVlue[1];
            result.type =  keyAndVlue[2];

        }
        Log.e("TAG", result.bluetName+"蓝牙名称");
        Log.e("TAG", result.mac+"蓝牙MAC");
        Log.e("TAG", result.type+"蓝牙TYPE");
        return result;
    }


    /**
     * Applies the stored i-Filter setting to the SDK and registers mConnectCallback. findViewId
     * calls it only once Bluetooth support has been confirmed.
     */
    public void  initSdk(){

        // 创建对象
        mOsdkHelper = EcgOpenApiHelper.getInstance();

        // 设置是否开启i-Filter算法
        mOsdkHelper.setOpenBaseLineRebuild(Preference.getInstance().getFilter());

        // 连接回调
        EcgOpenApiHelper.getInstance().setConnectCallback(mConnectCallback);

    }

    private   String devicename="";
    /**
     * 连接设备
     */
    public void connectBluetooth(String mac,int deviceType){
        Log.e("TAG",mac+"-----------"+deviceType);

        // With a null or empty MAC nothing is saved and no connection is attempted.
        if (!TextUtils.isEmpty(mac)) {
            // MAC and type are persisted before connecting because handler reads them back from
            // Preference to build the saved record.
            Preference.getInstance().setBluetoothMac(mac);
            Preference.getInstance().setBluetoothType(deviceType);
            mOsdkHelper.connectBluetooth(mac,deviceType);
        }
    }
    /**
     * 连接设备回调
     */
    EcgOpenApiCallback.ConnectCallback mConnectCallback = new EcgOpenApiCallback.ConnectCallback() {

        @Override
        public void deviceSocketConnect(int sampleRate) {

            // Work is handed to handler, which was created on the main thread with the activity,
            // so navigation runs on the UI thread whatever thread the SDK calls from.
            handler.sendEmptyMessage(Success);
            Log.e("TAG","连接成功");
        }

        @Override
        public void deviceSocketDisconnect(ConnectErr param) {

            // A disconnect reopens the screen for taps: isconnet is cleared, nuber returns to -1,
            // and re-setting the adapter forces every row to be rebuilt with the reset state.
            ToastAlone.showToast(getApplicationContext(),  getString(R.string.device_lost) + ","+ZhErr2EnErr.internationaInfo(param.getCode()));
            isconnet=false;
            mDeviceAdapter.setConnType(-1);
            deviceLV.setAdapter(mDeviceAdapter);
            Log.e("TAG","连接失败");
        }
    };

    private Set<String>  set=new HashSet<String>();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Success:
                    Log.e("TAG",devicename+"=="+Preference.getInstance().getBluetoothMac()+"=="+Preference.getInstance().getBluetoothType());
                    // The record uses the same "name==mac==type" format that getMapByUrl and
                    // DeviceListActivity split on "==".
                    set.add(devicename+"=="+Preference.getInstance().getBluetoothMac()+"=="+Preference.getInstance().getBluetoothType());
                    Preference.getInstance().setBluetliset(devicename+"=="+Preference.getInstance().getBluetoothMac()+"=="+Preference.getInstance().getBluetoothType());
                    Intent intent=new Intent(BluetoothDeviceListActivity.this, EEGBindActivity.class);
                    startActivity(intent);
                    // Finishing removes the scan screen, so going back from EEGBindActivity does
                    // not return here; onDestroy then stops discovery.
                    finish();
                    break;
            }
        }
    };
}

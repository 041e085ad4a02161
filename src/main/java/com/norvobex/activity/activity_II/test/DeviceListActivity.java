/*
 * Lists devices saved earlier as "name==mac==type" strings and reconnects to one without scanning.
 * findViewId loads the saved set from Preference, parses each entry into a Bluetbean through
 * getMapByUrl, and shows either the list panel or the empty text. Tapping a row's label parses its
 * type and calls connectBluetooth, which persists the MAC and type and asks the SDK to connect.
 * mConnectCallback then either posts Success so handler opens EEGBindActivity, or clears the
 * connecting state. main_btn_quest leaves for BluetoothDeviceListActivity to scan for new devices.
 */
package com.norvobex.activity.activity_II.test;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class DeviceListActivity extends TitleActivity implements View.OnClickListener {

    public static final String TAG = DeviceListActivity.class.getSimpleName();

    private List<Bluetbean> mDeviceList;
    private DeviceAdapter mDeviceAdapter;
    private Map<String, Integer> mDeviceRssiMap;
    private EcgOpenApiHelper mOsdkHelper;
    private ListView deviceLV;
    private TextView tv_null;
    private LinearLayout line1;


    private Button main_btn_quest;
    /**
     * Message code posted by deviceSocketConnect; handleMessage reacts only to this value.
     */
    public  final  static int Success=1;
    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_device, null));
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        iv_right_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);

        mDeviceList = new ArrayList<Bluetbean>();
        // The adapter shares this list, so entries added from the saved set show after
        // notifyDataSetChanged.
        mDeviceAdapter = new DeviceAdapter(this, mDeviceList);

        mDeviceRssiMap = new HashMap<String, Integer>();
        deviceLV = (ListView)findViewById(R.id.lv_device);
        main_btn_quest = (Button) findViewById(R.id.main_btn_quest);
        line1 = (LinearLayout) findViewById(R.id.line1);
        deviceLV.setAdapter(mDeviceAdapter);
        mOsdkHelper = EcgOpenApiHelper.getInstance();
        // Unsupported Bluetooth finishes the activity before tv_null is looked up or the saved
        // devices are loaded.
        if (!mOsdkHelper.isSupportBluetooth()) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            tv_null = (TextView) findViewById(R.id.tv_null);
            initSdk();

            Set<String> set=new HashSet<String>();
            // Saved records written by BluetoothDeviceListActivity after each successful
            // connection.
            Set<String> scollDevicesList= Preference.getInstance().getBluetliset();

            // A null or empty set shows tv_null and hides the list panel. Otherwise each non-empty
            // entry becomes a row and the panel is shown.
            if(scollDevicesList!=null&&scollDevicesList.size()>0) {
                for (String url : scollDevicesList) {
                    Log.e("TAG", "获取的蓝牙信息" + url);
                    if(!TextUtils.isEmpty(url)){

                        // Every non-empty entry adds a row, even one getMapByUrl could not parse,
                        // in which case the row's fields keep the bean defaults.
                        mDeviceList.add(getMapByUrl(url));
                    }
                }
                tv_null.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
                mDeviceAdapter.notifyDataSetChanged();
            }else{
                tv_null.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Parses "name==mac==type" like the scan screen, but also requires a non-empty name.
     * "==AA:BB==2" leaves the bean at its defaults, and so does "ECG==AA:BB==", because split
     * drops the trailing empty part and only two parts remain.
     */
    private Bluetbean getMapByUrl(String bstr) {
        Bluetbean result =new Bluetbean();
        String[] keyAndVlue = bstr.split("==");
        if(keyAndVlue.length>2) {
            if(!TextUtils.isEmpty(keyAndVlue[0])){
                result.bluetName = keyAndVlue[0];
                result.mac = keyAndVlue[1];
                result.type =  keyAndVlue[2];
            }
        }
        Log.e("TAG", result.bluetName+"蓝牙名称");
        Log.e("TAG", result.mac+"蓝牙MAC");
        Log.e("TAG", result.type+"蓝牙TYPE");
        return result;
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
        main_btn_quest.setOnClickListener(this);
    }

    private String title="检测";
    /**
     * Set once a tap has passed the type check and a connect has been requested; cleared only by
     * deviceSocketDisconnect.
     */
    private boolean isconnet=false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs; this activity starts no discovery.
        Log.d(DeviceListActivity.class.getSimpleName(), "onDestroy -- stopDiscovery");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_right:
                EEGHisActivity.start(getApplicationContext());
                break;
            // Opens the scanning screen and finishes this one, so going back does not return to
            // the saved list.
            case R.id.main_btn_quest:
                Intent it=new Intent();
                it.setClass(DeviceListActivity.this,BluetoothDeviceListActivity.class);
                startActivity(it);
                finish();
                break;
        }
    }

    class DeviceAdapter extends BaseAdapter {
        Context context;
        List<Bluetbean> devices;
        LayoutInflater inflater;

        /**
         * Row position of the pending connection, or -1 when none is pending; reset through
         * setConnType(-1) on disconnect.
         */
        private  int  nuber=-1;
        public DeviceAdapter(Context context, List<Bluetbean> devices) {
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

            final Bluetbean device = devices.get(position);

            TextView nameTV = ((TextView)vg.findViewById(R.id.name));
            final    TextView pairedTV = ((TextView)vg.findViewById(R.id.paired));


            nameTV.setText(device.bluetName);

            // Trace: while nuber is -1, BondState is set to 0, then the else branch sets it to
            // BOND_BONDED. After a tap sets nuber to 2, the bean keeps BOND_BONDED from its last
            // draw and takes the first branch. Both branches style the label the same way.
            if(nuber==-1){
                device.BondState=0;
            }

            if (device.BondState == BluetoothDevice.BOND_BONDED) {
                pairedTV.setVisibility(View.VISIBLE);
                pairedTV.setTextColor(getResources().getColor(R.color.white));
                pairedTV.setBackground(getResources().getDrawable(R.drawable.shape_device_paired_on));
                // The text is set only once a connect is pending: "连接中" (connecting) at nuber,
                // "连接" (connect) on every other row.
                if (nuber != -1) {
                    if(nuber==position){
                        pairedTV.setText("连接中");
                    }else{
                        pairedTV.setText("连接");
                    }
                }

            } else {
                device.BondState=BluetoothDevice.BOND_BONDED;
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
                    // While a connection is pending, taps only show a toast and start nothing.
                    if(!isconnet) {
                        // device.type is parsed with Integer.valueOf. A null or non-numeric type
                        // leaves the tap without effect.
                        int deviceType;
                        try {
                            deviceType = Integer.valueOf(device.type);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The flag, label text and nuber change only after the type has parsed, so
                        // a bad entry never locks out other rows.
                        isconnet=true;
                        pairedTV.setText("连接中");
                        connectBluetooth(device.mac,deviceType);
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
     * Applies the stored i-Filter preference and registers mConnectCallback on the shared SDK
     * helper. findViewId calls it before loading saved devices.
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

        // A row whose MAC is null or empty changes no preference and starts no connection.
        if (!TextUtils.isEmpty(mac)) {
            // MAC and type are written to Preference before connecting, overwriting whatever the
            // last connection stored.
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

            // The handler was created on the main thread, so the navigation it performs runs on
            // the UI thread.
            handler.sendEmptyMessage(Success);
            Log.e("TAG","连接成功");
        }

        @Override
        public void deviceSocketDisconnect(ConnectErr param) {

            ToastAlone.showToast(getApplicationContext(),  getString(R.string.device_lost) + ","+ZhErr2EnErr.internationaInfo(param.getCode()));
            // Clearing isconnet and nuber, then re-setting the adapter, redraws every row so that
            // another device can be tapped.
            isconnet=false;
            mDeviceAdapter.setConnType(-1);
            deviceLV.setAdapter(mDeviceAdapter);
            Log.e("TAG","连接失败");
        }
    };
    /**
     * On Success this screen only navigates: the tapped entry came from the saved set, so nothing
     * is written back.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Success:
                    Intent intent=new Intent(DeviceListActivity.this, EEGBindActivity.class);
                    startActivity(intent);
                    // Finishing keeps this screen out of the back stack once EEGBindActivity is
                    // open.
                    finish();
                    break;
            }
        }
    };


}

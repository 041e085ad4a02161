/*
 * Lets the user bind a wristband over Bluetooth. The top list shows the one device saved in shared
 * preferences as bound, and the bottom list shows devices reported while searching. On start it
 * checks the adapter. If Bluetooth is off it asks the user to turn it on; otherwise it registers a
 * device receiver through BltManager and calls BltManager.clickBlt. The same clickBlt call runs
 * again on pull-to-refresh, after Bluetooth is enabled, after a location permission grant and
 * after unbinding. Reported devices go from the receiver callback into myDatas, and
 * getBlueToothCode turns the newest one into a bean for the bottom list.
 */
package com.norvobex.activity.activity_II;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.iknet.iknetbluetoothlibrary.util.PermissionUtil;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.manager.BltManager;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.MyCommonRecycleAdapter;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.BleDevicesItemDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.MyBleDevicesItemDataBean;
import com.norvobex.bean.test.MyBluetoothDevice;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.service.BleJobScheduleService;
import com.norvobex.service.BleRemoteService;
import com.norvobex.service.BleService;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.steve.creact.library.display.DisplayBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;


/**
 * 应用场景：蓝牙搜索 添加 删除 设备 操作
 *
 * */

public class BindBleActivity extends TitleActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Request code for the app details settings screen opened from the permission dialog;
     * onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 102;
    private static final String TAG = "BindBleActivity";
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    /**
     * Null when the device has no Bluetooth adapter; both findViewId and the refresh callback test
     * for null before using it.
     */
    private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();

    /**
     * Beans already shown in the found list; getBlueToothCode appends to it and passes the whole
     * list to adapter2.loadData.
     */
    private List<DisplayBean> displayBeans = new ArrayList<>();
    /**
     * Found devices, kept so the receiver callback can skip a device whose name is already listed.
     */
    List<MyBluetoothDevice> myDatas = new ArrayList<MyBluetoothDevice>();

    private MyCommonRecycleAdapter adapter1, adapter2;
    private BGARefreshLayout mRefreshLayout;
    private Handler handler = new Handler();
    LoadingDialogImpl loadingDialog;
    private Runnable task1 = new Runnable() {//关闭刷新UI
        public void run() {
            BluetoothSDK.stopScan();
            mRefreshLayout.endRefreshing();
        }
    };
    private LinearLayout ll_no_devices2;
    private boolean bltReceiverRegistered = false;

    /**
     * Builds the screen, then picks one of three start paths from the adapter state. With no
     * adapter it shows a toast and finishes. With Bluetooth off it launches the system enable
     * request with request code 1, so setup continues in onActivityResult. Otherwise it loads the
     * bound device, prepares BltManager, registers the receiver and calls clickBlt.
     */
    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.ble_device_list_activity, null));
        loadingDialog = new LoadingDialogImpl(this);
        // Registered here so onEvent receives MessageEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycle1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycle2);
        ll_no_devices2 = (LinearLayout) findViewById(R.id.ll_no_devices2);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        SparrowHomeRefreshViewHolder customRefreshViewHolder = new SparrowHomeRefreshViewHolder(this, false);
        mRefreshLayout.setRefreshViewHolder(customRefreshViewHolder);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter1 = getAdapter();
        // Both lists get their own adapter instance. adapter1 is attached in initMyBindBle rather
        // than here.
        adapter2 = getAdapter();

        recyclerView2.setAdapter(adapter2);
        if (_bluetooth == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_LONG).show();
            finish();
        } else if (!_bluetooth.isEnabled()) {//确认开启蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);

        } else {// 初始化界面
            initMyBindBle();
            BltManager.getInstance().initBltManager(this);
            BltManager.getInstance().checkBleDevice(this);
            // Registers the receiver before clickBlt so that devices reported by that call reach
            // the callback.
            blueToothRegister();
            BltManager.getInstance().clickBlt(this, 0x03EA);

        }
    }

    /**
     * 注册蓝牙广播接收者
     */
    private void blueToothRegister() {
        bltReceiverRegistered = true;
        BltManager.getInstance().registerBltReceiver(this, new BltManager.OnRegisterBltReceiver() {
            @Override
            public void onBluetoothDevice(final BluetoothDevice bluetoothDevice) {
                Log.i(TAG, "deviceName : " + bluetoothDevice.getName() + " MAC : " + bluetoothDevice.getAddress() + " rssi :");
                // Only devices whose non-empty name contains "HR #" are kept; devices with a null
                // or empty name are ignored.
                if (!TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getName().indexOf("HR #") != -1) {
                    Log.e("TAG", " 找到蓝牙设备：" + bluetoothDevice.getName());
                    // 按名称去重后加入列表并显示
                    if (myDatas.size() > 0) {
                        boolean known = false;
                        // The loop does not stop at the first match; known only needs to become
                        // true once for the device to be skipped.
                        for (int i = 0; i < myDatas.size(); i++) {
                            Log.e("TAG", "缓存蓝牙设备：" + myDatas.get(i).bluetoothDevice.getName());
                            if (myDatas.get(i).bluetoothDevice.getName().equals(bluetoothDevice.getName())) {
                                known = true;
                            }
                        }
                        if (!known) {
                            myDatas.add(new MyBluetoothDevice(bluetoothDevice, 1));
                            // Called only when a new name was added, so it always finds the new
                            // device at the end of myDatas.
                            getBlueToothCode(myDatas);
                        }

                    } else {
                        myDatas.add(new MyBluetoothDevice(bluetoothDevice, 1));
                        getBlueToothCode(myDatas);
                    }
                }
            }

            // The remaining receiver callbacks are left empty; this screen only reacts to found
            // devices.
            @Override
            public void onBltIng(BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onBltEnd(BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onBltNone(BluetoothDevice bluetoothDevice) {
            }
        });
    }

    private void startScan() {
        myDatas.clear();

        adapter2.clearData();
        if (BluetoothSDK.startScan(new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int rssi) {
                if (BluetoothSDK.isConnected()) {
                    BluetoothSDK.stopScan();
                }
                Log.i(TAG, "deviceName : " + bluetoothDevice.getName() + " MAC : " + bluetoothDevice.getAddress() + " rssi :" + rssi);
                myDatas.add(new MyBluetoothDevice(bluetoothDevice, rssi));
                getBlueToothCode(myDatas);
            }

            @Override
            public void onStopScan(boolean success) {
                if (loadingDialog != null) {
                    loadingDialog.finish();
                    Log.e(TAG, "loading  finish");
                }
            }
        }, "HR")) {
            if (loadingDialog != null) {
                loadingDialog.start();
                Log.e(TAG, "loading  dialog");
            }
            displayBeans.clear();
            ll_no_devices2.setVisibility(View.GONE);
        }


    }

    private MyCommonRecycleAdapter getAdapter() {
        return new MyCommonRecycleAdapter();
    }


    @Override
    protected void initView() {
        setTitle("绑定手环");

    }


    @Override
    protected void initData() {
    }

    /**
     * 初始化界面
     */
    private void initMyBindBle() {
        // 从 sp 读取已绑定的设备
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(getApplicationContext()).getBleName())) {
            recyclerView1.setAdapter(adapter1);
            adapter1.clearData();
        } else {
            recyclerView1.setAdapter(adapter1);
            adapter1.clearData();
            com.norvobex.bean.BluetoothDevice bleName = new com.norvobex.bean.BluetoothDevice(
                    SharedPreferencesUtil.getInstance(getApplicationContext()).getBleName(),
                    SharedPreferencesUtil.getInstance(getApplicationContext()).getBleAddress());
            MyBleDevicesItemDataBean myBleDevicesItemDataBean = new MyBleDevicesItemDataBean(bleName);
            adapter1.insertFirst(myBleDevicesItemDataBean);

        }
    }

    @Override
    protected void setListener() {
        // rvLeft comes from TitleActivity; tapping it closes the screen.
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Each call adds only the newest device of the list to the found list: one bean is inserted
     * at the top of adapter2 and one is added to displayBeans before the loadData call.
     */
    private void getBlueToothCode(List<MyBluetoothDevice> devices) {
        // With size n the loop starts at n-1, runs once, then i becomes n and fails the i < size
        // test. For an empty list i starts at -1 and the loop body never runs.
        for (int i = devices.size() - 1; i >= 0 && i < devices.size(); i++) {
            com.norvobex.bean.BluetoothDevice newBindBle = new com.norvobex.bean.BluetoothDevice(
                    devices.get(i).bluetoothDevice.getName(),
                    devices.get(i).bluetoothDevice.getAddress());
            BleDevicesItemDataBean bleDevicesItemDataBean = new BleDevicesItemDataBean(newBindBle);
            // The bean goes to the top of adapter2 and is also kept in displayBeans, which is then
            // handed to loadData.
            adapter2.insertFirst(bleDevicesItemDataBean);
            displayBeans.add(bleDevicesItemDataBean);
            if (displayBeans.size() > 0) {
                adapter2.loadData(displayBeans);
                ll_no_devices2.setVisibility(View.GONE);
            } else {
                recyclerView2.setVisibility(View.GONE);
                ll_no_devices2.setVisibility(View.VISIBLE);
            }
            // Redraws the bound list after every device that is added to the found list.
            initMyBindBle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BltManager.getInstance().unregisterReceiver(this);
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location permission request code is handled; the comment on its case names it.
        // Other request codes fall through with no action.
        switch (requestCode) {
            case 0x0065:  //蓝牙定位权限
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and opens the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许应用打开所需权限
                    initMyBindBle();
                    Log.e(TAG, "222");
                    // On a grant it repeats the normal start steps, minus the receiver
                    // registration.
                    BltManager.getInstance().clickBlt(this, 0x03EA);
                } else {//权限不通过
                    setPermissionApplyDialog();

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode==RESULT_OK){
                Log.e(TAG, "252");
                initMyBindBle();
                // The flag stops the receiver from being registered twice when the user enables
                // Bluetooth more than once on the same screen.
                if (!bltReceiverRegistered) {
                    BltManager.getInstance().initBltManager(this);
                    BltManager.getInstance().checkBleDevice(this);
                    blueToothRegister();
                }
                BltManager.getInstance().clickBlt(this, 0x03EA);
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            if (PermissionUtil.checkLocationPermission(this)) {
            }
        }

    }

    /**
     * 进行权限申请dialog
     */
    private void setPermissionApplyDialog() {
        try {
            AlertDialog permissionDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("蓝牙扫描需要定位权限。\n请点击“设置”-“权限管理”-“定位”打开所需权限。")
                    .setCancelable(false)
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startAppSettings();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转手机系统设置界面
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the system settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
    }

    /**
     * Reacts to string messages carried by MessageEvent. "绑定设备" reloads the bound list, and "解绑设备"
     * asks before unbinding. "connect" reloads the bound list only when its tag is 0. Any other
     * message is ignored.
     */
    public void onEvent(MessageEvent event) {
        if ("绑定设备".equals(event.getmMsg())) {
            initMyBindBle();
        } else if ("解绑设备".equals(event.getmMsg())) {
            showDialogCleanChat();
        } else if ("connect".equals(event.getmMsg())) {
            if (event.getmTag() == 0) {
                initMyBindBle();
            }
        }
    }

    /**
     * 执行确定解除绑定设备的dialog
     */
    private void showDialogCleanChat() {
        DialogDoubleAsk dialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {

                SharedPreferencesUtil.getInstance(getApplicationContext()).putBleName("");
                SharedPreferencesUtil.getInstance(getApplicationContext()).putBleAddress("");
                SharedPreferencesUtil.getInstance(getApplicationContext()).putBleCode("");

                Intent intent = new Intent(BindBleActivity.this, BleService.class);
                stopService(intent);
                BluetoothSDK.disConnect(new ResultCallBack() {
                                            @Override
                                            public void onSuccess(int i, Object[] objects) {

                                            }

                                            @Override
                                            public void onFail(int i) {

                                            }
                                        }
                );

                initMyBindBle();

                BltManager.getInstance().clickBlt(getApplicationContext(),0x03EA);
            }

            @Override
            public void onClickCancel() {
            }

        });
        dialog.setTitleTextCenter("设备解除绑定?");
        dialog.setOKText("确定");
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * 执行确定重新绑定设备的dialog
     */
    private void showCleanChat() {
        DialogDoubleAsk dialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {    //连接之前的设备
                if (!BluetoothSDK.isConnected()) {
                    Intent intent = new Intent(BindBleActivity.this, BleService.class);
                    startService(intent);
                    Intent remoteMessageService = new Intent(BindBleActivity.this, BleRemoteService.class);
                    startService(remoteMessageService);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        BleJobScheduleService.startJob(BindBleActivity.this);
                    }
                }
            }

            @Override
            public void onClickCancel() {
            }

        });
        dialog.setTitleTextCenter("设备重新绑定?");
        dialog.setOKText("确定");
        dialog.setCancelText("取消");
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Repeats the start checks from findViewId, without registering the receiver. In both branches
     * that do not finish the activity, the refresh indicator is ended at once, so it never stays
     * spinning while waiting for results.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (_bluetooth == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_LONG).show();
            finish();
        } else if (!_bluetooth.isEnabled()) {//确认开启蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            refreshLayout.endRefreshing();
        } else {// 初始化界面
            initMyBindBle();
            BltManager.getInstance().clickBlt(this, 0x03EA);
            refreshLayout.endRefreshing();

        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

}

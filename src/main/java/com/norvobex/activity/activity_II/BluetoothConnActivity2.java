/*
 * Runs a blood-pressure measuring screen that connects to a Bluetooth meter through the iknet
 * BluetoothManager, shows each reading, uploads it with the device location, and links to records,
 * manual entry, result interpretation and a chat with the followed doctor. initData starts the
 * SDK, Bluetooth and AMap location. The Bluetooth-enable and permission results come back through
 * onActivityResult and onRequestPermissionsResult, which lead to startBTAffair and
 * searchBluetooth. Meter events arrive on onBTMeasureListener, which updates the views, stores the
 * shrink value in ConsUtil.mmbg and calls upBloodPressure. The upload returns itemid for the
 * interpretation entry, and the call-doctor flow reads ConsUtil.mmbg to offer sending the latest
 * value.
 */
package com.norvobex.activity.activity_II;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.iknet.iknetbluetoothlibrary.util.PermissionUtil;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.BloodPressureinforActivity;
import com.norvobex.activity.activity_II.adapter.BloodpressureentryActivity;
import com.norvobex.bean.DateBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.Request.SparrowUpBloodPressureRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ToastAlone;

import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * 血压仪功能
 */
public class BluetoothConnActivity2 extends TitleActivity implements View.OnClickListener {

    private WaveLoadingView waveLoadingView;
    private TextView tvShousuoya, tvShuzhangya, tvXinlv;
    private TextView tv_info, tv_show;
    private TextView tv_connect_state;
    private Button btCheck;
    private RelativeLayout relatinfor;
    private Button heartundate;
    /**
     * Server id of the last uploaded reading, set only by a successful upBloodPressure response;
     * while it is null or empty, tapping relatinfor shows a message instead of opening the detail
     * screen.
     */
    private String itemid;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    private RelativeLayout rlCallDoctor;
    /**
     * Filled by locationListener as strings and sent with each upload; they stay null until the
     * first fix arrives, and they are set to empty strings when the fix reports 0.0.
     */
    private String longitude;
    private String latitude;

    private AMapLocationClient locationClient = null;
    /**
     * startLocation applies this option object, not the one built by getDefaultOption;
     * destroyLocation nulls it.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();            //获取本地蓝牙适配器，即蓝牙设备

    private static final int REQUEST_CODE_PERMISSION_SETTING = 102;

    /**
     * Starts true so the first check-button tap calls stopMeasure once before measuring; any
     * result, any error, or that first tap clears it, and later taps skip the stop.
     */
    private boolean isCheck = true;
    /**
     * Guards initSDK so it runs once per instance and tells onDestroy whether stopBTAffair is
     * needed.
     */
    private boolean mReceiverTag = false;
    private int newData;

    @Override
    protected void findViewId() {

        addView(View.inflate(getApplicationContext(), R.layout.blood_test_layout, null));

        rlCallDoctor = (RelativeLayout) findViewById(R.id.rl_call_doctor);
        waveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        tvShousuoya = (TextView) findViewById(R.id.tv_shousuoya);
        tvShuzhangya = (TextView) findViewById(R.id.tv_shuzhangya);
        tvXinlv = (TextView) findViewById(R.id.tv_xinlv);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_show = (TextView) findViewById(R.id.tv_show);
        tv_connect_state = findViewById(R.id.tv_connect_state);
        btCheck = (Button) findViewById(R.id.check_btn);
        // Kept hidden until a connection, a measure error, an empty search or a disconnect makes
        // it visible, so a measurement can't be restarted before the first connection attempt
        // ends.
        btCheck.setVisibility(View.INVISIBLE);
        relatinfor = (RelativeLayout) findViewById(R.id.relatinfor);
        heartundate = (Button) findViewById(R.id.heartundate);
    }

    @Override
    public void initView() {
        tvTitle.setText("血压仪监测");
        tvRight.setText("记录");

    }

    @Override
    protected void initData() {

        // Order matters: the manager must exist and its SDK be initialised before setBluetooth
        // passes onBTMeasureListener to startBTAffair. The location client must be built in
        // initLocation before startLocation uses it.
        bluetoothManager = BluetoothManager.getInstance(this);
        if (!mReceiverTag) {
            bluetoothManager.initSDK();
            mReceiverTag = true;
        }

        setBluetooth();
        initLocation();
        startLocation();

    }

    @Override
    protected void setListener() {
        rvRight.setOnClickListener(this);
        btCheck.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        rlCallDoctor.setOnClickListener(this);
        relatinfor.setOnClickListener(this);
        heartundate.setOnClickListener(this);
    }

    /**
     * 设置血压仪的蓝牙连接
     */
    private void setBluetooth() {
        // Without an adapter there is nothing to connect to, so the screen closes. With Bluetooth
        // off, the system enable dialog is started with request code 1, and onActivityResult
        // continues the flow. With Bluetooth on, startBTAffair starts at once.
        if (_bluetooth == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            if (!_bluetooth.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent,
                        1);
            } else {
                Log.e("TAG", "蓝牙已经开启");
                bluetoothManager.startBTAffair(onBTMeasureListener);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled. A grant of the first permission starts the device
        // search. An empty result array, which Android returns when the request is interrupted,
        // counts as a denial and shows the settings dialog.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bluetoothManager.searchBluetooth();
                } else {
                    setPermissionApplyDialog();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent intent) {

        super.onActivityResult(arg0, arg1, intent);    //requestcode就是开启蓝牙返回的类

        // Code 1 is the enable-Bluetooth request from setBluetooth. A refusal calls finish, but
        // the location-permission check below still runs, and searchBluetooth is called only when
        // that permission is held.
        if (arg0 == 1) {

            if (arg1 == RESULT_OK) {

                bluetoothManager.startBTAffair(onBTMeasureListener);

            } else {
                finish();
            }

            if (PermissionUtil.checkLocationPermission(this)) {
                bluetoothManager.searchBluetooth();
            } else {
                finish();
            }

        }

    }

    /**
     * 应用设置部分
     */
    private void setPermissionApplyDialog() {
        try {
            // Not cancelable, so the user must either refuse, which closes the screen, or open the
            // app's system settings page to grant location.
            new AlertDialog.Builder(this).setTitle("提示").
                    setMessage("蓝牙扫描需要定位权限。\n请点击“设置”-“权限管理”-“定位”打开所需权限。").
                    setCancelable(false).
                    setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startAppSettings();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Log.e("TAG", this.getPackageName() + "<--------------获取包名");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page rather than the general settings
        // list.
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.rv_title_right:
                SparrowBloodPressureListActivity.start(getApplicationContext());
                break;
            case R.id.check_btn://启动监听或停止监听
                dealStopMeasureBtn();
                break;
            case R.id.heartundate:
                BloodpressureentryActivity.start(this);
                break;
            case R.id.rl_call_doctor:
                // Disabled here to block repeated taps while the follow-up request is in flight;
                // doRequst turns it back on in its response branches and on error.
                rlCallDoctor.setEnabled(false);
                showCallDoctor();
                break;
            case R.id.relatinfor:
                // itemid comes only from a successful upload, so before any reading is stored this
                // shows a message and hides the entry.
                if (TextUtils.isEmpty(itemid)) {
                    CordovaUtils.ShowMessageDialog(BluetoothConnActivity2.this, 1,
                            "没有可以解读的数据");
                    relatinfor.setVisibility(View.GONE);
                } else {
                    BloodPressureinforActivity.start(BluetoothConnActivity2.this, itemid);
                }


                break;
            default:
                break;
        }
    }

    private void showCallDoctor() {
        doRequst();
    }

    private void doRequst() {
        RequestManager.getInstance().sendRequest(
                new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(MyFollowBean myFollowBean) {
                        // A doctor counts as linked only when the response code is "0" and the
                        // doctor has a non-empty communicationid, since that id becomes the chat
                        // room id. The userId value is copied into userid before the Doctor is
                        // passed to the chat screen.
                        if ("0".equals(myFollowBean.code)) {
                            if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid)) {

                                final Doctor doctor = myFollowBean.data.doctor;

                                doctor.userid = myFollowBean.data.doctor.userId;
                                // A positive ConsUtil.mmbg means a reading exists since the last
                                // reset, so the user is asked whether to send it. For example,
                                // with mmbg 132, OK opens the chat with isSend 3 and the text
                                // "血压：132mmbg", and Cancel opens it with isSend 1 and an empty
                                // text. With mmbg 0, the shorter overload is used.
                                if (ConsUtil.mmbg > 0) {
                                    DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(BluetoothConnActivity2.this, new OnDialogBeizhuClickListener() {
                                        @Override
                                        public void onClickOk() {
                                            rlCallDoctor.setEnabled(true);
                                            turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,
                                                    3, "血压：" + ConsUtil.mmbg + "mmbg");
                                        }

                                        @Override
                                        public void onClickCancel() {
                                            rlCallDoctor.setEnabled(true);
                                            turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,
                                                    1, "");
                                        }
                                    });
                                    dialog.setTitleText("是否将最新指标发给医生");
                                    dialog.setOKText("是的");
                                    dialog.setCancelText("取消");
                                    dialog.show();
                                } else {
                                    rlCallDoctor.setEnabled(true);
                                    turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor);
                                }
                            } else {
                                rlCallDoctor.setEnabled(true);
                                ToastAlone.showToastCenter(BluetoothConnActivity2.this.getApplication(), "未查到关联的医生", Toast.LENGTH_SHORT);
                            }
                        } else {
                            rlCallDoctor.setEnabled(true);
                        }

                    }

                    @Override
                    public void callbackString(String str) {

                    }

                    @Override
                    public void onError(Exception e) {
                        rlCallDoctor.setEnabled(true);
                    }
                })

        );
    }


    /**
     * 开启或关闭蓝牙血压仪监听
     */
    private void dealStopMeasureBtn() {
        Log.e("TAG", " 准备开始搜索设备");
        // Stops a running measurement once before restarting it. When the meter is already
        // connected, measuring starts straight away; otherwise the connection flow is restarted
        // and the state label shows that it is connecting.
        if (isCheck) {
            bluetoothManager.stopMeasure();
            isCheck = false;
        }
        if (bluetoothManager.isConnectBT()) {
            bluetoothManager.startMeasure();
        } else {
            tv_connect_state.setVisibility(View.VISIBLE);
            tv_connect_state.setText("设备连接中");
            bluetoothManager.startBTAffair(onBTMeasureListener);
        }
        // The displayed values and ConsUtil.mmbg are cleared, so the call-doctor flow won't offer
        // a stale reading until the next onMeasureResult.
        tvShousuoya.setText("0");
        tvShuzhangya.setText("0");
        tvXinlv.setText("0");

        ConsUtil.mmbg = 0;
    }

    /**
     * 血压仪的监听
     */
    private BluetoothManager.OnBTMeasureListener onBTMeasureListener = new BluetoothManager.OnBTMeasureListener() {
        @Override
        public void onRunning(String running) {
            Log.e("TAG", "onBTMeasureListenerrunning------->" + running);
            // The running value from the meter is shown as the wave view's centre title while a
            // measurement is in progress.
            waveLoadingView.setCenterTitle(running);
        }

        @Override
        public void onPower(String power) {
            Log.e("TAG", "onBTMeasureListenerpower------->" + power);
            setPower(power);// 其实功能并不完善，只是单纯测试了一下。
        }

        @Override
        public void onMeasureResult(MeasurementResult result) {
            isCheck = false;

            tvShousuoya.setText("" + result.getCheckShrink());
            tvShuzhangya.setText("" + result.getCheckDiastole());
            tvXinlv.setText("" + result.getCheckHeartRate());

            // Stored globally so doRequst can offer to send this value to the doctor.
            ConsUtil.mmbg = result.getCheckShrink();

            // Warnings depend only on the shrink value. Values below 90 and above 180 get red,
            // values from 141 to 180 get yellow, and 90 to 140 inclusive hides the hint. For
            // example, 85 is red, 150 is yellow, 181 is red, and 140 shows nothing.
            if (result.getCheckShrink() < 90) {
                tv_show.setText("温馨提示:您的收缩压<90mmHg已红色预警");
                tv_show.setTextColor(getColor(R.color.color_follow_red));
                tv_show.setVisibility(View.VISIBLE);
            } else if (140 < result.getCheckShrink() && result.getCheckShrink() <= 180) {
                tv_show.setText("温馨提示:您的收缩压>140mmHg已黄色预警");
                tv_show.setTextColor(getColor(R.color.color_sparrow_yellow_bt));
                tv_show.setVisibility(View.VISIBLE);
            } else if (result.getCheckShrink() > 180) {

                tv_show.setText("温馨提示:您的收缩压>180mmHg已红色预警");
                tv_show.setTextColor(getColor(R.color.color_follow_red));
                tv_show.setVisibility(View.VISIBLE);

            } else {
                tv_show.setVisibility(View.GONE);
            }

            // Each result is uploaded immediately, and its response decides whether the
            // interpretation entry appears.
            upBloodPressure(result);

        }

        @Override
        public void onMeasureError() {
            Log.e("TAG", "onMeasureError------->");
            // After an error, the check button is shown so the user can retry via
            // dealStopMeasureBtn.
            isCheck = false;

            tv_connect_state.setVisibility(View.INVISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            btCheck.setVisibility(View.VISIBLE);
            tv_info.setText("数据错误,请重新调整血压仪或打开蓝牙");
            tv_info.setTextColor(Color.RED);
        }

        @Override
        public void onFoundFinish(List<BluetoothDevice> deviceList) {
            Log.e("TAG", deviceList.size() + "<----------------------------搜索到蓝牙设备长度");
            // Only an empty search result is handled here. When devices are found, the outcome is
            // reported later through onConnected.
            if (deviceList.size() == 0) {
                tv_connect_state.setText("蓝牙连接失败");
                tv_info.setVisibility(View.INVISIBLE);
                btCheck.setVisibility(View.VISIBLE);
                Toast.makeText(BluetoothConnActivity2.this, "未搜索到设备", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            Log.e("TAG", "断开连接" + device.toString());
            // Resets the centre title and shows the check button, which lets the user reconnect
            // through startBTAffair.
            waveLoadingView.setCenterTitle("0");
            tv_connect_state.setVisibility(View.VISIBLE);
            tv_connect_state.setText(getResources().getString(R.string.not_connect_bluetooth));
            btCheck.setVisibility(View.VISIBLE);
        }

        @Override
        public void onConnected(boolean isConnected, BluetoothDevice device) {
            Log.e("TAG", "设备是否连接上状态：" + isConnected);
            if (isConnected) {
                Toast.makeText(BluetoothConnActivity2.this, "设备已连接", Toast.LENGTH_SHORT).show();
                tv_connect_state.setText("蓝牙连接成功");
                tv_info.setVisibility(View.INVISIBLE);
                btCheck.setVisibility(View.VISIBLE);
            } else {
                // A failed connection only shows a toast with the device name and leaves the views
                // as they were.
                Toast.makeText(BluetoothConnActivity2.this, getResources().getString(R.string.unable_to_connect_device) + device.getName(), Toast.LENGTH_SHORT).show();
            }
        }

    };

    private void setPower(String pow) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the meter's measurement before closing and returns true so the default back
        // handling doesn't also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bluetoothManager.stopMeasure();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void upBloodPressure(MeasurementResult result) {

        // The reading values go out as strings, with longitude and latitude taken from the last
        // location fix. On code "0", the returned data is kept as itemid and the interpretation
        // entry is shown. On any other code or on an error, the entry is hidden, and a non-zero
        // code also shows the server's message in a dialog.
        RequestManager.getInstance().sendRequest(
                new SparrowUpBloodPressureRequest(
                        "", result.getCheckShrink() + "",
                        result.getCheckDiastole() + "", result.getCheckHeartRate() + "",
                        result.getCheckDiastole() + "", longitude, latitude, "", "0"
                ).withResponse(DateBean.class, new AppCallback<DateBean>() {
                    @Override
                    public void callback(DateBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {

                            itemid = healthBaseBean.data;
                            relatinfor.setVisibility(View.VISIBLE);

                        } else {
                            relatinfor.setVisibility(View.GONE);
                            CordovaUtils.ShowMessageDialog(BluetoothConnActivity2.this,
                                    1, healthBaseBean.message);
                        }
                    }

                    @Override
                    public void callbackString(String str) {

                    }

                    @Override
                    public void onError(Exception e) {
                        relatinfor.setVisibility(View.GONE);
                    }
                })

        );
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);

    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null fix is ignored and the previous coordinates are kept. A 0.0 longitude or
            // latitude is treated as no fix and stored as empty strings, so the upload never sends
            // 0.0.
            if (null != loc) {

                longitude = String.valueOf(loc.getLongitude());
                latitude = String.valueOf(loc.getLatitude());

                //解析定位结果
                if ("0.0".equals(longitude) || "0.0".equals(latitude)) {
                    longitude = "";
                    latitude = "";
                }

                Log.e("定位", "longitude=" + longitude + "--latitude=" + latitude);
            }

        }
    };

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous GPS-first updates every 200000 ms, a 30000 ms network timeout, and
        // reverse-geocoded address requested.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setGpsFirst(true);// 可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间
        mOption.setInterval(200000);// 可选，设置定位间隔
        mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);// 可选，设置是否单次定位
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }


    /**
     * 跳转到聊天页面
     */
    public void turnToChatActivity(String groupname, String groupid, String grouptype,
                                   String image, int notread, boolean isreturnmain, Doctor
                                           data, int isSend, String json) {

        // The extras carry the chat room title, id, type and image plus the Doctor object. isSend
        // and monitor tell the chat screen whether to send the reading text.
        // FLAG_ACTIVITY_NEW_TASK starts the chat screen in a new task.
        Intent i = new Intent(this, ChatMessageActivity.class);
        i.putExtra("chatroom_title", groupname);
        i.putExtra("chatroom_id", groupid);
        i.putExtra("chatroom_type", grouptype);
        i.putExtra("chatroom_image", image);
        i.putExtra("chatroom_notread_num", notread);
        i.putExtra("isreturn_maintab", isreturnmain);
        i.putExtra("doctor", data);
        i.putExtra("isSend", isSend);
        i.putExtra("monitor", json);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
        /*
         * 如果AMapLocationClient是在当前Activity实例化的，
		 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
		 */
            locationClient.onDestroy();
            // Nulling the client makes a second call a no-op.
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop whenever the screen leaves the foreground.
        stopLocation();// 停止定位
    }


    @Override
    protected void onDestroy() {
        //解绑原件
        if (mReceiverTag) {
            bluetoothManager.stopBTAffair();
        }

        destroyLocation();

        if (_bluetooth == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_LONG).show();
            finish();
        }
        super.onDestroy();
    }
}

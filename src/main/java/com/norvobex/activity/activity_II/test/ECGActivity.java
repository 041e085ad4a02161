/*
 * Shows a heart-rate screen for a wristband: a wave gauge with the latest reading and a
 * colour-coded tip, plus a WebView chart loaded from a bundled HTML page with the user id and a
 * date. Readings and connection changes arrive as EventBus MessageEvents in onEvent, and the last
 * reading is kept in the static ConsUtil.ECGNum so a later resume can show it again. Bluetooth
 * adapter state changes come in through mReceiver and are re-posted as "connect" events, which
 * onEvent turns into title and icon updates. The title-bar icons reconnect via BleService or open
 * binding, and the call-doctor row fetches the followed doctor and opens a chat.
 */
package com.norvobex.activity.activity_II.test;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.activity.activity_II.DeviceListActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthUpdateMonitorRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.service.BleService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.picker.DatePickerDialog;
import com.norvobex.view.picker.DateUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ECGActivity extends TitleActivity {
    private final static String TAG = "ECGActivity";
    /**
     * Base title text; the connection branches append "(已连接)" or "(未连接)" to it rather than
     * replacing it.
     */
    private String title = "健康手环";
    private WaveLoadingView waveLoadingView;
    private TextView tv_show,tv_chart_title;
    private RelativeLayout rlCallDoctor;
    private WebView webView;

    ObjectAnimator animator;
    RelativeLayout rl;
    private FrameLayout animationHoldingFrame;
    ImageView ivProgress;
    /**
     * Set to "off" or "on" by mReceiver when the adapter finishes switching.
     */
    private String bluetoothStatus;
    /**
     * Used in the heart-rate text sent to the doctor when ConsUtil.ECGNum is 0.
     */
    private int newData;
    /**
     * Holds the most recent bind prompt built by showBindDeviceDialog; each call replaces it.
     */
    DialogNewDoubleAsk dialog;


    /**
     * Inflates the layout into the base container, binds views and chooses the title-bar state
     * from the rental flag and the SDK connection state.
     */
    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.tempreture_layout, null));
        waveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        rlCallDoctor = (RelativeLayout)findViewById(R.id.rl_call_doctor);
        tv_show = (TextView) findViewById(R.id.tv_show);
        animationHoldingFrame = (FrameLayout) findViewById(R.id.animationHoldingFrame);
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        waveLoadingView.setTopTitle("心率");
        waveLoadingView.setBottomTitle("BPM");
        tv_chart_title = (TextView)findViewById(R.id.tv_chart_title);
        // Placeholder until a reading exists; onResume puts back any non-zero stored reading.
        if (ConsUtil.ECGNum==0){
            waveLoadingView.setCenterTitle("--");
        }
        iv_right_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        //圆圈
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        rl = (RelativeLayout) findViewById(R.id.rl_no_open);
        webView = (WebView)findViewById(R.id.webview);
        initProgress();
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two must stay in step.
        registerReceiver(mReceiver, makeFilter());
        // Three states: rented and connected, rented but not connected, or never rented; the
        // rental flag is read from SharedPreferences.
        if (BluetoothSDK.isConnected() && SharedPreferencesUtil.getInstance(this).getRent()) {
            tvTitle.setText(title + "(已连接)");
            iv_right.setVisibility(View.VISIBLE);
            iv_right_right.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
        } else if (SharedPreferencesUtil.getInstance(this).getRent()) {
            //租借过设备但是未连接
            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(getApplicationContext()).getBleAddress())) {
                // Reached only when a device was rented but no Bluetooth address is saved, so the
                // user is asked to bind one first.
                showBindDeviceDialog();
            }
            tvTitle.setText(title + "(未连接)");
            iv_right.setVisibility(View.VISIBLE);
            iv_right_right.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
        } else {
            // Without a rental both title-bar icons are hidden, so the reconnect handler cannot be
            // reached from them.
            tvTitle.setText(title);
            iv_right.setVisibility(View.INVISIBLE);
            iv_right_right.setVisibility(View.INVISIBLE);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
        }
    }

    public void onEvent(MessageEvent messageEvent) {
        // The message string selects the kind of event and the int tag carries the value, so a
        // "心率" event with tag 72 shows 72 and stores it for later resumes.
        if ("心率".equals(messageEvent.getmMsg())) {
            waveLoadingView.setCenterTitle(messageEvent.getmTag() + "");
            ConsUtil.ECGNum = messageEvent.getmTag();
        } else if ("心率显".equals(messageEvent.getmMsg())) {
            // Same as the plain reading, but also refreshes the tip text and sets isBind to false
            // only for a reading of 0.
            waveLoadingView.setCenterTitle(messageEvent.getmTag() + "");
            ConsUtil.ECGNum = messageEvent.getmTag();
            setECGType(messageEvent.getmTag());
            if (messageEvent.getmTag() == 0) {
                isBind = false;
            } else {
                isBind = true;
            }
        } else if ("connect".equals(messageEvent.getmMsg())) {
            // Tag 0 means connected; sendBroadCastConnect posts 1 for turning off and 3 for
            // turning on, so both of those fall into the not-connected branch.
            if (messageEvent.getmTag() == 0) {
                tvTitle.setText(title + "(已连接)");
                tv_show.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.VISIBLE);
                iv_right_right.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
                animationHoldingFrame.setVisibility(View.INVISIBLE);
            } else {
                tvTitle.setText(title + "(未连接)");
                iv_right.setVisibility(View.VISIBLE);
                iv_right_right.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
                animationHoldingFrame.setVisibility(View.INVISIBLE);
            }
        }else if ("刷新".equals(messageEvent.getmMsg())){
            // Reloads the chart for today's date, dropping any date picked in showDateDialog.
            webView.loadUrl("file:///android_asset/hrmonitor/html/index.html?userName=" + ConsUtil.user_id + "&time=" + SiXinApplication.sdf_ymd.format(new Date()));
        }
    }

    /**
     * Maps a heart rate to a tip and colour; the ranges are checked in order, so 0 means no
     * connection, 40 to 100 is normal (green), 101 to 110 needs attention (yellow) and anything
     * else, e.g. 35 or 120, is abnormal (red).
     */
    public void setECGType(int num) {
        tv_show.setVisibility(View.VISIBLE);
        if (num == 0) {
            tv_show.setText("温馨提示：请检查您的手环是否连接");
            tv_show.setTextColor(getColor(R.color.sen_black));
        } else if (num >= 40 && num <= 110) {
            // Inside the 40 to 110 range, 105 fails this test and gets the yellow tip.
            if (num >= 40 && num <= 100) {
                tv_show.setText("温馨提示：您现在处于正常状态");
                tv_show.setTextColor(getColor(R.color.color_sparrow_green));
            } else if (num > 100 && num <= 110) {
                tv_show.setText("温馨提示：您的心率需要关注");
                tv_show.setTextColor(getColor(R.color.color_sparrow_yellow_bt));
            }
        } else if (num == 0) {
            tv_show.setVisibility(View.GONE);
        } else {
            // Catches every value outside 40 to 110 apart from 0, negative values included.
            tv_show.setText("温馨提示：您现在处于异常状态");
            tv_show.setTextColor(getColor(R.color.color_follow_red));
        }
    }

    /**
     * Restores the stored reading, switches between the chart and the device-list prompt by rental
     * flag, and reloads today's chart each time the screen comes back.
     */
    @Override
    protected void onResume() {
        // A stored reading of 0 leaves whatever the gauge already shows, e.g. the "--" set in
        // findViewId.
        if (ConsUtil.ECGNum != 0) {
            waveLoadingView.setCenterTitle(String.valueOf(ConsUtil.ECGNum));
        }
        Log.e(TAG, SharedPreferencesUtil.getInstance(this).getRent()?"租用":"没租用");
        Log.e(TAG, BluetoothSDK.isConnected()?"手环连接":"手环没连接");
        // Rented users see the chart with today's date as its title; others see the rl row, which
        // leads to the device list.
        if (SharedPreferencesUtil.getInstance(this).getRent()){
            webView.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            tv_chart_title.setText(SiXinApplication.sdf_ymd.format(new Date()));
        }else {
            webView.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }
        if (SharedPreferencesUtil.getInstance(this).getRent()) {
                //租用过
                webView.loadUrl("file:///android_asset/hrmonitor/html/index.html?userName=" + ConsUtil.user_id + "&time=" + SiXinApplication.sdf_ymd.format(new Date()));
                // The settings are applied on each resume of a rented user; no-cache loading keeps
                // the chart from showing stale data.
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
        }

        super.onResume();
    }
    private void showBindDeviceDialog() {
        // OK opens the binding screen; cancel only closes the dialog.
        dialog = new DialogNewDoubleAsk(ECGActivity.this, new OnDialogBeizhuClickListener() {
            @Override
            public void onClickOk() {
                Intent intent = new Intent(ECGActivity.this, BindBleActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.setTitleText("暂未绑定设备!请前往绑定...");
        dialog.setOKText("前往");
        dialog.setCancelText("取消");
        dialog.show();
    }




    @Override
    protected void initView() {
    }

    /**
     * Registers for MessageEvents; onEvent only receives posts between this and the unregister
     * call in onDestroy.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown only to users who never rented, as the way into the device list.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ECGActivity.this, DeviceListActivity.class));//跳到设备列表界面
            }
        });
        // Reconnect button: with no stored device name it asks the user to bind, otherwise it
        // starts BleService.
        iv_right_right.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ECGActivity.this, BleService.class);
                // The stored name is compared with the empty string only, so a null name goes on
                // to the service-start branches.
                if ("".equals(SharedPreferencesUtil.getInstance(ECGActivity.this.getApplicationContext()).getBleName())) {
                    showBindDeviceDialog();
                } else {
                    // When already connected the service is started again, the gauge is reset to 0
                    // and the tip switches to the connection reminder until new readings arrive.
                    if (BluetoothSDK.isConnected()) {
                        if (!"".equals(SharedPreferencesUtil.getInstance(ECGActivity.this.getApplicationContext()).getBleName())) {
                            // On API 26 and above a service started from the app must use
                            // startForegroundService, and the service then has to call
                            // startForeground promptly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ECGActivity.this.startForegroundService(intent);
                            } else {
                                ECGActivity.this.startService(intent);
                            }
                            ToastAlone.showToastCenter(getApplication(), " 正在重连设备...", Toast.LENGTH_SHORT);
                            waveLoadingView.setCenterTitle("0");
                            setECGType(0);
                        }
                    } else {
                        // Not connected: the service is started with no reset of the display.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ECGActivity.this.startForegroundService(intent);
                        } else {
                            ECGActivity.this.startService(intent);
                        }
                    }
                }
            }
        });
        // Always opens the binding screen, whatever the connection state.
        rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ECGActivity.this, BindBleActivity.class);
                startActivity(intent);
            }
        });
        rlCallDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDoctor();
            }
        });
        // Tapping the date title opens a picker set to today.
        tv_chart_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read as year, month and day by showDateDialog.
                showDateDialog(DateUtil.getDateForString(DateUtil.getToday()));
            }
        });
    }

    /**
     * Last date picked for the chart, in the same text form as the title.
     */
    private String time;
    /**
     * Builds a date picker whose start and maximum are the given year, month and day, so no date
     * after today can be chosen.
     */
    private void showDateDialog(List<Integer> data) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int[] select) {
                // Pads one-digit month and day with a leading zero: month 3 and day 7 become 03
                // and 07, while 11 stays 11.
                tv_chart_title.setText(select[0] + "-" + (select[1] > 9 ? select[1] : "0" + select[1]) + "-" + (select[2] > 9 ? select[2] : "0" + select[2]));
                time = tv_chart_title.getText().toString();
                // The chart page receives the picked date as its time parameter instead of
                // today's.
                webView.loadUrl("file:///android_asset/hrmonitor/html/index.html?userName=" + ConsUtil.user_id + "&time=" + time);
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(data.get(0)).setSelectMonth(data.get(1))
                .setSelectDay(data.get(2));
        builder.setMaxYear(data.get(0));
        builder.setMaxMonth(data.get(1));
        builder.setMaxDay(data.get(2));


        dateDialog = builder.create();

        dateDialog.show();
    }

    /**
     * Picker dialog built by the latest showDateDialog call.
     */
    private Dialog dateDialog;
    private void showCallDoctor() {
        //请求网络
        doRequst();
    }
    /**
     * Asks the server for the user's followed doctor and, on success, offers to send the latest
     * reading before opening the chat.
     */
    private void doRequst() {
        SparrowMyFollowRequest request = new SparrowMyFollowRequest(ConsUtil.user_id);
        RequestManager.getInstance().sendRequest(request.withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean myFollowBean) {
                // Code "0" is success; any other code, a missing doctor or an empty communication
                // id leaves the screen unchanged with no message.
                if ("0".equals(myFollowBean.code)) {
                    if (myFollowBean.data.doctor!=null&&myFollowBean.data.doctor.communicationid!=null&&!"".equals(myFollowBean.data.doctor.communicationid)) {
                        final Doctor doctor = myFollowBean.data.doctor;
                        // Copies userId into the userid field so the chat screen finds it in the
                        // doctor object it receives.
                        doctor.userid = myFollowBean.data.doctor.userId;
                        Log.e("TAG", doctor.userid + "<------------userid---------------");
                        DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(ECGActivity.this, new OnDialogBeizhuClickListener() {
                            @Override
                            public void onClickOk() {
                                // OK opens the chat with isSend 3 and a heart-rate text; with no
                                // stored reading it falls back to newData.
                                if (ConsUtil.ECGNum==0){
                                    turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,3,"心率："+newData+"BPM");
                                }else {
                                    turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,3,"心率："+ConsUtil.ECGNum+"BPM");
                                }

                            }

                            @Override
                            public void onClickCancel() {
                                // Cancel still opens the chat, but with isSend 1 and an empty
                                // monitor text.
                                turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,1,"");
                            }
                        });
                        dialog.setTitleText("是否将最新指标发给医生");
                        dialog.setOKText("是的");
                        dialog.setCancelText("取消");
                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void callbackString(String string) {
            }
        }));
    }
    /**
     * Packs the chat arguments as extras under fixed keys that ChatMessageActivity reads.
     */
    public void turnToChatActivity(String title, String id, String group_type, String imageurl, int not_read_num, boolean isreturn_maintab, Doctor doctor , int isSend , String monitor) {
        Intent chatroom_intent = new Intent(this, ChatMessageActivity.class);
        chatroom_intent.putExtra("chatroom_title", title);
        chatroom_intent.putExtra("chatroom_id", id);
        chatroom_intent.putExtra("chatroom_type", group_type);
        chatroom_intent.putExtra("chatroom_image", imageurl);
        chatroom_intent.putExtra("chatroom_notread_num", not_read_num);
        chatroom_intent.putExtra("isreturn_maintab", isreturn_maintab);
        // This putExtra overload compiles only because Doctor is Serializable or Parcelable.
        chatroom_intent.putExtra("doctor",doctor);
        chatroom_intent.putExtra("isSend",isSend);
        chatroom_intent.putExtra("monitor",monitor);
        // New-task flag, so the chat starts as its own task entry.
        chatroom_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatroom_intent);
    }

    /**
     * Undoes the registrations made in initData and findViewId and releases the WebView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);   //解除注册
        unregisterReceiver(mReceiver);
        // webView is null after this, so any later event that loads a URL would fail.
        webView.destroy();
        webView=null;
        super.onDestroy();
    }

    /**
     * Result type 0 from the SDK means connected and is re-posted as a "connect" event with tag 0;
     * other types and failures are ignored.
     */
    ResultCallBack resultCallBack = new ResultCallBack() {
        @Override
        public void onSuccess(int resultType, Object[] paramArr) {
            switch (resultType){
                // connected
                case 0:
                    Log.e(TAG, "connected");
                    sendBroadCastConnect(0);
                    break;
            }
        }

        @Override
        public void onFail(int i) {

        }
    };
    /**
     * Set to true only when updateMonitor's request succeeds.
     */
    boolean isUpdate = false;
    boolean isUpdateData = false;
    /**
     * Uploads a monitor type and time; type is sent as its decimal string, e.g. 2 becomes "2".
     */
    private void updateMonitor(int type,String time){
        HealthUpdateMonitorRequest request = new HealthUpdateMonitorRequest(time,String.valueOf(type));
        RequestManager.getInstance().sendRequest(request.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                // Only success sets the flag; errors and raw string replies leave it unchanged.
                isUpdate = true;
                Log.e(TAG,time+"上传成功");
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void callbackString(String string) {

            }
        }));
    }


    //对象动画属性初始化
    public void initProgress() {
        // Endless 2000 ms linear spin of the progress ring from 0 to 360 degrees, restarting at 0
        // each cycle; it is configured here only.
        animator = ObjectAnimator.ofFloat(ivProgress, "rotation", 0, 360);
        animator.setDuration(2000);//动画时间  ms;
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数，这里INFINITE为无数次
        animator.setRepeatMode(ObjectAnimator.RESTART);//动画重复模式
    }
    /**
     * True until a "心率显" event with reading 0 arrives.
     */
    private boolean isBind = true;

    /**
     * Turns adapter state broadcasts into logs, the bluetoothStatus field and "connect" events.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra reads as 0, which matches none of the four cases and
                    // is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        // The final off and on states only record the status; the connection
                        // events are posted earlier, at the turning states.
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothStatus = "off";
                            Log.e(TAG, "STATE_OFF");
                            break;
                        // Turning off posts tag 1, which onEvent shows as not connected.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e(TAG, "STATE_TURNING_OFF");
                            sendBroadCastConnect(1);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            bluetoothStatus = "on";
                            Log.e(TAG, "STATE_ON");
                            break;
                        // Turning on posts tag 3, also shown as not connected until the SDK
                        // reports a connection.
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e(TAG, "TURNING_ON");
                            sendBroadCastConnect(3);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Only adapter state changes are listened for, so onReceive sees no other action.
     */
    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    //发送广播更改状态
    public void sendBroadCastConnect(int i) {
        // Posts on EventBus rather than sending a system broadcast; onEvent here and any other
        // registered subscriber get the "connect" event with tag i.
        Log.e(TAG, "再次发送广播ecg");
        EventBus.getDefault().post(new MessageEvent(i, "connect"));
    }
}

/*
 * Drives an ECG measurement screen. It connects to a device through the EcgOpenApiHelper
 * singleton, shows the live waveform in a RealTimeEcgBrowser and runs timed recordings. SDK
 * callbacks either update fields directly or post messages to mDisplayHandler, which owns every
 * view update. Heart-rate and RR samples collected by the handler are reduced to min, max and
 * average when recordStatistics arrives, packed into an EEG_Date and handed to EEGResultActivity.
 * Setup must run in order: findViewId calls initView, which creates the views and dialogs, then
 * initEcgBrowser, then initSdk, which registers the callbacks. initData registers with EventBus
 * and onDestroy unregisters and closes the SDK.
 */
package com.norvobex.activity.activity_II.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.util.BGASavePhotoTask;

import com.littlejie.circleprogress.CircleProgress;
import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.ecgbrowser.EcgBrowserInteractive;
import com.calnenex.osdk.ecgbrowser.RealTimeEcgBrowser;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.app.CommUtil;
import com.norvobex.app.EcgFile;
import com.norvobex.app.Preference;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.EEG_Date;
import com.norvobex.bean.EcgDataSource;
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
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ToastAlone;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 设备连接
 */

public class EEGBindActivity extends TitleActivity implements View.OnClickListener {


    /**
     * Log tag used only by the upload callback in updateMonitor; the other logs use the literal
     * "TAG".
     */
    private static final String TAG = "EEGActivity";

    /**
     * The what codes of mDisplayHandler messages. Each is paired with one SDK callback that posts
     * it, except GET_TIME, which the countdown branch reposts to itself.
     */
    public static final int ECG_GAIN_SPEED = 10001;
    public static final int ECG_HEART = 10002;
    public static final int ECG_BATTERY = 10004;
    public static final int ECG_COUNTER = 10006;
    public static final int ECG_SHOW_DATA = 10007;
    public static final int ECG_RR = 10003;

    public static final int ECG_STATISTICS_RESULT = 10008;
    public static final int GET_TIME = 3;
    public static final int ECG_ACC = 10009;
    public static final int LEAD_LOST = 10010;

    public static final int REQUEST_CODE = 1000;

    /**
     * Moment the lead last reattached. It is static, so it survives a new instance of this screen
     * and starts at 0, which lets the first lead-off warning appear at once.
     */
    public static long leadLostTime;
    public static boolean isUsbPlugIn = false;
    /**
     * Record length in seconds, copied from Preference by getRecordMode. It is static, so every
     * instance and the progress labels share the last mode read.
     */
    public static int STYPE_MODE = 0;

    private String title = "检测";
    private TextView mBatteryTV;
    private AlertDialog mLeadLostDialog;
    private TextView mDeviceStatusTV;
    private View mAccView;
    private View mBatteryView;

    private CircleProgress mCircleProgress;

    private RealTimeEcgBrowser mEcgBrowser;

    /**
     * Counts every ecg packet since recordStart, including packets that arrive while no buffer
     * exists.
     */
    private int countEcg = 0;
    private int ecgSample = 0;
    /**
     * Buffer for the running recording. It is non-null only between recordStart and recordEnd, so
     * ecg() appends packets only during that window.
     */
    private EcgDataSource demoData = null;
    /**
     * Set while the lead-off dialog is showing, so repeated lead-off messages do not reopen it.
     */
    public boolean isShowWarn = false;
    private String deviceSN = "";
    private EcgOpenApiHelper mOsdkHelper;
    /**
     * True only after recordEnd has written the buffer to disk; recordStart resets it to false.
     */
    private boolean isSaveFileOk = false;
    private Bundle reviewFileBundle;
    /**
     * Path of the last saved .ecg file, or an empty string when the last write returned false.
     */
    private String showDataFile;

    private TextView mFileNameTV;

    private String time;
    private TextView mResultTipTV;
    private BGASavePhotoTask mSavePhotoTask;
    private EEG_Date date = new EEG_Date();
    private Dialog dateDialog;
    private ProgressDialog mWaitDialog;
    private AlertDialog mConnectDialog;
    private BluetoothDevice device;
    private String ecgFilePath = "";
    /**
     * Countdown ticks left; the GET_TIME branch decrements it before each check.
     */
    private int recLen = 4;
    private TextView mAvgHRTV;
    private int[] RHYTHM_PERCENT;
    private int[] HR_PERCENT;
    private int AVG_HR;
    private TextView mHRPercentTV;
    private TextView mRhythmPercentTV1;
    private int RHYTHM_TYPE;
    /**
     * Heart rates and RR values collected by mDisplayHandler during the screen's life and reduced
     * to min, max and average in recordStatistics.
     */
    private ArrayList<Integer> list = new ArrayList<Integer>();
    private ArrayList<Integer> rrlist = new ArrayList<Integer>();
    private Integer[] heartRate;
    private Integer[] rrRate;

    /**
     * Set in onDestroy so that a late ECG_SHOW_DATA message does not open the result screen after
     * this activity is gone.
     */
    private boolean isfinh = false;

    /**
     * Login listener for the SDK. A SYS_REPEAT_COMMIT failure triggers a logout; every other code
     * and a success are only logged.
     */
    EcgOpenApiCallback.LoginCallback loginCallback = new EcgOpenApiCallback.LoginCallback() {

        @Override
        public void loginFailed(LoginErr errInfo) {
            Log.e("TAG", "登录消息" + errInfo.getCode() + "------" + errInfo.getMsg());
            switch (errInfo.getCode()) {

                case ErrInfo.SYS_REPEAT_COMMIT:
                    EcgOpenApiHelper.getInstance().loginOut();
                    break;
                default:
                    break;
            }


        }

        @Override
        public void loginOk() {
            Log.e("TAG", "登录成功");


        }
    };
    private ImageView imgaak;
    private RelativeLayout relative;
    private LinearLayout linearLayout2;
    private Button btn_conncet;
    private TextView tv_power;
    private TextView text_type;
    private TextView stype_mode;
    /**
     * Forwards gain and speed changes made on the waveform view to the handler as arg1 and arg2.
     */
    EcgBrowserInteractive mEcgBrowserInteractive = new EcgBrowserInteractive() {

        @Override
        public void onChangeGainAndSpeed(int gain, int speed) {
            mDisplayHandler.obtainMessage(ECG_GAIN_SPEED, gain, speed).sendToTarget();
        }
    };
    /**
     * On connect, stores the reported sample rate and switches the UI to the connected state. On
     * disconnect, resets the UI, which also stops any running record.
     */
    EcgOpenApiCallback.ConnectCallback mConnectCallback = new EcgOpenApiCallback.ConnectCallback() {
        @Override
        public void deviceSocketConnect(int sample) {
            mConnectDialog.dismiss();
            ecgSample = sample;
            updateUi(true);
        }

        @Override
        public void deviceSocketDisconnect(ConnectErr errInfo) {
            mConnectDialog.dismiss();
            updateUi(false);
        }
    };
    /**
     * Receives recording events from the SDK. Start and end manage the packet buffer and the file,
     * the per-value callbacks post messages to the handler, and recordStatistics assembles the
     * final result.
     */
    EcgOpenApiCallback.RecordCallback mRecordCallback = new EcgOpenApiCallback.RecordCallback() {

        // Elapsed seconds go in arg1, so the ECG_COUNTER branch can update the progress ring on
        // the main looper.
        public void recordTime(int second) {
            Log.e("TAG", "记录时间" + "second=" + second);
            mDisplayHandler.obtainMessage(ECG_COUNTER, second, -1).sendToTarget();
        }

        // Runs only when path is non-null. It reduces the collected samples, fills both
        // reviewFileBundle and date, starts a background file load and then posts ECG_SHOW_DATA,
        // which opens the result screen.
        public void recordStatistics(String path, int hr_average, int[] hr_range_percent, int[] rhythm_percent, int model) {
            if (path != null) {


                Log.e("TAG", "平均心率:" + hr_average);
                Log.e("TAG", "心率正常范围:" + hr_range_percent[0] + "%，");
                Log.e("TAG", "稍快稍慢:" + hr_range_percent[1] + "%，");
                Log.e("TAG", "过快过慢:" + hr_range_percent[2] + "%，");
                Log.e("TAG", "节律正常范围:" + rhythm_percent[0] + "%，");
                Log.e("TAG", "疑似心率不齐或早搏:" + rhythm_percent[1] + "%，");
                Log.e("TAG", "疑似心房颤动或早搏:" + rhythm_percent[2] + "%，");

                // Min and max stay 0 when no heart rate passed the handler's 1 to 355 filter, so
                // Collections.min never sees an empty list.
                int ecgMin = 0;
                int ecgMax = 0;
                if (list.size() > 0) {
                    heartRate = new Integer[list.size()];
                    list.toArray(heartRate);
                    ecgMin = Collections.min(Arrays.asList(heartRate));
                    ecgMax = Collections.max(Arrays.asList(heartRate));
                }

                int rrMin = 0;
                int rrAve = 0;
                int rrMax = 0;
                // The size check also protects average(), which divides by the array length.
                if (rrlist.size() > 0) {
                    rrRate = new Integer[rrlist.size()];
                    rrlist.toArray(rrRate);
                    rrMin = Collections.min(Arrays.asList(rrRate));
                    rrAve = average(rrRate);
                    rrMax = Collections.max(Arrays.asList(rrRate));
                }
                // Kept in fields so the runnable queued by loadEcgFile can read them on the UI
                // thread.
                AVG_HR = hr_average;
                RHYTHM_PERCENT = rhythm_percent;
                HR_PERCENT = hr_range_percent;
                RHYTHM_TYPE = model;
                reviewFileBundle = new Bundle();
                reviewFileBundle.putString("ECG_FILE", showDataFile);
                reviewFileBundle.putString("DEVICE_SN", deviceSN);
                reviewFileBundle.putInt("AVG_HR", hr_average);// 平均心率
                reviewFileBundle.putInt("RHYTHM_TYPE", model);
                reviewFileBundle.putIntArray("HR_PERCENT",
                        hr_range_percent);
                reviewFileBundle.putIntArray("RHYTHM_PERCENT",
                        rhythm_percent);
                reviewFileBundle.putInt("ECG_MIN",
                        ecgMin);// 心率最小值
                reviewFileBundle.putInt("ECG_MAX",
                        ecgMax);// 心率最大值
                reviewFileBundle.putInt("RR_MIN",
                        rrMin);// RR间期最小值
                reviewFileBundle.putInt("RR_AVE",
                        rrAve);// RR间期平均值
                reviewFileBundle.putInt("RR_MAX",
                        rrMax);// RR间期最大值
                // date.rhythm is assigned again below, so the value that reaches the result screen
                // is hr_range_percent[2], not rrAve.
                date.lowest = ecgMin + "";
                date.average = hr_average + "";
                date.highest = ecgMax + "";
                date.rhythm = rrAve + "";
                date.rrLowest = rrMin + "";
                date.rrAverage = rrAve + "";
                date.rrHighest = rrMax + "";
                // Risk is the sum of the two abnormal rhythm shares. For example, rhythm_percent
                // {90, 6, 4} gives "10", and rhythmNormalRange becomes "90".
                date.rhythmRisk = (rhythm_percent[1] + rhythm_percent[2]) + "";
                // Carries the saved file path, as left by the latest recordEnd, to the result
                // screen.
                date.rrDesc = showDataFile + "";
                date.rhythmType = model;
                date.DEVICE_SN = deviceSN;
                date.rhythmNormalRange = rhythm_percent[0] + "";
                date.averageRange = hr_average + "";


                Log.e("TAG", "心率正常范围:" + hr_range_percent[0] + "%，");
                Log.e("TAG", "稍快稍慢:" + hr_range_percent[1] + "%，");
                Log.e("TAG", "过快过慢:" + hr_range_percent[2] + "%，");
                // These overwrite averageRange and rhythm from above. With hr_range_percent {80,
                // 15, 5}, the final values are averageRange "15", heartRate "80", rhythm "5" and
                // normalRange "80".
                date.averageRange = hr_range_percent[1] + "";
                date.heartRate = hr_range_percent[0] + "";
                date.rhythm = hr_range_percent[2] + "";
                date.normalRange = hr_range_percent[0] + "";
                // Record length in seconds, as read by the last getRecordMode call.
                date.duration = STYPE_MODE + "";
                loadEcgFile();
                mDisplayHandler.obtainMessage(ECG_SHOW_DATA).sendToTarget();
                Log.e("TAG", showDataFile + "-----" + deviceSN + "----" + deviceSN + "------" + hr_average + "------" + model + "-------" + hr_range_percent + "-----" + rhythm_percent);
            }
        }


        // Prepares a fresh recording: clears the packet count, the stale review bundle and the
        // save flag, then opens a new buffer stamped with the current time.
        public void recordStart(String path) {
            Log.e("TAG", "recordStart=" + path);
            countEcg = 0;
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            reviewFileBundle = null;
            isSaveFileOk = false;
            try {

                // The 200 here is the same value initEcgBrowser and updateUi pass to setSample. If
                // construction throws, demoData stays as it was and the failure is only logged.
                demoData = new EcgDataSource(System.currentTimeMillis(), 200);


            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e("TAG", "创建记录失败" + "ecgSample" + ecgSample);
            }

        }

        // Persists the buffer when one exists and then drops it, so packets arriving later are not
        // appended.
        public void recordEnd(String path) {
            Log.e("TAG", "recordEnd" + countEcg + "-------" + path);
            if (demoData != null) {
                String fileFloder = SiXinApplication.getRootDir();

                // Creates the application root directory on first use so the write below has a
                // parent folder.
                File SDPath = new File(fileFloder);
                if (!SDPath.exists()) {
                    SDPath.mkdirs();
                }

                // Names the file by the current millisecond, for example <root>/1700000000000.ecg,
                // and deletes any file already at that name.
                String fileName = fileFloder + "/"
                        + System.currentTimeMillis() + ".ecg";
                File demoFile = new File(fileName);
                if (demoFile.exists()) {
                    demoFile.delete();
                }
                try {
                    isSaveFileOk = EcgFile.write(demoFile, demoData);
                    if (isSaveFileOk) {
                        showDataFile = fileName;
                        Log.e("TAG", "保存地址：" + fileName);

                    } else {
                        showDataFile = "";
                        Log.e("TAG", "记录保存失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
                demoData = null;
            }
        }

        @Override
        public void heartRate(int hr) {

            mDisplayHandler.obtainMessage(ECG_HEART, hr, -1).sendToTarget();

        }


        // Runs for each incoming waveform packet. It always bumps the counter but only buffers the
        // packet while a recording is open.
        public void ecg(int[] ecg) {
            countEcg++;
            if (demoData != null) {
                demoData.addPackage(ecg);
            }

        }

        @Override
        public void RR(int rr) {
            mDisplayHandler.obtainMessage(ECG_RR, rr, -1).sendToTarget();

        }

        @Override
        public void startFailed(CollectErr errInfo) {
            Log.e("TAG", "开始记录失败" + errInfo.getMsg());
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        }

        @Override
        public void battery(int battery) {
            mDisplayHandler.obtainMessage(ECG_BATTERY, battery, -1).sendToTarget();
        }

        @Override
        public void addAccelerate(short x, short y, short z) {
            mDisplayHandler.obtainMessage(ECG_ACC, "x:" + x + " y:" + y + " z:" + z).sendToTarget();
        }

        @Override
        public void addAccelerateVector(float vector) {

        }

        @Override
        public void leadOff(boolean leadOff) {
            // Boxes the lead-off flag into msg.obj, and the LEAD_LOST branch unboxes it.
            mDisplayHandler.obtainMessage(LEAD_LOST, leadOff).sendToTarget();
        }
    };

    /**
     * Bound to the main looper, so SDK callbacks can update views by posting messages. Numeric
     * values travel in arg1 (and arg2 for speed), other values in obj.
     */
    Handler mDisplayHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            switch (id) {

                // Countdown: each tick decrements recLen and, while it is still positive, shows
                // the image and reposts itself one second later. Starting from 4, the ticks show
                // the drawables for 3, 2 and 1 about a second apart, and the tick that reaches 0
                // hides the image without reposting.
                case GET_TIME:

                    recLen--;
                    Log.e("TAG", "倒计时开始");
                    if (recLen > 0) {
                        imgaak.setVisibility(View.VISIBLE);
                        // Raises the countdown image above the sibling views in its parent so it
                        // is drawn on top.
                        imgaak.bringToFront();
                        Message message = mDisplayHandler.obtainMessage(GET_TIME);
                        mDisplayHandler.sendMessageDelayed(message, 1000);
                        switch (recLen) {

                            case 1:
                                Picasso.with(getApplicationContext()).load(R.drawable.aaj).into(imgaak);
                                break;
                            case 2:
                                Picasso.with(getApplicationContext()).load(R.drawable.aak).into(imgaak);
                                break;
                            case 3:
                                Picasso.with(getApplicationContext()).load(R.drawable.aal).into(imgaak);
                                break;
                            default:
                                break;
                        }
                    } else {
                        imgaak.setVisibility(View.GONE);
                    }


                    break;

                case ECG_GAIN_SPEED://更改速度增益

                    float s = (float) msg.arg2 / 10f;
                    float g = (float) msg.arg1 / 10f;
                    break;
                case ECG_HEART://心率
                    int i = msg.arg1;
                    // Only rates from 1 to 355 inclusive are kept. For example, 72 is stored while
                    // 0 or 400 is dropped.
                    if (i >= 1 && i <= 355) {
                        list.add(i);
                    }
                    break;
                case ECG_RR: // 节律
                    // RR values of 10000 or more are not stored, so they do not affect RR_MIN,
                    // RR_AVE or RR_MAX.
                    if (msg.arg1 < 10000) {
                        rrlist.add(msg.arg1);
                        Log.e("TAG",msg.arg1+"节律");
                        Log.e("TAG", mOsdkHelper.rrIndicator(msg.arg1) + "-------节律");
                    }

                    break;
                case ECG_BATTERY: // 电量

                    // Resets the label first, so the low-power prefix added below does not pile up
                    // across repeated level-0 messages.
                    mBatteryTV.setText("设备电量");
                    if (msg.arg1 == 0) {
                        mBatteryTV.setText(getString(R.string.not_enough_power) + mBatteryTV.getText());
                    }
                    Drawable drawable1;
                    Drawable drawable2;
                    Drawable drawable3;
                    // Levels 0 to 3 map to power4 down to power1. Any other level keeps the icon
                    // that was there before.
                    switch (msg.arg1) {
                        case 0:
                            drawable3 = getResources().getDrawable(R.drawable.power4);   /*获取资源图片*/
                            // setCompoundDrawables draws nothing unless the drawable has bounds,
                            // hence setBounds from its intrinsic minimum size.
                            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                            mBatteryTV.setCompoundDrawables(drawable3, null, null, null);     /*将图片放置在文字的左边*/
                            break;
                        case 1:
                            drawable3 = getResources().getDrawable(R.drawable.power3);   /*获取资源图片*/
                            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                            mBatteryTV.setCompoundDrawables(drawable3, null, null, null);     /*将图片放置在文字的左边*/
                            break;
                        case 2:
                            drawable2 = getResources().getDrawable(R.drawable.power2);   /*获取资源图片*/
                            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                            mBatteryTV.setCompoundDrawables(drawable2, null, null, null);     /*将图片放置在文字的左边*/
                            break;

                        case 3:
                            drawable1 = getResources().getDrawable(R.drawable.power1);   /*获取资源图片*/
                            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                            mBatteryTV.setCompoundDrawables(drawable1, null, null, null);     /*将图片放置在文字的左边*/
                            break;

                        default:
                            break;
                    }


                    break;
                case ECG_COUNTER: // 记录时间

                    // Dismisses the start-wait dialog on the first timer tick. It also covers the
                    // case where recordStart did not dismiss it.
                    mWaitDialog.dismiss();
                    // For example, with STYPE_MODE 60 and 20 elapsed seconds, the ring shows 20 of
                    // 60 and the hint reads "40秒".
                    mCircleProgress.setValue(msg.arg1);
                    mCircleProgress.setUnit("记录模式" + STYPE_MODE + "秒");
                    mCircleProgress.setHint(STYPE_MODE - msg.arg1 + "秒");
                    mCircleProgress.setMaxValue(STYPE_MODE);


                    break;

                case ECG_SHOW_DATA:

                    // Clears the display and opens EEGResultActivity with only the "date" extra. A
                    // new bundle replaces the one built in recordStatistics. This activity then
                    // finishes.
                    if (!isfinh) {

                        clearValue();
                        showReview();
                        Intent it = new Intent();
                        it.setClass(EEGBindActivity.this, EEGResultActivity.class);
                        reviewFileBundle = new Bundle();
                        reviewFileBundle.putSerializable("date", date);
                        it.putExtras(reviewFileBundle);
                        startActivity(it);
                        finish();
                    }
                    break;
                case ECG_ACC:
                    String acc = (String) msg.obj;
                    break;
                case LEAD_LOST://导联脱落

                    // Lead changes matter only during a recording. The warning opens only if it is
                    // not already showing, not already flagged, and more than 5000 ms have passed
                    // since the lead last reattached. For example, a reattach at t followed by a
                    // lead-off at t+3000 shows nothing, while a lead-off at t+6000 shows the
                    // dialog.
                    if (mOsdkHelper.isRunningRecord()) {
                        if ((boolean) msg.obj) {
                            if (!mLeadLostDialog.isShowing() && !isShowWarn
                                    && System.currentTimeMillis() - leadLostTime > 5000) {
                                isShowWarn = true;
                                mLeadLostDialog.show();
                            }
                        } else {
                            // Reattachment closes the dialog, clears the flag and restarts the
                            // 5000 ms quiet window.
                            mLeadLostDialog.dismiss();
                            isShowWarn = false;
                            leadLostTime = System.currentTimeMillis();
                        }
                    }

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Builds the screen in a fixed order. initView must run before initEcgBrowser because it
     * assigns mEcgBrowser, and initSdk runs last because it hands that browser and the callbacks
     * to the SDK.
     */
    @Override
    protected void findViewId() {

        addView(View.inflate(this, R.layout.activity_eegbindactivity, null));
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        iv_right_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        setSwipeBackEnable(false);


        initView();
        initEcgBrowser();
        initSdk();


    }


    /**
     * Looks up the views and creates the wait, connect and lead-off dialogs that the callbacks and
     * the handler dismiss or show later. It starts an SDK login when none is active.
     */
    protected void initView() {
        mBatteryTV = (TextView) findViewById(R.id.tv_battery);
        mDeviceStatusTV = (TextView) findViewById(R.id.tv_device_status);
        mBatteryView = findViewById(R.id.view_battery);
        mAccView = findViewById(R.id.view_acc);

        mEcgBrowser = (RealTimeEcgBrowser) findViewById(R.id.ecgBrowser);
        mEcgBrowser.setEcgBrowserInteractive(mEcgBrowserInteractive);


        // Not cancelable, so it stays up until recordStart, startFailed or the first ECG_COUNTER
        // tick dismisses it.
        mWaitDialog = new ProgressDialog(this);
        mWaitDialog.setMessage(getString(R.string.warn_collect));
        mWaitDialog.setIndeterminate(true);
        mWaitDialog.setCancelable(false);


        mConnectDialog = new AlertDialog.Builder(this).setTitle(R.string.warn)
                .setMessage(getString(R.string.connect_bluetooth_device))
                .create();

        mLeadLostDialog = new AlertDialog.Builder(this).setTitle(R.string.lead_off_tip)
                .setMessage(getString(R.string.lead_off_tip_warn)).setPositiveButton(R.string.confirm, null)
                .create();

        mCircleProgress = (CircleProgress) findViewById(R.id.circle_progress_bar3);
        mCircleProgress.setOnClickListener(this);
        imgaak = (ImageView) findViewById(R.id.img_aak);
        mCircleProgress.setValue(0);

        relative = (RelativeLayout) findViewById(R.id.relative);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearlayout2);


        btn_conncet = (Button) findViewById(R.id.btn_conncet);
        btn_conncet.setOnClickListener(this);

        tv_power = (TextView) findViewById(R.id.tv_power);
        tv_power.setOnClickListener(this);
        text_type = (TextView) findViewById(R.id.text_type);

        text_type.setOnClickListener(this);
        stype_mode = (TextView) findViewById(R.id.stype_mode);

        stype_mode.setOnClickListener(this);


        if (!EcgOpenApiHelper.getInstance().isLogin()) {

            EcgOpenApiHelper.getInstance().login("YOUR_ACCOUNT", "YOUR_PASSWORD", loginCallback);

        }
    }


    /**
     * Back is consumed in both cases: when disconnected it returns to DeviceListActivity and
     * finishes, and when connected it only closes the SDK connection and stays. Returning false
     * without calling super skips the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            if (!mOsdkHelper.isDeviceConnected()) {
                Intent intent = new Intent(this, DeviceListActivity.class);
                startActivity(intent);
                finish();
            } else {
                mOsdkHelper.close();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When no device is connected this only shows a toast and starts an auto-connect, then still
     * falls through. If no record is running, it starts one after a one-second delay, using the
     * mode read at that moment.
     */
    private void startRecord() {//开始记录
        if (!mOsdkHelper.isDeviceConnected()) {
            ToastAlone.showToast(getApplicationContext(), getString(R.string.connect_device_first));
            autoConnectBluetooth();//如果设备未连接点击开始开始连接设备
        }


        if (mOsdkHelper.isRunningRecord()) {
            ToastAlone.showToast(getApplicationContext(), getString(R.string.recording));
        } else {
            mDisplayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startRecord(getRecordMode());
                }
            }, 1000);

        }
    }

    /**
     * Initial waveform settings: speed 25, gain 10 and a sample value of 200. updateUi sets the
     * same sample value again on connect.
     */
    public void initEcgBrowser() {
        mEcgBrowser.setSpeedAndGain(25f, 10f);
        mEcgBrowser.setSample(200);
        mEcgBrowser.showFps(false);
        mEcgBrowser.clearEcg();

        setScreenSize();
    }

    /**
     * Binds this activity's browser and callbacks into the shared SDK helper, so later SDK events
     * reach this screen, and tries to reconnect the saved device if none is connected.
     */
    public void initSdk() {


        mOsdkHelper = EcgOpenApiHelper.getInstance();

        // The baseline-rebuild setting comes from the stored filter preference.
        mOsdkHelper.setOpenBaseLineRebuild(Preference.getInstance().getFilter());
        mOsdkHelper.setEcgBrowser(mEcgBrowser);
        mOsdkHelper.setRecordCallback(mRecordCallback);
        mOsdkHelper.setConnectCallback(mConnectCallback);
        if (!mOsdkHelper.isDeviceConnected()) {

            autoConnectBluetooth();// 自动连接蓝牙设备

        }


    }

    /**
     * 自动连接蓝牙设备
     */
    public void autoConnectBluetooth() {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {

                Log.i("自动连接蓝牙设备", "蓝牙已打开");
                String macAddress = Preference.getInstance().getBluetoothMac();
                int type = Preference.getInstance().getBluetoothType();
                connectBluetooth(macAddress, type);

            } else {


                Log.i("自动连接蓝牙设备", "蓝牙未打开，开启蓝牙");
                mBluetoothAdapter.enable();
            }
        }

    }

    /**
     * 连接蓝牙
     */
    public void connectBluetooth(String macAddress, int type) {
        Log.e("TAG", macAddress + "---------自动连接----------" + type);
        // An empty MAC, as stored after a USB connection or before any pairing, skips the connect
        // call.
        if (!TextUtils.isEmpty(macAddress)) {

            mOsdkHelper.connectBluetooth(macAddress, type);
        }
    }

    /**
     * Runs on a new thread, so reading the file stays off the UI thread. It copies showDataFile
     * first, because a later recordEnd may replace that field.
     */
    private void loadEcgFile() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String filePath = showDataFile;
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        ecgFilePath = filePath;
                        openFile(filePath);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                int percent[] = RHYTHM_PERCENT;
                                int range[] = HR_PERCENT;
                                int model = RHYTHM_TYPE;
                                String str;
                                if (model == 2) {
                                    str = getString(R.string.result_level02);
                                } else if (model == 3) {
                                    str = getString(R.string.result_level03);
                                } else {
                                    str = getString(R.string.result_level01);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * An IOException from the read is only logged, so openDataSource then receives null.
     */
    private void openFile(String filePath) throws Exception {
        EcgDataSource dataSourceReader = null;
        try {
            dataSourceReader = EcgFile.read(new File(filePath));
        } catch (IOException e) {

            e.printStackTrace();
        }
        openDataSource(dataSourceReader);
    }

    private void openDataSource(final EcgDataSource dataSourceReader) {

        runOnUiThread(new Runnable() {
            public void run() {
                if (dataSourceReader != null) {

                }
            }
        });
    }

    /**
     * Connected: shows and stores the serial number, sets the waveform sample value to 200
     * whatever deviceSocketConnect reported, and saves the connection details for auto-connect.
     * Disconnected: stops any running record and resets the display.
     */
    private void updateUi(boolean isConnected) {
        if (isConnected) {
            mDeviceStatusTV.setText(getString(R.string.device_no) + mOsdkHelper.getDeviceSN());
            deviceSN = mOsdkHelper.getDeviceSN();
            ecgSample = 200;
            Log.e("TAG", " 采样平率" + ecgSample);
            mEcgBrowser.setSample(ecgSample);
            if (mOsdkHelper.getDeviceType() == EcgOpenApiHelper.DEVICE.CONNECT_TYPE_USB) {
                mBatteryView.setVisibility(View.GONE);
                mAccView.setVisibility(View.GONE);
                // A USB connection wipes the saved Bluetooth MAC and type, so the next
                // autoConnectBluetooth call makes no connection attempt.
                Preference.getInstance().setBluetoothMac("");
                Preference.getInstance().setBluetoothType(0);
            } else if (mOsdkHelper.getDeviceType() == EcgOpenApiHelper.DEVICE.CONNECT_TYPE_BLUETOOTH_DUAL) {
                mBatteryView.setVisibility(View.VISIBLE);
                mAccView.setVisibility(View.VISIBLE);
                // device is set only by onActivityResult, so a dual-mode connection made by
                // auto-connect keeps the MAC that was already stored.
                if (device != null) {
                    Preference.getInstance().setBluetoothMac(device.getAddress());
                    Preference.getInstance().setBluetoothType(device.getType());
                }
            }

        } else {
            if (mOsdkHelper.isRunningRecord()) {
                mOsdkHelper.stopRecord();
            }
            mDeviceStatusTV.setText(R.string.disconnected);
            mBatteryView.setVisibility(View.VISIBLE);
            mAccView.setVisibility(View.VISIBLE);
            clearValue();
        }
    }


    /**
     * Integer mean that truncates toward zero. For example, {800, 820, 860} sums to 2480 and
     * returns 826. Callers must pass a non-empty array, as recordStatistics does.
     */
    public int average(Integer[] m) {
        int sum = 0;
        for (int i = 0; i < m.length; i++) {
            sum += m[i];
        }
        return sum / m.length;
    }


    /**
     * Closes the helper only when no device is connected. A live connection is kept open while the
     * screen is paused.
     */
    @Override
    protected void onPause() {

        super.onPause();
        if (!mOsdkHelper.isDeviceConnected()) {
            mOsdkHelper.close();
        }
    }

    public void showReview() {
        if (isSaveFileOk && reviewFileBundle != null) {
        }
    }

    /**
     * EventBus delivery target, active between initData and onDestroy. A "心率" message stores its
     * tag in ConsUtil.ECGNum, which the doctor dialog in doRequst sends.
     */
    public void onEvent(MessageEvent event) {
        if ("心率".equals(event.getmMsg())) {
            ConsUtil.ECGNum = event.getmTag();
        }
    }

    /**
     * Resets the battery label, waveform and progress ring to the waiting state. It is used both
     * on disconnect and before leaving for the result screen.
     */
    public void clearValue() {
        mBatteryTV.setText("");
        mEcgBrowser.clearEcg();
        mCircleProgress.setValue((float) 0);
        mCircleProgress.setUnit("记录模式" + STYPE_MODE + "秒");
        mCircleProgress.setHint("设备检测中");

    }


    public void setScreenSize() {

        if (mEcgBrowser != null) {
            // Combines the stored physical screen size with the current pixel dimensions so the
            // waveform view can scale its drawing.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mEcgBrowser.setScreenDPI(Preference.getInstance().getScreenSize(CommUtil.getScreenSizeOfDevice()), dm.widthPixels,
                    dm.heightPixels);
        }

    }

    /**
     * Rereads the record mode on every resume, so a change made in SettingRecordModeActivity
     * updates STYPE_MODE and the label. It then shows the start panel again and retries
     * auto-connect.
     */
    @Override
    protected void onResume() {
        getRecordMode();
        relative.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.GONE);

        autoConnectBluetooth();
        super.onResume();
    }

    /**
     * The most recent bind prompt created by showBindDeviceDialog.
     */
    DialogNewDoubleAsk dialog;

    //设备绑定提示框
    private void showBindDeviceDialog() {
        // OK opens BindBleActivity without finishing this screen; Cancel only closes the dialog.
        dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {
            @Override
            public void onClickOk() {
                //跳转至设备绑定界面
                Intent intent = new Intent(EEGBindActivity.this, BindBleActivity.class);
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


    /**
     * Pairs with the unregister in onDestroy; without this registration onEvent would never be
     * called.
     */
    @Override
    protected void initData() {

        EventBus.getDefault().register(this);
        stype_mode.setText("记录模式" + STYPE_MODE + "秒 >");
    }

    @Override
    protected void setListener() {
        // The left title button goes back to the device list and closes this screen. The right one
        // opens device binding on top of it.
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EEGBindActivity.this, DeviceListActivity.class);
                startActivity(intent);
                finish();

            }
        });

        rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EEGBindActivity.this, BindBleActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Asks the server for the user's followed doctor. The prompt appears only when the response
     * code is "0" and the doctor has a non-empty communication id.
     */
    private void doRequst() {

        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).
                withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {

                    @Override
                    public void callback(final MyFollowBean myFollowBean) {


                        if ("0".equals(myFollowBean.code)) {
                            if (myFollowBean.data.doctor != null) {
                                if (myFollowBean.data.doctor.communicationid != null) {
                                    if (!"".equals(myFollowBean.data.doctor.communicationid)) {

                                        final Doctor doctor = myFollowBean.data.doctor;
                                        // Copies userId into the lowercase userid field, which is
                                        // the one logged here.
                                        doctor.userid = myFollowBean.data.doctor.userId;
                                        Log.e("TAG",doctor.userid+"<------------userid---------------");

                                        DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(
                                                EEGBindActivity.this, new OnDialogBeizhuClickListener() {

                                            @Override
                                            public void onClickOk() {


                                                // OK sends the heart-rate text with isSend 3, and
                                                // only when a rate has arrived through onEvent.
                                                // Cancel opens the chat with isSend 1 and no monitor
                                                // text.
                                                if (ConsUtil.ECGNum != 0) {
                                                    turnToChatActivity(doctor.fullname,doctor.communicationid,ConsUtil.gt_oneself,doctor.userLogo,0,false,doctor,3,"心率："+ConsUtil.ECGNum+"BPM");
                                                }

                                            }

                                            @Override
                                            public void onClickCancel() {

                                                turnToChatActivity(doctor.fullname,doctor.communicationid,ConsUtil.gt_oneself,doctor.userLogo,0,false,doctor,1,"");



                                            }

                                        });
                                        dialog.setTitleText("是否将最新指标发给医生");

                                        dialog.setOKText("是的");
                                        dialog.setCancelText("取消");
                                        dialog.show();
                                    }
                                }
                            }
                        }


                    }


                    @Override
                    public void callbackString(String message) {

                    }


                    @Override
                    public void onError(Exception error) {

                    }
                }));

    }


    /**
     * Passes the chat room details, the doctor object and the optional monitor text to
     * ChatMessageActivity as extras. FLAG_ACTIVITY_NEW_TASK replaces any other flags on the
     * intent.
     */
    public void turnToChatActivity(final String groupname, final String groupid, final String grouptype, final String image, final int notread, final boolean isreturnmain, Doctor data, int isSend, String json) {


        Intent intent = new Intent(EEGBindActivity.this, ChatMessageActivity.class);

        intent.putExtra("chatroom_title",groupname);
        intent.putExtra("chatroom_id",groupid);
        intent.putExtra("chatroom_type",grouptype);
        intent.putExtra("chatroom_image",image);
        intent.putExtra("chatroom_notread_num",notread);
        intent.putExtra("isreturn_maintab",isreturnmain);
        intent.putExtra("doctor",data);
        intent.putExtra("isSend",isSend);
        intent.putExtra("monitor",json);


        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Detaches the browser before closing, so the shared helper keeps no reference to this
     * screen's view. Setting isfinh stops a late ECG_SHOW_DATA message from opening the result
     * screen.
     */
    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        mOsdkHelper.setEcgBrowser(null);
        mOsdkHelper.close();
        isfinh = true;
        super.onDestroy();
    }



    /**
     * Uploads one monitor value, passed as a string, under the given type. Only a successful
     * response sets isUpdate; other results are ignored.
     */
    private void updateMonitor(int i, final String type) {

        RequestManager.getInstance().sendRequest(new HealthUpdateMonitorRequest(type, String.valueOf(i)).
                withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {

                    @Override
                    public void callback(HealthBaseBean updateBean) {

                        isUpdate = true;
                        Log.e(TAG, type + "上传成功");
                    }


                    @Override
                    public void callbackString(String message) {

                    }


                    @Override
                    public void onError(Exception error) {

                    }

                }));
    }

    boolean isUpdate = false;
    boolean isUpdateData = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_record:

                // Starting requires a connected device and no running record. The wait dialog
                // stays up for the three-second delay and until the first recording callback
                // dismisses it.
                if (!mOsdkHelper.isDeviceConnected()) {

                    ToastAlone.showToast(getApplicationContext(), getString(R.string.connect_device_first));
                } else {

                    if (mOsdkHelper.isRunningRecord()) {
                        ToastAlone.showToast(getApplicationContext(), getString(R.string.recording));
                    } else {

                        mWaitDialog.show();
                        mDisplayHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                startRecord(getRecordMode());
                            }
                        }, 3000);
                    }


                }
                break;
            case R.id.tv_stop_record:
                if (!mOsdkHelper.isRunningRecord()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.start_recording));
                } else {
                    // stopRecord returning false is reported with the file-error toast.
                    if (!mOsdkHelper.stopRecord()) {
                        ToastAlone.showToast(getApplicationContext(), getString(R.string.file_err));
                    }
                }
                break;
            case R.id.tv_connect:
                if (mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.file_err));
                } else {
                    // The device picker opens only when nothing is recording. Its result comes
                    // back through onActivityResult with REQUEST_CODE.
                    if (!mOsdkHelper.isRunningRecord()) {
                        startActivityForResult(new Intent(this, BluetoothDeviceListActivity.class), REQUEST_CODE);
                    } else {
                        ToastAlone.showToast(getApplicationContext(), getString(R.string.recording));
                    }

                }
                break;
            case R.id.tv_disconnect:
                if (!mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.device_unconnection));
                } else {
                    mOsdkHelper.close();
                }
                break;
            case R.id.text_type:
                startActivity(new Intent(this, SettingRecordModeActivity.class));
                break;

            case R.id.tv_power:
                if (!mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.device_unconnection));
                } else {
                    mOsdkHelper.close();
                }
                break;
            // Main start button. Disconnected: starts an auto-connect. Connected but not logged
            // in: logs out and logs in again, and the user must press again. Otherwise it swaps to
            // the recording panel and calls startRecord().
            case R.id.btn_conncet:
                if (!mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.connect_device_first));
                    autoConnectBluetooth();//如果设备未连接点击开始开始连接设备

                } else {
                    if (!EcgOpenApiHelper.getInstance().isLogin()) {
                        ToastAlone.showToast(getApplicationContext(), "设备正在登陆中");
                        EcgOpenApiHelper.getInstance().loginOut();
                        EcgOpenApiHelper.getInstance().login("YOUR_ACCOUNT", "YOUR_PASSWORD", loginCallback);
                    } else {
                        relative.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);
                        startRecord();
                    }

                }

                break;


            case R.id.stype_mode:
                startActivity(new Intent(this, SettingRecordModeActivity.class));
                break;
        }
    }

    /**
     * Reads the stored mode in seconds, mirrors it into STYPE_MODE and the label, and maps it to
     * the SDK enum, with 0 meaning manual. A value outside the listed cases, such as 120, falls
     * back to RECORD_MODE_30 while STYPE_MODE still becomes 120.
     */
    public EcgOpenApiHelper.RECORD_MODE getRecordMode() {
        int recordMode = Preference.getInstance().getRecordMode();
        EcgOpenApiHelper.RECORD_MODE recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30;
        Log.e("TAG", recordMode + "<---------------------------------记录模式");
        STYPE_MODE = recordMode;
        stype_mode.setText("记录模式" + STYPE_MODE + "秒 >");
        switch (recordMode) {
            case 0:
                recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_MANUAL;
                break;
            case 30:
                recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30;
                break;
            case 60:
                recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_60;
                break;
            case 600:
                recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_600;
                break;
            case 1800:
                recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_1800;
                break;
            case 3600:
                recordMode2 = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_3600;
                break;
            default:
                break;
        }
        return recordMode2;
    }

    public void startRecord(EcgOpenApiHelper.RECORD_MODE recordMode) {
        mOsdkHelper.startRecord(recordMode);
    }

    /**
     * Handles the picker started by tv_connect. A chosen device is kept in the device field so
     * updateUi can save its address and type after a dual-mode connection succeeds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    device = (BluetoothDevice) data.getParcelableExtra("BluetoothDeviceObject");
                    if (device != null) {
                        connectBluetooth(device.getAddress(), device.getType());
                    }
                    break;
            }
        }
    }

}

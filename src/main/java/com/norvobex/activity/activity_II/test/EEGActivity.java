/*
 * Drives a live ECG capture screen. After a device is picked, the SDK helper connects and streams
 * heart rate, RR, battery, acceleration, lead-off and raw ECG packages into the callbacks, and
 * most of them post readings to a main-looper handler that updates the views. A recording starts
 * after a three-second wait dialog and is buffered in memory. recordEnd writes it to a timestamped
 * .ecg file, and when recordStatistics arrives a background thread reads that file back and the
 * analysis panel is filled. Fields such as showDataFile, the result arrays and the lead-off
 * timestamp carry state between callbacks.
 */
package com.norvobex.activity.activity_II.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.EcgOpenApiHelper.RECORD_MODE;
import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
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
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastAlone;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Overrides the findViewId, initData, setListener and initView hooks of TitleActivity and uses its
 * title-bar widgets (tvTitle, rvLeft, rvRight and the right icons); the class is also the click
 * listener for the four record and connection buttons.
 */
public class EEGActivity extends TitleActivity implements OnClickListener {

    private String title="健康手环";
    private static final String TAG = EEGActivity.class.getSimpleName();


    /**
     * Posted both when a file is saved and when statistics arrive. Its value 10007 falls between
     * ECG_COUNTER (10006) and ECG_STATISTICS_RESULT (10008), so the handler's switch cases stay
     * distinct.
     */
    public static final int ECG_SHOW_DATA = 10007;

    /**
     * Request code 1000 for the device picker opened by the connect button; onActivityResult
     * matches on it to read the chosen BluetoothDevice.
     */
    public static final int REQUEST_CODE = 0x03E8;

    private BluetoothDevice device;
    private int countEcg = 0;
    private Dialog dateDialog;
    private String time;
    private TextView mSpeedTV, mGainTV, mStartRecordTV, mStopRecordTV, mCounterTV, mConnectTV, mDisconnectTV,
            mBatteryTV, mAccTV, mDeviceStatusTV, mRRTV, mHRTV, mRhythmPercentTV, mAvgHRTV, mHRPercentTV,
            mRhythmPercentTV1, mResultTipTV, mFileNameTV;
    private ProgressDialog mWaitDialog;
    private AlertDialog mLeadLostDialog, mConnectDialog;
    private View mBatteryView, mAccView, mAnalysisResultView;

    private RealTimeEcgBrowser mEcgBrowser;

    private EcgOpenApiHelper mOsdkHelper;
    private EcgDataSource demoData = null;
    /**
     * Time of the last lead recovery in milliseconds, static so it outlives this instance;
     * compared against the current time to hold back lead-off warnings for five seconds after
     * recovery.
     */
    public static long leadLostTime;
    /**
     * Set while the lead-off dialog is up for the current wear-off, so repeated wear-off messages
     * do not reopen it; cleared only by a recovery message.
     */
    public boolean isShowWarn = false;
    /**
     * Built in recordStatistics from the saved file path, device serial and analysis results, and
     * reset to null when a new recording starts so results of an earlier recording are not reused.
     */
    private Bundle reviewFileBundle;
    private String deviceSN = "";
    /**
     * Path of the last saved .ecg file, or empty after a failed write; recordStatistics and
     * loadEcgFile read it, so the analysis panel is filled only if it holds a non-empty path.
     */
    private String showDataFile;
    //是否是USB连接
    public static boolean isUsbPlugIn = false;

    /**
     * True only after EcgFile.write reported success for the current recording; reset to false in
     * recordStart.
     */
    private boolean isSaveFileOk = false;
    private String ecgFilePath = "";
    private int AVG_HR;
    /**
     * Percentage arrays from recordStatistics, read by index 0 to 2 in loadEcgFile, so each needs
     * at least three entries.
     */
    private int[] RHYTHM_PERCENT;
    private int[] HR_PERCENT;
    private int RHYTHM_TYPE;
    /**
     * Sample rate reported on connection; updateUi sets it to 200 before passing it to the
     * browser.
     */
    private int ecgSample = 0;


    /**
     * 自定义消息
     */
    public static final int ECG_GAIN_SPEED = 0x2711;
    /**
     * Codes count up from 0x2711 (10001): heart 10002, RR 10003, battery 10004, then counter
     * 10006, statistics 10008, acceleration 10009 and lead lost 10010, leaving 10005 free and
     * 10007 to ECG_SHOW_DATA.
     */
    public static final int ECG_HEART = ECG_GAIN_SPEED + 0x0001;
    public static final int ECG_RR = ECG_HEART + 0x0001;
    public static final int ECG_BATTERY = ECG_RR + 0x0001;
    public static final int ECG_COUNTER = ECG_RR + 0x0003;
    public static final int ECG_STATISTICS_RESULT = ECG_RR + 0x0005;
    public static final int ECG_ACC = ECG_RR + 0x0006;
    public static final int LEAD_LOST = ECG_RR + 0x0007;



    /**
     * The browser reports gain and speed changes here; they are forwarded with gain in arg1 and
     * speed in arg2, which the handler divides by ten for display.
     */
    EcgBrowserInteractive mEcgBrowserInteractive = new EcgBrowserInteractive() {

        @Override
        public void onChangeGainAndSpeed(int g, int s) {
            mDisplayHandler.obtainMessage(ECG_GAIN_SPEED, g, s).sendToTarget();
        }


    };

    /**
     * Connection results from the SDK helper; both outcomes close the connecting dialog that
     * connectBluetooth opened before asking the helper to connect.
     */
    EcgOpenApiCallback.ConnectCallback mConnectCallback = new EcgOpenApiCallback.ConnectCallback() {
        @Override
        public void deviceSocketConnect(int SAMPLE) {
            mConnectDialog.dismiss();
            // The reported rate is stored here, and updateUi then sets ecgSample to 200 before
            // giving it to the browser.
            ecgSample = SAMPLE;
            updateUi(true);
        }

        @Override
        public void deviceSocketDisconnect(ConnectErr i) {

            mConnectDialog.dismiss();
            // updateUi(false) stops any running record and resets the status text and live
            // readouts.
            updateUi(false);
        }
    };

    /**
     * recordStart creates the in-memory buffer, ecg appends packages to it, recordEnd writes it to
     * a file, and recordStatistics stores the analysis and loads that file; the other methods
     * forward live readings to mDisplayHandler as messages.
     */
    EcgOpenApiCallback.RecordCallback mRecordCallback = new EcgOpenApiCallback.RecordCallback() {

        @Override
        public void recordTime(int s) {
            Log.e("TAG", "记录时间second=" + s);
            // Elapsed seconds travel in arg1; the handler prints them in the counter view.
            mDisplayHandler.obtainMessage(ECG_COUNTER, s, -1).sendToTarget();
        }

        @Override
        public void recordStatistics(String id, int averageHeartRate, int[] heartRectPercentages,
                                     int[] rhythmRectPercentages, int rhythmType) {
            // A null id keeps nothing: the result fields and the review bundle stay as they were.
            if (id != null) {
                //分析结果
                Log.e("TAG", "平均心率:" + averageHeartRate);
                // Each array is read by index 0 to 2, so both must carry at least three entries or
                // these lines throw.
                Log.e("TAG", "心率正常范围:" + heartRectPercentages[0] + "%，");
                Log.e("TAG", "稍快稍慢:" + heartRectPercentages[1] + "%，");
                Log.e("TAG", "过快过慢:" + heartRectPercentages[2] + "%，");
                Log.e("TAG", "节律正常范围:" + rhythmRectPercentages[0] + "%，");
                Log.e("TAG", "疑似心率不齐或早搏:" + rhythmRectPercentages[1] + "%，");
                Log.e("TAG", "疑似心房颤动或早搏:" + rhythmRectPercentages[2] + "%，");


                //分析后的结果展示
                AVG_HR = averageHeartRate;
                RHYTHM_PERCENT = rhythmRectPercentages;
                HR_PERCENT = heartRectPercentages;
                RHYTHM_TYPE = rhythmType;
                // The bundle captures showDataFile as it stands now, so it holds the new path only
                // if recordEnd has already saved the file.
                reviewFileBundle = new Bundle();
                reviewFileBundle.putString("ECG_FILE", showDataFile);
                reviewFileBundle.putString("DEVICE_SN", deviceSN);
                reviewFileBundle.putInt("AVG_HR", averageHeartRate);
                reviewFileBundle.putInt("RHYTHM_TYPE", rhythmType);
                reviewFileBundle.putIntArray("HR_PERCENT", heartRectPercentages);
                reviewFileBundle.putIntArray("RHYTHM_PERCENT", rhythmRectPercentages);
                // ECG_SHOW_DATA clears the live readouts and trace on the main thread, while
                // loadEcgFile fills the analysis panel from its own thread.
                mDisplayHandler.obtainMessage(ECG_SHOW_DATA).sendToTarget();
                loadEcgFile();
                Log.e("TAG", showDataFile + "-----" + deviceSN + "----" + deviceSN + "------" + averageHeartRate + "------" + rhythmType + "-------" + heartRectPercentages + "-----" + rhythmRectPercentages);
            } else {
                Log.e("TAG", "id登录id为空");
            }
        }

        @Override
        public void recordStart(String id) {
            Log.e("TAG", "recordStart=" + id);
            // Resetting the counter, the bundle and the save flag makes these fields describe only
            // the recording that is starting.
            countEcg = 0;
            // The wait dialog opened by the start button is closed either here or in startFailed.
            if (mWaitDialog != null) {
                if (mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
            }
            reviewFileBundle = null;
            isSaveFileOk = false;

            try {

                // The buffer is stamped with the start time and a rate of 200, the rate the
                // browser also uses. If construction throws, demoData keeps its earlier value,
                // null at first and after each recordEnd, and incoming packages are not stored.
                demoData = new EcgDataSource(System.currentTimeMillis(), 200/*sample*/);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "创建记录失败ecgSample" + ecgSample);
            }
        }

        @Override
        public void recordEnd(String id) {
            Log.e("TAG", "recordEnd" + countEcg + "-------" + id);
            // Nothing is written when no buffer exists for this record.
            if (demoData != null) {
                //ECG存储路径
                String rootpath = SiXinApplication.getRootDir();
                File rootPathFile = new File(rootpath);
                if (!rootPathFile.exists()) {
                    rootPathFile.mkdirs();
                }
                // Files are named by the current time in milliseconds plus .ecg under the root
                // directory; an existing file of that name is deleted first so the write starts
                // from nothing.
                String filename = rootpath + "/" + String.valueOf(System.currentTimeMillis()) + ".ecg";
                File f = new File(filename);
                if (f.exists()) {
                    f.delete();
                }
                try {

                    // write reports success as a boolean; on IOException the flag keeps the false
                    // set in recordStart.
                    isSaveFileOk = EcgFile.write(f, demoData);

                    if (isSaveFileOk) {
                        showDataFile = filename;
                        // Saving also posts ECG_SHOW_DATA, so the live readouts clear as soon as
                        // the file is stored.
                        mDisplayHandler.obtainMessage(ECG_SHOW_DATA).sendToTarget();
                        Log.e("TAG", "保存地址：" + filename);
                    } else {
                        showDataFile = "";
                        Log.e("TAG", "记录保存失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Dropping the buffer stops ecg from appending until the next recordStart creates
                // a new one.
                demoData = null;
            }
        }

        @Override
        public void heartRate(int i) {
            mDisplayHandler.obtainMessage(ECG_HEART, i, -1).sendToTarget();
        }

        @Override
        public void ecg(int[] data) {
            // Counts every package, including those that arrive while no buffer exists; the count
            // appears only in the recordEnd log.
            countEcg++;
            if (demoData != null) {
                demoData.addPackage(data);
            }
        }

        @Override
        public void RR(int i) {
            mDisplayHandler.obtainMessage(ECG_RR, i, -1).sendToTarget();
        }

        @Override
        public void startFailed(CollectErr errInfo) {
            Log.e("TAG", "开始记录失败" + errInfo.getMsg());
            if (mWaitDialog != null) {
                if (mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
            }
        }

        @Override
        public void battery(int d) {
            mDisplayHandler.obtainMessage(ECG_BATTERY, d, -1).sendToTarget();

        }

        @Override
        public void addAccelerate(short x, short y, short z) {
            // The three axis values are formatted into one string here, and the handler shows that
            // string as it is.
            mDisplayHandler.obtainMessage(ECG_ACC, "x:" + x + " y:" + y + " z:" + z).sendToTarget();
        }

        @Override
        public void leadOff(boolean iswearoff) {
            // iswearoff travels boxed in obj; true means the lead came off.
            mDisplayHandler.obtainMessage(LEAD_LOST, iswearoff).sendToTarget();
        }

        @Override
        public void addAccelerateVector(float duration) {
        }
    };

    /**
     * Bound to the main looper, so every view update routed through a message runs on the UI
     * thread whatever thread posted it.
     */
    Handler mDisplayHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ECG_RR:
                    // RR values of 10000 or more are shown as dashes; smaller values show the
                    // value and the helper's rrIndicator percentage.
                    if (msg.arg1 >= 10000) {
                        mRRTV.setText("---");
                        mRhythmPercentTV.setText("---");
                    } else {
                        mRRTV.setText("" + msg.arg1);
                        mRhythmPercentTV.setText(mOsdkHelper.rrIndicator(msg.arg1) + "%");
                    }
                    break;
                case ECG_HEART:
                    int heart = msg.arg1;
                    // Only rates from 1 to 355 are shown; for example 0 or 400 display as dashes.
                    if (heart < 1 || heart > 355) {
                        mHRTV.setText("---");
                    } else {
                        mHRTV.setText("" + heart);
                    }
                    break;
                case ECG_GAIN_SPEED:
                    // Values arrive in tenths: arg2 of 250 shows as 25.0 mm/s and arg1 of 100 as
                    // 10.0 mm/mV.
                    float s = (float) (msg.arg2) / 10f;
                    float g = (float) (msg.arg1) / 10f;

                    mSpeedTV.setText(getString(R.string.speed) + s + " mm/s");
                    mGainTV.setText(getString(R.string.gain) + g + " mm/mV");
                    break;
                case ECG_COUNTER:
                    mCounterTV.setText(msg.arg1 + "");
                    break;
                case ECG_BATTERY:
                    // Battery is shown out of three levels, e.g. 2/3; at 0 the low-power text is
                    // put in front of 0/3.
                    mBatteryTV.setText(msg.arg1 + "/3");
                    if (msg.arg1 == 0) {
                        mBatteryTV.setText(getString(R.string.not_enough_power) + mBatteryTV.getText());
                    }
                    break;
                case ECG_ACC:
                    String acc = (String) msg.obj;
                    if (acc != null) {
                        mAccTV.setText(acc);
                    }
                    break;
                case LEAD_LOST:
                    // Lead messages are acted on only while a record runs; outside a record they
                    // are dropped.
                    if (mOsdkHelper.isRunningRecord()) {
                        if ((boolean) msg.obj) {
                            // 导联恢复后 5 秒内不再弹出脱落提示
                            if (mLeadLostDialog.isShowing() || isShowWarn || System.currentTimeMillis() - leadLostTime <= 5000) {
                                break;
                            } else {
                                isShowWarn = true;
                                mLeadLostDialog.show();
                            }

                        } else {
                            // Recovery closes the dialog, allows the next warning and starts the
                            // five-second quiet window.
                            mLeadLostDialog.dismiss();
                            isShowWarn = false;
                            leadLostTime = System.currentTimeMillis();
                        }
                    }
                    break;

                case ECG_SHOW_DATA:
                    // Clears only the live readouts and trace; the analysis panel filled by
                    // loadEcgFile keeps its content.
                    clearValue();
                    showReview();
                    break;
                default:
                    break;
            }
        }
    };
    boolean isUpdate = false;
    boolean isUpdateData = false;

    @Override
    protected void findViewId() {
        // initView must find mEcgBrowser before initEcgBrowser configures it, and the browser must
        // be set up before initSdk hands it to the helper, so these three calls keep this order.
        addView(View.inflate(this,R.layout.activity_eegactivity,null));
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        iv_right_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
            initView();
            initEcgBrowser();
            initSdk();
    }



    @Override
    protected void initData() {

        // Registers for onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button opens the bind-device screen.
        rvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EEGActivity.this,BindBleActivity.class);
                startActivity(intent);

            }
        });

    }


    /**
     * EventBus delivers MessageEvent here; only events whose message equals "心率" update
     * ConsUtil.ECGNum, the value the doctor dialog in doRequst sends.
     */
    public void onEvent(MessageEvent event) {
        if ("心率".equals(event.getmMsg())) {
                ConsUtil.ECGNum = event.getmTag();

        }
    }

    @Override
    protected void initView() {
        mHRTV = (TextView) findViewById(R.id.tv_hr);
        mRRTV = (TextView) findViewById(R.id.tv_rr);
        mBatteryTV = (TextView) findViewById(R.id.tv_battery);
        mCounterTV = (TextView) findViewById(R.id.tv_counter);
        mSpeedTV = (TextView) findViewById(R.id.tv_speed);
        mGainTV = (TextView) findViewById(R.id.tv_gain);
        mRhythmPercentTV = (TextView) findViewById(R.id.tv_rhythm_percent);
        mDeviceStatusTV = (TextView) findViewById(R.id.tv_device_status);
        mAccTV = (TextView) findViewById(R.id.tv_acc);
        mBatteryView = findViewById(R.id.view_battery);
        mAccView = findViewById(R.id.view_acc);

        //心电图
        mEcgBrowser = (RealTimeEcgBrowser) findViewById(R.id.ecgBrowser);
        // Gain and speed changes from the browser reach mDisplayHandler through
        // mEcgBrowserInteractive.
        mEcgBrowser.setEcgBrowserInteractive(mEcgBrowserInteractive);

        //开始记录
        mStartRecordTV = (TextView) findViewById(R.id.tv_start_record);
        //停止记录
        mStopRecordTV = (TextView) findViewById(R.id.tv_stop_record);
        //连接
        mConnectTV = (TextView) findViewById(R.id.tv_connect);
        //断开连接
        mDisconnectTV = (TextView) findViewById(R.id.tv_disconnect);
        mStartRecordTV.setOnClickListener(this);
        mStopRecordTV.setOnClickListener(this);
        mConnectTV.setOnClickListener(this);
        mDisconnectTV.setOnClickListener(this);

        // Not cancelable, so it stays until recordStart or startFailed dismisses it.
        mWaitDialog = new ProgressDialog(this);
        mWaitDialog.setMessage(getString(R.string.warn_collect));
        mWaitDialog.setIndeterminate(true);
        mWaitDialog.setCancelable(false);


        mConnectDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warn)
                .setMessage(getString(R.string.connect_bluetooth_device))
                .create();

        // The confirm button only closes the dialog; it can reopen only after a recovery message
        // clears isShowWarn and five more seconds pass.
        mLeadLostDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lead_off_tip)
                .setMessage(getString(R.string.lead_off_tip_warn))
                .setPositiveButton(R.string.confirm, null)
                .create();

        mConnectTV.setVisibility(View.VISIBLE);
        mDisconnectTV.setVisibility(View.VISIBLE);
        mBatteryView.setVisibility(View.VISIBLE);
        mAccView.setVisibility(View.VISIBLE);

        mDeviceStatusTV.setText(R.string.not_connected);

        mAnalysisResultView = findViewById(R.id.view_analysis_result);
        mFileNameTV = (TextView) findViewById(R.id.tv_file_name);
        mAvgHRTV = (TextView) findViewById(R.id.tv_avg_hr);
        mHRPercentTV = (TextView) findViewById(R.id.tv_hr_percent);
        mRhythmPercentTV1 = (TextView) findViewById(R.id.tv_rhythm_percent1);
        mResultTipTV = (TextView) findViewById(R.id.tv_result_tip);
    }

    public void initEcgBrowser() {
        // Starts at speed 25 and gain 10 with a rate of 200, the same rate updateUi sets on
        // connection.
        mEcgBrowser.setSpeedAndGain(25, 10);
        mEcgBrowser.setSample(200);
        mEcgBrowser.showFps(false);
        mEcgBrowser.clearEcg();
        setScreenSize();
    }

    public void initSdk() {
        // The helper comes from getInstance, and the callbacks registered on it here receive the
        // connection and recording events for this screen.
        mOsdkHelper = EcgOpenApiHelper.getInstance();
        mOsdkHelper.setOpenBaseLineRebuild(Preference.getInstance().getFilter());
        mOsdkHelper.setEcgBrowser(mEcgBrowser);
        mOsdkHelper.setRecordCallback(mRecordCallback);
        mOsdkHelper.setConnectCallback(mConnectCallback);

    }

    /**
     * With Bluetooth on, connects to the saved MAC and type; with it off, only asks the adapter to
     * enable and does not connect in the same call. Without an adapter nothing happens.
     */
    public void autoConnectBluetooth() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null) {
            if (ba.isEnabled()) {
                Log.i("自动连接蓝牙设备", "蓝牙已打开");
                connectBluetooth(Preference.getInstance().getBluetoothMac(), Preference.getInstance().getBluetoothType());
            } else {
                Log.i("自动连接蓝牙设备", "蓝牙未打开，开启蓝牙");
                ba.enable();
            }
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param mac
     * @param type
     */
    public void connectBluetooth(String mac, int type) {
        // An empty MAC, as stored after a USB connection, skips both the dialog and the connect
        // call.
        if (!TextUtils.isEmpty(mac)) {

            mConnectDialog.show();
            mOsdkHelper.connectBluetooth(mac, type);

        }
    }


    /**
     * Runs on a new thread: reads the saved file, then switches to the UI thread to fill the
     * analysis panel from AVG_HR, RHYTHM_PERCENT, HR_PERCENT and RHYTHM_TYPE. An empty path does
     * nothing, and any exception is printed and leaves the panel as it was.
     */
    private void loadEcgFile() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // showDataFile is read once when the thread runs, so a later change to it does not
                // affect this load.
                String filename = showDataFile;
                try {
                    if (!TextUtils.isEmpty(filename)) {
                        ecgFilePath = filename;
                        openFile(filename);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mFileNameTV.setText(filename);
                                mAnalysisResultView.setVisibility(View.VISIBLE);
                                mAvgHRTV.setText(AVG_HR + "(bpm)");
                                int[] rhythm = RHYTHM_PERCENT;
                                mRhythmPercentTV1.setText(rhythm[0] + "%，" + getString(R.string.result_rhythm_01) + "：" + rhythm[1] + "%，" + getString(R.string.result_rhythm_02) + "：" + rhythm[2] + "%");

                                int[] rr = HR_PERCENT;
                                mHRPercentTV.setText(rr[0] + "%，" + getString(R.string.result_rr_01) + "：" + rr[1] + "%，" + getString(R.string.result_rr_02) + "：" + rr[2] + "%");

                                int isWarring = RHYTHM_TYPE;
                                String warningTip = null;
                                // Rhythm types 2 and 3 select their own warning texts; any other
                                // value, such as 0 or 1, falls back to level 01.
                                if (2 == isWarring) {
                                    warningTip = getString(R.string.result_level02);
                                } else if (3 == isWarring) {
                                    warningTip = getString(R.string.result_level03);
                                } else {
                                    warningTip = getString(R.string.result_level01);
                                }
                                mResultTipTV.setText(warningTip);

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();

    }

    private void openFile(String filename) throws Exception {
        EcgDataSource ecgDataSource = null;
        // 读取本地离线数据
        try {
            // A failed read prints the error and leaves the source null, which is what
            // openDataSource then receives.
            ecgDataSource = EcgFile.read(new File(filename));
        } catch (IOException e) {
            e.printStackTrace();
        }
        openDataSource(ecgDataSource);
    }

    private void openDataSource(final EcgDataSource dataSource) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (dataSource != null) {

                }
            }
        });
    }

    private void updateUi(boolean isConnect) {
        if (isConnect) {
            // The serial shown here is also kept in deviceSN for the review bundle.
            mDeviceStatusTV.setText(getString(R.string.device_no) + mOsdkHelper.getDeviceSN());
            deviceSN = mOsdkHelper.getDeviceSN();
            ecgSample = 200;
            Log.e("TAG", " 采样平率" + ecgSample);
            mEcgBrowser.setSample(ecgSample);

            // USB hides the battery, acceleration and connect controls and clears the saved
            // Bluetooth MAC and type, so autoConnectBluetooth finds nothing to reconnect; a dual
            // Bluetooth connection shows them again and saves the picked device.
            if (mOsdkHelper.getDeviceType() == EcgOpenApiHelper.DEVICE.CONNECT_TYPE_USB) {
                mBatteryView.setVisibility(View.GONE);
                mAccView.setVisibility(View.GONE);
                mConnectTV.setVisibility(View.GONE);
                mDisconnectTV.setVisibility(View.GONE);
                Preference.getInstance().setBluetoothMac("");
                Preference.getInstance().setBluetoothType(0);
            } else if (mOsdkHelper.getDeviceType() == EcgOpenApiHelper.DEVICE.CONNECT_TYPE_BLUETOOTH_DUAL) {
                mBatteryView.setVisibility(View.VISIBLE);
                mAccView.setVisibility(View.VISIBLE);
                mConnectTV.setVisibility(View.VISIBLE);
                mDisconnectTV.setVisibility(View.VISIBLE);
                // device is set only in onActivityResult, so a connection not made through the
                // picker leaves the saved MAC and type unchanged.
                if (device != null) {
                    Preference.getInstance().setBluetoothMac(device.getAddress());
                    Preference.getInstance().setBluetoothType(device.getType());
                }
            }

        } else {
            // A running record is stopped before the views are reset, since its source has
            // disconnected.
            if (mOsdkHelper.isRunningRecord()) {
                mOsdkHelper.stopRecord();
            }
            mDeviceStatusTV.setText(R.string.disconnected);
            mBatteryView.setVisibility(View.VISIBLE);
            mAccView.setVisibility(View.VISIBLE);
            mConnectTV.setVisibility(View.VISIBLE);
            mDisconnectTV.setVisibility(View.VISIBLE);
            clearValue();
        }
    }


    public void showReview() {

        if (isSaveFileOk && reviewFileBundle != null) {
        }

    }


    /**
     * Empties the live readouts and the ECG trace; used on disconnect and for ECG_SHOW_DATA.
     */
    public void clearValue() {
        mHRTV.setText("");
        mRRTV.setText("");
        mAccTV.setText("");
        mBatteryTV.setText("");
        mRhythmPercentTV.setText("");
        mCounterTV.setText("");
        mEcgBrowser.clearEcg();
    }


    /**
     * Gives the browser the stored screen size for this device's measured size plus the display's
     * pixel width and height; returns early if the browser is not set yet.
     */
    public void setScreenSize() {
        if (mEcgBrowser == null) {
            return;
        }
        DisplayMetrics dis = getResources().getDisplayMetrics();

        mEcgBrowser.setScreenDPI(Preference.getInstance().getScreenSize(CommUtil.getScreenSizeOfDevice()), dis.widthPixels, dis.heightPixels);
    }

    @Override
    protected void onResume() {
        // Only logs the rental flag and whether the bracelet SDK reports a connection.
        Log.e(TAG, SharedPreferencesUtil.getInstance(this).getRent() ? "租用" : "没租用");
        Log.e(TAG, BluetoothSDK.isConnected() ? "手环连接" : "手环没连接");

        super.onResume();
    }





    DialogNewDoubleAsk dialog;
    /**
     * Offers to open the bind screen; cancel just closes the dialog.
     */
    private void showBindDeviceDialog() {

        dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {

            @Override
            public void onClickOk() {
                Intent intent=new Intent(EEGActivity.this, BindBleActivity.class);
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
     * Fetches the current user's followed doctor; on code "0" with a doctor whose communication id
     * is non-empty, asks whether to send the latest reading. Confirming opens the chat with isSend
     * 3 and the heart-rate text, but only when ConsUtil.ECGNum is non-zero; cancelling opens it
     * with isSend 1 and an empty monitor text. String and error responses do nothing.
     */
    private void doRequst() {
            RequestManager.getInstance()
                    .sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id)
                            .withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                                @Override
                                public void callback(final MyFollowBean myFollowBean) {
                                    if ("0".equals(myFollowBean.code)) {
                                        if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null
                                                && !"".equals(myFollowBean.data.doctor.communicationid)) {
                                            final Doctor doctor = myFollowBean.data.doctor;
                                            // The doctor's userId is copied into userid before the
                                            // object is passed on to the chat screen.
                                            doctor.userid = myFollowBean.data.doctor.userId;
                                            Log.e("TAG", doctor.userid + "<------------userid---------------");
                                            DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(EEGActivity.this, new OnDialogBeizhuClickListener() {
                                                @Override
                                                public void onClickOk() {
                                                    if (ConsUtil.ECGNum != 0) {
                                                        turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 3, "心率：" + ConsUtil.ECGNum + "BPM");
                                                    }
                                                }

                                                @Override
                                                public void onClickCancel() {
                                                    turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 1, "");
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
                                public void callbackString(String result) {
                                }

                                @Override
                                public void onError(Exception exception) {

                                }
                            }));
    }




    /**
     * Packs the chat room details, the Doctor object and the send flag with its monitor text into
     * extras for ChatMessageActivity, started with FLAG_ACTIVITY_NEW_TASK.
     */
    public void turnToChatActivity(String fullname, String communicationid, String gt_oneself, String userLogo, int isreleased, boolean isreturn, Doctor doctor, int isSend, String monitorjSONObject) {
        Intent intent = new Intent(EEGActivity.this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", fullname);
        intent.putExtra("chatroom_id", communicationid);
        intent.putExtra("chatroom_type", gt_oneself);
        intent.putExtra("chatroom_image", userLogo);
        intent.putExtra("chatroom_notread_num", isreleased);
        intent.putExtra("isreturn_maintab", isreturn);
        intent.putExtra("doctor", doctor);
        intent.putExtra("isSend", isSend);
        intent.putExtra("monitor", monitorjSONObject);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register in initData; the helper is then given null in place of this
        // screen's browser before the activity is destroyed.
        EventBus.getDefault().unregister(this);
        mOsdkHelper.setEcgBrowser(null);
        super.onDestroy();
    }


    /**
     * Uploads one value as a string under the given type; only a successful response sets
     * isUpdate, while string and error responses leave it unchanged.
     */
    private void updateMonitor(int value, String type) {
            RequestManager.getInstance()
                    .sendRequest(new HealthUpdateMonitorRequest(type, String.valueOf(value))
                            .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                                @Override
                                public void callback(HealthBaseBean healthBaseBean) {
                                    isUpdate = true;
                                    Log.e("EEGActivity", type + "上传成功");

                                }


                                @Override
                                public void callbackString(String result) {

                                }

                                @Override
                                public void onError(Exception exception) {

                                }
                            }));
    }


    /**
     * Same checks as the start button: refuses without a connection or during a record, otherwise
     * shows the wait dialog and starts recording 3000 ms later through mDisplayHandler.
     */
    private void startRecord() {
        if (!mOsdkHelper.isDeviceConnected()) {
            ToastAlone.showToast(getApplicationContext(), getString(R.string.connect_device_first));
        } else if (mOsdkHelper.isRunningRecord()) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_record:
                if (!mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.connect_device_first));
                } else if (mOsdkHelper.isRunningRecord()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.recording));
                } else {
                    mWaitDialog.show();

                    // The record starts 3000 ms after the tap while the non-cancelable wait dialog
                    // shows; recordStart or startFailed closes it.
                    mDisplayHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            startRecord(getRecordMode());

                        }
                    }, 3000);
                }
                break;
            case R.id.tv_stop_record:
                if (!mOsdkHelper.isRunningRecord()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.start_recording));
                } else if (!mOsdkHelper.stopRecord()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.file_err));
                }
                break;
            case R.id.tv_connect:
                // Refuses while connected or recording; otherwise opens the device picker, whose
                // result comes back in onActivityResult under REQUEST_CODE.
                if (mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.file_err));
                } else if (mOsdkHelper.isRunningRecord()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.recording));
                } else {
                    Intent i = new Intent(this, BluetoothDeviceListActivity.class);
                    startActivityForResult(i, REQUEST_CODE);
                }
                break;
            case R.id.tv_disconnect:
                if (!mOsdkHelper.isDeviceConnected()) {
                    ToastAlone.showToast(getApplicationContext(), getString(R.string.device_unconnection));
                } else {
                    mOsdkHelper.close();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Maps the stored mode in seconds to the SDK enum: 0 is manual, 30, 60, 600, 1800 and 3600
     * pick their matching modes, and any other value, e.g. 45, stays at RECORD_MODE_30.
     */
    public RECORD_MODE getRecordMode() {
        int recordMode = Preference.getInstance().getRecordMode();
        RECORD_MODE mode = RECORD_MODE.RECORD_MODE_30;
        switch (recordMode) {
            case 0:
                mode = RECORD_MODE.RECORD_MODE_MANUAL;
                break;
            case 30:
                mode = RECORD_MODE.RECORD_MODE_30;
                break;
            case 60:
                mode = RECORD_MODE.RECORD_MODE_60;
                break;
            case 600:
                mode = RECORD_MODE.RECORD_MODE_600;
                break;
            case 1800:
                mode = RECORD_MODE.RECORD_MODE_1800;
                break;
            case 3600:
                mode = RECORD_MODE.RECORD_MODE_3600;
                break;
            default:
                break;
        }
        return mode;
    }

    public void startRecord(RECORD_MODE recordMode) {

        mOsdkHelper.startRecord(recordMode);

    }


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
                default:
                    break;
            }
        }
    }

}

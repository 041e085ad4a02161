/*
 * Shows one saved heart-rhythm measurement, passed in the Intent as "date", and lets the user
 * replay its waveform and act on it. findviewId fills gauges, bars and labels from that data. It
 * loads the recording into the DataSourceEcgBrowser on a background thread. The file comes from
 * the path in rrDesc, or from a bundled asset when that is empty. In parallel it fetches the
 * user's profile; its success callback renders the waveform into a watermarked PNG, saves it and
 * uploads it. The upload reply comes back through mDisplayHandler, which stores the image URL in
 * imgpath and sends a save request. Playback state (isstop, isrun, time_) is shared by the start
 * button, the playback thread and the seek-bar listener, while imgfile and imgpath link the image
 * pipeline to the doctor-chat and popup buttons.
 */
package com.norvobex.activity.activity_II.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.littlejie.circleprogress.CircleProgress1;
import com.littlejie.circleprogress.CircleProgress2;
import com.littlejie.circleprogress.CircleProgress3;
import com.calnenex.osdk.ecgbrowser.DataSourceEcgBrowser;
import com.calnenex.osdk.ecgbrowser.EcgBrowserInteractive;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.app.EcgFile;
import com.norvobex.app.Preference;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.EEG_Date;
import com.norvobex.bean.EcgDataSource;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthCommentBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.dialog.DialogResultInfor;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.Request.SparroweecSaveRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.TaskManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.ToastAlone;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 心电结果页面
 */

public class EEGResultActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "EEGActivity";
    /** eeg人体心电进度条 */
    private CircleProgress1 circle_progress_bar_min;// 一
    private CircleProgress2 circle_progress_bar_ave;// 二
    private CircleProgress3 circle_progress_bar_max;// 三
    /** 三个域标题RelativeLayout的id */
    private RelativeLayout recycle1;
    /** 状态栏标题 */
    private String title = "健康报告";

    private ProgressBar allorhythmia ;// 心律失常
    private ProgressBar euchronism ;// 节律正常

    private Dialog dateDialog;
    /** 结果信息 */
    private TextView tv_result_type, eeg_low, eeg_ave, eeg_top,mResultTipTV;
    /** min ave max 三个短的bar通道 */
    private TextView tv_rr_min, tv_rr_ave, tv_rr_max,set_type,set_nuber;
    /** 保存图片的弹窗布局 */
    private View mPopView = null;
    /** 对应分析栏 */
    private TextView tv_result_infor, tv_low, tv_qu;
    /** 控件容器 */
    private LinearLayout img_saveinfor, lilayoutPop;

    /**
     * btn_gauge and btn_consultation live in the activity layout; the other three are found inside
     * mPopView and only become visible when mPop is shown.
     */
    private Button btn_gauge, btn_consultation, btn_creatpdf, btn_save_pic, btn_cancelsave;

    /** 中心数据 */
    private EEG_Date date;
    /** 定义柱状图最大值最小值 */
    private int ECG_MAX, ECG_MIN, rr_min, rr_ave, rr_max, rhythmType;
    /** 增益和走速变化的消息 */
    public static final int ECG_GAIN_SPEED = 10001;
    /**
     * Created lazily by initPopWindow on the first tap of img_saveinfor and reused afterwards with
     * the same mPopView.
     */
    private PopupWindow mPop;
    /** 文件路径 */
    private String ecgFilePath = "", deviceSN = "", imgpath = "", imgfile, username, averageHeartRate;
    private DataSourceEcgBrowser mEcgBrowser;
    /** 动画开始按钮 */
    private LinearLayout btn_start;
    private SeekBar mSeekBar;
    /** 图片开始Img */
    private ImageView img_start;
    /**
     * Static, so the flag outlives any one instance of the activity. While true, the playback
     * thread advances time_ on each tick; the start button and the seek-bar end check set it back
     * to false.
     */
    public static boolean isstop = false;
    private String time;
    /**
     * Profile returned by doRequestMyDetails; it supplies name, sex and age to savePng. It stays
     * null until that request succeeds with code "0".
     */
    private Data restdate;
    private RelativeLayout record_back;
    private int[] rhythmRectPercentages ;// 节律图表的每个区域所占的百分比
    private int[] heartRectPercentages;// 心率的图表的纵向比例
    DialogNewDoubleAsk dialog;
    /**
     * Holds "1" when hasNavBar detects a navigation bar and "0" otherwise; only "0" lets onCreate
     * make the status and navigation bars translucent.
     */
    private String RUANJIANPAN;
    private String showDataFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this has to
        // stay ahead of the layout call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hasNavBar(getApplicationContext()))
            RUANJIANPAN = "1";
        else
            RUANJIANPAN = "0";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT & RUANJIANPAN.equals("0")) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Must run before findviewId, which looks up views in this layout and writes into them.
        setContentView(R.layout.activity_eegresultactivity);
        // 绑定的activity在这里加入,方便退出软件时全部结束
        SiXinApplication.getIns().addActivity(this);
        findviewId();
        // mDisplayHandler sends username with the save request, and it runs on the main looper. It
        // therefore cannot handle a message before onCreate returns, so username is always
        // assigned in time despite being set after the async work starts.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
    }

    /**
     * 判断是否有导航栏
     */
    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        // Reads the framework boolean config_showNavigationBar when it exists, then lets the
        // qemu.hw.mainkeys property override it: "1" means no bar, "0" means a bar, any other
        // value keeps the resource. When the resource id is 0, a device without a permanent menu
        // key is treated as having a bar.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     */
    private static String getNavBarOverride() {
        // Calls the hidden SystemProperties.get through reflection. It returns null below KitKat,
        // or when any step throws because the Throwable is swallowed, and null leaves hasNavBar's
        // resource value unchanged.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
    /**
     * 初始化值
     */
    public void findviewId() {
        // getSerializableExtra returns null when the "date" extra is missing, and the next line
        // and every later step dereference date, so the starting Intent must carry it.
        date = (EEG_Date) getIntent().getSerializableExtra("date");
        rhythmType = date.rhythmType;
        // Order matters: initView finds the views that setdate writes into and inflates mPopView,
        // which setListener then wires up.
        initView();
        setdate();
        setListener();
        // loadEcgFile and doRequestMyDetails both start asynchronous work, and savePng reads
        // rrDesc directly, so it does not wait on the load thread.
        loadEcgFile();
        doRequestMyDetails();
        int recod = Preference.getInstance().getRecordMode();
        // Playback length bound for the start thread. For example, record mode 60 gives 12000,
        // which the thread reaches after 60 advancing ticks of 200; savePng divides it by 200 to
        // recover the record mode.
        longtime = recod * 200;
    }

    public void initView() {
        tv_result_infor = (TextView) findViewById(R.id.tv_result_infor);
        img_saveinfor = (LinearLayout) findViewById(R.id.img_saveinfor);
        // The popup layout is inflated once with the application context and kept; initPopWindow
        // hands this same view to the PopupWindow.
        mPopView = View.inflate(getApplicationContext(), R.layout.popwindow_saveimg, null);
        lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
        btn_creatpdf = (Button) mPopView.findViewById(R.id.btn_creatpdf);
        btn_save_pic = (Button) mPopView.findViewById(R.id.btn_save_pic);
        btn_cancelsave = (Button) mPopView.findViewById(R.id.btn_cancelsave);
        // 结果方面的
        tv_result_type = (TextView) findViewById(R.id.tv_result_type);
        eeg_low = (TextView) findViewById(R.id.eeg_low);
        eeg_ave = (TextView) findViewById(R.id.eeg_ave);
        eeg_top = (TextView) findViewById(R.id.eeg_top);
        // 三个较长的bar通道
        circle_progress_bar_min = (CircleProgress1) findViewById(R.id.circle_progress_bar_min);
        circle_progress_bar_ave = (CircleProgress2) findViewById(R.id.circle_progress_bar_ave);
        circle_progress_bar_max = (CircleProgress3) findViewById(R.id.circle_progress_bar_max);

        tv_rr_min = (TextView) findViewById(R.id.tv_rr_min);
        tv_rr_ave = (TextView) findViewById(R.id.tv_rr_ave);
        tv_rr_max = (TextView) findViewById(R.id.tv_rr_max);

        allorhythmia = (ProgressBar) findViewById(R.id.allorhythmia);
        euchronism = (ProgressBar) findViewById(R.id.euchronism);
        // 开始按钮的处理
        mSeekBar = (SeekBar) findViewById(R.id.ecg_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mEcgBrowser = (DataSourceEcgBrowser) findViewById(R.id.ecgBrowser);
        mEcgBrowser.setEcgBrowserInteractive(this.mEcgBrowserInteractive);
        mEcgBrowser.setDataSourceIndex(this.mDataSourceIndex);
        mEcgBrowser.setSpeedAndGain(25, 10);//设置默认走速  增益
        // Default sample rate until openDataSource replaces it with the rate read from the
        // recording.
        mEcgBrowser.setSample(200);
        mEcgBrowser.showFps(false);
        mEcgBrowser.clearEcg();
        // 心率的框
        recycle1 = (RelativeLayout) findViewById(R.id.recycle1);
        // Moves recycle1 to the top of its parent's drawing order so the heart-rate box is drawn
        // over overlapping siblings.
        recycle1.bringToFront();
        mResultTipTV = (TextView) findViewById(R.id.mResultTipTV);
        set_type = (TextView) findViewById(R.id.set_type);
        set_nuber = (TextView) findViewById(R.id.set_nuber);
        record_back = (RelativeLayout) findViewById(R.id.record_back);
        record_back.setOnClickListener(this);
        btn_gauge = (Button) findViewById(R.id.btn_gauge);
        btn_consultation = (Button) findViewById(R.id.btn_consultation);
        btn_consultation.setOnClickListener(this);
        btn_gauge.setOnClickListener(this);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_qu = (TextView) findViewById(R.id.tv_qu);
        // 开始按钮
        img_start = (ImageView) findViewById(R.id.img_start);
        btn_start = (LinearLayout) findViewById(R.id.btn_start);
        Picasso.with(getApplicationContext()).load(R.drawable.img_start).into(img_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Acts as a toggle. If playback is advancing (isstop) or a thread is still looping
                // (isrun), both flags are cleared and the running thread exits at its next check.
                // Otherwise isstop is set and a new playback thread is started, so the first tap
                // plays and the second stops.
                if (isstop || isrun) {
                    Picasso.with(getApplicationContext()).load(R.drawable.img_start).into(img_start);
                    EEGResultActivity.isstop = false;
                    isrun = false;
                } else{
                    Picasso.with(getApplicationContext()).load(R.drawable.img_stop).into(img_start);
                    EEGResultActivity.isstop = true;
                    start();
                }
            }
        });
    }
    /**
     * Set true by the playback thread when it starts and tested on every loop pass; clearing it
     * from the UI stops that thread within one 200 ms sleep.
     */
    private boolean isrun = false;
    /**
     * Position handed to setOffsetPackageTo. It grows by 200 per tick while isstop is true and
     * goes back to 0 when the end is reached or the seek bar hits its maximum.
     */
    long time_ = 0;
    /**
     * Each call starts a fresh thread that ticks every 200 ms. It moves the browser only while
     * isstop is true, and otherwise it just sleeps until the flags change or the end is reached.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                isrun = true;
                while (isrun) {
                    // With longtime 12000, time_ runs 0, 200, ... 11800 and then reaches 12000. At
                    // that point the else branch rewinds the browser to 0, clears both flags and
                    // leaves the loop.
                    if (time_ < longtime) {
                        if (isstop) {
                            mEcgBrowser.setOffsetPackageTo(time_);
                            time_ += 200;
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        time_ = 0;
                        isrun = false;
                        isstop = false;
                        mEcgBrowser.setOffsetPackageTo(time_);
                        //跳出循环
                        break;
                    }
                }
            }
        });
        thread.start();
    }
    /**
     * 监听回调
     */
    EcgBrowserInteractive mEcgBrowserInteractive = new EcgBrowserInteractive() {
        @Override
        public void onChangeGainAndSpeed(int gain, int speed) {
            // Forwards the browser's new gain and speed as arg1 and arg2 of an ECG_GAIN_SPEED
            // message, so the values reach mDisplayHandler on the main looper.
            mDisplayHandler.obtainMessage(ECG_GAIN_SPEED, gain, speed).sendToTarget();
        }
    };
    /**
     * 监听回调
     */
    DataSourceEcgBrowser.DataSourceIndex mDataSourceIndex = new DataSourceEcgBrowser.DataSourceIndex() {
        @Override
        public void updateIndex(int indexSecond, int startSecond, int endSecond) {
            // Maps the browser's visible window onto the seek bar. Once the window's end is within
            // one of the maximum, the bar jumps to max. For example, with max 60 and endSecond 59,
            // progress becomes 60, which makes onProgressChanged stop playback.
            if (endSecond >= mSeekBar.getMax() - 1) {
                mSeekBar.setProgress(mSeekBar.getMax());
            } else {
                if (startSecond == 0) {
                    mSeekBar.setProgress(startSecond);
                } else {
                    mSeekBar.setProgress(indexSecond);
                }
            }
        }
    };
    private long longtime = 0;
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            Log.e("onProgressChanged", progress + "");
            // Position one below the bar value, clamped at 0, so a bar at its maximum gives max -
            // 1.
            int Thispositioin = seekBar.getProgress() - 1;
            if (Thispositioin < 0) {
                Thispositioin = 0;
            }
            if (fromUser) {
                // While dragging, the browser follows the bar value directly; onStopTrackingTouch
                // then sets it one below that value on release.
                mEcgBrowser.setOffsetTimeTo(seekBar.getProgress());
            } else {
                Log.e("TAG", seekBar.getMax() + "<----");
                // Only changes made by code reach here, such as updateIndex setting progress to
                // max. For max 60, progress 60 gives 59 == 59, so playback stops, the icon resets
                // and the browser rewinds to 0.
                if (seekBar.getMax() - 1 == Thispositioin) {
                    Picasso.with(getApplicationContext()).load(R.drawable.img_start).into(img_start);
                    EEGResultActivity.isstop = false;
                    isrun = false;
                    time_ = 0;
                    mEcgBrowser.setOffsetPackageTo(time_);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int Thispositioin = seekBar.getProgress() - 1;
            if (Thispositioin < 0) {
                Thispositioin = 0;
            }
            // Final position after a drag: one below the released value, never below 0.
            mEcgBrowser.setOffsetTimeTo(Thispositioin);
        }
    };
    /**
     * 处理图片上传结果
     */
    Handler mDisplayHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so messages posted by the upload thread are handled on the UI
        // thread where views and fields can be touched.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // WHAT_IMAGE_DONE is the message the upload task posts to this handler with the server
                // reply; the returned URL becomes imgpath and is sent with the measurements in a
                // single save request.
                case MyUploadThread.WHAT_IMAGE_DONE:
                    /** 上传图片回调，取得图片url */
                    Bundle chatimage = msg.getData();
                    UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
                    String json = chatimage.getString("json");
                    String filepath = chatimage.getString("filepath");
                    try {
                        // If the reply is not parseable, or any later step throws, the exception
                        // is only printed and no save request is sent, leaving imgpath unchanged.
                        NormalBean bean = IssParse.parse_NormalBean(json);
                        if (SiXinLog.debug) {
                            SiXinLog.SystemOut("上传图片文件的本地路径==path=" + uploadfile.filepath + "  "
                                    + "上传文件的网络路径=====" + bean.data);
                        }
                        // 在这里提交图片
                        imgpath = bean.data;//图片的url
                        // The request carries the uploaded image URL just stored in imgpath;
                        // btn_creatpdf reads the same field, so the popup's view-image button does
                        // nothing until this message has arrived.
                        doRequest(username, date.lowest, date.average, date.highest, date.averageRange,
                                date.heartRate, date.rhythm, date.rrLowest, date.rrAverage,
                                date.rrHighest, date.rhythmRisk, date.rhythmNormalRange, date.rhythmType + "", imgpath, date.duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 在图片右下角加上二维码水印
     *
     * @param src
     * @return
     */
    private Bitmap createWaterMaskImage(Context gContext, Bitmap src) {
        // Returns null for a null source. Otherwise it copies the source into a new ARGB_8888
        // bitmap of the same size and draws a QR code over its bottom-right corner.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();

        // The QR code encodes a fixed string and is requested square at one tenth of the source
        // width. For example, a 1500-pixel-wide trace gets a 150 x 150 code.
        Bitmap bitmap1 = ZXingUtils.createQRImage("https://a.app.qq.com/o/simple.jsp?pkgname=com.alnotia", w / 10, w / 10);
        int ww = bitmap1.getWidth();
        int wh = bitmap1.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        // Offsetting by the code's own size makes its right and bottom edges line up with the
        // image's, because the code is square.
        cv.drawBitmap(bitmap1, w - ww, h - ww, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newb;
    }

    /**
     * 加载Ecg文件
     */
    private void loadEcgFile() {
        // File reading runs off the UI thread; openDataSource posts the result back to it. Any
        // exception is only printed, leaving the browser empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filename = date.rrDesc;
                try {
                    if (!TextUtils.isEmpty(filename)) {
                        ecgFilePath = filename;
                        // ecgFilePath and deviceSN are recorded only when a real recording path
                        // exists; in the asset case they keep their empty defaults.
                        deviceSN = date.DEVICE_SN;
                        openFile(filename);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tip text by rhythm type: 2 picks level 2, 3 picks level 3, and
                                // any other value, 1 included, picks level 1. When the asset is
                                // used instead, the tip is left as the layout set it.
                                int type = date.rhythmType;
                                String tip;
                                if (type ==2){
                                    tip = getString(R.string.result_level02);
                                }else if (type==3){
                                    tip = getString(R.string.result_level03);
                                }else {
                                    tip = getString(R.string.result_level01);
                                }
                                mResultTipTV.setText(tip);
                            }
                        });
                    } else {
                        openAssets("60hr500hz1mv.ecg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 从本地文件加载数据
     *
     * @param filename
     * @throws Exception
     */
    private void openFile(String filename) throws Exception {
        // An IOException from EcgFile.read leaves the reader null. openDataSource ignores null, so
        // the browser simply stays empty.
        EcgDataSource dataSourceReader = null;
        try {
            dataSourceReader = EcgFile.read(new File(filename));
        } catch (IOException e) {
            e.printStackTrace();
        }
        openDataSource(dataSourceReader);
    }

    /**
     * 获取Assets下的数据文件
     */
    private void openAssets(String filename) throws Exception {
        Resources r = getResources();
        InputStream is = null;
        // If the asset cannot be opened, is stays null and nothing is handed to the browser.
        try {
            is = r.getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is != null) {
            EcgDataSource dataSourceReader = null;
            try {
                dataSourceReader = EcgFile.read(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
            openDataSource(dataSourceReader);
        }
    }

    /**
     * 把数据源交给心电浏览控件
     *
     * @param dataSourceReader
     */
    private void openDataSource(final EcgDataSource dataSourceReader) {
        // Hops to the UI thread because it changes views. Setting the seek bar maximum to the
        // recording's length in seconds is what lets progress values act as seconds for
        // setOffsetTimeTo and updateIndex.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataSourceReader != null) {
                    // 获取开始时间
                    long ecgDataStartTime = dataSourceReader.getDataStartTime();
                    // 计算总时间
                    int seconds = dataSourceReader.getSeconds();
                    mSeekBar.setMax(seconds);
                    mEcgBrowser.setSample(dataSourceReader.getSample());
                    mEcgBrowser.setDataSourceReader(dataSourceReader);
                }
            }
        });
    }

    private void setdate() {
        // 心律失常
        switch (rhythmType) {
            // Rhythm types 1, 2 and 3 pick a tint and the label 低, 中 or 高. Any other value leaves
            // set_type as laid out, and the bar is then set only by the later rhythmRisk block.
            case 1:
                // rhythmRisk must be empty, null or a decimal integer string. A non-numeric value
                // makes Integer.valueOf throw NumberFormatException out of onCreate.
                if (!TextUtils.isEmpty(date.rhythmRisk)) {
                    Resources resource3 = getBaseContext().getResources();
                    ColorStateList cs3 = resource3.getColorStateList(R.color.color_sparrow);
                    allorhythmia.setProgressTintList(cs3);
                    allorhythmia.setProgress(Integer.valueOf(date.rhythmRisk));
                } else {
                    allorhythmia.setProgress(0);
                }
                set_type.setText("低");
                set_type.setTextColor(getResources().getColor(R.color.color_sparrow));
                break;
            case 2:
                if (!TextUtils.isEmpty(date.rhythmRisk)) {
                    Resources resource3 = getBaseContext().getResources();
                    ColorStateList cs3 = resource3.getColorStateList(R.color.records_textview_color);
                    allorhythmia.setProgressTintList(cs3);
                    allorhythmia.setProgress(Integer.valueOf(date.rhythmRisk));
                } else {
                    allorhythmia.setProgress(0);
                }
                set_type.setText("中");
                set_type.setTextColor(getResources().getColor(R.color.records_textview_color));
                break;
            case 3:
                if (!TextUtils.isEmpty(date.rhythmRisk)) {
                    Resources resource3 = getBaseContext().getResources();
                    ColorStateList cs3 = resource3.getColorStateList(R.color.event_color_yiman);
                    allorhythmia.setProgressTintList(cs3);
                    allorhythmia.setProgress(Integer.valueOf(date.rhythmRisk));
                } else {
                    allorhythmia.setProgress(0);
                }
                set_type.setText("高");
                set_type.setTextColor(getResources().getColor(R.color.event_color_yiman));
                break;
        }
        // 心率方面的结果分析
        if (!TextUtils.isEmpty(date.normalRange)) {
            // Result label: empty normalRange gives 测量异常. Otherwise heartRate "100" gives 心率正常 and
            // any other value gives 疑似异常.
            if (date.heartRate.equals("100")) {
                tv_result_type.setText("心率正常");
            } else {
                tv_result_type.setText("疑似异常");
            }
        } else {
            tv_result_type.setText("测量异常");
        }
        // 领取值
        eeg_low.setText("" + date.lowest);
        eeg_ave.setText("" + date.average);
        eeg_top.setText("" + date.highest);
        // 三个较长的通道！
        circle_progress_bar_min.setHint(date.averageRange + "%");
        circle_progress_bar_ave.setHint(date.normalRange + "%");
        circle_progress_bar_max.setHint(date.rhythm + "%");
        // The hints above are built from the raw strings, so a blank field shows just "%". The
        // blanks are then replaced with "0" in the shared date object so Integer.valueOf can parse
        // them. Later readers, such as savePng's hr argument, therefore see "0".
        if (TextUtils.isEmpty(date.averageRange))
            date.averageRange = "0";
        if (TextUtils.isEmpty(date.normalRange))
            date.normalRange = "0";
        if (TextUtils.isEmpty(date.rhythm))
            date.rhythm = "0";
        circle_progress_bar_min.setValue(Integer.valueOf(date.averageRange));
        circle_progress_bar_ave.setValue(Integer.valueOf(date.normalRange));
        circle_progress_bar_max.setValue(Integer.valueOf(date.rhythm));
        // 展示文字
        tv_rr_max.setText("" + date.rrHighest);
        tv_rr_min.setText("" + date.rrLowest);
        tv_rr_ave.setText("" + date.rrAverage);
        // Repeats the risk progress from the switch without changing the tint; for rhythm types
        // outside 1 to 3 this is the only place the bar gets a value.
        if (!TextUtils.isEmpty(date.rhythmRisk)) {
            allorhythmia.setProgress(Integer.valueOf(date.rhythmRisk));
        } else {
            allorhythmia.setProgress(0);
        }
        // 处理心率分布
        if (!TextUtils.isEmpty(date.rhythmNormalRange)) {
            // Rhythm-normal share goes to both the bar and its percentage label; an empty value
            // shows 0 and "0%".
            euchronism.setProgress(Integer.valueOf(date.rhythmNormalRange));
            set_nuber.setText(date.rhythmNormalRange + "%");
        } else {
            euchronism.setProgress(0);
            set_nuber.setText( "0%");
        }

        tv_low.setText(" 过慢：<50 BPM");
        tv_qu.setText(" 过快：>120 BPM");

    }

    /**
     * Looks the popup buttons up again from the same mPopView, which yields the views initView
     * already found, and routes all their clicks to onClick.
     */
    public void setListener() {
        tv_result_infor.setOnClickListener(this);
        img_saveinfor.setOnClickListener(this);
        lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
        btn_creatpdf = (Button) mPopView.findViewById(R.id.btn_creatpdf);
        btn_save_pic = (Button) mPopView.findViewById(R.id.btn_save_pic);
        btn_cancelsave = (Button) mPopView.findViewById(R.id.btn_cancelsave);

        lilayoutPop.setOnClickListener(this);
        btn_creatpdf.setOnClickListener(this);
        btn_save_pic.setOnClickListener(this);
        btn_cancelsave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_back:
                finish();
                break;
            case R.id.tv_result_infor:
                doRequst();
                break;
            // 点击右上角显示弹出框供选择！
            case R.id.img_saveinfor:
                // initPopWindow creates the popup on first use and hides it if it is showing, so
                // showAtLocation always starts from a hidden popup before the inner layout is
                // animated in.
                initPopWindow();
                mPop.showAtLocation(img_saveinfor, Gravity.CENTER, 0, 0);
                AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
                break;
            case R.id.btn_gauge:
                Intent it = new Intent();
                it.setClass(this, EEGBindActivity.class);
                startActivity(it);
                // Finishing here means Back from the measuring screen does not return to this old
                // result.
                finish();
                break;
            case R.id.btn_consultation:
                Requstdoctor();
                break;
            case R.id.Relayout_poptakeorcheckpic:
                dissmissPop();
                break;
            case R.id.btn_creatpdf:
                dissmissPop();
                // imgpath is filled only by a successful upload reply, so before that this button
                // just closes the popup.
                if (!TextUtils.isEmpty(imgpath)) {
                    Intent intent = new Intent(EEGResultActivity.this, EEGImgActivity.class);
                    intent.putExtra("path", imgpath);
                    startActivity(intent);
                }
                break;
            case R.id.btn_save_pic:
                // Regenerates the picture with tpye true, which saves it but skips the upload. If
                // restdate is still null, the dereference inside savePng's try throws and only a
                // stack trace is printed.
                savePng(true, restdate, date.normalRange);
                dissmissPop();
                break;

            case R.id.btn_cancelsave:
                dissmissPop();
                break;
        }
    }

    private void doRequest(final String userName, final String lowest, final String average, final String highest,
                           final String averageRange, final String normalRange, final String rhythm, final String rrLowest,
                           final String rrAverage, final String rrHighest, final String rhythmRisk, final String rhythmNormalRang,
                           final String rrDesc, final String ecqImg, final String duration) {
        // Builds the save request from the fifteen strings in the order received and sends it.
        // Only callbackString acts, logging the raw reply; onError does nothing.
        SparroweecSaveRequest request = new SparroweecSaveRequest(userName, lowest, average, highest, averageRange,
                normalRange, rhythm, rrLowest, rrAverage, rrHighest, rhythmRisk, rhythmNormalRang, rrDesc, ecqImg, duration);
        RequestManager.getInstance()
                .sendRequest(
                        request.withResponse(HealthCommentBean.class,
                                new AppCallback<HealthCommentBean>() {
                                    @Override
                                    public void callback(HealthCommentBean healthBaseBean) {
                                        // 结果回调
                                        if ("0".equals(healthBaseBean.code)) {

                                        }
                                    }

                                    @Override
                                    public void callbackString(String str) {
                                        Log.e("TAG", "心电图上传结果" + str);
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                    }
                                }));
    }

    /**
     * 获取上一次的最新个人信息!
     */
    public void doRequestMyDetails() {
        // Starts the automatic image pipeline. Code "0" stores the profile, and savePng(false,
        // ...) then draws, saves and uploads the picture, whose reply reaches mDisplayHandler and
        // triggers the save request.
        RequestManager.getInstance().sendRequest(
                new HealthNewMeRequest(ConsUtil.user_id).withResponse(
                        HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    restdate = result.data;
                                     savePng(false, result.data, date.normalRange);
                                }
                            }

                            @Override
                            public void callbackString(String str) {
                            }

                            @Override
                            public void onError(Exception exception) {
                            }
                        }));
    }

    /***
     * 生成并保存心电图片
     *
     * @param tpye
     * @param date
     * @param hr
     */
    private void savePng(final boolean tpye, final Data date, final String hr) {
        // Works on a background thread and re-reads the recording itself, using the same
        // rrDesc-or-asset choice as loadEcgFile. Any exception, including a missing file, is only
        // printed, and no toast appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is;
                    // The same source choice as loadEcgFile applies, decided by rrDesc so it does
                    // not depend on the load thread having run.
                    String ecgPath = EEGResultActivity.this.date.rrDesc;
                    if (TextUtils.isEmpty(ecgPath)) {
                        is = getApplicationContext().getAssets().open("60hr500hz1mv.ecg");
                    } else {
                        is = new FileInputStream(new File(ecgPath));
                    }

                    EcgDataSource ecgDataSource = EcgFile.read(is);
                    // The cast applies to longtime before the division. For example, longtime
                    // 12000 gives 60.
                    int recod = (int) longtime / 200;
                    int ecgData[];
                    // At least 60 is taken from the start of the recording. Record mode 30 still
                    // draws 60, while record mode 120 draws 120.
                    if (recod > 60) {
                        Log.e("TAG", "记录模式：" + recod);
                        ecgData = ecgDataSource.getInterceptEcgData(0, recod);
                    } else {
                        Log.e("TAG", "记录模式：" + 60);
                        ecgData = ecgDataSource.getInterceptEcgData(0, 60);
                    }
                    EcgPicHelper ecgPicHelper = new EcgPicHelper(150);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ecgPicHelper.measureTime = format.format(new Date(ecgDataSource.getDataStartTime()));
                    ecgPicHelper.ecgSampleHz = ecgDataSource.getSample();
                    ecgPicHelper.name = date.realname;
                    // Sex "0" maps to 男 and any other non-empty value to 女; an empty or null sex
                    // shows "--".
                    if (!TextUtils.isEmpty(date.sex)) {
                        if (date.sex.equals("0")) {
                            ecgPicHelper.gender = "男";
                        } else {
                            ecgPicHelper.gender = "女";
                        }
                    } else {
                        ecgPicHelper.gender = "--";
                    }
                    ecgPicHelper.hr = hr;
                    ecgPicHelper.age = date.age;

                    Bitmap bitmap = ecgPicHelper.drawEcgBitmap(ecgData);
                    Bitmap mark = createWaterMaskImage(getApplicationContext(), bitmap);
                    // Each call writes a new file named after the current time in milliseconds, so
                    // imgfile always points at the newest picture.
                    final String fileName = SiXinApplication.getRootDir() + "/" + System.currentTimeMillis() + ".png";
                    imgfile = fileName;

                    final boolean ok = ecgPicHelper.saveBitmapWithPng(fileName, mark);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                ToastAlone.showToast(getApplicationContext(),
                                        getString(R.string.create_ecg_picture_success));
                                Log.e("TAG", SiXinApplication.getRootDir() + "相册路径");
                                // The scanner broadcast makes the gallery index the new PNG.
                                getApplicationContext().sendBroadcast(
                                        new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(imgfile)))); // 更新图库
                                // 上传图片，获得图片的网络路径
                                if (!tpye) {
                                    // Only the automatic run from doRequestMyDetails uploads; the
                                    // popup's save button passes true and stops after saving.
                                    uploadFile(fileName);
                                }

                            } else {
                                ToastAlone
                                        .showToast(
                                                getApplicationContext(),
                                                getString(R.string.create_ecg_picture_fail));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 保存图片到SD卡
     *
     * @param bm
     * @param picName
     */
    public void savePicture(Bitmap bm, String picName) {
        // A null bitmap does nothing. Otherwise it writes a JPEG at quality 90 into a folder under
        // external storage, creating the folder when absent, then inserts it into MediaStore and
        // broadcasts a scan.
        if (bm != null) {
            File foder = new File(Environment.getExternalStorageDirectory(),
                    "我的艺术馆");
            if (!foder.exists()) { // 判断文件是否存在
                foder.mkdirs(); // 如果不存在则创建文件夹
            }
            File myCaptureFile = new File(foder, picName);
            try {
                if (!myCaptureFile.exists()) // 判断文件是否存在
                {
                    myCaptureFile.createNewFile(); // 创建图片文件
                }
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try { // 插入图库
                MediaStore.Images.Media.insertImage(getApplicationContext()
                                .getContentResolver(), myCaptureFile.getAbsolutePath(),
                        picName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            getApplicationContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + myCaptureFile.getPath()))); // 更新图库
            ToastAlone.showToast(getApplicationContext(),
                    getString(R.string.create_ecg_picture_success));
        }
    }

    /**
     * 上传图片到服务器！
     *
     * @param path
     */
    public void uploadFile(String path) {
        // A null path is ignored. Each upload gets a fresh random UUID id and the current time,
        // and mDisplayHandler is given to the task manager as the target for the WHAT_IMAGE_DONE
        // reply.
        if (path != null) {
            UpLoadFileBean upfile = new UpLoadFileBean();
            upfile.id = UUID.randomUUID().toString();
            upfile.filepath = path;
            upfile.filetype = 3;
            upfile.msg_send_longdate = System.currentTimeMillis();
            /** 压缩上传图片 */
            TaskManager.getInstance().addUploadThread(upfile, mDisplayHandler);
        }
    }


    /**
     * 心电联系医生
     */
    private void Requstdoctor() {
        // Fetches the followed doctor and continues only when the code is "0" and the doctor has a
        // non-empty communicationid; otherwise the tap has no visible effect.
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class,
                new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(MyFollowBean myFollowBean) {
                        if ("0".equals(myFollowBean.code)) {
                            if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid)) {
                                final Doctor doctor = myFollowBean.data.doctor;
                                // When a picture has been made, the user is asked first and OK
                                // opens chat with isSend 4 and the file URL; without a picture,
                                // chat opens at once with isSend 1.
                                if (!TextUtils.isEmpty(imgfile)) {
                                    DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(EEGResultActivity.this, new OnDialogBeizhuClickListener() {
                                        @Override
                                        public void onClickOk() {
                                            ///带图片并且有数据的通信
                                            if (!TextUtils.isEmpty(imgfile)) {
                                                turnToChatActivity(doctor.fullname,
                                                        doctor.communicationid, ConsUtil.gt_oneself,
                                                        doctor.userLogo, 0, false, doctor, 4, "file://" + imgfile);
                                            }else {
                                                turnToChatActivity(doctor.fullname,
                                                        doctor.communicationid, ConsUtil.gt_oneself,
                                                        doctor.userLogo, 0, false, doctor, 3, "");
                                            }
                                        }

                                        @Override
                                        public void onClickCancel() {
                                        }
                                    });
                                    dialog.setTitleText("是否将最新指标发给医生");
                                    dialog.setOKText("是的");
                                    dialog.setCancelText("取消");
                                    dialog.show();
                                } else {
                                    turnToChatActivity(doctor.fullname,
                                            doctor.communicationid, ConsUtil.gt_oneself,
                                            doctor.userLogo, 0, false, doctor, 1, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                    }

                    @Override
                    public void onError(Exception exception) {
                    }
                }
        ));
    }

    /**
     * 初始化弹窗
     */
    private void initPopWindow() {
        // Full-screen, focusable and outside-touchable, so a tap outside the content or Back can
        // dismiss it.
        if (mPop == null) {
            mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(R.style.animation_pop_top);
            mPop.update();
        }
        // Ensures the caller's showAtLocation is never made on a popup that is already showing.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /***
     * 弹窗消失
     */
    protected void dissmissPop() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }


    /**
     * 接受事件
     */
    public void onEvent(MessageEvent event) {
        // EventBus handler by method name. A message whose text is "心率" stores its tag in
        // ConsUtil.ECGNum; other messages are ignored.
        if ("心率".equals(event.getmMsg())) {
            ConsUtil.ECGNum = event.getmTag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 提示用户绑定设备
     */
    private void showBindDeviceDialog() {
        // The dialog is kept in the field; OK opens BindBleActivity and cancel just closes the
        // dialog.
        dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {
            @Override
            public void onClickOk() {
                Intent intent = new Intent(EEGResultActivity.this, BindBleActivity.class);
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


    private void doRequst() {
        // Same doctor lookup as Requstdoctor, but with a loading dialog while the request runs; on
        // a valid doctor it shows the result explanation dialog.
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class,
                new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(MyFollowBean myFollowBean) {
                        if ("0".equals(myFollowBean.code)) {
                            if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid)) {
                                final Doctor doctor = myFollowBean.data.doctor;
                                // Copies userId into userid on the Doctor object that is later
                                // passed to chat as the "doctor" extra.
                                doctor.userid = myFollowBean.data.doctor.userId;//设置数据
                                DialogResultInfor dialog = new DialogResultInfor(EEGResultActivity.this, new OnDialogBeizhuClickListener() {
                                    @Override
                                    public void onClickOk() {
                                        // 带图片并且有数据的通信
                                        if (!TextUtils.isEmpty(imgfile)) {
                                            turnToChatActivity(doctor.fullname,
                                                    doctor.communicationid, ConsUtil.gt_oneself,
                                                    doctor.userLogo, 0, false, doctor, 4, "file://" + imgfile);
                                        }else {
                                            turnToChatActivity(doctor.fullname,
                                                    doctor.communicationid, ConsUtil.gt_oneself,
                                                    doctor.userLogo, 0, false, doctor, 3, "");
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {
                                    }
                                });
                                String tip = "";
                                // Heart rate "100" shows the normal text; any other value, or an
                                // empty one, shows the list of abnormal rhythm types.
                                if (!TextUtils.isEmpty(date.heartRate)) {
                                    if (date.heartRate.equals("100")) {
                                        tip = "心率正常";
                                    } else {
                                        tip = "心率异常包括：单发室早、室早成对、室性二联律、室性三联律、单发室上早、室上早成对、室上速、室上性二联律、室上性三联律、房颤、心动过速、心动过缓等";
                                    }
                                } else {
                                    tip = "心率异常包括：单发室早、室早成对、室性二联律、室性三联律、单发室上早、室上早成对、室上速、室上性二联律、室上性三联律、房颤、心动过速、心动过缓等";
                                }
                                dialog.setTitleText(tip);
                                dialog.setOKText("咨询医生");
                                dialog.setCancelText("取消");
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                    }

                    @Override
                    public void onError(Exception exception) {
                    }
                }
        ), new LoadingDialogImpl(EEGResultActivity.this, "正在加载"));
    }

    /**
     * 跳转到聊天页面
     *
     * @param Chattitle  聊天标题
     * @param mRoomId
     * @param mRoomType
     * @param mImageUrl
     * @param isreturnmain
     */
    public void turnToChatActivity(String Chattitle, String mRoomId,
                                   String mRoomType, String mImageUrl, int mUnreadNum,
                                   boolean isreturnmain, Doctor data, int isSend, String json) {
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", Chattitle);// 这个才是聊天的人名称
        intent.putExtra("chatroom_id", mRoomId);
        intent.putExtra("chatroom_type", mRoomType);
        intent.putExtra("chatroom_image", mImageUrl);
        intent.putExtra("chatroom_notread_num", mUnreadNum);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", data);
        intent.putExtra("isSend", isSend);
        intent.putExtra("monitor", json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}

/*
 * Shows one heart-rhythm report, passed in as an EEG_Date extra, and offers actions built on it.
 * onCreate sets the window flags and layout; findviewId then reads the report, initView binds the
 * views, setdate fills the labels, bars and chart, and setListener wires the clicks, in that order
 * because each step needs the one before. When the report carries a chart URL, a background thread
 * downloads it and saves a JPEG whose local path lands in imgfile, while imgpath keeps the network
 * path for the PDF screen. The result and consult actions both fetch the followed doctor and open
 * ChatMessageActivity, attaching the chart when a local copy exists.
 */
package com.norvobex.activity.activity_II.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.util.BGAAsyncTask;
import cn.bingoogolapple.photopicker.util.BGASavePhotoTask;

import com.littlejie.circleprogress.CircleProgress1;
import com.littlejie.circleprogress.CircleProgress2;
import com.littlejie.circleprogress.CircleProgress3;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.EEG_Date;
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
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class EEGInforActivity extends AppCompatActivity implements View.OnClickListener, BGAAsyncTask.Callback<Void> {
    private static final String TAG = "EEGActivity";

    private TextView tv_result_infor, set_nuber, tv_result_type, set_type, mResultTipTV;
    private Button btn_gauge, btn_consultation;
    private ProgressBar allorhythmia, euchronism;
    private TextView eeg_top, eeg_ave, eeg_low;
    private TextView tv_rr_max, tv_rr_ave, tv_rr_min, tv_low, tv_qu;
    private CircleProgress1 circle_progress_bar_min;
    private CircleProgress2 circle_progress_bar_ave;
    private CircleProgress3 circle_progress_bar_max;
    private RelativeLayout record_back;
    private RelativeLayout recycle1;
    private String time;
    /**
     * The report being shown, read once from the "date" extra in findviewId; every later step
     * reads from it, and setdate may overwrite its normalRange with "0".
     */
    private EEG_Date date;
    DialogNewDoubleAsk dialog;
    private ImageView img_saveinfor, im_detalis;
    private PopupWindow mPop;
    private Button btn_creatpdf, btn_save_pic, btn_cancelsave;
    private LinearLayout lilayoutPop;
    private String username;
    private String title = "健康报告";
    /**
     * Copied from the report in findviewId; setdate declares its own local of the same name,
     * parsed from rrDesc, so this field plays no part in the labels.
     */
    private int rhythmType;
    private Dialog dateDialog;



    // 记录心率增益速度msg的 的标志
    public static final int ECG_GAIN_SPEED = 10001;
    private BGASavePhotoTask mSavePhotoTask;
    /**
     * "1" when hasNavBar reports a navigation bar and "0" otherwise; onCreate uses it to decide on
     * translucent system bars.
     */
    private String RUANJIANPAN;
    /**
     * Absolute path of the chart saved by saveImageToGallery. It is written on the download thread
     * and read by the chat dialogs, so it stays empty until that save has run.
     */
    private String imgfile;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // before the layout is set below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //        没有虚拟导航栏时使用透明状态栏和导航栏
        if (hasNavBar(getApplicationContext())) {
            RUANJIANPAN = "1";
        } else {
            RUANJIANPAN = "0";
        }
        // Translucent status and navigation bars are used only from KitKat on, and only when no
        // navigation bar was detected. With a bar present the system bars stay opaque, so the
        // layout is not drawn underneath them.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) & RUANJIANPAN.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // These two flags are added whatever the bar check gave, so the window is laid out against
        // the full screen within the decor insets.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        setContentView(R.layout.activity_eeginforactivity);
        SiXinApplication.getIns().addActivity(this);
        findviewId();
        // The login name is read from preferences once, after the views are filled.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();

    }


    /**
     * Request code that ties the storage permission request to photoPreviewWrapper.
     */
    private final static int PRC_PHOTO_PREVIEW = 1;

    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper(String ims) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                    .saveImgDir(downloadDir); // 保存图片的目录
            // The comma-separated count picks the mode. "a.jpg" gives one entry and a single
            // preview, while "a.jpg,b.jpg" gives two entries and a gallery starting at index 0. A
            // trailing comma, as in "a.jpg,", still counts as one, because split drops trailing
            // empty entries.
            if (Arrays.asList(ims.split(",")).size() == 1) {
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(ims);
            } else if (Arrays.asList(ims.split(",")).size() > 1) {
                // 预览多张图片
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < Arrays.asList(ims.split(",")).size(); i++) {
                    list.add(Arrays.asList(ims.split(",")).get(i));
                }
                photoPreviewIntentBuilder.previewPhotos(list) // 当前预览的图片路径集合
                        .currentPosition(0); // 当前预览图片的索引
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void findviewId() {
        // The "date" extra must be present; every later step reads fields of this object.
        date = (EEG_Date) getIntent().getSerializableExtra("date");
        rhythmType = date.rhythmType;
        // initView must run before setdate and setListener, because both use the views and popup
        // buttons that it looks up.
        initView();
        setdate();
        setListener();
    }

    private View mPopView = null;
    /**
     * Network path of the chart. It is set either from the report's ecgImg in setdate or from an
     * upload result in mDisplayHandler, and it is the only path btn_creatpdf passes on.
     */
    private String imgpath = "";

    // 处理上传图片的结果,记录网络路径
    Handler mDisplayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so imgpath is written on the same thread where onClick
            // reads it. For message 15004 the Bundle carries the upload bean under "chat" and the
            // server JSON under "json".
            switch (msg.what) {
                case 15004:
                    Bundle chatimage = msg.getData();
                    UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
                    String json = chatimage.getString("json");
                    chatimage.getString("filepath");
                    try {
                        NormalBean bean = IssParse.parse_NormalBean(json);
                        if (SiXinLog.debug) {
                            SiXinLog.SystemOut("上传图片文件的本地路径==path=" + uploadfile.filepath
                                    + "  上传文件的网络路径=====" + bean.data);
                        }
                        // The parsed data field becomes the network path; if parsing throws, the
                        // catch below leaves the previous imgpath in place.
                        imgpath = bean.data;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up every view once. The save popup's layout is inflated here too, but the PopupWindow
     * itself is built later, in initPopWindow.
     */
    public void initView() {

        tv_result_infor = (TextView) findViewById(R.id.tv_result_infor);
        img_saveinfor = (ImageView) findViewById(R.id.img_saveinfor);
        //初始化保存图片的popupwindow
        mPopView = View.inflate(getApplicationContext(), R.layout.popwindow_saveimg, null);
        // These popup buttons are found inside the inflated popup view, not the activity layout,
        // because they are not part of the screen until the popup shows.
        lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
        btn_creatpdf = (Button) mPopView.findViewById(R.id.btn_creatpdf);//生成PDF
        btn_save_pic = (Button) mPopView.findViewById(R.id.btn_save_pic);//保存心电图
        btn_cancelsave = (Button) mPopView.findViewById(R.id.btn_cancelsave);//取消
        tv_result_type = (TextView) findViewById(R.id.tv_result_type);
        eeg_low = (TextView) findViewById(R.id.eeg_low);
        eeg_ave = (TextView) findViewById(R.id.eeg_ave);
        eeg_top = (TextView) findViewById(R.id.eeg_top);
        circle_progress_bar_min = (CircleProgress1) findViewById(R.id.circle_progress_bar_min);
        circle_progress_bar_ave = (CircleProgress2) findViewById(R.id.circle_progress_bar_ave);
        circle_progress_bar_max = (CircleProgress3) findViewById(R.id.circle_progress_bar_max);
        tv_rr_min = (TextView) findViewById(R.id.tv_rr_min);
        tv_rr_ave = (TextView) findViewById(R.id.tv_rr_ave);
        tv_rr_max = (TextView) findViewById(R.id.tv_rr_max);
        recycle1 = (RelativeLayout) findViewById(R.id.recycle1);
        // Raised above its siblings so this block is drawn over any overlapping views in the
        // layout.
        recycle1.bringToFront();
        allorhythmia = (ProgressBar) findViewById(R.id.allorhythmia);
        euchronism = (ProgressBar) findViewById(R.id.euchronism);
        mResultTipTV = (TextView) findViewById(R.id.mResultTipTV);//用来显示建议备注
        set_type = (TextView) findViewById(R.id.set_type);
        set_nuber = (TextView) findViewById(R.id.set_nuber);
        record_back = (RelativeLayout) findViewById(R.id.record_back);
        record_back.setOnClickListener(this);
        btn_gauge = (Button) findViewById(R.id.btn_gauge);
        btn_consultation = (Button) findViewById(R.id.btn_consultation);
        btn_consultation.setOnClickListener(this);
        btn_gauge.setOnClickListener(this);
        im_detalis = (ImageView) findViewById(R.id.im_detalis);
        im_detalis.setOnClickListener(this);
        tv_low = (TextView) findViewById(R.id.tv_low);//过慢
        tv_qu = (TextView) findViewById(R.id.tv_qu);//过快


    }

    /**
     * The platform's config_showNavigationBar boolean, looked up by name, gives the first answer.
     * The qemu.hw.mainkeys property can override it: "1" forces no bar and "0" forces one.
     */
    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the resource is missing, which sends the check to the
        // menu-key fallback below.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the platform resource, a device lacking a hardware menu key is assumed to
            // have an on-screen navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads a system property through reflection, since android.os.SystemProperties is not public
     * API. Before KitKat, or when any reflective step throws, the result is null and hasNavBar
     * keeps its resource answer.
     */
    private static String getNavBarOverride() {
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
     * Fills the report screen from date. rrDesc, normalRange, averageRange and rhythm are numeric
     * strings parsed with Integer.valueOf; a non-empty value that is not an integer throws
     * NumberFormatException and stops the method part-way through.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setdate() {
        if (!TextUtils.isEmpty(date.rrDesc)) {
            // rrDesc 1, 2 and 3 set the risk label to low, medium or high and tint the
            // allorhythmia bar to match. Any other number matches no case and leaves both
            // untouched.
            switch (Integer.valueOf(date.rrDesc)) {
                case 1:
                    Resources resource1 = getBaseContext().getResources();
                    ColorStateList cs3 = resource1.getColorStateList(R.color.color_sparrow);
                    allorhythmia.setProgressTintList(cs3);
                    set_type.setText("低");
                    set_type.setTextColor(getResources().getColor(R.color.color_sparrow));
                    break;
                case 2:
                    Resources resource = getBaseContext().getResources();
                    ColorStateList csl = resource.getColorStateList(R.color.records_textview_color);
                    allorhythmia.setProgressTintList(csl);
                    set_type.setText("中");
                    set_type.setTextColor(getResources().getColor(R.color.records_textview_color));
                    break;
                case 3:
                    set_type.setText("高");
                    Resources resource2 = getBaseContext().getResources();
                    ColorStateList cs2 = resource2.getColorStateList(R.color.event_color_yiman);
                    allorhythmia.setProgressTintList(cs2);
                    set_type.setTextColor(getResources().getColor(R.color.event_color_yiman));
                    break;
            }
        } else {
            // An empty rrDesc shows low but keeps the bar's default tint.
            set_type.setText("低");
        }
        // Only exactly "100" counts as normal, so "99" reads as suspected abnormal. An empty value
        // reads as a failed measurement, which is why the default to "0" further down must come
        // after this check.
        if (!TextUtils.isEmpty(date.normalRange)) {
            if (date.normalRange.equals("100")) {
                tv_result_type.setText("心率正常");
            } else {
                tv_result_type.setText("疑似异常");
            }
        } else {
            tv_result_type.setText("测量异常");
        }
        if (!TextUtils.isEmpty(date.rrDesc)) {
            String tip = "";
            // Every level other than 2 or 3, including out-of-range values, falls back to the
            // level-one advice text.
            int rhythmType = Integer.valueOf(date.rrDesc);
            if (rhythmType == 2) {
                tip = getString(R.string.result_level02);
            } else if (rhythmType == 3) {
                tip = getString(R.string.result_level03);
            } else {
                tip = getString(R.string.result_level01);
            }
            mResultTipTV.setText(tip);
        }

        eeg_low.setText(date.lowest + "");
        eeg_ave.setText(date.average + "");
        eeg_top.setText(date.highest + "");

        // The three rings show, in order, averageRange, normalRange and rhythm as percentages. The
        // text hint carries the raw string and the ring value its parsed number, and an empty
        // string shows "0%" and 0.
        if (!TextUtils.isEmpty(date.averageRange)) {
            circle_progress_bar_min.setValue(Integer.valueOf(date.averageRange));
            circle_progress_bar_min.setHint(date.averageRange + "%");
        } else {
            circle_progress_bar_min.setHint("0%");
            circle_progress_bar_min.setValue(0f);
        }
        if (!TextUtils.isEmpty(date.normalRange)) {
            circle_progress_bar_ave.setHint(date.normalRange + "%");
            circle_progress_bar_ave.setValue(Integer.valueOf(date.normalRange));
        } else {
            circle_progress_bar_ave.setHint("0%");
            circle_progress_bar_ave.setValue(0f);
        }

        if (!TextUtils.isEmpty(date.rhythm)) {
            circle_progress_bar_max.setHint(date.rhythm + "%");
            circle_progress_bar_max.setValue(Integer.valueOf(date.rhythm));
        } else {
            circle_progress_bar_max.setHint("0%");
            circle_progress_bar_max.setValue(0f);
        }
        // RR interval values are shown as they are stored, with no unit or formatting.
        tv_rr_max.setText("" + date.rrHighest);
        tv_rr_min.setText("" + date.rrLowest);
        tv_rr_ave.setText("" + date.rrAverage);

        // An empty normalRange counts as 0, as in the branches above; a non-numeric value throws
        // here and aborts setdate(). For normalRange "80", allorhythmia shows 20, euchronism 80
        // and the label "80%".
        if (TextUtils.isEmpty(date.normalRange)) {
            date.normalRange = "0";
        }
        allorhythmia.setProgress(100 - Integer.valueOf(date.normalRange));
        euchronism.setProgress(Integer.valueOf(date.normalRange));
        set_nuber.setText(Integer.valueOf(date.normalRange) + "%");

        if (!TextUtils.isEmpty(date.ecgImg)) {
            // The chart is already on the server; its network path is what the PDF screen shows.
            imgpath = date.ecgImg;
            // The chart is shown from its URL and, separately, downloaded again on a background
            // thread. That saved copy sets imgfile, which decides whether a chat request attaches
            // the chart.
            Picasso.with(getApplication()).load(date.ecgImg).into(im_detalis);
            getBitMBitmap(date.ecgImg);//网络图片获取其bitmap对象,并存入本地相册
        } else {
            Picasso.with(this).load(R.drawable.noimg).transform(SiXinApplication.picassoRoundTransform).into(im_detalis);
        }
        // The slow and fast thresholds are fixed texts that do not depend on the report.
        tv_low.setText(" 过慢：<50 BPM");
        tv_qu.setText(" 过快：>120 BPM");

    }

    /**
     * 保存bitmap对象到本地
     *
     * @param bmp
     */
    public int saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirName = "Health";
        // Files go into a "Health" folder at the root of external storage, created when missing;
        // the mkdirs result is not checked.
        File appDir = new File(storePath, dirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.format(new Date(timeStamp));
        // The file name is the current time in milliseconds, so a save at 1234 ms writes 1234.jpg
        // and repeated saves never overwrite one another.
        String name = timeStamp + ".jpg";
        // imgfile is assigned here, before the stream is opened.
        imgfile = appDir.getAbsolutePath() + "/" + name;
        File file = new File(appDir, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100, flushed before the media scan request so that the scanner reads
            // the complete file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // 最后通知图库更新
            this.getApplicationContext().sendBroadcast(new
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(file.getPath()))));
            // Returns 2 after a successful write and scan request, and -1 when opening or writing
            // fails. The stream is closed in both cases.
            return 2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    /**
     * Connects the report action, the save icon and the popup's parts to onClick. The popup views
     * are looked up again from the same inflated mPopView, so they are the objects initView found.
     */
    public void setListener() {
        tv_result_infor.setOnClickListener(this);
        img_saveinfor.setOnClickListener(this);
        lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
        btn_creatpdf = (Button) mPopView.findViewById(R.id.btn_creatpdf);//生成PDF
        btn_save_pic = (Button) mPopView.findViewById(R.id.btn_save_pic);//保存心电图
        btn_cancelsave = (Button) mPopView.findViewById(R.id.btn_cancelsave);//取消
        lilayoutPop.setOnClickListener(this);
        btn_creatpdf.setOnClickListener(this);
        btn_save_pic.setOnClickListener(this);
        btn_cancelsave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the activity and popup views, so each case is keyed on the view
        // id.
        switch (v.getId()) {

            case R.id.im_detalis:
                // A report without a chart shows only the placeholder; there is nothing to preview.
                if (!TextUtils.isEmpty(date.ecgImg)) {
                    photoPreviewWrapper(date.ecgImg);
                }
                break;
            case R.id.record_back:
                finish();
                break;
            case R.id.tv_result_infor:
                // The button stays disabled until doRequst's callback or onError re-enables it, so
                // taps cannot send the follow request twice.
                tv_result_infor.setEnabled(false);
                doRequst();
                break;
            case R.id.img_saveinfor:
                initPopWindow();
                // initPopWindow creates the popup on first use and hides it if it is showing, so
                // this call starts from a hidden popup.
                mPop.showAtLocation(img_saveinfor, Gravity.CENTER, 0, 0);
                AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
                break;
            case R.id.btn_gauge:
                //测量
                Intent it = new Intent();
                // Measuring again opens the Bluetooth device list and closes this report screen.
                it.setClass(this, BluetoothDeviceListActivity.class);
                startActivity(it);
                finish();
                break;
            case R.id.btn_consultation:
                //这里进行了请求
                Requstdoctor();
                break;
            // Closes the popup when this id is tapped.
            case R.id.Relayout_poptakeorcheckpic:
                dissmissPop();
                break;
            case R.id.btn_creatpdf:
                dissmissPop();
                // PDF generation opens only with the chart's network path; for a report without
                // a chart the tap just closes the popup.
                if (!TextUtils.isEmpty(imgpath)) {
                    Intent intent = new Intent(this, EEGImgActivity.class);
                    intent.putExtra("path", imgpath);
                    startActivity(intent);
                }
                break;
            // Saving the chart here only closes the popup; the gallery copy is made automatically
            // by getBitMBitmap when the report loads.
            case R.id.btn_save_pic:
                dissmissPop();
                break;
            case R.id.btn_cancelsave:
                dissmissPop();
                break;
            default:
                break;

        }
    }

    /***
     * 发送一个请求来得到bitmap对象然后保存到本地相册
     * <p>
     * 保存的逻辑在子线程中
     */
    public void getBitMBitmap(final String urlpath) {
        // A new thread per call keeps the network read off the main thread. Only IOException is
        // caught, so other exceptions end the thread without a save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlpath);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream in;
                    in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode; then nothing is saved.
                    Bitmap mapg = BitmapFactory.decodeStream(in);
                    // Logs the decoded result whether or not decoding succeeded.
                    Log.e("TAG",mapg + "图片下载成功");
                    if (mapg != null) {
                        saveImageToGallery(mapg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("TAG","图片下载失败");
                }
            }
        }).start();
    }



    /**
     * Fetches the doctor the user follows. Only a response with code "0" and a doctor with a
     * non-empty communicationid opens chat; any other response and every error do nothing.
     */
    private void Requstdoctor() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id)
                .withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(MyFollowBean myFollowBean) {
                        if ("0".equals(myFollowBean.code) && myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid)) {
                            final Doctor doctor = myFollowBean.data.doctor;
                            // With a chart, the user confirms first. Without one, chat opens
                            // directly with isSend 1 and no attachment.
                            if (!TextUtils.isEmpty(date.ecgImg)) {
                                DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(EEGInforActivity.this, new OnDialogBeizhuClickListener() {
                                    @Override
                                    public void onClickOk() {
//                                        使用本地的图片
                                            if (!TextUtils.isEmpty(imgfile)) {
                                                Log.e("TAG","网络连接"+date.ecgImg);
                                            turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 4, "file://" + imgfile, date.ecgImg);
                                          }else{
                                                turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 3, "", "");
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
                                turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 1, "", "");
                            }
                        }
                    }

                    @Override
                    public void callbackString(String str) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }));
    }


    private void initPopWindow() {
        if (mPop == null) {
            // -1 for both sizes is MATCH_PARENT, so the popup covers the window. Being focusable
            // and outside-touchable, it closes on a tap outside its content or on back.
            mPop = new PopupWindow(mPopView, -1, -1, true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(R.style.animation_pop_top);
            mPop.update();
        }
        // Dismissing here means the caller's following showAtLocation always acts on a hidden
        // popup.
        if (mPop != null && mPop.isShowing()) { //显示mPop之前看看是否有dismiss掉
            mPop.dismiss();
        }
    }

    /**
     * 隐藏
     */
    protected void dissmissPop() {
        // Safe to call whether or not the popup was ever created or shown.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * EventBus calls onEvent by name for posted MessageEvent objects while this activity is
     * registered. A "心率" event stores its tag in the shared ConsUtil.ECGNum.
     */
    public void onEvent(MessageEvent even) {
        if ("心率".equals(even.getmMsg())) {
            ConsUtil.ECGNum = even.getmTag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 选择绑定设备弹出框
     */
    private void showBindDeviceDialog() {
        // The dialog is kept in a field. Its OK action opens device binding, and cancel does
        // nothing.
        dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {
            @Override
            public void onClickOk() {
                Intent intent = new Intent(EEGInforActivity.this, BindBleActivity.class);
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
     * Shows a loading dialog while fetching the followed doctor, then opens a result dialog whose
     * OK button starts the chat. The result button is re-enabled on success and on error.
     */
    private void doRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id)
                .withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(MyFollowBean myFollowBean) {
                        tv_result_infor.setEnabled(true);
                        if ("0".equals(myFollowBean.code) && myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid)) {
                            final Doctor doctor = myFollowBean.data.doctor;
                            // The doctor object carries both userid and userId; the chat screen is
                            // given a copy with userid filled from userId.
                            doctor.userid = myFollowBean.data.doctor.userId;
                            DialogResultInfor dialog = new DialogResultInfor(EEGInforActivity.this, new OnDialogBeizhuClickListener() {
                                @Override
                                public void onClickOk() {
                                    // Uses the same attachment choice as Requstdoctor: the local
                                    // copy with isSend 4 when it exists, otherwise isSend 3.
                                    if (!TextUtils.isEmpty(imgfile)) {
                                        turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 4, "file://" + imgfile, date.ecgImg);
                                    }else{
                                        turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 3, "", "");
                                    }
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });

                            String tip = "";
                            // Only heartRate "100" gives the normal text. Any other value, or
                            // none, shows the list of abnormal rhythms.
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
                    @Override
                    public void callbackString(String str) {

                    }
                    @Override
                    public void onError(Exception e) {
                        tv_result_infor.setEnabled(true);
                    }
                }), new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * Packs the chat target and the attachment choice into extras for ChatMessageActivity. The
     * json argument travels under "monitor" and imgepath under "imgpath"; the isSend values used
     * in this class are 1, 3 and 4.
     */
    public void turnToChatActivity(String groupname, String groupid, String grouptype, String image,
                                   int notread, boolean isreturnmain, Doctor data, int isSend,
                                   String json, String imgepath
    ) {
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", data);
        intent.putExtra("isSend", isSend);
        intent.putExtra("monitor", json);
        intent.putExtra("imgpath", imgepath);
        // NEW_TASK starts the chat screen in a new task when it has no existing task affinity to
        // join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a save task that is still running when the screen closes, and drops the
        // reference.
        if (mSavePhotoTask != null) {
            mSavePhotoTask.cancelTask();
            mSavePhotoTask = null;
        }
        super.onDestroy();
    }


    /**
     * The finished task is forgotten so that onDestroy has nothing left to cancel.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        mSavePhotoTask = null;
    }

    @Override
    public void onTaskCancelled() {
        mSavePhotoTask = null;
    }
}

/*
 * Shows a bed sensor's live sleep status for the logged-in user and lets the user switch the sleep
 * mode. On create and then every five seconds, a timer sends a message to a main-thread handler.
 * The handler calls doRequest, which fills in the heart rate, breathing and bed or out-of-bed
 * times through setdata, and dosleeptype, which stores the server's sleep type in the shared
 * ConsUtil.sleeptype and shows the matching panel. The mode buttons read that same shared value to
 * choose which type doRequests sends, and a successful reply moves the value on. Failures go
 * through the handler to maketext, which blanks the readings.
 */
package com.norvobex.activity.activity_II.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DateBean;
import com.norvobex.bean.HealthSleepBean;
import com.norvobex.bean.SleepBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthSleeptypeRequest;
import com.norvobex.net.Request.SparrowSleepTypeRequest;
import com.norvobex.net.Request.SparrowupSleepRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SystemBarTintManager;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.photodraweeview.OnViewTapListener;

/**
 * Only onClick and onViewTap-free click handling matter here; the refresh, item-click and view-tap
 * callbacks are empty or return false.
 */
public class SparrowSleepTypeActivity extends AppCompatActivity implements
        View.OnClickListener,BGAOnItemChildClickListener,
        BGAOnRVItemLongClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,OnViewTapListener {
    /**
     * Holds "1" when hasNavBar reports an on-screen navigation bar and "0" otherwise; onCreate
     * reads it to decide on translucent system bars.
     */
    private String RUANJIANPAN;
    public static SystemBarTintManager mTintManager;
    private TextView tv_offtime, tv_no,tv_xinlv_nuber,tv_huxi_nuber,tv_time,tv_sleep_time,tv_motion_time,tv_sleeptype,tv_type,tv_sleep_onlin;
    private RelativeLayout record_back;
    private LinearLayout line_nuber,line_tv,lin_right,lin_righthard;
    private View viewback;
    private RelativeLayout relat_on,relat_yuan,relatup,relathard,record_backhard;
    private ImageView upsleep,upsleephard,imgsleepings,imgsleeping;
    private Button upsleepbtnhard;
    private TextView sleeptext,sleeptexthard;

    /**
     * A daemon timer, so its thread does not keep the process alive; it is cancelled in onDestroy
     * and cannot be scheduled again after that.
     */
    private Timer timer = new Timer(true);
    public String username;

    /**
     * These are what codes for the handler; of them only Dynamic_Fail has a case in handleMessage.
     */
    public static final  int Dynamic_Success= 6; //获取数据成功
    public static final  int Dynamic_Fail = 7; //获取数据失败
    public static final  int Dynamic_Error  = 8; //访问接口失败
    public static final  int Dynamic_More  = 9; //加载更多


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context) {
            Intent intent = new Intent();
            intent.setClass(context, SparrowSleepTypeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
    }





    /**
     * requestFeature must run before setContentView, or the window throws; the flag calls also
     * come before the layout is set.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if(hasNavBar(this.getApplicationContext())){
            RUANJIANPAN = "1";
        }else {
            RUANJIANPAN = "0";
        }
        // The & evaluates both sides, so translucent status and navigation bars are set only on
        // API 19 or later when no on-screen navigation bar was found; for example, API 21 with
        // RUANJIANPAN "1" keeps opaque bars.
        int currentapiVersion = Build.VERSION.SDK_INT;
        boolean tigao =  currentapiVersion >= 19;
        if (tigao & RUANJIANPAN.equals("0") ) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            // 透明导航栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
        }
        // These two flags are added on every API level, letting the layout extend under the system
        // bars.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        );
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );


        setContentView(R.layout.sparrow_sleeptype);
        // Registers this screen with the application's activity list.
        SiXinApplication.getIns().addActivity(this);
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
        setListener();
        record_back =  findViewById(R.id.record_back);
        record_back.setOnClickListener(this);
        inview();
        // The timer below also fires at delay 0, so on create both requests are sent twice in
        // quick succession.
        doRequest(username);
        dosleeptype();
        // Every 5000 ms a message is posted, which repeats both requests while username is
        // non-empty.
        timer.schedule(task, 0,5000);


    }


    /**
     * Binds the views that setdata, dosleeptype, doRequests and maketext update; all must be found
     * before any request reply arrives.
     */
    private void inview() {
        tv_xinlv_nuber =  findViewById(R.id.tv_xinlv_nuber);
        tv_huxi_nuber= findViewById(R.id.tv_huxi_nuber);
        tv_time = findViewById(R.id.tv_time);
        tv_sleep_time = findViewById(R.id.tv_sleep_time);
        tv_motion_time = findViewById(R.id.tv_motion_time);
        tv_sleeptype = findViewById(R.id.tv_sleeptype);
        tv_type = findViewById(R.id.tv_type);
        line_nuber = findViewById(R.id.line_nuber);
        line_tv =  findViewById(R.id.line_tv);
        viewback = findViewById(R.id.viewback);
        tv_sleep_onlin =  findViewById(R.id.tv_sleep_onlin);
        relat_yuan = findViewById(R.id.relat_yuan);
        tv_offtime = findViewById(R.id.tv_offtime);
        lin_right = findViewById(R.id.lin_right);
        lin_right.setOnClickListener(this);
        relatup =  findViewById(R.id.relatup);
        relathard =  findViewById(R.id.relathard);
        sleeptext = findViewById(R.id.sleeptext);
        relat_on = findViewById(R.id.relat_on);
        tv_no = findViewById(R.id.tv_no);
        record_backhard = (RelativeLayout) findViewById(R.id.record_backhard);
        upsleephard = (ImageView) findViewById(R.id.upsleephard);
        // This uses the same id as sleeptext, so sleeptexthard and sleeptext hold whichever view
        // that id resolves to.
        sleeptexthard = findViewById(R.id.sleeptext);
        imgsleepings  = findViewById(R.id.imgsleepings);
        imgsleeping = findViewById(R.id.imgsleeping);
        upsleepbtnhard = (Button) findViewById(R.id.upsleepbtn);
        lin_righthard = findViewById(R.id.lin_righthard);
        upsleephard.setOnClickListener(this);
        upsleepbtnhard.setOnClickListener(this);
        lin_right.setOnClickListener(this);
        record_backhard.setOnClickListener(this);
        lin_righthard.setOnClickListener(this);

       // upsleep is the only control whose visibility depends on sleep type "4" in dosleeptype.
       upsleep =  findViewById(R.id.upsleep);
       upsleep.setOnClickListener(this);
    }


    /**
     * Decides from the platform's config_showNavigationBar resource, overridden by the
     * qemu.hw.mainkeys system property, and falls back to the absence of a permanent menu key when
     * the resource id is 0.
     */
    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // 1. check emulator
            String sNavBarOverride = getNavBarOverride();
            // A property value of "1" means hardware keys are present, so no bar; "0" forces a
            // bar; any other value, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // Devices without the resource are assumed to have a navigation bar exactly when they
            // report no permanent menu key.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            return !hasMenuKey;
        }
    }
    /**
     * Reads a hidden system property by reflection; returns null below KitKat or when any
     * reflection step throws, since every Throwable is swallowed.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                // The first argument is null because SystemProperties.get is static.
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Runs on the timer's background thread, so it only posts a message; the view work happens in
     * mHandler on the main thread.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

            // 1000000 is the what value the handler's first case matches.
            Message msg = new Message();
            msg.what = 1000000;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Created in a field initializer with no Looper argument, so it binds to the looper of the
     * thread constructing the activity, the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1000000:
                    // Skips both requests when no login name is stored, but the timer keeps
                    // firing.
                    if (!TextUtils.isEmpty(username)){
                        doRequest(username);
                        dosleeptype();
                    }
                    // Message 2 has no case in this switch.
                    mHandler.sendEmptyMessageDelayed(2,5000);
                    break;

                // Each failed or errored request posts this, so a network failure clears the
                // readings on the next main-thread pass.
                case Dynamic_Fail:
                    maketext();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback on this handler, so no queued
        // message reaches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();

    }

    /**
     * Three buttons, upsleep, upsleepbtn and upsleephard, share the same mode logic; the back and
     * report controls come in two sets, one per panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.record_back:
                finish();
                break;
            case R.id.lin_right:
                SparrowSleepReportActivity.start(this);
               break;
            case R.id.upsleep:
                // Maps the current shared type to the type to send: "0" or "3" sends "0", "1" or
                // "2" sends "1". Any other value, such as "4", sends nothing.
                if (ConsUtil.sleeptype.equals("0")|ConsUtil.sleeptype.equals("3")) {
                    doRequests(username, "0");
                } else if (ConsUtil.sleeptype.equals("1")|ConsUtil.sleeptype.equals("2")) {
                    doRequests(username, "1");
                }

                break;

            // Same mapping as upsleep; for example, with sleeptype "2" this sends type "1".
            case R.id.upsleepbtn:
                if (ConsUtil.sleeptype.equals("0")|ConsUtil.sleeptype.equals("3")) {
                    doRequests(username, "0");
                } else if (ConsUtil.sleeptype.equals("1")|ConsUtil.sleeptype.equals("2")) {
                    doRequests(username, "1");
                }

                break;
            case R.id.record_backhard:
                finish();
                break;
            case R.id.lin_righthard:
                SparrowSleepReportActivity.start(this);
                break;
            // Same mapping again for the hard panel's button.
            case R.id.upsleephard:
                if (ConsUtil.sleeptype.equals("0")|ConsUtil.sleeptype.equals("3")) {
                    doRequests(username, "0");
                } else if (ConsUtil.sleeptype.equals("1")|ConsUtil.sleeptype.equals("2")) {
                    doRequests(username, "1");
                }

                break;

        }
    }


    /**
     * Sends the chosen type with a loading dialog, then, on code "0", advances ConsUtil.sleeptype
     * locally without waiting for the next dosleeptype poll.
     */
    private void doRequests(final String userName, final String type) {

        RequestManager.getInstance().sendRequest(new SparrowupSleepRequest(userName,type).withResponse(DateBean.class, new AppCallback<DateBean>() {
            @Override
            public void callback(DateBean healthBaseBean) {
                // Only the string code "0" counts as success; a null code takes the failure
                // branch.
                if ("0".equals(healthBaseBean.code)){
                        // Transitions: "0" or "3" becomes "1", "1" becomes "2", and any other
                        // value, for example "2", becomes "1".
                        if (ConsUtil.sleeptype.equals("0")|ConsUtil.sleeptype.equals("3")) {
                            ConsUtil.sleeptype = "1";
                            upsleephard.setVisibility(View.GONE);
                            sleeptexthard.setVisibility(View.VISIBLE);
                            upsleepbtnhard.setVisibility(View.VISIBLE);
                            imgsleepings.setVisibility(View.VISIBLE);
                            imgsleeping.setVisibility(View.VISIBLE);


                        } else if (ConsUtil.sleeptype.equals("1")) {
                            ConsUtil.sleeptype = "2";
                            upsleephard.setVisibility(View.VISIBLE);
                            sleeptexthard.setVisibility(View.GONE);
                            upsleepbtnhard.setVisibility(View.GONE);
                            imgsleepings.setVisibility(View.GONE);
                            imgsleeping.setVisibility(View.GONE);

                        } else  {
                            ConsUtil.sleeptype = "1";
                            upsleephard.setVisibility(View.GONE);
                            sleeptexthard.setVisibility(View.VISIBLE);
                            upsleepbtnhard.setVisibility(View.VISIBLE);
                            imgsleepings.setVisibility(View.VISIBLE);
                            imgsleeping.setVisibility(View.VISIBLE);


                        }
                    // The value was just set to "1" or "2", so this always shows relathard and
                    // hides relatup.
                    if (ConsUtil.sleeptype.equals("0")|ConsUtil.sleeptype.equals("1")|ConsUtil.sleeptype.equals("2")) {
                        relatup.setVisibility(View.GONE);
                        relathard.setVisibility(View.VISIBLE);
                    } else {
                        relatup.setVisibility(View.VISIBLE);
                        relathard.setVisibility(View.GONE);
                    }

                    // No case in handleMessage matches Dynamic_Success.
                    mHandler.sendEmptyMessage(Dynamic_Success);


                }else{
                    // Shows the server's message in a dialog before the failure message blanks the
                    // readings.
                    CordovaUtils.ShowMessageDialog(SparrowSleepTypeActivity.this, 1, healthBaseBean.message);

                    mHandler.sendEmptyMessage(Dynamic_Fail);
                }

            }

            @Override
            public void callbackString(String text) {
                Log.e("TAG", "健康档案："+text);



            }

            @Override
            public void onError(Exception e) {

                // A transport error is handled like a non-zero code: the readings are cleared by
                // maketext.
                mHandler.sendEmptyMessage(Dynamic_Fail);
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }





    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }
    /**
     * Polls the live sleep reading; a null data object swaps the reading panel for the tv_no view,
     * otherwise setdata fills it.
     */
    private void doRequest(final String userName) {

        RequestManager.getInstance().sendRequest(new SparrowSleepTypeRequest(userName).withResponse(HealthSleepBean.class, new AppCallback<HealthSleepBean>() {
            @Override
            public void callback(HealthSleepBean healthBaseBean) {
                // A non-zero code does not touch relat_on or tv_no; only the failure message runs.
                if ("0".equals(healthBaseBean.code)){
                   if (healthBaseBean.data==null) {
                      relat_on.setVisibility(View.GONE);
                      tv_no.setVisibility(View.VISIBLE);
                   } else {
                       relat_on.setVisibility(View.VISIBLE);
                       tv_no.setVisibility(View.GONE);
                       setdata(healthBaseBean.data);
                   }
                }else{

                   mHandler.sendEmptyMessage(Dynamic_Fail);
                }
            }

            @Override
            public void callbackString(String text) {
                Log.e("TAG", "健康档案："+text);

            }

            @Override
            public void onError(Exception e) {

                mHandler.sendEmptyMessage(Dynamic_Fail);
            }
        }));
    }

    /**
     * Chooses one of three displays from online_state and time_out_bed. Any online_state other
     * than "0" counts as online, and a null online_state throws here.
     */
    public void setdata(SleepBean data) {

        // Offline: hides every reading and shows only tv_type.
        if (data.online_state.equals("0")) {
            line_nuber.setVisibility(View.GONE);
            viewback.setVisibility(View.GONE);
            line_tv.setVisibility(View.GONE);
            tv_type.setVisibility(View.VISIBLE);
            relat_yuan.setVisibility(View.GONE);
            tv_offtime.setVisibility(View.GONE);

        } else {
            line_nuber.setVisibility(View.VISIBLE);
            viewback.setVisibility(View.VISIBLE);
            line_tv.setVisibility(View.VISIBLE);
            tv_type.setVisibility(View.GONE);

            // An empty time_out_bed means the user is in bed; live heart rate and breathing are
            // shown.
            if (TextUtils.isEmpty(data.time_out_bed)) {
                if (!TextUtils.isEmpty(data.heartrate_val)) {
                // A heart rate of "255" is shown as "--", as is an empty one; any other text is
                // shown as is.
                if (data.heartrate_val.equals("255")) {
                    tv_xinlv_nuber.setText("--");
                } else {
                    tv_xinlv_nuber.setText(data.heartrate_val);
                }
            } else {
                    tv_xinlv_nuber.setText("--");
            }
                // Breathing is shown without any check, unlike heart rate.
                tv_huxi_nuber.setText(data.breathing);
                tv_time.setText("上床时间："+data.time_bed);
                tv_sleep_onlin.setText("睡着时间：");
                tv_sleep_time.setText(data.time_fall_asleep);
                tv_sleep_time.setTextColor(Color.parseColor("#E23332"));
                tv_motion_time.setText("距上一次体动："+data.move_time);
                relat_yuan.setVisibility(View.GONE);
                 tv_offtime.setVisibility(View.GONE);
                Log.e("TAG", "上床时间："+data.time_bed);
                Log.e("TAG", "距上一次体动："+data.move_time);
                Log.e("TAG", "心率："+data.heartrate_val);
                Log.e("TAG", "呼吸："+data.breathing);
                Log.e("TAG", "睡着时间："+data.time_fall_asleep);


            } else {
                // Takes the text before "分钟", or the whole text when it has no minutes part.
                // The result, contente, is never used.
                String contente = data.time_out_bed.indexOf("分钟") == -1 ? data.time_out_bed : data.time_out_bed.substring(0, data.time_out_bed.indexOf("分钟"));
                // The presence of "小时" in the out-of-bed time decides the display; for example,
                // "1小时5分钟" shows the relat_yuan and tv_offtime overlay, while "40分钟" hides it.
                int hourIndex = data.time_out_bed.indexOf("小时");
                if (hourIndex!=-1) {
                    tv_xinlv_nuber.setText("- -");
                    tv_huxi_nuber.setText("- -");
                   tv_time.setText("上床时间："+data.time_bed);
                   tv_sleep_onlin.setText("已离床：");
                   tv_sleep_time.setText(data.time_out_bed);
                   tv_sleep_time.setTextColor(Color.parseColor("#E23332"));
                   tv_motion_time.setText("距上一次体动："+data.move_time);
                    relat_yuan.setVisibility(View.VISIBLE);
                    tv_offtime.setVisibility(View.VISIBLE);
                    // bringToFront keeps the overlay above its sibling views once it is made
                    // visible.
                    relat_yuan.bringToFront();
                    tv_offtime.bringToFront();
                    Log.e("TAG", "离床大于60分钟");
                } else {
                    tv_xinlv_nuber.setText("- -");
                    tv_huxi_nuber.setText("- -");
                    tv_time.setText("上床时间："+data.time_bed);
                    tv_sleep_onlin.setText("已离床：");
                    tv_sleep_time.setText(data.time_out_bed);
                    tv_sleep_time.setTextColor(Color.parseColor("#E23332"));
                    tv_motion_time.setText("距上一次体动："+data.move_time);
                    relat_yuan.setVisibility(View.GONE);
                    tv_offtime.setVisibility(View.GONE);
                }





            }

        }



    }
    /**
     * Fetches the stored sleep type; on success it overwrites the shared ConsUtil.sleeptype that
     * onClick and doRequests read.
     */
    public void dosleeptype() {
        RequestManager.getInstance().sendRequest(new HealthSleeptypeRequest(""+username).withResponse(DateBean.class, new AppCallback<DateBean>() {
            @Override
            public void callback(DateBean result) {
                if ("0".equals(result.code)) {
                    // An empty data string leaves the shared type and every view unchanged.
                    if (!TextUtils.isEmpty(result.data)) {
                        ConsUtil.sleeptype = result.data;
                        // Types "0" to "3" show relathard; any other value, such as "4", shows
                        // relatup instead.
                        if (ConsUtil.sleeptype.equals("0") |ConsUtil.sleeptype.equals("1")|ConsUtil.sleeptype.equals("2")|ConsUtil.sleeptype.equals("3")) {
                            relatup.setVisibility(View.GONE);
                            relathard.setVisibility(View.VISIBLE);
                        } else {
                            relatup.setVisibility(View.VISIBLE);
                            relathard.setVisibility(View.GONE);
                        }
                        // "0", "1" and "3" show the upsleephard button; every other value,
                        // including "2" and "4", shows the sleeping text, button and images.
                        if (ConsUtil.sleeptype.equals("0")|ConsUtil.sleeptype.equals("1")|ConsUtil.sleeptype.equals("3")) {
                            sleeptext.setVisibility(View.GONE);
                            upsleepbtnhard.setVisibility(View.GONE);
                            upsleephard.setVisibility(View.VISIBLE);
                            imgsleepings.setVisibility(View.GONE);
                            imgsleeping.setVisibility(View.GONE);
                        } else {
                            sleeptext.setVisibility(View.VISIBLE);
                            upsleepbtnhard.setVisibility(View.VISIBLE);
                            upsleephard.setVisibility(View.GONE);

                            imgsleepings.setVisibility(View.VISIBLE);
                            imgsleeping.setVisibility(View.VISIBLE);
                        }


                        // Only type "4" hides upsleep.
                        if (ConsUtil.sleeptype.equals("4")) {
                            upsleep.setVisibility(View.GONE);
                        }else {
                            upsleep.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void callbackString(String text) {
                Log.e("TAG", "睡眠类型"+text);
            }

            @Override
            public void onError(Exception e) {
                // On error the shared type falls back to "0" with no view change, so the next mode
                // click sends type "0".
                ConsUtil.sleeptype="0";
            }
        }));
    }

    /**
     * Sets every reading to "- -" and hides the out-of-bed overlay; it leaves visibility of the
     * other panels as it was.
     */
    public void maketext() {
        tv_xinlv_nuber.setText("- -");
        tv_huxi_nuber.setText("- -");
        tv_time.setText("上床时间：- -");
        tv_sleep_onlin.setText("- -");
        tv_sleep_time.setText("- -");
        tv_motion_time.setText("距上一次体动：- -");
        relat_yuan.setVisibility(View.GONE);
        tv_offtime.setVisibility(View.GONE);
    }
}

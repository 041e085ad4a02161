/*
 * Shows one of two controls for a sleep state and sends the chosen state to the server. The
 * "stypeid" extra passed to start picks the state: "0" or "3" shows the upsleep image, and "1" or
 * "2" shows the text and button. Tapping either control sends type "0" or "1" through doRequest.
 * On a "0" reply code the callback flips stypeid, ConsUtil.sleeptype and the visible controls to
 * the other state. onCreate sets window flags before setContentView, then finds views in inview
 * before setListener reads them.
 */
package com.norvobex.activity.activity_II.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowupSleepRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SystemBarTintManager;

import java.lang.reflect.Method;
import java.util.Timer;

import me.relex.photodraweeview.OnViewTapListener;

public class SparrowSleepHandActivity extends AppCompatActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OnViewTapListener {
    public String username;
    private RelativeLayout record_back;
    private LinearLayout lin_right;
    private ImageView upsleep;
    private TextView sleeptext;
    private Button upsleepbtn;
    private TextView tv_no;

    /**
     * This static holds the value passed under the "stypeid" extra key, read again in onCreate.
     */
    private static String stypeid = "stypeid";
    /**
     * A daemon Timer, so its thread does not keep the process alive; onDestroy cancels it.
     */
    private Timer timer = new Timer(true);
    /**
     * Holds "1" when hasNavBar reports a navigation bar and "0" otherwise; onCreate reads it to
     * decide on translucent bars.
     */
    private String RUANJIANPAN;

    public static void start(Context context, String stypeids) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowSleepHandActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // screen, which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("stypeid", stypeids);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        upsleep.setOnClickListener(this);
        upsleepbtn.setOnClickListener(this);
        lin_right.setOnClickListener(this);

        // The single | evaluates both equals calls and gives the same result as || here. A value
        // other than "0" to "3" leaves the controls as the layout declares them.
        if (stypeid.equals("0") | stypeid.equals("3")) {
            upsleep.setVisibility(View.VISIBLE);
            sleeptext.setVisibility(View.GONE);
            upsleepbtn.setVisibility(View.GONE);
        } else if (stypeid.equals("2") | stypeid.equals("1")) {
            upsleep.setVisibility(View.GONE);
            sleeptext.setVisibility(View.VISIBLE);
            upsleepbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hasNavBar(getApplicationContext())) {//保留虚拟键
            RUANJIANPAN = "1";
        } else {
            RUANJIANPAN = "0";
        }
        // The ternary binds last, so this is false below KitKat and otherwise true only when
        // RUANJIANPAN is "0". Translucent status and navigation bars are therefore used only on
        // KitKat or later, on devices without a navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? false : true & RUANJIANPAN.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // These two flags are added on every device and let the layout extend to the screen edges.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.sparrow_sleephand);
        SiXinApplication.getIns().addActivity(this);
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
        // setListener runs after this line, so its choice of visible controls uses the value from
        // the intent.
        stypeid = getIntent().getStringExtra("stypeid");
        record_back = (RelativeLayout) findViewById(R.id.record_back);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        record_back.setOnClickListener(this);
        // inview has to run before setListener, which registers listeners on the views that inview
        // finds and sets their visibility.
        inview();
        setListener();
    }

    private void inview() {
        upsleep = (ImageView) findViewById(R.id.upsleep);
        sleeptext = (TextView) findViewById(R.id.sleeptext);
        upsleepbtn = (Button) findViewById(R.id.upsleepbtn);
    }

    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's config_showNavigationBar boolean by name; an id of 0 means the
        // resource does not exist on this device.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the config: "1" means hardware keys and so
            // no navigation bar, and "0" forces one. Null or any other value keeps the config
            // value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a device that lacks a permanent menu key is taken to have an
            // on-screen navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // android.os.SystemProperties is hidden from the SDK, so its get(String) is called
                // by reflection. Any failure leaves null, which hasNavBar treats as no override.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and cancels the timer, so neither runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_back:
                finish();
                break;
            case R.id.lin_right:
                // lin_right opens the sleep history screen, passing this activity as the context.
                SleepHistoryActivity.start(SparrowSleepHandActivity.this);
                break;
            case R.id.upsleep:
                // Types "2" and "1" send type "1" from either control, matching the button that
                // setListener shows for them.
                if (stypeid.equals("0") | stypeid.equals("3")) {
                    // Types "0" and "3" send type "0"; a stypeid outside these four values sends
                    // no request.
                    doRequest(username, "0");
                } else if (stypeid.equals("2") | stypeid.equals("1")) {
                    doRequest(username, "1");
                }
                break;
            case R.id.upsleepbtn:
                if (stypeid.equals("0") | stypeid.equals("3")) {
                    doRequest(username, "0");
                } else if (stypeid.equals("2") | stypeid.equals("1")) {
                    doRequest(username, "1");
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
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

    //请求网络，换取数据呢
    private void doRequest(String userName, String type) {
        RequestManager.getInstance().sendRequest(new SparrowupSleepRequest(userName, type).
                        withResponse(DateBean.class, new AppCallback<DateBean>() {
                            @Override
                            public void callback(DateBean healthBaseBean) {
                                //成功返回
                                if ("0".equals(healthBaseBean.code)) {
                                    // On success the screen flips to the other state and sleeptype
                                    // and stypeid record it, so the next tap sends the opposite
                                    // type.
                                    if (stypeid.equals("0") | stypeid.equals("3")) {

                                        // ConsUtil.sleeptype is static, so the new state outlives
                                        // this screen.
                                        ConsUtil.sleeptype = "2";
                                        stypeid = "2";
                                        upsleep.setVisibility(View.GONE);
                                        sleeptext.setVisibility(View.VISIBLE);
                                        upsleepbtn.setVisibility(View.VISIBLE);

                                    } else if (stypeid.equals("2") | stypeid.equals("1")) {
                                        ConsUtil.sleeptype = "0";
                                        stypeid = "0";
                                        upsleep.setVisibility(View.VISIBLE);
                                        sleeptext.setVisibility(View.GONE);
                                        upsleepbtn.setVisibility(View.GONE);
                                    }
                                    // mHandler's handleMessage has an empty body, so this message
                                    // and Dynamic_Fail change nothing on screen.
                                    mHandler.sendEmptyMessage(Dynamic_Success);
                                } else {
                                    // A non-"0" code leaves stypeid and the controls unchanged and
                                    // shows the server's message in a dialog.
                                    CordovaUtils.ShowMessageDialog(SparrowSleepHandActivity.this, 1, healthBaseBean.message);
                                    mHandler.sendEmptyMessage(Dynamic_Fail);
                                }
                            }

                            @Override
                            public void callbackString(String responseString) {
                                // The raw response text is only logged, under the tag "TAG".
                                Log.e("TAG", "健康档案：" + responseString);
                            }

                            // A network failure posts Dynamic_Fail, shows no dialog and keeps the
                            // current state.
                            @Override
                            public void onError(Exception e) {
                                //错误返回
                                mHandler.sendEmptyMessage(Dynamic_Fail);
                            }

                        }), new LoadingDialogImpl(SparrowSleepHandActivity.this,
                "正在修改"));
    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    public static final int Dynamic_Success = 6;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;
    public static SystemBarTintManager mTintManager;
}

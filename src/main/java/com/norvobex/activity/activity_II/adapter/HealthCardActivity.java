/*
 * Shows a daily health check-in screen for the logged-in user. onCreate picks window flags based
 * on whether a navigation bar is detected, binds the views, and calls doupinfor. doupinfor fetches
 * the check-in list and draws it on MyProgressView in rows of six, sizing the view through
 * setheight and switching btn_qd between its done and to-do looks. A tap on btn_qd runs UserSign;
 * on success it fetches the list again and shows a SignDialogDoubleAsk built from the response.
 * The re_image_frame_left branch of onClick feeds generated setdete data into the same drawing
 * path.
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthRecords;
import com.norvobex.bean.HealthSignBean;
import com.norvobex.bean.Sign;
import com.norvobex.dialog.SignDialogDoubleAsk;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthPunchRequest;
import com.norvobex.net.Request.HealthUserSignRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.view.MyProgressView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 健康打卡
 */

public class HealthCardActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout record_back;
    /**
     * Public field; its id has a branch in onClick that draws generated test data.
     */
    public RelativeLayout re_image_frame_left;
    /**
     * Check-in button; its clickability, text and colours are set only in the doupinfor callback.
     */
    private Button btn_qd;
    /**
     * Login name read in onCreate and sent by both HealthPunchRequest and HealthUserSignRequest,
     * so it must be set before doupinfor runs.
     */
    private String username;
    private MyProgressView myProgressView;
    Handler mHandler = new Handler();
    /**
     * Starts as an empty placeholder; each successful doupinfor response points it at the server's
     * list instead of copying into it.
     */
    private List<Sign> list = new ArrayList<Sign>();

    private SignDialogDoubleAsk dialogDoubleAsk;
    /**
     * "1" when hasNavBar reports a navigation bar and "0" otherwise; only "0" gets translucent
     * system bars in onCreate.
     */
    private String RUANJIANPAN;
    private String time;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the launch from a Context that is not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HealthCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Number of fake days setdete builds; the test branch in onClick raises it by one after each
     * use.
     */
    public int n = 18;
    /**
     * Returns a new list of n entries that are all signed, not treasure, with qNumber "10" and
     * time "1" to "n"; for example n = 18 gives times "1".."18". The local list hides the field,
     * so the field is never touched.
     */
    public List<Sign> setdete(int n){
        List<Sign> list=new ArrayList<Sign>();
        for (int i = 1; i <= n; i++) {
            Sign sign=new Sign();
            sign.isTreasure=false;
            sign.qNumber="10";
            sign.time=""+i;
            sign.type="";
            sign.isSign=true;
            list.add(sign);
        }
        return list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, which is why it is the first window
        // call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hasNavBar(getApplicationContext())) {
            RUANJIANPAN = "1";
        } else {
            RUANJIANPAN = "0";
        }
        // The translucent bar flags exist only from KitKat on, so on older versions visible is
        // false and they are skipped.
        boolean visible = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            visible = false;
        } else {
            visible = true;
        }
        if (visible) {
            // Status and navigation bars are made translucent only when no navigation bar was
            // detected.
            if (RUANJIANPAN.equals("0")) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.
                        FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.
                        FLAG_TRANSLUCENT_NAVIGATION);
            }

        }
        // These two flags are added in every case and let the layout extend under the system bars.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_healthcard);
        SiXinApplication.getIns().addActivity(this);
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
        record_back = (RelativeLayout) findViewById(R.id.record_back);
        re_image_frame_left= (RelativeLayout) findViewById(R.id.re_image_frame_left);
        btn_qd= (Button) findViewById(R.id.btn_qd);
        btn_qd.setOnClickListener(this);
        record_back.setOnClickListener(this);
        myProgressView = (MyProgressView) findViewById(R.id.score_progress);

        // Draws the progress view above its siblings in the RelativeLayout.
        myProgressView.bringToFront();

        // Called last because its callback writes to myProgressView and btn_qd, which must already
        // be bound.
        doupinfor();
    }

    /**
     * 判断是否有虚拟按键
     */
    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        // Looks up the framework's config_showNavigationBar resource; an id of 0 means the
        // resource was not found.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar",
                "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            // A mainkeys value of "1" means hardware keys, so no bar; "0" forces a bar; null or
            // any other value keeps the config value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // Fallback when the config is missing: a device with no permanent menu key is assumed
            // to have a navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Reads the qemu.hw.mainkeys system property through reflection on SystemProperties.get.
        // Any Throwable is swallowed and null is returned, as it also is below KitKat.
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
     * 签到列表
     */
    public void doupinfor() {
        // Only a response code of "0" changes anything; other codes and errors leave the list,
        // progress view and button as they were.
        RequestManager.getInstance().sendRequest(new HealthPunchRequest(username).withResponse(HealthSignBean.class,
                new AppCallback<HealthSignBean>() {
                    @Override
                    public void callback(HealthSignBean obj) {
                        if ("0".equals(obj.code)) {
                            // clear empties the list object held from before; the field is then
                            // pointed at obj.data.nums.
                            list.clear();
                            list = obj.data.nums;
                            int ii=0;
                            // ii is the index of the first unsigned day, and stays 0 if every day
                            // is signed; for example, isSign values T,T,F give ii = 2.
                            if(list.size()>0){
                                for (int i=0;i<list.size();i++){
                                    if(!list.get(i).isSign){
                                       ii=i;
                                        break;
                                    }
                                }
                                // Signed today: rows = size/6 rounded up. For example, 14 days
                                // gives 14 % 6 = 2, so m = 3, and the view is 3 rows tall.
                                if(obj.data.thisDaySign){
                                    int m=0;
                                    if(list.size()%6>0){
                                        m=list.size()/6+1;
                                    }else {
                                        m=list.size()/6;
                                    }
                                    setheight(m);
                                    myProgressView.setProgress(list,obj.data.thisDaySign,""+ii,m);
                                }else{
                                    int m=0;
                                    // Not signed today: a remainder above 1 rounds up. For
                                    // example, 14 days gives m = 3 and height 3. With a remainder
                                    // of 0 or 1, m = size/6 and the height gets one extra row; 13
                                    // days gives m = 2 and height 3. The index passed is ii+1
                                    // here, against ii in the signed branch.
                                    if(list.size()%6>1){
                                        m=list.size()/6+1;
                                        setheight(m);
                                    }else {
                                        m=list.size()/6;
                                        setheight(m+1);
                                    }
                                    myProgressView.setProgress(list,obj.data.thisDaySign,""+(ii+1),m);
                                }

                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(System.currentTimeMillis());
                            time = sdf.format(date).toString();
                            // An empty list leaves btn_qd looking as the layout defines it.
                            if(list.size()>0){
                                if(obj.data.thisDaySign){
                                    // Already checked in: the button can't be clicked and shows
                                    // grey "已打卡"; otherwise it is clickable with white "去打卡".
                                    btn_qd.setClickable(false);
                                    btn_qd.setBackground(getResources().getDrawable(R.drawable.btn_qd_on));
                                    btn_qd.setText("已打卡");
                                    btn_qd.setTextColor(Color.parseColor("#ADADAD"));
                                }else{
                                    btn_qd.setClickable(true);
                                    btn_qd.setText("去打卡");
                                    btn_qd.setBackground(getResources().getDrawable(R.drawable.btn_qd));
                                    btn_qd.setTextColor(Color.parseColor("#FFFFFF"));
                                }
                            }

                        }
                    }

                    @Override
                    public void callbackString(String obj) {
                        Log.e("TAG", "签到列表"+obj);
                    }

                    @Override
                    public void onError(Exception errorMsg) {
                    }
                }));
    }

    /**
     * 用户签到
     */
    public void UserSign() {
        // Code "0": reloads the list through doupinfor, then shows the dialog with obj.data. Any
        // other code shows the server message, and onError shows "签到失败".
        RequestManager.getInstance().sendRequest(new HealthUserSignRequest(username).withResponse(HealthRecords.class,
                new AppCallback<HealthRecords>() {
                    @Override
                    public void callback(HealthRecords obj) {
                        if ("0".equals(obj.code)) {
                            doupinfor();
                            dialogDoubleAsk = new SignDialogDoubleAsk(HealthCardActivity.this, obj.data);
                            dialogDoubleAsk.show();
                            //设置是否可以通过返回键取消
                            dialogDoubleAsk.setCancelable(true);
                            //设置点空白区域是否可以消失，返回值为true则可以消失，返回值为false则不会消失
                            dialogDoubleAsk.setCanceledOnTouchOutside(true);
                        } else {
                            CordovaUtils.ShowMessageDialog(HealthCardActivity.this, 1, obj.message);
                        }
                    }

                    @Override
                    public void callbackString(String obj) {
                        Log.e("TAG", "用户打卡"+obj);
                    }

                    @Override
                    public void onError(Exception errorMsg) {
                        CordovaUtils.ShowMessageDialog(HealthCardActivity.this, 1, "签到失败");

                    }
                }));
    }

    /**
     * 根据图片行数设置PROGRESSVIEW布局高度
     */
    public void setheight(int n) {
        // The cast requires the progress view's parent to be a RelativeLayout. Height = n*150 dp
        // converted to pixels, plus 100 raw pixels. For example, n = 3 at density 2.0 gives 900 +
        // 100 = 1000 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myProgressView.getLayoutParams();
        layoutParams.height = dip2px(this, n * 150) + 100;
        myProgressView.setLayoutParams(layoutParams);
    }

    private int dip2px(Context context, float dipValue) {
        // applyDimension gives a float; the cast truncates it to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.record_back:
                finish();
                break;

            case R.id.re_image_frame_left:
                //用测试数据刷新进度视图
                 int m=0;
                // Same row rule as the not-signed branch of doupinfor. With n = 18: m = 3, height
                // 4 rows, index "8". Next time, n = 19 gives m = 3, height 4, index "9". With n =
                // 20, the remainder 2 gives m = 4. Each setdete call builds a new list.
                if(setdete(n).size()%6>1){
                    m=setdete(n).size()/6+1;
                    setheight(m);
                }else {
                     m=setdete(n).size()/6;
                    setheight(m+1);
                }
                myProgressView.setProgress(setdete(n),false,""+(n-10),m);
                n+=1;
                break;
            case R.id.btn_qd:
              // The button's state changes only after the request answers and doupinfor runs
              // again.
              UserSign();
                break;
            default:
                break;
        }

    }


}

/*
 * Shows a user's health record counts in two linked custom lists that share one seven-entry list,
 * temp. onCreate fills temp with zero placeholders through getdate and builds both adapters.
 * onResume calls doupinfor, which fetches real counts, refills temp in the same fixed order and
 * calls setdatev to rebuild both adapters. mLisetview2 is the list the user scrolls or taps. Its
 * position is reduced modulo 7 to choose the highlighted entry in mLisetview, which is disabled
 * and only follows along. The fixed entry order and the number seven must stay in step for the
 * modulo mapping to pick the right entry.
 */
package com.norvobex.activity.activity_II.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthRecords;
import com.norvobex.bean.RecordsData;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthRecordsRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.MyAdapter;
import com.norvobex.view.MyAdaptertext;
import com.norvobex.view.TuListView;
import com.norvobex.view.XuListView;
import com.norvobex.view.onSelectionChangeLisenter;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 健康档案
 */

public class HealthRecordsActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout record_back;
    /**
     * Display-only list; it is disabled and scrolled only by code, following mLisetview2.
     */
    TuListView mLisetview;
    /**
     * The list the user interacts with; its selection callbacks drive adapter and mLisetview.
     */
    XuListView mLisetview2;
    /**
     * Created with the activity on the main thread; used to post list updates out of the selection
     * callback.
     */
    Handler mHandler = new Handler();
    /**
     * MyAdaptertext over temp; refreshData gets an index from 0 to 6.
     */
    MyAdaptertext adapter;
    MyAdapter adapter2;
    /**
     * "1" when a navigation bar is detected; only "0" gets translucent system bars.
     */
    private String RUANJIANPAN;
    /**
     * Shows data.day from the server, or "0" as the default.
     */
    private TextView record_day;


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HealthRecordsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate, so the counts are fetched again
        // each time the screen returns.
        doupinfor();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same window setup as HealthCardActivity; requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hasNavBar(getApplicationContext())) {
            RUANJIANPAN = "1";
        } else {
            RUANJIANPAN = "0";
        }
        boolean visible = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            visible = false;
        } else {
            visible = true;
        }

        if (visible) {
            if (RUANJIANPAN.equals("0")) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.
                        FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.
                        FLAG_TRANSLUCENT_NAVIGATION);
            }

        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_healthrecord);
        SiXinApplication.getIns().addActivity(this);
        mLisetview = (TuListView) this.findViewById(R.id.list);
        mLisetview2 = (XuListView) this.findViewById(R.id.list_test);
        record_back = (RelativeLayout) findViewById(R.id.record_back);
        record_back.setOnClickListener(this);
        record_day = (TextView) findViewById(R.id.record_day);
        // Must run after record_day is bound, since it sets its text, and before the adapters are
        // built from temp.
        getdate();

        adapter2 = new MyAdapter(this, temp);
        mLisetview2.setAdapter(adapter2);
        // Starts at the middle of whatever count adapter2 reports; for example, a count of 7 gives
        // position 3.
        mLisetview2.setSelection(adapter2.getCount() / 2);
        mLisetview2.setVisibleItemCount(7);
        mLisetview2.setSelectionChangeLisenter(new onSelectionChangeLisenter() {

            @Override
            public void onSelectionChange(final int position) {
                // The update is posted to the handler to run later on the main thread, not inside
                // the list's selection callback.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // position % 7 maps any position to one of the seven entries, and the
                        // offset 3 is half of the seven visible rows. For example, position 10
                        // gives entry 3 and scrolls mLisetview to 7.
                        adapter.refreshData(position % 7);
                        mLisetview.setSelection(position - 3);
                    }
                });
            }
        });
        mLisetview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", position % 7 + "<------------");
                adapter.refreshData(position % 7);
                mLisetview.setSelection(position - 3);
                // Unlike the selection-change path, a tap also re-scrolls mLisetview2 itself by
                // the same offset.
                mLisetview2.setSelection(position - 3);
            }
        });
        // Backed by the same temp list as adapter2, so both lists show the same seven entries.
        adapter = new MyAdaptertext(this, temp);
        mLisetview.setAdapter(adapter);
        mLisetview.setSelection(adapter.getCount() / 2);
        mLisetview.setVisibleItemCount(7);
        // Highlights entry 3, the blood-pressure row, to match the middle starting selection.
        adapter.refreshData(3);
        //设置不可上下滑动
        mLisetview.setEnabled(false);
    }

    /**
     * Repeats the onCreate list setup with new adapters and listeners. Each call resets both lists
     * to the middle and highlights entry 3, so any earlier selection is lost. doupinfor passes the
     * temp field itself.
     */
    public void setdatev(ArrayList<RecordsData> temp) {
        adapter2 = new MyAdapter(this, temp);
        mLisetview2.setAdapter(adapter2);
        mLisetview2.setSelection(adapter2.getCount() / 2);
        mLisetview2.setVisibleItemCount(7);
        mLisetview2.setSelectionChangeLisenter(new onSelectionChangeLisenter() {

            @Override
            public void onSelectionChange(final int position) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.refreshData(position % 7);
                        mLisetview.setSelection(position - 3);
                    }
                });
            }
        });
        mLisetview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.refreshData(position % 7);
                mLisetview.setSelection(position - 3);
                mLisetview2.setSelection(position - 3);
            }
        });
        adapter = new MyAdaptertext(this, temp);
        mLisetview.setAdapter(adapter);
        mLisetview.setSelection(adapter.getCount() / 2);
        mLisetview.setVisibleItemCount(7);
        adapter.refreshData(3);
        //设置不可上下滑动
        mLisetview.setEnabled(false);
    }

    /**
     * 判断是否有虚拟按键
     */
    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar",
                "bool", "android");
        // Config value first, then the qemu.hw.mainkeys override: "1" means no bar and "0" forces
        // one. If the resource is missing, the answer falls back to there being no permanent menu
        // key.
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

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Property read through reflection; any Throwable is swallowed, and null is returned, also
        // below KitKat.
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
     * Shared backing list for both adapters. It is cleared and refilled in place, always with
     * seven entries in the same order, which the position % 7 mapping depends on.
     */
    ArrayList<RecordsData> temp = new ArrayList<RecordsData>();

    /**
     * 查询用户健康记录
     */
    public void doupinfor() {
        // The user name comes from ConsUtil.user_name here. Only code "0" with non-null data
        // updates anything.
        RequestManager.getInstance().sendRequest(new HealthRecordsRequest(ConsUtil.user_name).withResponse(HealthRecords.class,
                new AppCallback<HealthRecords>() {
                    @Override
                    public void callback(HealthRecords obj) {
                        if ("0".equals(obj.code) && obj.data != null) {
                            if (obj.data.day != null) {
                                record_day.setText(obj.data.day);
                            } else {
                                record_day.setText("0");
                            }
                            // Cleared in place rather than replaced, since the current adapters
                            // were built on this same list.
                            temp.clear();
                            RecordsData recordsData = new RecordsData();
                            recordsData.setTit("就诊");
                            // Each value is the server number joined to its unit; for example, a
                            // registerNumber of 5 shows as "5次".
                            recordsData.setValue(obj.data.registerNumber + "次");
                            recordsData.setErnuber("");
                            temp.add(recordsData);
                            RecordsData recordsData1 = new RecordsData();
                            recordsData1.setTit("阅读咨询");
                            recordsData1.setValue(obj.data.readingNumber + "篇");
                            recordsData1.setErnuber("");
                            temp.add(recordsData1);
                            RecordsData recordsData2 = new RecordsData();
                            recordsData2.setTit("累计前行");
                            recordsData2.setValue(obj.data.userStepNumber + "km");
                            // Distance carries the calories as its second line; blood pressure and
                            // heart rate carry their abnormal counts there.
                            recordsData2.setErnuber("共消耗" + obj.data.calories + "卡路里");
                            temp.add(recordsData2);
                            RecordsData recordsData3 = new RecordsData();
                            recordsData3.setTit("测量血压");
                            recordsData3.setValue(obj.data.ubpNumber + "次");
                            recordsData3.setErnuber("异常" + obj.data.ubpabnormalNumber + "次");
                            temp.add(recordsData3);
                            RecordsData recordsData4 = new RecordsData();
                            recordsData4.setTit("测量心率");
                            recordsData4.setValue(obj.data.umsnumber + "次");
                            recordsData4.setErnuber("异常" + obj.data.umsabnormalNumber + "次");
                            temp.add(recordsData4);
                            RecordsData recordsData5 = new RecordsData();
                            recordsData5.setTit("咨询医生");
                            recordsData5.setValue(obj.data.msgNumber + "次");
                            recordsData5.setErnuber("");
                            temp.add(recordsData5);
                            RecordsData recordsData6 = new RecordsData();
                            recordsData6.setTit("登录应用");
                            recordsData6.setValue(obj.data.day + "天");
                            recordsData6.setErnuber("");
                            temp.add(recordsData6);
                            // Rebuilds both adapters on the refilled list.
                            setdatev(temp);
                        }
                    }

                    @Override
                    public void callbackString(String obj) {
                        Log.e("TAG", "健康报告"+obj);
                    }

                    @Override
                    public void onError(Exception errorMsg) {
                    }
                }));
    }

    /**
     * 默认数据
     */
    public void getdate() {
        // Zero placeholders with the same seven labels, order and units as doupinfor builds, for
        // example "0次" and "共消耗0卡路里", so the lists have content before the response arrives.
        temp.clear();
        RecordsData recordsData = new RecordsData();
        recordsData.setTit("就诊");
        recordsData.setValue(0 + "次");
        recordsData.setErnuber("");
        temp.add(recordsData);
        RecordsData recordsData1 = new RecordsData();
        recordsData1.setTit("阅读咨询");
        recordsData1.setValue(0 + "篇");
        recordsData1.setErnuber("");
        temp.add(recordsData1);
        RecordsData recordsData2 = new RecordsData();
        recordsData2.setTit("累计前行");
        recordsData2.setValue(0 + "km");
        recordsData2.setErnuber("共消耗" + 0 + "卡路里");
        temp.add(recordsData2);
        RecordsData recordsData3 = new RecordsData();
        recordsData3.setTit("测量血压");
        recordsData3.setValue(0 + "次");
        recordsData3.setErnuber("异常" + 0 + "次");
        temp.add(recordsData3);
        RecordsData recordsData4 = new RecordsData();
        recordsData4.setTit("测量心率");
        recordsData4.setValue(0 + "次");
        recordsData4.setErnuber("异常" + 0 + "次");
        temp.add(recordsData4);
        RecordsData recordsData5 = new RecordsData();
        recordsData5.setTit("咨询医生");
        recordsData5.setValue(0 + "次");
        recordsData5.setErnuber("");
        temp.add(recordsData5);
        RecordsData recordsData6 = new RecordsData();
        recordsData6.setTit("登录应用");
        recordsData6.setValue(0 + "天");
        recordsData6.setErnuber("");
        temp.add(recordsData6);
        // Matches the "0" that doupinfor shows when day is null.
        record_day.setText("0" );
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.record_back:
                finish();
                break;
            default:
                break;
        }
    }
}

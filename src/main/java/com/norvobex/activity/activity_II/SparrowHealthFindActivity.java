/*
 * Health-monitoring screen with two grids of readings for the current user. Each onResume calls
 * doGetHomeData, which sends SparrowMonitorRequest for ConsUtil.user_id. On code "0", the returned
 * Monitoringdata list is projected into fixed slots: four types for the first grid, three for the
 * second, and six in monitorDatas through putMonitorData. Any other code shows the server message
 * in a dialog. setMonitorData and setAfterMonitorData pick the matching entry by type, or make a
 * zero-valued placeholder. A tap on the second grid opens the ECG, Bluetooth blood-pressure or
 * blood-oxygen screen, or a web app, based on the tapped item's type.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.test.BloodOxyenActivity;
import com.norvobex.activity.activity_II.test.ECGActivity;
import com.norvobex.adapter.SparrowMainGridViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MonitorData;
import com.norvobex.bean.homebean.Monitoringdata;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowMonitorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.MonitorType2Text;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.MyGridView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：麻雀健康
 */
public class SparrowHealthFindActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "SparrowHealthFindFragment";
    private MyGridView gridView;
    private MyGridView gridView2;
    private SparrowMainGridViewAdapter adapter;
    private SparrowMainGridViewAdapter adapter2;
    /**
     * Backs the first grid; it is cleared and refilled on every successful response.
     */
    ArrayList<Monitoringdata> monitoringdatas = new ArrayList<Monitoringdata>();
    /**
     * Backs the second grid and is rebuilt the same way as the first.
     */
    ArrayList<Monitoringdata> monitoringdatas2 = new ArrayList<Monitoringdata>();
    /**
     * Holds six fixed slots (blood sugar, blood pressure, weight, oxygen, temperature, heart rate)
     * that putMonitorData refills with each response.
     */
    ArrayList<Monitoringdata> monitorDatas = new ArrayList<Monitoringdata>();

    @Override
    protected void findViewId() {
        addView(View.inflate(SparrowHealthFindActivity.this, R.layout.activity_health_find, null));
    }

    @Override
    protected void initView() {
        tvTitle.setText("健康监测");
        gridView = (MyGridView) findViewById(R.id.gridview);
        adapter = new SparrowMainGridViewAdapter(SparrowHealthFindActivity.this);
        gridView.setAdapter(adapter);
        gridView2 = (MyGridView) findViewById(R.id.gridview2);
        adapter2 = new SparrowMainGridViewAdapter(SparrowHealthFindActivity.this);
        gridView2.setAdapter(adapter2);
    }

    /**
     * The list is cleared first so repeated onResume responses do not pile up entries. With data,
     * each of the four slots comes from setMonitorData; with a null or empty list, fixed
     * placeholders with value "0", an empty date and local drawables are used.
     */
    private void initHomeData(MonitorData monitorData) {
        monitoringdatas.clear();
        if (monitorData != null && monitorData.data != null && monitorData.data.size() > 0) {
            monitoringdatas.add(setMonitorData("bloodSugar", monitorData.data));
            monitoringdatas.add(setMonitorData("bloodPressure", monitorData.data));
            monitoringdatas.add(setMonitorData("userHeartRate", monitorData.data));
            monitoringdatas.add(setMonitorData("other", monitorData.data));
            adapter.addBeans(monitoringdatas);
        } else {
            Monitoringdata bloodsugar = new Monitoringdata("bloodSugar", "0", "mmol/L", "", R.drawable.icon_sugar_1);
            Monitoringdata bloodPressure = new Monitoringdata("bloodPressure", "0", "mmHg", "", R.drawable.icon_pressure_1);
            Monitoringdata weight = new Monitoringdata("userHeartRate", "0", "BMP", "", R.drawable.icon_heart_1);
            Monitoringdata more = new Monitoringdata("other", "0", "", "", R.drawable.icon_more_1);
            monitoringdatas.add(bloodsugar);
            monitoringdatas.add(bloodPressure);
            monitoringdatas.add(weight);
            monitoringdatas.add(more);
            adapter.addBeans(monitoringdatas);
        }
        // Rebuilds monitorDatas from the same raw list the grid was built from.
        putMonitorData(monitorData.data);
    }

    /**
     * With data, the slots run in the order blood pressure, oxygen, heart rate. The placeholder
     * branch adds blood pressure, heart rate, then oxygen.
     */
    private void initHomeData2(MonitorData monitorData) {
        monitoringdatas2.clear();
        if (monitorData != null && monitorData.data != null && monitorData.data.size() > 0) {
            monitoringdatas2.add(setMonitorData("userBloodPressure", monitorData.data));
            monitoringdatas2.add(setMonitorData("userOxygen", monitorData.data));
            monitoringdatas2.add(setMonitorData("userHeartRate", monitorData.data));

            adapter2.addBeans(monitoringdatas2);
        } else {
            Monitoringdata bloodPressure = new Monitoringdata("userBloodPressure", "0", "", "", R.drawable.icon_zhiweibing_1);
            Monitoringdata temperature = new Monitoringdata("userOxygen", "0", "C", "", R.drawable.icon_eyes_1);
            Monitoringdata ecg = new Monitoringdata("userHeartRate", "0", "BPM", "", R.drawable.ecg_heart_1);
            monitoringdatas2.add(bloodPressure);
            monitoringdatas2.add(ecg);
            monitoringdatas2.add(temperature);
            adapter2.addBeans(monitoringdatas2);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        doGetHomeData();

    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);

        // Routing uses the tapped item's type string. "temperature" does nothing, and "step" opens
        // the web app of type 20 with the stored "commonBean".
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Monitoringdata bean = adapter2.getItem(position);
                if (bean.type.equals("userHeartRate")) {
                    Intent intent = new Intent(SparrowHealthFindActivity.this, ECGActivity.class);
                    startActivity(intent);
                } else if (bean.type.equals("userBloodPressure")) {
                    Intent intent = new Intent(SparrowHealthFindActivity.this, BluetoothConnActivity2.class);
                    startActivity(intent);
                } else if (bean.type.equals("temperature")) {
                } else if (bean.type.equals("step")) {
                    ExplorationAppsBean exploration = ZipJsonUtils.getAppByType(20, SparrowHealthFindActivity.this);
                    ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean");
                    IntentWebviewUtil.intentWebview(SparrowHealthFindActivity.this, exploration, commonBean);
                }else if (bean.type.equals("userOxygen")){
                    Intent intent = new Intent(SparrowHealthFindActivity.this, BloodOxyenActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the URL of the web app of type 16 from the user id, a time in epoch milliseconds and
     * the given type. A null time, or one SiXinApplication.sdf_ymd cannot parse, falls back to the
     * current time. For example, type 3 ends the URL with "&type=3".
     */
    private void IntentWebview(int type, String time) {
        ExplorationAppsBean exploration = ZipJsonUtils.getAppByType(16, this);

        String times;
        try {
            if (time != null)
                times = String.valueOf(SiXinApplication.sdf_ymd.parse(time).getTime());
            else
                times = String.valueOf(System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
            times = String.valueOf(System.currentTimeMillis());
        }
        // The query string is appended to the url field of the ExplorationAppsBean object returned
        // by getAppByType.
        exploration.url = exploration.url + "&userPhone=" + ConsUtil.user_id + "&time=" + times + "&type=" + type;
        Log.e("app.url",exploration.url);
        ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean");
        IntentWebviewUtil.intentWebview(SparrowHealthFindActivity.this, exploration, commonBean);
    }

    public void onEvent(Packet packet) {
    }

    private void doGetHomeData() {

        // A loading dialog covers the request; onError and callbackString do nothing, so a failed
        // request leaves the grids as they were.
        RequestManager.getInstance().sendRequest(new SparrowMonitorRequest(ConsUtil.user_id).withResponse(MonitorData.class, new AppCallback<MonitorData>() {
            @Override
            public void callback(MonitorData monitorData) {
                if ("0".equals(monitorData.code)) {
                    initHomeData(monitorData);
                    initHomeData2(monitorData);
                } else {
                    CordovaUtils.ShowMessageDialog(SparrowHealthFindActivity.this, 1, monitorData.message);
                }
            }

            @Override
            public void callbackString(String json) {

            }

            @Override
            public void onError(Exception e) {

            }
        }), new LoadingDialogImpl(SparrowHealthFindActivity.this,"正在加载..."));

    }

    /**
     * Scans the whole list, and the last entry whose type equals originTyy wins. That object
     * itself is returned with its url set to the type's image. With no match, a placeholder with
     * value "0", the type's unit and an empty date is made. For example, a list holding only
     * bloodSugar yields that object for "bloodSugar" and a fresh "0" placeholder for "other".
     */
    private Monitoringdata setMonitorData(String originTyy, List<Monitoringdata> monitoringdatas) {
        Monitoringdata bean = null;
        for (int i = 0; i < monitoringdatas.size(); i++) {
            if (originTyy.equals(monitoringdatas.get(i).type)) {
                bean = monitoringdatas.get(i);
                bean.url = MonitorType2Text.monitorType2Img(originTyy);
            }
        }
        if (bean == null) {
            bean = new Monitoringdata(originTyy, "0", MonitorType2Text.monitorType2Unit(originTyy), "", MonitorType2Text.monitorType2Img(originTyy));
        }
        return bean;

    }

    /**
     * Fills the six slots in a fixed order. A null or empty list gets placeholders that use the
     * "after" images instead of the plain ones.
     */
    private void putMonitorData(List<Monitoringdata> monitoringdatas) {
        monitorDatas.clear();
        if (monitoringdatas != null && monitoringdatas.size() > 0) {
            monitorDatas.add(setAfterMonitorData("bloodSugar", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("bloodPressure", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("weight", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("userOxygen", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("temperature", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("userHeartRate", monitoringdatas));
        } else {
            monitorDatas.add(new Monitoringdata("bloodSugar", "0", MonitorType2Text.monitorType2Unit("bloodSugar"), "", MonitorType2Text.monitorType2AfterImg("bloodSugar")));
            monitorDatas.add(new Monitoringdata("bloodPressure", "0", MonitorType2Text.monitorType2Unit("bloodPressure"), "", MonitorType2Text.monitorType2AfterImg("bloodPressure")));
            monitorDatas.add(new Monitoringdata("weight", "0", MonitorType2Text.monitorType2Unit("weight"), "", MonitorType2Text.monitorType2AfterImg("weight")));
            monitorDatas.add(new Monitoringdata("userOxygen", "0", MonitorType2Text.monitorType2Unit("userOxygen"), "", MonitorType2Text.monitorType2AfterImg("userOxygen")));
            monitorDatas.add(new Monitoringdata("temperature", "0", MonitorType2Text.monitorType2Unit("temperature"), "", MonitorType2Text.monitorType2AfterImg("temperature")));
            monitorDatas.add(new Monitoringdata("userHeartRate", "0", MonitorType2Text.monitorType2Unit("userHeartRate"), "", MonitorType2Text.monitorType2AfterImg("userHeartRate")));
        }

    }

    /**
     * Matches entries like setMonitorData, but sets the "after" image, and resolves heart rate
     * against the quick-ECG entry.
     */
    private Monitoringdata setAfterMonitorData(String originTyy, List<Monitoringdata> monitoringdatas) {
        Monitoringdata bean = null;
        Monitoringdata bean2 = null;
        for (int i = 0; i < monitoringdatas.size(); i++) {
            if (originTyy.equals(monitoringdatas.get(i).type)) {
                bean = monitoringdatas.get(i);
                bean.url = MonitorType2Text.monitorType2AfterImg(bean.type);
            }
        }
        // heart rate falls back to or competes with the quick ECG entry
        if (originTyy.equals("userHeartRate")) {
            // When a heart-rate entry exists, the quick-ECG result is looked up by a recursive
            // call. That call never recurses again, since "quicklyEcg" is not "userHeartRate". A
            // missing ECG entry comes back as a placeholder with date "", so heart rate is kept.
            // Otherwise heart rate is kept when DateUtil.compareDate1(ecgDate, heartDate) is true,
            // and the ECG entry is returned when it is false.
            if (bean != null) {
                bean2 = setAfterMonitorData("quicklyEcg", monitoringdatas);
                if ("".equals(bean2.date)) {
                    return bean;
                }
                if (DateUtil.compareDate1(bean2.date, bean.date)) {
                    return bean;
                } else {
                    return bean2;
                }
            } else {
                // With no heart-rate entry, the slot gets the quick-ECG entry or its non-null
                // placeholder of type "quicklyEcg". The default placeholder below is therefore
                // never used for heart rate.
                bean = setAfterMonitorData("quicklyEcg", monitoringdatas);
            }
        }
        if (bean == null) {
            bean = new Monitoringdata(originTyy, "0", MonitorType2Text.monitorType2Unit(originTyy), "", MonitorType2Text.monitorType2AfterImg(originTyy));
        }

        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tv_back view closes this screen.
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}

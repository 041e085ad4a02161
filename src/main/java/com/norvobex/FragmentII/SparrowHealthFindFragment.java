/*
 * Shows a health-monitoring screen with two grids of measurement tiles, and opens a measuring or
 * web screen when a tile in the second grid is tapped. Each onResume sends a monitor request for
 * ConsUtil.user_id. A reply with code "0" is turned into tile lists by matching the server's items
 * to fixed type keys; any other code shows the reply message in a dialog. setMonitorData and
 * setAfterMonitorData look up items by type and fall back to placeholders. They change the
 * server's item objects in place, so an item shared between lists keeps whichever image url was
 * set last.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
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

public class SparrowHealthFindFragment extends BaseFragment {
    private static final String TAG = "SparrowHealthFindFragment";
    /**
     * The first grid, filled by initHomeData; no click listener is set on it.
     */
    private MyGridView gridView;
    private SparrowMainGridViewAdapter adapter;

    /**
     * The second grid, filled by initHomeData2; it is the only grid that reacts to taps.
     */
    private MyGridView gridView2;
    private SparrowMainGridViewAdapter adapter2;

    /**
     * These lists back the first grid, the second grid and the six-tile set built by
     * putMonitorData. Each is cleared and refilled on every successful reply rather than
     * recreated.
     */
    ArrayList<Monitoringdata> monitoringdatas = new ArrayList<>();
    ArrayList<Monitoringdata> monitoringdatas2 = new ArrayList<>();
    ArrayList<Monitoringdata> monitorDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_find;
    }

    @Override
    protected void initView() {
        tvTitle.setText("健康监测");
        gridView = (MyGridView) findViewById(R.id.gridview);
        adapter = new SparrowMainGridViewAdapter(getActivity());
        gridView.setAdapter(adapter);

        gridView2 = (MyGridView) findViewById(R.id.gridview2);
        adapter2 = new SparrowMainGridViewAdapter(getActivity());
        gridView2.setAdapter(adapter2);
        // rl_title and ll_task are inherited from BaseFragment; this screen shows the title bar
        // and hides the task area.
        rl_title.setVisibility(View.VISIBLE);
        ll_task.setVisibility(View.GONE);
    }

    /**
     * Builds the first grid's four tiles in a fixed order: blood sugar, blood pressure, heart
     * rate, other. If the reply has items, each tile is the server item of that type or a
     * placeholder. If it has none, all four are "--" placeholders with fixed local icons and
     * units.
     */
    private void initHomeData(MonitorData data) {
        monitoringdatas.clear();
        if(data != null && data.data != null && data.data.size() > 0){

            monitoringdatas.add(setMonitorData("bloodSugar", data.data));
            monitoringdatas.add(setMonitorData("bloodPressure", data.data));
            monitoringdatas.add(setMonitorData("userHeartRate", data.data));
            monitoringdatas.add(setMonitorData("other", data.data));
            adapter.addBeans(monitoringdatas);
        } else{
            Monitoringdata sugar = new Monitoringdata("bloodSugar","--","mmol/L","",
                    R.drawable.icon_sugar_1);
            Monitoringdata pressure = new Monitoringdata("bloodPressure","--","mmHg","",
                    R.drawable.icon_pressure_1);
            Monitoringdata weight = new Monitoringdata("userHeartRate","--","BMP","",
                    R.drawable.icon_heart_1);
            Monitoringdata more = new Monitoringdata("other","--","","",
                    R.drawable.icon_more_1);
            monitoringdatas.add(sugar);
            monitoringdatas.add(pressure);
            monitoringdatas.add(weight);
            monitoringdatas.add(more);
            adapter.addBeans(monitoringdatas);
        }
        // Runs in both branches; putMonitorData itself handles a null or empty list.
        putMonitorData(data.data);
    }

    /**
     * The second grid always gets exactly two tiles, userBloodPressure and userHeartRate, whose
     * type keys match the click handler in setListener.
     */
    private void initHomeData2(MonitorData data) {
        monitoringdatas2.clear();
        if(data != null && data.data != null && data.data.size() > 0){

            monitoringdatas2.add(setMonitorData("userBloodPressure", data.data));
            // initHomeData already looked up userHeartRate on the same reply. This call returns
            // the same object and resets its url to the monitorType2Img image, after
            // putMonitorData had switched it to the after image.
            monitoringdatas2.add(setMonitorData("userHeartRate", data.data));
            adapter2.addBeans(monitoringdatas2);
        } else{
            Monitoringdata bloodPressure = new Monitoringdata("userBloodPressure","--","","",
                    R.drawable.icon_zhiweibing_1);
            Monitoringdata ecg = new Monitoringdata("userHeartRate","--","BPM","",
                    R.drawable.ecg_heart_1);
            monitoringdatas2.add(bloodPressure);
            monitoringdatas2.add(ecg);
            adapter2.addBeans(monitoringdatas2);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the tiles are rebuilt whenever the fragment becomes
        // visible again.
        doGetHomeData();
    }

    @Override
    protected void setListener() {
        // Dispatch is by the tapped item's type string; temperature, and any type without a
        // branch, do nothing.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Monitoringdata monitoringdata = adapter2.getItem(position);
                if(monitoringdata.type.equals("userHeartRate")){
                    Intent intent = new Intent(getActivity(), ECGActivity.class);
                    startActivity(intent);
                } else if(monitoringdata.type.equals("userBloodPressure")) {
                    Intent intent = new Intent(getActivity(), BluetoothConnActivity2.class);
                    startActivity(intent);
                } else if(monitoringdata.type.equals("temperature")){
                    // temperature items open nothing
                } else if(monitoringdata.type.equals("step")) {
                    // Step opens app number 20 from ZipJsonUtils, with the object stored under
                    // "commonBean" as the second argument.
                    ExplorationAppsBean app = ZipJsonUtils.getAppByType(20,getActivity());
                    IntentWebviewUtil.intentWebview(getActivity(), app, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
                } else if(monitoringdata.type.equals("userOxygen")){
                    Intent intent = new Intent(getActivity(), BloodOxyenActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens app number 16 with user, time and type parameters appended to its url. time must be in
     * SiXinApplication.sdf_ymd's format; a null or unparseable value falls back to the current
     * time.
     */
    private void IntentWebview(int type, String time) {
        ExplorationAppsBean app=ZipJsonUtils.getAppByType(16,getActivity());
        String sendTime;
        try {
            if(time != null){
                // Converts the parsed date to epoch milliseconds in string form, so the web page
                // gets a number rather than the formatted date.
                sendTime = String.valueOf(SiXinApplication.sdf_ymd.parse(time).getTime());
            } else{
                sendTime = String.valueOf(System.currentTimeMillis());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            sendTime = String.valueOf(System.currentTimeMillis());
        }
        // Parameters are joined with '&', so app.url is expected to already carry a query part,
        // e.g. "...?a=1" becomes "...?a=1&userPhone=<id>&time=<millis>&type=<type>". The url field
        // of the returned app object is overwritten.
        app.url = app.url + "&userPhone=" + ConsUtil.user_id + "&time=" +sendTime + "&type=" + type;
        IntentWebviewUtil.intentWebview(getActivity(), app, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
    }

    @Override
    protected void lazyLoad() {

    }

    public void onEvent(Packet event){

    }

    private void doGetHomeData() {
        // The request carries only the user id and is sent with a LoadingDialogImpl bound to this
        // fragment's activity.
        RequestManager.getInstance().sendRequest(new SparrowMonitorRequest(ConsUtil.user_id)
                        .withResponse(MonitorData.class, new AppCallback<MonitorData>() {
                            @Override
                            public void callback(MonitorData monitorData) {
                                // Only code "0" rebuilds the grids. initHomeData must run before
                                // initHomeData2, because the second call resets the heart-rate
                                // item's url changed during the first.
                                if("0".equals(monitorData.code)){
                                    initHomeData(monitorData);
                                    initHomeData2(monitorData);
                                } else {
                                    CordovaUtils.ShowMessageDialog(getActivity(), 1, monitorData.message);
                                }

                            }

                            @Override
                            public void callbackString(String result) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }),
                new LoadingDialogImpl(getActivity(), "正在加载..."));
    }

    /**
     * Returns the item of the given type with its image url and unit replaced from
     * MonitorType2Text, or a "--" placeholder if none matches.
     */
    private Monitoringdata setMonitorData(String type, List<Monitoringdata> monitoringdatas){
        Monitoringdata monitor = null;
        for(int i=0; i<monitoringdatas.size(); i++){
            // The loop does not stop at a match, so with duplicate types the last one wins.
            if(type.equals(monitoringdatas.get(i).type)){
                monitor = monitoringdatas.get(i);
                monitor.url = MonitorType2Text.monitorType2Img(type);
                monitor.unit = MonitorType2Text.monitorType2Unit(type);
                if(TextUtils.equals(type, "userOxygen")){
                    // Copies the reading into a static ConsUtil field. value must be an integer
                    // string such as "72", or parseInt throws NumberFormatException and the reply
                    // handling stops.
                    ConsUtil.BloodOxyenNum = Integer.parseInt(monitor.value);
                } else if(TextUtils.equals(type, "userHeartRate")){
                    ConsUtil.ECGNum = Integer.parseInt(monitor.value);
                }
            }
        }

        // A placeholder gets the same unit and image as a matched item would, so the tile looks
        // the same apart from the "--" value.
        if(monitor == null){
            monitor = new Monitoringdata(type,"--",MonitorType2Text.monitorType2Unit(type),"",
                    MonitorType2Text.monitorType2Img(type));
        }
        return monitor;
    }

    /**
     * Builds six tiles in a fixed order: sugar, pressure, weight, oxygen, temperature, heart rate.
     * A null or empty list gives six "--" placeholders using the after images.
     */
    private void putMonitorData(List<Monitoringdata> monitoringdatas){
        monitorDatas.clear();
        if(monitoringdatas != null && monitoringdatas.size() > 0){
            monitorDatas.add(setAfterMonitorData("bloodSugar", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("bloodPressure", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("weight", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("userOxygen", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("temperature", monitoringdatas));
            monitorDatas.add(setAfterMonitorData("userHeartRate", monitoringdatas));
        } else{
            monitorDatas.add(new Monitoringdata("bloodSugar", "--", MonitorType2Text.monitorType2Unit("bloodSugar"), ""
                    , MonitorType2Text.monitorType2AfterImg("bloodSugar")));
            monitorDatas.add(new Monitoringdata("bloodPressure", "--", MonitorType2Text.monitorType2Unit("bloodPressure"), ""
                    , MonitorType2Text.monitorType2AfterImg("bloodPressure")));
            monitorDatas.add(new Monitoringdata("weight", "--", MonitorType2Text.monitorType2Unit("weight"), ""
                    , MonitorType2Text.monitorType2AfterImg("weight")));
            monitorDatas.add(new Monitoringdata("userOxygen", "--", MonitorType2Text.monitorType2Unit("userOxygen"), ""
                    , MonitorType2Text.monitorType2AfterImg("userOxygen")));
            monitorDatas.add(new Monitoringdata("temperature", "--", MonitorType2Text.monitorType2Unit("temperature"), ""
                    , MonitorType2Text.monitorType2AfterImg("temperature")));
            monitorDatas.add(new Monitoringdata("userHeartRate", "--", MonitorType2Text.monitorType2Unit("userHeartRate"), ""
                    , MonitorType2Text.monitorType2AfterImg("userHeartRate")));
        }
    }

    /**
     * 已测量
     * @param type
     * @param monitoringdatas
     * @return
     */
    private Monitoringdata setAfterMonitorData(String type, List<Monitoringdata> monitoringdatas){
        // Uses the same lookup as setMonitorData, with the last duplicate winning. It sets only
        // the after image, leaves unit and value alone, and its placeholder value is "0" rather
        // than "--".
        Monitoringdata monitor = null;
        for(int i=0; i<monitoringdatas.size(); i++){
            if(type.equals(monitoringdatas.get(i).type)){
                monitor = monitoringdatas.get(i);
                monitor.url = MonitorType2Text.monitorType2AfterImg(monitor.type);
            }
        }
        // A heart-rate tile competes with the "quicklyEcg" item, and the result may be either one.
        if(type.equals("userHeartRate")){
            if(monitor != null){
                // "quicklyEcg" never enters this branch, so the recursion goes one level deep. The
                // result is never null: it is the matched item or a placeholder with an empty
                // date.
                Monitoringdata quicklyEcg = setAfterMonitorData("quicklyEcg", monitoringdatas);
                // An empty date, as on the placeholder, means there is no quick ECG to compare, so
                // the heart-rate item is kept.
                if("".equals(quicklyEcg.date)){
                    return monitor;
                } else{
                    // If DateUtil.compareDate1 returns true the heart-rate item is shown;
                    // otherwise the quick ECG item replaces it, and that item's type is
                    // "quicklyEcg".
                    if(DateUtil.compareDate1(quicklyEcg.date, monitor.date)){
                        return monitor;
                    } else{
                        return quicklyEcg;
                    }
                }
            } else{
                // With no heart-rate item, the tile becomes the quick ECG item or its "quicklyEcg"
                // placeholder. The fallback below is then skipped, so no "userHeartRate"
                // placeholder is made.
                monitor = setAfterMonitorData("quicklyEcg", monitoringdatas);
            }
        }

        if(monitor == null){
            monitor = new Monitoringdata(type,"0",MonitorType2Text.monitorType2Unit(type),"",
                    MonitorType2Text.monitorType2AfterImg(type));
        }
        return monitor;
    }
}

/*
 * Shows a health-monitoring screen with two grids of measurement tiles, reloaded from the server
 * each time the screen resumes. doGetHomeData requests the readings for ConsUtil.user_id. When the
 * response code is "0" it passes the same MonitorData first to initHomeData for the first grid and
 * then to initHomeData2 for the second; any other code shows the server message in a dialog. Both
 * fill methods look up entries by type through setMonitorData, which builds a "--" placeholder for
 * a missing type and copies oxygen and heart-rate readings into ConsUtil. initHomeData also
 * rebuilds a six-entry list through putMonitorData and setAfterMonitorData, where heart rate is
 * weighed against a quick-ECG entry by date. Tapping a tile in the second grid opens the matching
 * measurement screen.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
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
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.MonitorType2Text;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SparrowHealthFindActitvty extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "SparrowHealthFindFragment";
    /**
     * Tiles for the first grid. The list is cleared before each rebuild, so repeated resumes do
     * not pile up entries.
     */
    ArrayList<Monitoringdata> monitoringdatas = new ArrayList<>();
    /**
     * Tiles for the second grid, rebuilt the same way and always holding exactly two entries.
     */
    ArrayList<Monitoringdata> monitoringdatas2= new ArrayList<>();
    private MyGridView gridView;
    private SparrowMainGridViewAdapter adapter;
    private MyGridView gridView2;
    private SparrowMainGridViewAdapter adapter2;


    @Override
    protected void findViewId() {
        addView(View.inflate(SparrowHealthFindActitvty.this, R.layout.activity_health_find, null));
        // Hides the title-bar layout that TitleActivity provides, so the tvTitle text set in
        // initView is not shown.
        Relayout_titleact.setVisibility(View.GONE);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        getIntent();
        tvTitle.setText("健康监测");
        gridView = (MyGridView)findViewById(R.id.gridview);
        adapter  = new SparrowMainGridViewAdapter(this);
        gridView.setAdapter(adapter);
        gridView2 = (MyGridView)findViewById(R.id.gridview2);
        adapter2  = new SparrowMainGridViewAdapter(this);
        gridView2.setAdapter(adapter2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the tiles pick up readings taken on the measurement
        // screens launched from this one once the user comes back.
        doGetHomeData();
    }
    @Override
    protected void initData() {
    }

    /**
     * Always builds four tiles in a fixed order: blood sugar, blood pressure, heart rate, "other".
     * For example, a response holding only bloodSugar and bloodPressure gives two real tiles
     * followed by "--" tiles for heart rate and "other".
     */
    private void initHomeData(MonitorData monitorData) {
        monitoringdatas.clear();
        if(monitorData!=null&&monitorData.data!=null&& monitorData.data.size()>0){
            monitoringdatas.add(setMonitorData("bloodSugar",monitorData.data));
            monitoringdatas.add(setMonitorData("bloodPressure",monitorData.data));
            monitoringdatas.add(setMonitorData("userHeartRate",monitorData.data));
            monitoringdatas.add(setMonitorData("other",monitorData.data));
            adapter.addBeans(monitoringdatas);
        }else{

            // With no entries at all, the placeholders take hard-coded units and icons here
            // instead of going through MonitorType2Text.
            Monitoringdata bloodSugar= new Monitoringdata("bloodSugar", "--", "mmol/L", "", R.drawable.icon_sugar_1);
            Monitoringdata bloodPressure= new Monitoringdata("bloodPressure","--","mmHg","",R.drawable.icon_pressure_1);
            Monitoringdata userHeartRate= new Monitoringdata("userHeartRate","--","BMP","",R.drawable.icon_heart_1);
            Monitoringdata other= new Monitoringdata("other","--","","",R.drawable.icon_more_1);
            monitoringdatas.add(bloodSugar);
            monitoringdatas.add(bloodPressure);
            monitoringdatas.add(userHeartRate);
            monitoringdatas.add(other);
            adapter.addBeans(monitoringdatas);

        }
        // Runs after the first grid is filled. setAfterMonitorData replaces url on the same
        // response objects, and initHomeData2 then sets the heart-rate url again, so the last pass
        // to touch an entry decides its url.
        putMonitorData(monitorData.data);
    }
    /**
     * The second grid holds blood pressure and heart rate, with its own placeholder icons when the
     * response is empty.
     */
    private void initHomeData2(MonitorData monitorData) {
        monitoringdatas2.clear();
        if(monitorData!=null&&monitorData.data!=null&& monitorData.data.size()>0){
            monitoringdatas2.add(setMonitorData("userBloodPressure",monitorData.data));
            monitoringdatas2.add(setMonitorData("userHeartRate",monitorData.data));
            adapter2.addBeans(monitoringdatas2);
        }else{
            Monitoringdata bloodPressure= new Monitoringdata("userBloodPressure","--","","",R.drawable.icon_zhiweibing_1);
            Monitoringdata bloodPressure2= new Monitoringdata("userHeartRate","--","BPM","",R.drawable.ecg_heart_1);
            monitoringdatas2.add(bloodPressure);
            monitoringdatas2.add(bloodPressure2);
            adapter2.addBeans(monitoringdatas2);
        }
    }

    @Override
    protected void setListener() {
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The branches below choose an action by the tile's type string. A "temperature"
                // tile deliberately does nothing.
                Monitoringdata monitoringdata = adapter2.getItem(pos);
                if (monitoringdata.type.equals("userHeartRate")) {
                    //ECG测评
                    Intent intent = new Intent(SparrowHealthFindActitvty.this, ECGActivity.class);
                    startActivity(intent);
                } else if (monitoringdata.type.equals("userBloodPressure")) {
                    //血压测量
                    Intent intent = new Intent(SparrowHealthFindActitvty.this, BluetoothConnActivity2.class);
                    startActivity(intent);
                } else if (monitoringdata.type.equals("temperature")) {
                    //体温：不做处理
                } else if (monitoringdata.type.equals("step")) {
                    //运动
                    ExplorationAppsBean app9 =
                            ZipJsonUtils.getAppByType(20,
                                    getApplicationContext());
                    // The exercise tile opens a web view for the app ZipJsonUtils returns for type
                    // 20, together with the Serializable stored in SharedPreferences under
                    // "commonBean".
                    IntentWebviewUtil.intentWebview(getApplicationContext(),
                            app9,
                            (ExplorationAppsBean) SharedPreferencesUtil.getInstance(
                                    getApplicationContext()).
                                    restoreSerializable(
                                            "commonBean"));
                }
                else if (monitoringdata.type.equals("userOxygen")){
                    //血氧
                    Intent intent = new Intent(SparrowHealthFindActitvty.this.getApplicationContext(), BloodOxyenActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    /**获取报告*/
    private void doGetHomeData() {
        // The response is parsed into MonitorData, and a LoadingDialogImpl with a loading message
        // is passed along with the request.
        RequestManager.getInstance().sendRequest(new SparrowMonitorRequest(ConsUtil.user_id)
                        .withResponse(
                                MonitorData.class, new AppCallback<MonitorData>() {

                                    @Override
                                    public void callback(MonitorData monitorData) {
                                        // The constant is on the left of equals, so a null code
                                        // falls into the error dialog instead of throwing.
                                        if ("0".equals(monitorData.code)) {
                                            initHomeData(monitorData);
                                            initHomeData2(monitorData);
                                        }
                                        else {
                                            CordovaUtils.ShowMessageDialog(SparrowHealthFindActitvty.this,
                                                    1,
                                                    monitorData.message);
                                        }
                                    }

                                    @Override
                                    public void callbackString(String string) {
                                        Log.e("TAG","000000000000000000000"+string);
                                    }
                                    @Override
                                    public void onError(Exception e) {
                                    }

                                }),
                new LoadingDialogImpl( this,"正在加载..."));
    }
    /**
     * Returns the entry whose type matches, after setting its grid icon and unit, or else a new
     * placeholder with value "--". The returned object is the response's own instance, not a copy.
     */
    private Monitoringdata setMonitorData(String type, List<Monitoringdata> data){
        Monitoringdata monitor=null;
        // There is no break, so if a type appears twice the later entry wins.
        for(int i =0;i<data.size();i++){
            if(type.equals(data.get(i).type)){
                monitor=data.get(i);
                monitor.url= MonitorType2Text.monitorType2Img(type);
                monitor.unit= MonitorType2Text.monitorType2Unit(type);
                // The value must be an integer string here, because Integer.parseInt throws
                // NumberFormatException otherwise, and the exception escapes the callback.
                if(TextUtils.equals(type,"userOxygen")){
                    ConsUtil.BloodOxyenNum= Integer.parseInt(monitor.value);
                }else if(TextUtils.equals(type,"userHeartRate")){
                    ConsUtil.ECGNum= Integer.parseInt(monitor.value);
                }
            }
        }
        if (monitor==null){
            monitor=new Monitoringdata(type, "--" , MonitorType2Text.monitorType2Unit(type), "",  MonitorType2Text.monitorType2Img(type));
        }
        return monitor;
    }

    /**
     * Six-entry list, filled only by putMonitorData.
     */
    ArrayList<Monitoringdata> monitorDatas= new ArrayList<>();
    /**
     * Always fills six entries in a fixed order. With null or empty data, each one is a "--"
     * placeholder using the after-image icon.
     */
    private  void  putMonitorData( List<Monitoringdata> data){
        monitorDatas.clear();
        if (data!=null && data.size()>0){
            monitorDatas.add(setAfterMonitorData("bloodSugar",data));
            monitorDatas.add( setAfterMonitorData("bloodPressure", data));
            monitorDatas.add(setAfterMonitorData("weight",data));
            monitorDatas.add(setAfterMonitorData("userOxygen",data));
            monitorDatas.add(setAfterMonitorData("temperature",data));
            monitorDatas.add(setAfterMonitorData("userHeartRate",data));
        }else{
            monitorDatas.add( new Monitoringdata("bloodSugar", "--" , MonitorType2Text.monitorType2Unit("bloodSugar"), "",  MonitorType2Text.monitorType2AfterImg("bloodSugar")));
            monitorDatas.add( new Monitoringdata("bloodPressure", "--" , MonitorType2Text.monitorType2Unit("bloodPressure"), "",  MonitorType2Text.monitorType2AfterImg("bloodPressure")));
            monitorDatas.add( new Monitoringdata("weight", "--" , MonitorType2Text.monitorType2Unit("weight"), "",  MonitorType2Text.monitorType2AfterImg("weight")));
            monitorDatas.add(new Monitoringdata("userOxygen", "--" , MonitorType2Text.monitorType2Unit("userOxygen"), "",  MonitorType2Text.monitorType2AfterImg("userOxygen")));
            monitorDatas.add( new Monitoringdata("temperature", "--" , MonitorType2Text.monitorType2Unit("temperature"), "",  MonitorType2Text.monitorType2AfterImg("temperature")));
            monitorDatas.add(new Monitoringdata("userHeartRate", "--" , MonitorType2Text.monitorType2Unit("userHeartRate"), "",  MonitorType2Text.monitorType2AfterImg("userHeartRate")));
        }
    }
    /**
     * Like setMonitorData, but it sets only the after-image url and its placeholder value is "0"
     * rather than "--". When the same type appears more than once, the last entry still wins.
     */
    private Monitoringdata setAfterMonitorData(String type, List<Monitoringdata> data){
        Monitoringdata monitor=null;
        for(int i =0;i<data.size();i++){
            if(type.equals(data.get(i).type)){
                monitor=data.get(i);
                monitor.url= MonitorType2Text.monitorType2AfterImg(monitor.type);
            }
        }
        // Heart rate competes with the "quicklyEcg" entry. The recursive lookup never recurses
        // further, because its type is not "userHeartRate", and it always returns an object, a
        // placeholder if the entry is absent.
        if(type.equals("userHeartRate")){
            if(monitor!=null) {
                Monitoringdata quickEcg = setAfterMonitorData("quicklyEcg", data);
                // A quick-ECG entry whose date equals "" cannot be compared, so the stored
                // heart-rate entry is kept.
                if("".equals(quickEcg.date)){
                    return monitor;
                }
                // If compareDate1 returns true the heart-rate entry is kept; otherwise the
                // quick-ECG entry takes its place.
                return DateUtil.compareDate1(quickEcg.date, monitor.date)?monitor:quickEcg;
            }else{
                // With no heart-rate entry, the quick-ECG result, real or placeholder, is used. It
                // is never null, so the fallback below is skipped, and the returned type is then
                // "quicklyEcg".
                monitor =setAfterMonitorData("quicklyEcg", data);
            }
        }

        if (monitor==null){
            monitor=new Monitoringdata(type, "0" , MonitorType2Text.monitorType2Unit(type), "",  MonitorType2Text.monitorType2AfterImg(type));
        }
        return monitor;
    }
}

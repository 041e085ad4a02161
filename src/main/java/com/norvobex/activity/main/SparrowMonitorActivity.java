package com.norvobex.activity.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.homebean.Monitoringdata;
import com.norvobex.utile.Activity2WebViewUtils;
import com.norvobex.utile.MonitorType2Text;

import java.util.ArrayList;

/**
 * Screen with six fixed monitoring tiles; the four view arrays below share one slot order, so
 * index i always means the same tile in names, numbers, units and backgrounds.
 */
public class SparrowMonitorActivity extends TitleActivity implements View.OnClickListener{

    private ArrayList<Monitoringdata> monitoringdatas;

    private TextView tv1,tv2,tv3,tv4,tv5,tv6;

    protected TextView tvUnit1;

    protected TextView tvSugarNum;

    protected TextView tvUnit2;

    protected TextView tvPressureNum;

    protected TextView tvUnit3;

    protected TextView tvHeartNum;

    protected TextView tvUnit4;

    protected TextView tvTempNum;

    protected TextView tvUnit5;

    protected TextView tvFatNum;

    protected TextView tvUnit6;

    protected TextView tvEcgNum;

    protected RelativeLayout rlSugar;

    protected RelativeLayout rlPressure;

    protected RelativeLayout rlHeart;

    protected RelativeLayout rlTemperature;

    protected RelativeLayout rlFat;

    protected RelativeLayout rlECG;

    private TextView[] tvNames = new TextView[6];

    private TextView[] tvNums = new TextView[6];

    private TextView[] tvUnits = new TextView[6];

    private RelativeLayout[] rls = new RelativeLayout[6];

    private ExplorationAppsBean commonBean;

    /**
     * The list and bean travel as Serializable extras, so every element must be Serializable.
     * NEW_TASK lets this start from a non-Activity context.
     */
    public static void start(Context context, ArrayList<Monitoringdata> monitor, ExplorationAppsBean common) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowMonitorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("monitor", monitor);
        intent.putExtra("common", common);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        tvTitle.setText("指标集");
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_monitor_layout,null));
    }

    @Override
    protected void initView() {
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv4 = (TextView)findViewById(R.id.tv4);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv6 = (TextView)findViewById(R.id.tv6);
        tvUnit1 = (TextView)findViewById(R.id.tv_unit_1);
        tvSugarNum = (TextView)findViewById(R.id.tv_sugar_num);
        tvUnit2 = (TextView)findViewById(R.id.tv_unit_2);
        tvPressureNum = (TextView)findViewById(R.id.tv_pressure_num);
        tvUnit3 = (TextView)findViewById(R.id.tv_unit_3);
        tvHeartNum = (TextView)findViewById(R.id.tv_heart_num);
        tvUnit4 = (TextView)findViewById(R.id.tv_unit_4);
        tvTempNum = (TextView)findViewById(R.id.tv_temp_num);
        tvUnit5 = (TextView)findViewById(R.id.tv_unit_5);
        tvFatNum = (TextView)findViewById(R.id.tv_fat_num);
        tvUnit6 = (TextView)findViewById(R.id.tv_unit_6);
        tvEcgNum = (TextView)findViewById(R.id.tv_ecg_num);
        rlSugar = (RelativeLayout)findViewById(R.id.rl_sugar);
        rlPressure = (RelativeLayout)findViewById(R.id.rl_pressure);
        rlHeart = (RelativeLayout)findViewById(R.id.rl_heart);
        rlTemperature = (RelativeLayout)findViewById(R.id.rl_temperature);
        rlFat = (RelativeLayout)findViewById(R.id.rl_fat);
        rlECG = (RelativeLayout)findViewById(R.id.rl_ecg);

        tvNames[0] = tv1;
        tvNames[1] = tv2;
        tvNames[2] = tv3;
        tvNames[3] = tv4;
        tvNames[4] = tv5;
        tvNames[5] = tv6;

        tvNums[0] = tvSugarNum;
        tvNums[1] = tvPressureNum;
        tvNums[2] = tvHeartNum;
        tvNums[3] = tvTempNum;
        tvNums[4] = tvFatNum;
        tvNums[5] = tvEcgNum;

        tvUnits[0] = tvUnit1;
        tvUnits[1] = tvUnit2;
        tvUnits[2] = tvUnit3;
        tvUnits[3] = tvUnit4;
        tvUnits[4] = tvUnit5;
        tvUnits[5] = tvUnit6;

        rls[0] = rlSugar;
        rls[1] = rlPressure;
        rls[2] = rlHeart;
        rls[3] = rlTemperature;
        rls[4] = rlFat;
        rls[5] = rlECG;

    }

    @Override
    protected void initData() {
        // No null check here: if the caller omitted "monitor", initMonitorData fails on
        // monitor.size().
        monitoringdatas = (ArrayList<Monitoringdata>) getIntent().getSerializableExtra("monitor");

        commonBean = (ExplorationAppsBean) getIntent().getSerializableExtra("common");

        initMonitorData(monitoringdatas);

    }

    /**
     * Fills slots in list order, so the caller's list must already follow the slot order used in
     * initView. More than six entries overflows the arrays; fewer leaves the trailing tiles
     * unfilled.
     */
    private void initMonitorData(ArrayList<Monitoringdata> monitor){
        for (int i=0; i<monitor.size(); i++){
            tvNames[i].setText(MonitorType2Text.monitorType2Text(monitor.get(i).type));
            tvNums[i].setText(monitor.get(i).value);
            tvUnits[i].setText(monitor.get(i).unit);
            // url is passed as a drawable resource id, not a link.
            rls[i].setBackgroundResource(monitor.get(i).url);
        }
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);

        // Every tile gets a listener even when the list had fewer than six entries.
        for (int i=0; i<rls.length;i++){
            rls[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile reads its fixed list index, so taps on a tile whose entry was never supplied
        // are ignored. The second argument to IntentWebview does not follow
        // the list index, for example heart uses index 2 with 7 and ECG uses index 5 with 0.
        for (int i = monitoringdatas.size(); i < rls.length; i++) {
            if (v == rls[i]) {
                return;
            }
        }
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;

            case R.id.rl_heart:
                String heat = monitoringdatas.get(2).date;
                Activity2WebViewUtils.IntentWebview(this,7,heat);
                break;

            case R.id.rl_sugar:
                String sugar = monitoringdatas.get(0).date;
                Activity2WebViewUtils.IntentWebview(this,1,sugar);
                break;

            case R.id.rl_pressure:
                String pressure = monitoringdatas.get(1).date;
                Activity2WebViewUtils.IntentWebview(this,2,pressure);
                break;

            case R.id.rl_fat:
                String fat = monitoringdatas.get(4).date;
                Activity2WebViewUtils.IntentWebview(this,4,fat);
                break;

            case R.id.rl_temperature:
                String temperature = monitoringdatas.get(3).date;
                Activity2WebViewUtils.IntentWebview(this,3,temperature);
                break;

            case R.id.rl_ecg:
                String ecg = monitoringdatas.get(5).date;
                Activity2WebViewUtils.IntentWebview(this,0,ecg);
                break;
        }
    }
}

/*
 * Subscribes to ZenbezaSDK temperature updates when the view is built and starts a thermometer
 * test with a callback that only logs. Each update reaches onTemperatureChange, which writes the
 * value into the wave view. onDestroy removes the subscription so the SDK stops calling into the
 * finished activity.
 */
package com.norvobex.activity.activity_II.test;

import android.util.Log;
import android.view.View;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.zenbeza.bracelet.bean.TemperatureBean;
import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.sdk.TemperatureObserver;
import com.zenbeza.sdk.ZenbezaSDK;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Shows live thermometer readings from the Zenbeza SDK as the centre title of a wave view.
 */
public class TempretureActivity extends TitleActivity implements TemperatureObserver {

    private static final String TAG = "TempretureActivity";
    private WaveLoadingView waveLoadingView;

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.tempreture_layout, null));
        // waveLoadingView is assigned before registering, so an update that arrives at once
        // already finds the view.
        waveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        ZenbezaSDK.getInstance().registerTemperatureObserver(this);
        // The callback's three methods log the object they receive and change nothing on screen.
        ZenbezaSDK.getInstance().testThermometer(true, 10, 0, true, new BleCallBack() {
            @Override
            public void onStart(Object o) {
                Log.e(TAG, o.toString());
            }

            @Override
            public void onFailed(Object o) {
                Log.e(TAG, o.toString());

            }

            @Override
            public void onFinish(Object o) {
                Log.e(TAG, o.toString());

            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onTemperatureChange(TemperatureBean temperatureBean) {
        // String.valueOf renders the field in its default text form, with no rounding or unit
        // added.
        waveLoadingView.setCenterTitle(String.valueOf(temperatureBean.temperatureValue));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in findViewId.
        ZenbezaSDK.getInstance().unregisterTemperatureObserver(this);
        super.onDestroy();
    }
}

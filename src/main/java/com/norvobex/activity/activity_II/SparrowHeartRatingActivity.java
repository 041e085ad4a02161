/*
 * initData finds the heart-rate sensor and, if registration succeeds, schedules the finish
 * runnable MEASURE_MS later. Meanwhile onSensorChanged adds each plausible reading to sum and
 * count. When the runnable fires, it stops listening and either asks the user to retry or starts
 * the result screen with the rounded average. stop() is shared by the runnable and onDestroy, so
 * leaving early unregisters the sensor and cancels the pending result.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvobex.TitleActivity;

/**
 * The quick heart-rate measurement after the intro screen: it reads the phone's heart-rate sensor
 * for MEASURE_MS, shows each reading, and hands the average of the valid ones to the result
 * screen (which saves it). Without such a sensor, or without a valid reading, it says so.
 */
public class SparrowHeartRatingActivity extends TitleActivity implements SensorEventListener, View.OnClickListener {

    /**
     * The measuring window: 15 seconds of readings.
     */
    static final long MEASURE_MS = 15000;

    private TextView tvRate;
    private SensorManager sensorManager;
    private final Handler handler = new Handler();
    /**
     * Running total and count of the readings in the 30 to 220 range; their average is sum /
     * count.
     */
    private int sum, count;
    private boolean measuring;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SparrowHeartRatingActivity.class));
    }

    @Override
    protected void findViewId() {
        tvRate = new TextView(this);
        tvRate.setGravity(Gravity.CENTER);
        tvRate.setTextSize(22);
        tvRate.setPadding(40, 120, 40, 40);
        addView(tvRate);
    }

    @Override
    protected void initView() {
        tvTitle.setText("心率快测");
    }

    @Override
    protected void initData() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        if (sensor == null) {
            tvRate.setText("本机没有心率传感器，无法测量");
            return;
        }
        // registerListener can return false even when a sensor exists. In that case no timer is
        // set and the screen just shows the failure text.
        measuring = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        tvRate.setText(measuring ? "正在测量，请保持手指不动…" : "无法使用心率传感器");
        if (measuring) {
            handler.postDelayed(finish, MEASURE_MS);
        }
    }

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            stop();
            // No reading passed the range check during the window.
            if (count == 0) {
                tvRate.setText("未测到心率，请重试");
            } else {
                // Divides as floats before rounding. Readings 70, 72 and 75 give 217 / 3 = 72.33,
                // which is sent as "72".
                SparrowHeartRateSucActivity.start(SparrowHeartRatingActivity.this, String.valueOf(Math.round((float) sum / count)));
                finish();
            }
        }
    };

    private void stop() {
        // The flag makes a second call safe, first from the runnable and then from onDestroy.
        if (measuring) {
            measuring = false;
            sensorManager.unregisterListener(this);
        }
        // With the runnable removed, leaving the screen before the window ends never opens the
        // result screen.
        handler.removeCallbacks(finish);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For this sensor type values[0] is the rate in beats per minute, rounded here to a whole
        // number.
        int bpm = Math.round(event.values[0]);
        // readings outside a human pulse are the sensor settling, not a rate
        if (bpm >= 30 && bpm <= 220) {
            sum += bpm;
            count++;
            tvRate.setText(bpm + " 次/分");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rvLeft) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }
}

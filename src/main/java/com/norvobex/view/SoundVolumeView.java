/*
 * Shows the hold-to-talk recording overlay: a recording panel with microphone level, elapsed-time
 * chronometer and slide-up hint, a cancel state, and a too-short panel. A caller starts with
 * showRecording and startChronometer, feeds levels through setAmplitude, switches with showCancel
 * or setSliponPromptText as the finger moves, and ends with stopChronometer then tooShort or hide.
 * The tick listener installed at construction replaces the chronometer text with elapsed seconds,
 * turning into a countdown with a vibration near the time limit.
 */
package com.norvobex.view;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;

public class SoundVolumeView extends LinearLayout {

    private static final String TAG = "SoundVolumeView";


    private LinearLayout voice_rcd_hint_tooshort;
    private LinearLayout voice_rcd_hint_rcding;
    private TextView tv_slipon_Prompt;
    private TextView tv_sliponcancel_Prompt; //描述文本
    private Chronometer chronometer_s;
    private RecordView iv_microphone;

    /**
     * Limit in milliseconds used by the countdown only when plugin equals "plugin"; both come from
     * setAudiotime, which has to run before recording starts to take effect.
     */
    private int audio_time;
    private String plugin;

    private Context context;

    public SoundVolumeView(Context context) {
        super(context);
        init(context, null);
    }

    public SoundVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private ImageView iv_voiceCancle;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setGravity(Gravity.CENTER);
        View view = View.inflate(context, R.layout.layout_voice_rcd, this);
        voice_rcd_hint_rcding = (LinearLayout) view.findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_tooshort = (LinearLayout) view.findViewById(R.id.voice_rcd_hint_tooshort);
        tv_slipon_Prompt = (TextView) view.findViewById(R.id.tv_Slip_on_gesturesPrompt);
        tv_sliponcancel_Prompt = (TextView) view.findViewById(R.id.tv_Slip_oncancel_gesturesPrompt);

        chronometer_s = (Chronometer) view.findViewById(R.id.chronometer);
        iv_microphone = (RecordView) view.findViewById(R.id.imageView1);
        iv_voiceCancle = (ImageView) view.findViewById(R.id.imageView2);

        // Installed once here, so every later start of the chronometer shows the custom text
        // below.
        setTick();

    }


    public void showRecording() {
        tv_slipon_Prompt.setVisibility(VISIBLE);
        tv_slipon_Prompt.setText("手指上滑，取消发送");
        iv_microphone.setVisibility(VISIBLE);
        tv_sliponcancel_Prompt.setVisibility(GONE);
        iv_voiceCancle.setVisibility(GONE);
        chronometer_s.setVisibility(VISIBLE);
        voice_rcd_hint_rcding.setVisibility(VISIBLE);
        voice_rcd_hint_tooshort.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setSliponPromptText(String string) {
        tv_slipon_Prompt.setText(string);
    }

    /**
     * Only swaps the two panels; showRecording switches them back for the next recording.
     */
    public void tooShort() {
        setVisibility(VISIBLE);
        voice_rcd_hint_rcding.setVisibility(GONE);
        voice_rcd_hint_tooshort.setVisibility(VISIBLE);
    }

    public void showCancel() {
        tv_slipon_Prompt.setVisibility(GONE);
        tv_sliponcancel_Prompt.setVisibility(VISIBLE);
        chronometer_s.setVisibility(GONE);
        iv_microphone.setVisibility(GONE);
        iv_voiceCancle.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }


    public void hide() {
        voice_rcd_hint_rcding.setVisibility(GONE);
        setVisibility(GONE);
    }


    public void startChronometer() {
        chronometer_s.setBase(SystemClock.elapsedRealtime());
        chronometer_s.start();
    }


    /**
     * Elapsed time is read before the base is reset, since resetting first would make it return
     * about zero.
     */
    public long stopChronometer() {
        long recordTime = getRecordTime();
        chronometer_s.setBase(SystemClock.elapsedRealtime());
        chronometer_s.stop();
        return recordTime;
    }


    public void setTick() {
        chronometer_s.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Remaining ms is the limit minus elapsed, the limit being audio_time in the
                // "plugin" case and 60000000 otherwise. With audio_time 60000 and 51500 ms
                // elapsed, time is 8500 and the text reads "还可以说9秒"; at 5400 ms elapsed with a
                // large remainder it reads "05秒".
                long time =0;
                long recordTime = getRecordTime();
                if (plugin != null && !plugin.equals("")) {
                    if(plugin.equals("plugin")) {
                        time = audio_time - recordTime;
                    }else {
                        time = 60000000 - recordTime;
                    }
                }else {
                    time = 60000000 - recordTime;
                }


                Log.e(TAG, "time--:" + time + "--recordTime-:" + recordTime);
                if (time <= 10000) {// 时间少于10秒的时候，开始显示倒数信息
                    // The chronometer ticks about once a second, so this one-second window
                    // normally vibrates once; -1 means the pattern does not repeat.
                    if (time > 9000 && time <= 10000) {// 最后10秒的时候震动。
                        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {800, 40, 400, 30};
                        vib.vibrate(pattern, -1);
                    }
                    tv_slipon_Prompt.setText(null);
                    chronometer_s.setText("还可以说" + Math.round(time / 1000f) + "秒");
                } else {
                    chronometer_s.setText(String.format("%02d", Math.round(recordTime / 1000f)) + "秒");
                }
            }
        });
    }


    public long getRecordTime() {
        return SystemClock.elapsedRealtime() - chronometer_s.getBase();
    }


    public void setAmplitude(double amplitude) {
        iv_microphone.setValue(amplitude);
    }

    /**
     * Consuming every touch keeps taps from reaching views under the overlay while it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 设置接收触摸事件,防止误操作.
        return true;
    }

    public void setAudiotime(int audio_time,String plugin) {
        this.audio_time = audio_time;
        this.plugin = plugin;
    }
}

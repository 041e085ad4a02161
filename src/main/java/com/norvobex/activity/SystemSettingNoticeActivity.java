/*
 * Lets the user switch three notification preferences: receiving pushed messages, sound and
 * vibration. Each is stored through SharedPreferencesUtil. initMode reads the stored flags and
 * sets the toggles, and the visibility of the sound-and-vibration row, to match. Each toggle
 * listener writes its new state back at once. The sound-and-vibration row is shown only while
 * message receiving is on.
 */
package com.norvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.togglebutton.ToggleButton;

public class SystemSettingNoticeActivity extends TitleActivity implements View.OnClickListener {

    private ToggleButton ivReceiveMsg;
    private ToggleButton ivVoice;
    private ToggleButton ivShake;
    /**
     * Row holding the sound and vibration toggles. Its visibility follows the message-receiving
     * setting.
     */
    private LinearLayout llVoiceAndShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {setTitle("新消息提示");}

    @Override
    protected void findViewId() {
        addView(View.inflate(SystemSettingNoticeActivity.this, R.layout.activity_system_setting_notice, null));
        llVoiceAndShake = (LinearLayout) findViewById(R.id.ll_shengyin_and_zhendong);

        ivReceiveMsg = (ToggleButton) findViewById(R.id.iv_receive_msg);
        ivVoice = (ToggleButton) findViewById(R.id.iv_shengyin);
        ivShake = (ToggleButton) findViewById(R.id.iv_zhendong);

    }

    @Override
    protected void initData() {
        // initMode needs the toggles and the row that findViewId looked up.
        initMode();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        // Saves the receive flag and shows or hides the row by the same rule as initMode, so the
        // screen looks the same when reopened. INVISIBLE keeps the row's space in the layout and
        // leaves the stored sound and vibration flags unchanged.
        ivReceiveMsg.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).putTuisong(true);
                    llVoiceAndShake.setVisibility(View.VISIBLE);
                } else {
                    SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).putTuisong(false);
                    llVoiceAndShake.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Saves only the sound flag, regardless of the receive setting.
        ivVoice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).putShengyin(true);
                } else {
                    SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).putShengyin(false);
                }
            }
        });
        // Saves only the vibration flag, regardless of the receive setting.
        ivShake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).putZhendong(true);
                } else {
                    SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).putZhendong(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
        }
    }

    /**
     * Sets the three toggles from their stored flags, one at a time.
     */
    private void initMode() {
        boolean isMsg = SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).isTuisong();
        boolean isShengyin = SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).isShengyin();
        boolean isZhendong = SharedPreferencesUtil.getInstance(SystemSettingNoticeActivity.this).isZhendong();
        // The row's visibility follows the stored receive flag, the same as in the receive
        // toggle's listener.
        if (isMsg) {
            ivReceiveMsg.setToggleOn();
            llVoiceAndShake.setVisibility(View.VISIBLE);
        } else {
            ivReceiveMsg.setToggleOff();
            llVoiceAndShake.setVisibility(View.INVISIBLE);
        }
        if (isShengyin) {
            ivVoice.setToggleOn();
        } else {
            ivVoice.setToggleOff();
        }
        if (isZhendong) {
            ivShake.setToggleOn();
        } else {
            ivShake.setToggleOff();
        }
    }

}

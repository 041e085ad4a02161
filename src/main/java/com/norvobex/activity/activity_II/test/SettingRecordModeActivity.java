/*
 * Shows a stored record mode as one of six radio buttons and writes a new value back to Preference
 * whenever the checked button changes. The mode values are 0, 30, 60, 600, 1800 and 3600. initView
 * reads the stored value to pick the checked button, and onCheckedChanged maps each button back to
 * its value. Leaving through the left title area returns RESULT_OK to the caller.
 */
package com.norvobex.activity.activity_II.test;

import android.view.View;
import android.widget.RadioGroup;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.Preference;

public class SettingRecordModeActivity extends TitleActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRecordModeRG;

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.activity_setting_record_mode, null));

    }

    @Override
    protected void initView() {
        mRecordModeRG = (RadioGroup) findViewById(R.id.rg_record_mode);
        // The listener is attached before check() below, so the initial check also fires
        // onCheckedChanged and writes the same value back.
        mRecordModeRG.setOnCheckedChangeListener(this);

        // A stored value outside these six leaves no button checked.
        switch (Preference.getInstance().getRecordMode()) {
            case 0:
                mRecordModeRG.check(R.id.rb_mode_manual);
                break;
            case 30:
                mRecordModeRG.check(R.id.rb_mode_30);
                break;
            case 60:
                mRecordModeRG.check(R.id.rb_mode_60);
                break;
            case 600:
                mRecordModeRG.check(R.id.rb_mode_600);
                break;
            case 1800:
                mRecordModeRG.check(R.id.rb_mode_1800);
                break;
            case 3600:
                mRecordModeRG.check(R.id.rb_mode_3600);
                break;
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each id maps to the same number used in initView's switch; the two switches must stay in
        // step when a mode is added.
        switch (checkedId) {
            case R.id.rb_mode_30:
                Preference.getInstance().setRecordMode(30);
                break;
            case R.id.rb_mode_60:
                Preference.getInstance().setRecordMode(60);
                break;
            case R.id.rb_mode_600:
                Preference.getInstance().setRecordMode(600);
                break;
            case R.id.rb_mode_1800:
                Preference.getInstance().setRecordMode(1800);
                break;
            case R.id.rb_mode_3600:
                Preference.getInstance().setRecordMode(3600);
                break;
            case R.id.rb_mode_manual:
                Preference.getInstance().setRecordMode(0);
                break;
        }

    }

    @Override
    protected void setListener() {
        // The right area is listened to but onClick has no case for it, so tapping it does
        // nothing.
        rvRight.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rv_title_left:
                // Set before finish so the caller receives RESULT_OK; leaving by the system back
                // key instead yields the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();

                break;
            default:
                break;
        }
    }
}

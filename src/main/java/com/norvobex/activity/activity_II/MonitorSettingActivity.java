/*
 * Lets the user switch four band notification settings on or off, each stored through
 * SharedPreferencesUtil. findViewId reads the stored values to set each toggle's starting state,
 * and setListener attaches one listener per toggle that writes the new state back at once. There
 * is no confirm step: changes are saved as they are made.
 */
package com.norvobex.activity.activity_II;

import android.view.View;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.togglebutton.ToggleButton;

public class MonitorSettingActivity extends TitleActivity {

	private ToggleButton ivTen, ivTwenty, ivOxyen, ivEcg;

	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.monitor_setting_layout, null));
		ivTen = findViewById(R.id.iv_ten);
		ivTwenty = findViewById(R.id.iv_twenty);
		ivEcg = findViewById(R.id.iv_ecg);
		ivOxyen = findViewById(R.id.iv_oxyen);
		// Each toggle is drawn as its stored value; toggling one writes its state.
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(getApplicationContext());
		if (prefs.getTenNotify()) ivTen.setToggleOn(); else ivTen.setToggleOff();
		if (prefs.getTwentyNotify()) ivTwenty.setToggleOn(); else ivTwenty.setToggleOff();
		if (prefs.getEcgNotify()) ivEcg.setToggleOn(); else ivEcg.setToggleOff();
		if (prefs.getOxyenNotify()) ivOxyen.setToggleOn(); else ivOxyen.setToggleOff();
		setTitle("手环设置");
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// Back only closes the screen, because every toggle change has already been saved.
		rvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		ivTen.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Each listener gets the SharedPreferencesUtil instance again from
				// getApplicationContext rather than keeping one from findViewId.
				SharedPreferencesUtil.getInstance(getApplicationContext()).putTenNotify(on);
			}
		});

		ivTwenty.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				SharedPreferencesUtil.getInstance(getApplicationContext()).putTwentyNotify(on);
			}
		});

		ivOxyen.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				SharedPreferencesUtil.getInstance(getApplicationContext()).putOxyenNotify(on);
			}
		});

		ivEcg.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				SharedPreferencesUtil.getInstance(getApplicationContext()).putEcgNotify(on);
			}
		});

	}
}

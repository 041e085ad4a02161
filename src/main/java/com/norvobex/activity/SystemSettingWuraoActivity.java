/*
 * Lets the user switch a quiet mode on or off and choose its start and end times, keeping the flag
 * and both times in SharedPreferencesUtil. initData uses the views bound in findViewId to show the
 * stored flag and times, and it creates the one picker dialog. Tapping a row sends showWheel the
 * start or end id. showWheel loads the stored time into the shared Calendar and opens the dialog,
 * whose confirm callback runs updateLabel to show the new time and store it. The toggle goes
 * through changeMode, which keeps the stored flag and the visibility of the time rows in step.
 */
package com.norvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.dialog.TimeWheelViewDialog;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.togglebutton.ToggleButton;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 勿扰模式
 *
 */
public class SystemSettingWuraoActivity extends TitleActivity implements View.OnClickListener {


	private LinearLayout llQuietStart;
	private LinearLayout llQuietEnd;
	private LinearLayout llStartAndEndTime;
	private ToggleButton toggleBtn;
	private TextView tvQuieteStart;
	private TextView tvQuietEnd;
	/**
	 * Shared by showWheel and updateLabel: showWheel loads a stored time into it, and updateLabel
	 * then replaces only hour and minute, so the date, seconds and milliseconds of the loaded
	 * value are kept.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * start and end are final ints set from constants, which makes them constant expressions that
	 * showWheel can use as case labels.
	 */
	private final int start = 0;
	private final int end = 1;
	private Date sdate;
	private Date edate;
	/**
	 * Hour and minute being edited: seeded from the stored time in showWheel, then overwritten by
	 * the dialog's confirm callback before updateLabel reads them.
	 */
	private int mHour;
	private int mMinute;
	private TimeWheelViewDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setTitle("勿扰模式");

	}

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.activity_system_setting_wurao, null));
		llQuietStart = (LinearLayout) findViewById(R.id.ll_wurao_start);
		llQuietEnd = (LinearLayout) findViewById(R.id.ll_wurao_end);
		llStartAndEndTime = (LinearLayout) findViewById(R.id.ll_startandend_time);
		toggleBtn = (ToggleButton) findViewById(R.id.toggle_wurao_set);
		tvQuieteStart = (TextView) findViewById(R.id.tv_wurao_start);
		tvQuietEnd = (TextView) findViewById(R.id.tv_wurao_end);

	}


	@Override
	protected void initData() {
		// The stored flag sets both the toggle state and the visibility of the time rows, the same
		// pairing that changeMode keeps.
		boolean isOpen = SharedPreferencesUtil.getInstance(getApplicationContext()).isWurao();
		if (isOpen) {
			toggleBtn.setToggleOn();
			llStartAndEndTime.setVisibility(View.VISIBLE);
		} else {
			toggleBtn.setToggleOff();
			llStartAndEndTime.setVisibility(View.GONE);
		}


		// Stored values are epoch milliseconds; only their 24-hour clock part is shown.
		long time = SharedPreferencesUtil.getInstance(this).getStartTime();
		sdate = new Date(time);
		tvQuieteStart.setText(DateUtil.getTime24(sdate));
		time = SharedPreferencesUtil.getInstance(this).getEndTime();
		edate = new Date(time);
		tvQuietEnd.setText(DateUtil.getTime24(edate));


		// One dialog serves both pickers; showWheel sets its title, callback and wheel position on
		// every open.
		dialog = new TimeWheelViewDialog(this);
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		llQuietStart.setOnClickListener(this);
		llQuietEnd.setOnClickListener(this);
		toggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				changeMode(on);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rv_title_left:
				finish();
				break;
			case R.id.ll_wurao_start:
				showWheel(start);
				break;
			case R.id.ll_wurao_end:
				showWheel(end);
				break;
			default:
				break;
		}

	}

	/**
	 * For example, a stored start of 22:30 sets mHour 22 and mMinute 30, and the wheel opens at
	 * 22:30; confirming "07" and "05" updates tvQuieteStart and stores that same date at 07:05.
	 */
	private void showWheel(int id) {
		switch (id) {
			case start:
				dialog.setTitle("开始时间");
				long time = SharedPreferencesUtil.getInstance(this).getStartTime();
				dateAndTime.setTimeInMillis(time);
				mHour = dateAndTime.get(Calendar.HOUR_OF_DAY);
				mMinute = dateAndTime.get(Calendar.MINUTE);
				dialog.show(new TimeWheelViewDialog.ConfirmAction() {
					@Override
					public void doAction(String hour, String miniute) {
						// Integer.parseInt throws NumberFormatException if the dialog passes text
						// that is not a whole number.
						mHour = Integer.parseInt(hour);
						mMinute = Integer.parseInt(miniute);
						updateLabel(tvQuieteStart);
					}
				});
				dialog.setTime(mHour, mMinute);
				break;

			case end:
				dialog.setTitle("结束时间");
				long t = SharedPreferencesUtil.getInstance(this).getEndTime();
				dateAndTime.setTimeInMillis(t);
				mHour = dateAndTime.get(Calendar.HOUR_OF_DAY);
				mMinute = dateAndTime.get(Calendar.MINUTE);
				dialog.show(new TimeWheelViewDialog.ConfirmAction() {
					@Override
					public void doAction(String hour, String miniute) {
						mHour = Integer.parseInt(hour);
						mMinute = Integer.parseInt(miniute);
						updateLabel(tvQuietEnd);
					}
				});
				dialog.setTime(mHour, mMinute);
				break;
		}
	}

	/**
	 * The flag is written and the rows are shown or hidden together, so the screen matches what
	 * initData will read back.
	 */
	private void changeMode(boolean on) {
		if (on) {//开启勿扰模式
			SharedPreferencesUtil.getInstance(this).putWurao(true);
			llStartAndEndTime.setVisibility(View.VISIBLE);
		} else {//关闭勿扰模式
			SharedPreferencesUtil.getInstance(this).putWurao(false);
			llStartAndEndTime.setVisibility(View.GONE);
		}

	}

	/**
	 * Depends on dateAndTime still holding the value showWheel loaded. Comparing references to
	 * tvQuieteStart decides whether the start key or the end key is written.
	 */
	private void updateLabel(TextView t) {
		dateAndTime.set(Calendar.HOUR_OF_DAY, mHour);
		dateAndTime.set(Calendar.MINUTE, mMinute);
		Date newDate = new Date(dateAndTime.getTimeInMillis());
		t.setText(DateUtil.getTime24(newDate));
		if (t == tvQuieteStart) {
			SharedPreferencesUtil.getInstance(this).putStartTime(dateAndTime.getTimeInMillis());
		} else {
			SharedPreferencesUtil.getInstance(this).putEndTime(dateAndTime.getTimeInMillis());
		}
	}


}

/*
 * Builds a bottom date picker entirely in code. A bar holds cancel, a stretching spacer and
 * confirm, above three NumberPickers for year, month and day that start on today's date. Changing
 * the year or month recomputes the last valid day. Confirm passes the current values to the
 * listener before dismissing, and cancel only dismisses.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 从底部弹出的年月日选择框。点"确定"时回调 onClick(year, month, day)：
 * year 带"年"、month 带"月"，day 只是数字，如 ("2017年", "6月", "20")。
 */
public class ChangeDatePopwindow2 extends PopupWindow {
	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;
	private OnBirthListener onBirthListener;

	public ChangeDatePopwindow2(Activity context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setPadding(30, 20, 30, 20);
		TextView sure = new TextView(context);
		sure.setText("确定");
		sure.setPadding(30, 20, 30, 20);
		LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		bar.addView(cancel);
		// An empty TextView with width 0 and weight 1 takes all spare width, pushing cancel to the
		// left edge and confirm to the right.
		bar.addView(new TextView(context), fill);
		bar.addView(sure);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		Calendar now = Calendar.getInstance();
		// Offers years from 100 years before the current year up to the current year; setDate can
		// widen this range.
		yearPicker = picker(context, wheels, now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR));
		monthPicker = picker(context, wheels, 1, 12);
		dayPicker = picker(context, wheels, 1, 31);
		root.addView(wheels);
		// Calendar months count from 0, so 1 is added to match the 1 to 12 picker.
		setDate(String.valueOf(now.get(Calendar.YEAR)), String.valueOf(now.get(Calendar.MONTH) + 1),
				String.valueOf(now.get(Calendar.DAY_OF_MONTH)));

		// Only year and month changes need this, because the day count depends on both: month 2 of
		// a leap year allows day 29, of other years only 28.
		NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				dayPicker.setMaxValue(daysOf(yearPicker.getValue(), monthPicker.getValue()));
			}
		};
		yearPicker.setOnValueChangedListener(fixDays);
		monthPicker.setOnValueChangedListener(fixDays);

		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
			}
		});
		sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (onBirthListener != null) {
					onBirthListener.onClick(yearPicker.getValue() + "年", monthPicker.getValue() + "月",
							String.valueOf(dayPicker.getValue()));
				}
				dismiss();
			}
		});

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private static NumberPicker picker(Activity context, LinearLayout parent, int min, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setWrapSelectorWheel(false);
		parent.addView(picker);
		return picker;
	}

	private static int daysOf(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops today's time fields and day 1 is set, so a day such as 31 cannot roll the
		// month forward before the maximum is read; month 4 gives 30.
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 预选的日期，如 ("2017", "6", "20")；不是数字的项不变。
	 */
	public void setDate(String year, String month, String day) {
		try {
			int y = Integer.parseInt(year.trim());
			// A year outside the picker range widens the range instead of being clamped, so a
			// preset two years ahead still shows exactly.
			if (y > yearPicker.getMaxValue()) {
				yearPicker.setMaxValue(y);
			}
			if (y < yearPicker.getMinValue()) {
				yearPicker.setMinValue(y);
			}
			yearPicker.setValue(y);
		} catch (NumberFormatException e) {
			// 保留原值
		}
		try {
			// With wrapping off, the picker clamps a month outside 1 to 12, so 13 shows as 12.
			monthPicker.setValue(Integer.parseInt(month.trim()));
		} catch (NumberFormatException e) {
			// 保留原值
		}
		// setValue does not fire the change listener, so the day range is recomputed here by hand.
		// This happens before the day is set, so 31 in a 30-day month clamps to 30.
		dayPicker.setMaxValue(daysOf(yearPicker.getValue(), monthPicker.getValue()));
		try {
			dayPicker.setValue(Integer.parseInt(day.trim()));
		} catch (NumberFormatException e) {
			// 保留原值
		}
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}
}

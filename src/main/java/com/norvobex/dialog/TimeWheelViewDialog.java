/*
 * Shows an hour and minute picker built from two cyclic wheels whose labels are two-digit numbers
 * with a 时 or 分 suffix, so each wheel index equals its numeric value. initView finds the views,
 * initData fills the label lists and binds them through adapters, and setListener wires the
 * buttons. OK strips the suffixes from the selected labels and passes the hour and minute strings
 * to the registered ConfirmAction before dismissing; Cancel only dismisses.
 */
package com.norvobex.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.adapter.WheelTimeAdapter;
import com.norvobex.app.AbsDialog;
import com.norvobex.view.wheel.WheelView;

import java.util.ArrayList;

public class TimeWheelViewDialog extends AbsDialog implements View.OnClickListener {

	private WheelView wheelViewView2;
	private WheelView wheelViewView3;
	private WheelTimeAdapter adapter2;
	private WheelTimeAdapter adapter3;
	private ArrayList<String> wheelList2 = new ArrayList<String>();
	private ArrayList<String> wheelList3 = new ArrayList<String>();
	private Activity mContext;
	private Button buttonCancel, buttonOk;
	private TextView textviewTitle;

	private String strHour = null;
	private String strMiniute = null;

	public TimeWheelViewDialog(Activity context) {
		super(context, R.style.dialog_menu);
		this.mContext = context;
		this.setContentView(R.layout.dialog_time_wheelview);
		setProperty(1, 1);

	}

	@Override
	protected void initView() {
		wheelViewView2 = (WheelView) this.findViewById(R.id.wheelView_view2);
		wheelViewView3 = (WheelView) this.findViewById(R.id.wheelView_view3);
		wheelViewView2.setCyclic(true);// 可循环滚动
		wheelViewView3.setCyclic(true);// 可循环滚动
		wheelViewView2.setScaleItem(true);
		wheelViewView3.setScaleItem(true);

		buttonCancel = (Button) this.findViewById(R.id.wheel_button_cancel);
		buttonOk = (Button) this.findViewById(R.id.wheel_button_ok);
		textviewTitle = (TextView) this.findViewById(R.id.wheel_textview_title);
	}

	@Override
	protected void initData() {
		String addStr;
		// Single digits are zero-padded so every label has two digits, e.g. 7 becomes 07时; the
		// list index thus equals the hour, which setTime relies on.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				addStr = "0" + i;
			} else {
				addStr = i + "";
			}
			wheelList2.add(addStr + "时");
		}

		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				addStr = "0" + i;
			} else {
				addStr = i + "";
			}
			wheelList3.add(addStr + "分");
		}
		// Adapters are created only after both lists are filled.
		setData();
	}

	@Override
	protected void setListener() {
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a ConfirmAction the selection is not read at all, but the dialog still
				// closes.
				if (mAction != null) {
					if (adapter2 != null) {
						// Example: wheel item 7 reads 07时, stripped to 07. If an adapter is null
						// the matching string keeps its earlier value, which starts as null.
						strHour = adapter2.getBean(wheelViewView2
								.getCurrentItem());
						strHour = strHour.replace("时", "");
					}
					if (adapter3 != null) {
						strMiniute = adapter3.getBean(wheelViewView3
								.getCurrentItem());
						strMiniute = strMiniute.replace("分", "");
					}
					Log.e("test", strHour + strMiniute);
					// Values are passed as zero-padded strings such as 08 and 05, not as numbers.
					mAction.doAction(strHour, strMiniute);
				}
				TimeWheelViewDialog.this.dismiss();

			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimeWheelViewDialog.this.dismiss();

			}
		});

	}

	private void setData() {
		adapter2 = new WheelTimeAdapter(mContext, wheelList2);
		wheelViewView2.setViewAdapter(adapter2);
		adapter3 = new WheelTimeAdapter(mContext, wheelList3);
		wheelViewView3.setViewAdapter(adapter3);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * textviewTitle is assigned in initView, which must have run before this is called.
	 */
	public void setTitle(String title) {
		textviewTitle.setText(title);
	}

	/**
	 * 设置小时和分钟
	 */
	public void setTime(int hour, int miniute) {
		// Because index equals value, the hour is used directly as the wheel position; values of
		// 24 or more (60 or more for minutes) leave that wheel unchanged.
		if (hour < 24) {
			wheelViewView2.setCurrentItem(hour);
		}
		if (miniute < 60) {
			wheelViewView3.setCurrentItem(miniute);
		}
	}
	/**
	 * Callback for the OK button; when null, OK only closes the dialog.
	 */
	private ConfirmAction mAction;
	public void show(ConfirmAction action) {
		// The callback is stored before showing, so the OK button already sees it.
		setConfirmAction(action);
		show();
	}

	// 点击监听接口
	public interface ConfirmAction {
		public void doAction(String hour,String minute);
	}

	public void setConfirmAction(ConfirmAction action) {
		mAction = action;
	}

}

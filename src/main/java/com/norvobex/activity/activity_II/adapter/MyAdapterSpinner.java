/*
 * Copies the given strings once and shows each one as a plain TextView. It reuses the view the
 * spinner hands back when that view is a TextView.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices of a Spinner on the family screens: one text per string.
 */
public class MyAdapterSpinner extends BaseAdapter {

	private Context mContext;
	/**
	 * A private copy: later changes to the caller's list are not seen, and a null list gives an
	 * empty adapter.
	 */
	private List<String> mList = new ArrayList<String>();

	public MyAdapterSpinner(Context context, List<String> list) {
		mContext = context;
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// Only a recycled TextView is reused; anything else gets a new, styled one.
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(0xff333333);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// 12 dp is converted to pixels for the screen density, for example 24 px at density 2.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
		}
		// The text is set on every call, whether the view was recycled or new.
		tv.setText(mList.get(position));
		return tv;
	}

}

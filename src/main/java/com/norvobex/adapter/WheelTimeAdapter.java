/*
 * Supplies the rows of a time wheel from a list of strings. getItem fills a TextView, reused when
 * the wheel passes one back, with the string at that index; getEmptyItem gives blank filler rows;
 * and getBean lets the caller read back the chosen string. Observers registered by the wheel are
 * kept in a list.
 */
package com.norvobex.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.view.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Text rows of the time wheels ("07时", "05分"): a TextView per string; getBean gives the string
 * of a row.
 */
public class WheelTimeAdapter implements WheelViewAdapter {

	private Activity mContext;
	private ArrayList<String> mList;
	private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	public WheelTimeAdapter(Activity context, ArrayList<String> list) {
		mContext = context;
		// The list is kept by reference, not copied, so changes the caller makes to it show up in
		// getItemsCount and in later rows.
		mList = list != null ? list : new ArrayList<String>();
	}

	/** The string of row index. */
	public String getBean(int index) {
		return mList.get(index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : newText();
		tv.setText(mList.get(index));
		return tv;
	}

	/**
	 * Builds one row view: 18sp centred dark text with 8dp padding above and below.
	 */
	private TextView newText() {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(0xff333333);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Reuses the wheel's view when given one; otherwise returns a new styled TextView with no
		// text.
		return convertView != null ? convertView : newText();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}

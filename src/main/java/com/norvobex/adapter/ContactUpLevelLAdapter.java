/*
 * List adapter that shows each organisation's name in a plain text row built in code. setData
 * replaces the data with a copy of the given list, so later edits to the caller's list do not
 * show, and a null list empties it.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvobex.bean.OrgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisations above the one on screen (the breadcrumb of the contact tree), one name per row, top level first.
 */
public class ContactUpLevelLAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrgBean> mList = new ArrayList<OrgBean>();

	public ContactUpLevelLAdapter(Context context) {
		mContext = context;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrgBean getItem(int position) {
		// Returns the bean itself, so a click handler can read the tapped organisation.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// Rows are styled only when first created; a recycled TextView keeps its style and only
		// its text changes.
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(0xff333333);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// 12 dp of padding converted to pixels for the screen density.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
		}
		tv.setText(mList.get(position).name);
		return tv;
	}

	public void setData(ArrayList<OrgBean> list) {
		mList = list != null ? new ArrayList<OrgBean>(list) : new ArrayList<OrgBean>();
		notifyDataSetChanged();
	}
}

/*
 * Wheel adapter that draws each organisation as a centred text row. Its items, mList, come from
 * the BaseWheelAdapter base class, and this class only reads them.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.bean.OrganizationList;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Rows of the organisation wheel on the identity screen: each organisation's name.
 */
public class HealthAddressWheelViewAdapter extends BaseWheelAdapter<OrganizationList> {

	private Context mContext;

	public HealthAddressWheelViewAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A recycled TextView keeps its styling. Only new rows are styled, with 8 dp of vertical
		// padding converted for the screen density.
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
			tv.setPadding(0, pad, 0, pad);
		}
		// Shows the org_name of the item at this wheel position.
		tv.setText(mList.get(position).org_name);
		return tv;
	}
}

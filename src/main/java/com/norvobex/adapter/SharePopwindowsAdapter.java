/*
 * Builds the share pop-up's cells for a list view without a layout file. Each cell is a vertical
 * LinearLayout, 72dp wide, with a 48dp icon above a 12sp centred title. getView makes the cell
 * once, reuses it for recycled views, then sets the icon and title from the bean at that position.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.BaseAdapter;

import com.norvobex.bean.SharePopwindowsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions of the share pop-up (a horizontal list): each cell an icon over its title.
 */
public class SharePopwindowsAdapter extends BaseAdapter {

	private Context mContext;
	private List<SharePopwindowsBean> mList = new ArrayList<SharePopwindowsBean>();

	public SharePopwindowsAdapter(Context context, List<SharePopwindowsBean> list) {
		mContext = context;
		if (list != null) {
			// The entries are copied into the adapter's own list, so later changes to the caller's
			// list do not change the rows.
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SharePopwindowsBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell;
		// A recycled cell is only accepted as a LinearLayout, since the binding below relies on
		// child 0 being the ImageView and child 1 the TextView added here.
		if (convertView instanceof LinearLayout) {
			cell = (LinearLayout) convertView;
		} else {
			int w = dp(72), icon = dp(48);
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setLayoutParams(new AbsListView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
			cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(icon, icon));
			TextView tv = new TextView(mContext);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setGravity(Gravity.CENTER);
			cell.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		SharePopwindowsBean bean = mList.get(position);
		((ImageView) cell.getChildAt(0)).setImageResource(bean.image);
		((TextView) cell.getChildAt(1)).setText(bean.title);
		return cell;
	}

	/**
	 * Converts dp to pixels for this context's screen density.
	 */
	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
	}
}

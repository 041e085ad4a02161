/*
 * Feeds SparrowMainGridItemView cells to a grid from a private list of Monitoringdata items, which
 * addBeans replaces as a whole. Each cell view carries its ViewHolder as its tag, so recycled
 * cells are rebound rather than rebuilt.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvobex.bean.homebean.Monitoringdata;
import com.norvobex.view.SparrowMainGridItemView;

import java.util.ArrayList;

public class SparrowMainGridViewAdapter extends BaseAdapter {
	private final boolean isDebug = false;
	private ArrayList<Monitoringdata> bean = new ArrayList<Monitoringdata>();
	private Context mContext;

	public SparrowMainGridViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void addBeans(ArrayList<Monitoringdata> tabbeans) {
		// Cleared first so a null argument gives an empty grid. Items are copied in, so later
		// additions or removals in the caller's list do not show.
		bean.clear();
		if (tabbeans != null) {
			bean.addAll(tabbeans);
		}
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	public Monitoringdata getItem(int position) {
		return bean.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private class ViewHolder {
		SparrowMainGridItemView tabMsgGridItemView;
	}

	@Override
	public View getView(int position, View convertView,
	                    ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			holder.tabMsgGridItemView = new SparrowMainGridItemView(mContext);
			// The holder is tagged on the same item view that getView returns, which is what comes
			// back later as convertView.
			holder.tabMsgGridItemView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Monitoringdata monitoringdata = bean.get(position);
		holder.tabMsgGridItemView.setData(monitoringdata);

		return holder.tabMsgGridItemView;

	}
}

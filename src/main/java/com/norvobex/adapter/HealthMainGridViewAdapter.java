/*
 * Backs a grid of app entries, each cell drawn by a TabMsgGridItemView that receives the whole
 * ExplorationAppsBean through setData. addBeans and addBean replace the list, and
 * setZixunBeanNewsBean updates the news count of matching entries in place.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.view.TabMsgGridItemView;

import java.util.ArrayList;

public class HealthMainGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ExplorationAppsBean> bean = new ArrayList<ExplorationAppsBean>();
	
	private final boolean isDebug = false;

	public HealthMainGridViewAdapter(Context context) {
		this.mContext = context;
	}
	public HealthMainGridViewAdapter(Context context, int itemHeight) {
		this.mContext = context;
	}
	/**
	 * Replaces the list with tabbean alone. A null argument leaves the list emptied without a
	 * redraw notice.
	 */
	public void addBean(ExplorationAppsBean tabbean) {
		this.bean.clear();
		if (tabbean != null) {
			boolean isexit = false;
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).id==tabbean.id) {
					isexit = true;
					break;
				} 
			}
			if (!isexit) {
				this.bean.add(tabbean);				
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * A null argument leaves the grid empty. notifyDataSetChanged makes the grid redraw its cells
	 * from the new list.
	 */
	public void addBeans(ArrayList<ExplorationAppsBean> tabbeans) {
		this.bean.clear();
		if (tabbeans != null) {
			this.bean.addAll(tabbeans);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	public Object getItem(int position) {
			return this.bean.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder {
		TabMsgGridItemView tabMsgGridItemView;
	}
	/**
	 * The item view is built in code rather than inflated and serves as the cell itself. It
	 * carries its holder as tag, so a recycled cell is only rebound through setData.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.tabMsgGridItemView = new TabMsgGridItemView(mContext);
		
			holder.tabMsgGridItemView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExplorationAppsBean tabbean = bean.get(position);
		holder.tabMsgGridItemView.setData(tabbean);
		return holder.tabMsgGridItemView;
	}
	/**
	 * Writes newsBean into every entry whose id is 103, then invalidates so all cells are rebuilt
	 * with the new value.
	 */
	public void setZixunBeanNewsBean( String newsBean){
		for (ExplorationAppsBean berpBeans : bean) {
			if(103  == berpBeans.id){
				berpBeans.newsNum  = newsBean;
			}
		}
		notifyDataSetInvalidated();
	}
}

/*
 * Binds LiveItemBean entries to one fixed row layout, showing the title, an online-count line, a
 * Picasso-loaded cover and a label chosen by status.
 */
package com.norvobex.fragment3;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.bean.LiveItemBean;
import com.squareup.picasso.Picasso;

public class LiveRecyclerViewAdapter extends BGARecyclerViewAdapter<LiveItemBean> {
	public LiveRecyclerViewAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.sparrow_health_find_live_item);
	}

	@Override
	public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
		// Clicks on the rl child go through the adapter's item-child click listener.
		viewHolderHelper.setItemChildClickListener(R.id.rl);
	}

	@Override
	public void fillData(BGAViewHolderHelper viewHolderHelper, int position, LiveItemBean model) {
		viewHolderHelper.setText(R.id.title, model.title);
		viewHolderHelper.setText(R.id.tv_nums, "在线人数"+model.num);
		Picasso.with(mContext).load(model.backImg).into(viewHolderHelper.getImageView(R.id.iv));

		// Only status "0" gets the live label. Any other value, null included, shows the replay
		// label.
		if("0".equals(model.status)){
			viewHolderHelper.setText(R.id.tv_live, "直播LIVE");
		}else{
			viewHolderHelper.setText(R.id.tv_live, "直播回放");
		}
	}

}

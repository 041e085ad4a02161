/*
 * Binds LiveItemBean beans into RecyclerView rows, showing the title, creation date, the doctor's
 * full name and a cover image loaded by Picasso. buildViewHolder wraps each inflated row in a
 * holder that looks up its views once.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.bean.LiveItemBean;
import com.squareup.picasso.Picasso;

public class SparrowHealthLiveRecyAdapter extends HFSingleTypeRecyAdapter<LiveItemBean, SparrowHealthLiveRecyAdapter.RecyViewHolder> {

	public SparrowHealthLiveRecyAdapter(Context mContext, int mItemLayoutId) {
		super(mContext, mItemLayoutId);
	}

	@Override
	public RecyViewHolder buildViewHolder(View itemView) {
		return new RecyViewHolder(itemView);
	}

	@Override
	public void bindDataToHolder(RecyViewHolder holder, LiveItemBean bean, int position) {
		holder.title.setText(bean.title);
		holder.tv_time.setText(bean.createDate);
		// bean.doctor must be non-null, or binding throws a NullPointerException.
		holder.doctor_name.setText(bean.doctor.fullName);
		// Picasso cancels any earlier load into the same ImageView, so a recycled row does not
		// receive a stale image.
		Picasso.with(mContext).load(bean.backImg).into(holder.iv);
	}

	public static class RecyViewHolder extends BasicRecyViewHolder {
		TextView title, tv_time, doctor_name, like;
		ImageView iv;

		/**
		 * Views are resolved once per row and reused on every rebind.
		 */
		public RecyViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
			like = (TextView) itemView.findViewById(R.id.like);
			iv = (ImageView) itemView.findViewById(R.id.iv);
		}
	}
}

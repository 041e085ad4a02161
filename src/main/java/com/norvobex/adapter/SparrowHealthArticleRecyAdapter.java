/*
 * Binds HealthArticle beans into rows of a RecyclerView adapter that can take headers and footers;
 * the item layout id is passed in. buildViewHolder caches a row's views, and bindDataToHolder
 * fills them from one article: title, description, date, doctor name, praise count and a cover
 * image loaded by Picasso.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.bean.HealthArticle;
import com.squareup.picasso.Picasso;

public class SparrowHealthArticleRecyAdapter extends HFSingleTypeRecyAdapter<HealthArticle, SparrowHealthArticleRecyAdapter.RecyViewHolder> {

	public SparrowHealthArticleRecyAdapter(Context mContext, int mItemLayoutId) {
		super(mContext, mItemLayoutId);
	}

	@Override
	public RecyViewHolder buildViewHolder(View itemView) {
		return new RecyViewHolder(itemView);
	}

	@Override
	public void bindDataToHolder(RecyViewHolder holder, HealthArticle bean, int position) {
		holder.title.setText(bean.title);
		holder.description.setText(bean.description);
		holder.tv_time.setText(bean.createDate);
		holder.doctor_name.setText(bean.doctorName);
		// Converted to a String because setText with an int would treat it as a string resource
		// id.
		holder.like.setText(String.valueOf(bean.praiseNumber));
		// The video length and play icon are hidden for every article, including recycled rows.
		holder.videoLength.setVisibility(View.GONE);
		holder.ivPlay.setVisibility(View.GONE);

		Picasso.with(mContext).load(bean.backImg).into(holder.iv);

	}

	public static class RecyViewHolder extends BasicRecyViewHolder {
		TextView title, description, tv_time, doctor_name, like, videoLength;
		ImageView iv, ivPlay;

		/**
		 * Looks up every child view once per row, so later binds skip repeated findViewById calls.
		 */
		public RecyViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			description = (TextView) itemView.findViewById(R.id.description);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
			like = (TextView) itemView.findViewById(R.id.like);
			videoLength = (TextView) itemView.findViewById(R.id.video_length);
			iv = (ImageView) itemView.findViewById(R.id.iv);
			ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
		}
	}
}

/*
 * Binds HealthArticle items to list rows with Picasso. Each row shows the title, a view count
 * prefixed with "浏览", a creation time reformatted through ConsUtil, and a cover image from
 * backImg, which may hold several addresses joined by "#@#". Every position uses the same row
 * layout.
 */
package com.norvobex.fragment3;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthArticle;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DensityUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.Date;

public class FindRecyclerViewAdapter extends BGARecyclerViewAdapter<HealthArticle> {

	public FindRecyclerViewAdapter(RecyclerView recyclerView) {
		super(recyclerView);
	}

	@Override
	public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
		viewHolderHelper.setItemChildClickListener(R.id.rl);
	}

	@Override
	public int getItemViewType(int position) {
		String backImg = mData.get(position).backImg;
		if (backImg != null && backImg.split("#@#").length >= 3) {
		}
		return R.layout.sparrow_all_article_item;
	}

	@Override
	public void fillData(BGAViewHolderHelper viewHolderHelper, int position, HealthArticle model) {
		viewHolderHelper.setText(R.id.title, model.title);
		String formateTime;
		// createDate is parsed with the application's shared date format and passed to getTimeshow
		// as epoch milliseconds in string form. If parsing fails, the raw createDate text is shown
		// instead.
		try {
			Date d = SiXinApplication.sdf.parse(model.createDate);
			formateTime = ConsUtil.getTimeshow("" + d.getTime(), true);
		} catch (ParseException e) {
			e.printStackTrace();
			formateTime = model.createDate;
		}
		viewHolderHelper.setText(R.id.tv_num, "浏览" + model.num);
		viewHolderHelper.setText(R.id.tv_time, formateTime);

		Picasso.with(mContext).load(model.backImg).into(viewHolderHelper.getImageView(R.id.iv_bg));
		// A null backImg shows the bundled noimg drawable. Otherwise the segment count after
		// splitting on "#@#" picks the image: one segment reloads the whole string, two load only
		// the first, and three or more keep the load from just above.
		if (model.backImg == null) {
			Picasso.with(mContext).load(R.drawable.noimg).into(viewHolderHelper.getImageView(R.id.iv_bg));
		} else {
			int imgNum = model.backImg.split("#@#").length;

			if (imgNum == 1) {
				Picasso.with(mContext).load(model.backImg).into(viewHolderHelper.getImageView(R.id.iv_bg));
			} else if (imgNum == 2) {
				Picasso.with(mContext).load(model.backImg.split("#@#")[0]).into(viewHolderHelper.getImageView(R.id.iv_bg));
			}
		}

	}

	/**
	 * Fills llImage with at most three ImageViews of equal width, each being the screen width
	 * minus 20dp divided by the count. For example, 1080 px with a 60 px margin and three images
	 * gives 340 px each. imgs must be non-empty.
	 */
	private void addGroupImage(LinearLayout llImage, String[] imgs) {
		llImage.removeAllViews();
		int num = imgs.length <= 3 ? imgs.length : 3;
		int width = (SiXinApplication.width - DensityUtil.dip2px(mContext, 20)) / num;

		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(param);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(mContext).load(imgs[i]).into(iv);
			llImage.addView(iv);
		}

	}

}

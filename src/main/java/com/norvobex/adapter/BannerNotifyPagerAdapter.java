/*
 * Pager adapter that builds each page in code: a vertical layout with a cropped image filling the
 * space above a padded text. The constructor copies the given notices, so later changes to the
 * caller's list do not show. instantiateItem adds the page to the container and returns the view
 * itself as its key. isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.notify.NotifyItemBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the notice pop-up: each notice's picture with its text below.
 */
public class BannerNotifyPagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Own copy that is never refilled, so the page count is fixed after construction.
	 */
	private List<NotifyItemBean> beans = new ArrayList<NotifyItemBean>();

	public BannerNotifyPagerAdapter(Context context, ArrayList<NotifyItemBean> list) {
		this.context = context;
		if (list != null) {
			beans.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NotifyItemBean bean = beans.get(position);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Height 0 with weight 1 makes the image take whatever height the text leaves.
		page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// A null or empty URL shows the default picture at once. A failed load also falls back to
		// it through error().
		if (bean.imgUrl != null && bean.imgUrl.length() > 0) {
			Picasso.with(context).load(bean.imgUrl).error(R.drawable.share_default).into(image);
		} else {
			image.setImageResource(R.drawable.share_default);
		}
		TextView text = new TextView(context);
		text.setText(bean.content);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setTextColor(0xff333333);
		// 10 dp converted to pixels for the screen density, e.g. 20 px at density 2.0.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		text.setPadding(pad, pad, pad, pad);
		page.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

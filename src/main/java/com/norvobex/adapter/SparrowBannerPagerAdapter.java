/*
 * Supplies ViewPager pages, each showing one banner image that is as wide as the screen at a 2:1
 * ratio and loaded by Picasso with a placeholder. Tapping a page copies that banner's id, image
 * and link into a MsgList_ItemBean and opens CordovaWebViewActivity with it. The banner list
 * passed in is held directly, not copied.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Banner;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SparrowBannerPagerAdapter extends PagerAdapter {

	private Context context;
	public List<Banner> beans;//显示图片的list
	private float scale = 2;//比例为2：1

	public SparrowBannerPagerAdapter(Context context, List<Banner> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check
		// matches each page to its view.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = null;

		// With a null or empty list no view is built and null is returned, though getCount then
		// reports 0 pages anyway.
		if (beans != null && beans.size() != 0) {
			iv = new ImageView(container.getContext());
			int width = SiXinApplication.getIns().width;
			// Height is the width divided by scale; a width of 1080 gives 540.
			int height = (int) (SiXinApplication.getIns().width / scale);//根据长宽比例画显示控件
			iv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			Picasso.with(context).load(beans.get(position).imageUrl)//加载图片
					.placeholder(R.drawable.icon_homepage)//占位图
					.into(iv);

			final Banner banner = beans.get(position);
			iv.setOnClickListener(new ImageOnclickListener(banner));
			container.addView(iv);
		}

		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class ImageOnclickListener implements View.OnClickListener {
		private Banner topbean = null;

		public ImageOnclickListener(Banner topbeans) {
			topbean = topbeans;
		}

		@Override
		public void onClick(View v) {
			if (topbean != null)
				intentWebView();
		}

		private void intentWebView() {
			MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
			msgItemBean.id=topbean.id+"";
			msgItemBean.imgUrl=topbean.imageUrl;
			msgItemBean.title="详情";
			msgItemBean.url=topbean.link;
			msgItemBean.msg_type= ConsUtil.gt_msg;
			msgItemBean.userId=ConsUtil.user_id;

			// The adapter's Context starts the activity without FLAG_ACTIVITY_NEW_TASK, so that
			// Context is expected to be an Activity.
			Intent intent=new Intent(context, CordovaWebViewActivity.class);
			intent.putExtra("msgitembean",msgItemBean);
			intent.putExtra("title",true);
			intent.putExtra("webloadurl",true);
			context.startActivity(intent);

		}
	}

}

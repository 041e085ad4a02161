package com.norvobex.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;
import com.norvobex.R;
import com.norvobex.bean.PicBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PreviewAlbumAdapter extends PagerAdapter {

	private Activity context;
	private ArrayList<PicBean> bean = null;

	public PreviewAlbumAdapter(Activity context) {
		this.context = context;
		bean = new ArrayList<PicBean>();
	}

	@Override
	public int getCount() {
		return bean != null && bean.size() > 0 ? bean.size() : 0;
	}

	public PicBean getCurrentbean(int position) {
		// Returns null for a position outside the list.
		return bean != null && bean.size() > position && position >= 0 ? bean.get(position) : null;
	}

	public void clearBeanList() {
		bean.clear();
	}

	public void addBeanList(ArrayList<PicBean> mbeanlist) {
		if (mbeanlist != null) {
			// Unlike the chat image pager, the caller's list is left as it is after copying.
			bean.addAll(mbeanlist);
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_view, null);
		PhotoView photoView = (PhotoView) rl.findViewById(R.id.photoview);
		container.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		PicBean mbean = bean.get(position);
		if (mbean.url.startsWith("http://") || mbean.url.startsWith("https://")) {
			Picasso.with(context).load(mbean.url).into(photoView);
		} else {
			Picasso.with(context).load("file://" + mbean.url).into(photoView);
		}
		return rl;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the root view that instantiateItem returned as the page key.
		container.removeView((View) object);
	}
}

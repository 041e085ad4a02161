/*
 * Pages through chat images at full size inside a PreviewBigPicActivity. Each page is a
 * progress_view layout whose PhotoView Picasso fills from a local big-image file if one exists,
 * and from the remote big-image URL otherwise. A single tap finishes the activity, and a long
 * press shows or hides the activity's title layout. savePosition is only stored and returned for
 * the caller.
 */
package com.norvobex.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.norvobex.R;
import com.norvobex.activity.PreviewBigPicActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.LoadingView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PhotoDaTuAdapter extends PagerAdapter {
	private static final String TAG = "PhotoDaTuAdapter";

	private PreviewBigPicActivity context;
	private ArrayList<ChatMsgEntity> bean = null;
	private int savePosition = 0;

	public int getSave_position() {
		return savePosition;
	}

	public void setSave_position(int save_position) {
		this.savePosition = save_position;
	}

	public PhotoDaTuAdapter(PreviewBigPicActivity context) {
		this.context = context;
		bean = new ArrayList<ChatMsgEntity>();
	}

	@Override
	public int getCount() {
		return bean != null && bean.size() > 0 ? bean.size() : 0;
	}

	public ChatMsgEntity getCurrentbean(int position) {
		// Returns null for a position outside the list instead of throwing.
		return bean != null && bean.size() > position && position >= 0 ? bean.get(position) : null;
	}

	public void clearBeanList() {
		// Does not call notifyDataSetChanged, so the pager keeps its old count until the next
		// change is reported.
		bean.clear();
	}

	public void addBeanList(ArrayList<ChatMsgEntity> mbeanlist) {
		if (mbeanlist != null) {
			bean.addAll(mbeanlist);
			notifyDataSetChanged();
			// Empties the caller's list after copying its items.
			mbeanlist.clear();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key object, so the key and the view
		// are compared by identity.
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent, so the layout's root params are ignored and the page is added
		// below with MATCH_PARENT in both directions.
		RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_view, null);
		PhotoView photoView = (PhotoView) rl.findViewById(R.id.photoview);
		LoadingView view1 = (LoadingView) rl.findViewById(R.id.iv_loadingpbar);
		View view2 = rl.findViewById(R.id.halftransparentview);
		TextView view3 = (TextView) rl.findViewById(R.id.tv_loadingpercent);
		container.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		photoView.setOnViewTapListener(new ViewTapListener());
		photoView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (context.Relayout_titleact.getVisibility() == View.GONE) {
					context.Relayout_titleact.setVisibility(View.VISIBLE);
				} else {
					context.Relayout_titleact.setVisibility(View.GONE);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// 本地大图存在时加载本地文件，否则加载网络大图
		ChatMsgEntity mbean = bean.get(position);
		if (mbean.imgaddressbig != null) {
			Uri uri = Uri.parse(mbean.imgaddressbig);
			File file = new File(uri.getPath());
			if (file.exists()) {
				if (SiXinLog.debug)
					SiXinLog.SystemOut("大图地址===" + mbean.imgaddressbig);
				Picasso.with(context).load(mbean.imgaddressbig).into(photoView);
			} else {
				if (SiXinLog.debug)
					SiXinLog.SystemOut("大图地址===" + mbean.imgurl_big);
				Picasso.with(context).load(mbean.imgurl_big).into(photoView);
			}
		} else {
			if (SiXinLog.debug)
				SiXinLog.SystemOut("大图地址===" + mbean.imgurl_big);
			Picasso.with(context).load(mbean.imgurl_big).into(photoView);
		}

		return rl;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same root view that instantiateItem added and returned.
		container.removeView((View) object);
	}

	private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {

		@Override
		public void onViewTap(View view, float x, float y) {
			// A single tap on the photo closes the preview.
			context.finish();
		}
	}

}

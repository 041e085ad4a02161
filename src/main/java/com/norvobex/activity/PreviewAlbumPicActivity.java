/*
 * Shows pictures in a swipeable pager, one page per PicBean passed under "images", starting at
 * "position", and lets the user toggle each bean's isSelect flag while sendSum counts the selected
 * ones. Outside plugin mode "1" the selection bar stays visible and the right title button is a
 * send button labelled with sendSum out of 9. Send filters the list down to the selected beans and
 * returns it with result 14. Close and back apply the same filter but return result 15, which
 * PicturesActivity uses to rebuild its grid selection.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.PreviewAlbumAdapter;
import com.norvobex.bean.PicBean;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.ImageUtils;
import com.norvobex.utile.ToastCenterAlone;
import com.norvobex.view.HackyViewPager;

import java.util.ArrayList;

/**
 * 相册图片预览Activity
 */
public class PreviewAlbumPicActivity extends TitleActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "PreviewAlbumPicActivity";
	private HackyViewPager		hackyViewPager;
	private PreviewAlbumAdapter	pListAdapter;
	private TextView			textViewChosed;

	private LinearLayout linearlayoutPreviewChose;
	/**
	 * Stays as the title only when no valid position is passed, since a valid one replaces it with
	 * the page counter.
	 */
	private String titlenormal = "司信";

	ArrayList<PicBean> imagelist = null;
	private int curPositon = 0;

	/**
	 * Counts beans with isSelect set. Outside plugin mode it starts at the list size, treating
	 * every passed picture as selected, and in plugin mode it starts at 0.
	 */
	private int sendSum = 0;

	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.activity_previewbigpic, null));
		hackyViewPager = (HackyViewPager) findViewById(R.id.HviewPager_bigpics);
		pListAdapter = new PreviewAlbumAdapter(PreviewAlbumPicActivity.this);
		hackyViewPager.setAdapter(pListAdapter);
		textViewChosed = (TextView) findViewById(R.id.textView_chosed);
		linearlayoutPreviewChose = (LinearLayout) findViewById(R.id.linearlayout_previewChose);
		linearlayoutPreviewChose.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		setSwipeBackEnable(false);
	}

	@Override
	protected void initData() {
		tvTitle.setText(titlenormal);
		tvLeft.setText("关闭");
		iv_back.setVisibility(View.GONE);
		Intent intent = getIntent();

		tvRight.setBackgroundResource(R.drawable.btn_pic_send);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// DensityUtil converts the 10 dp right margin to pixels, since setMargins takes pixels.
		layoutParams.setMargins(0, 0, DensityUtil.dip2px(this, 10.0F), 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rvRight.setLayoutParams(layoutParams);

		if (intent != null) {
			
			String plugin = intent.getStringExtra("plugin");
			// Plugin mode hides the selection bar and shows only the page counter.
			// PicturesActivity passes no plugin extra, so when opened from there the other branch
			// runs.
			if (plugin != null && !plugin.equals("") && plugin.equals("1")) {
				Bundle bundle = intent.getExtras();

				if (bundle != null) {
					linearlayoutPreviewChose.setVisibility(View.GONE);
					imagelist = (ArrayList<PicBean>) bundle.getSerializable("images");
					// getInt gives 0 when no position was passed. An out-of-range position leaves
					// the pager empty and the title unchanged.
					int position = bundle.getInt("position");

					if (position >= 0 && position < imagelist.size()) {

						pListAdapter.addBeanList(imagelist);
						hackyViewPager.setCurrentItem(position);
						String pageTitle = (position + 1) + "/" + pListAdapter.getCount();
						tvTitle.setText(pageTitle);

					}
				}
			} else {
				Bundle bundle = intent.getExtras();

				if (bundle != null) {
					imagelist = (ArrayList<PicBean>) bundle.getSerializable("images");
					int position = bundle.getInt("position");

					if (position >= 0 && position < imagelist.size()) {

						pListAdapter.addBeanList(imagelist);
						hackyViewPager.setCurrentItem(position);
						String pageTitle = (position + 1) + "/" + pListAdapter.getCount();
						tvTitle.setText(pageTitle);
						tvRight.setText("发送" + imagelist.size() + "/9");
						sendSum = imagelist.size();
					}
				}
			}
		}
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				backDataForResult();
			}
		});

		// 发送
		rvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing counted, a toast is shown and the screen stays open.
				if (sendSum == 0) {
					ToastCenterAlone.showToast(PreviewAlbumPicActivity.this, "您没有选择图片!", 0);
				} else {
					Intent chatIntent = new Intent(PreviewAlbumPicActivity.this, PicturesActivity.class);
					Bundle bundle = new Bundle();
					
					int len = imagelist.size();

					// Unselected beans are removed from imagelist in place, and after each removal
					// i and len step back so the shifted entry is tested. For example, flags [on,
					// off, off, on] leave [on, on].
					for(int i= 0 ; i  < len ; i++){
						PicBean temp = imagelist.get(i) ;
						if(!temp.isSelect){
							imagelist.remove(i);
							len--;
							i--;
						}
					}

					bundle.putSerializable("images", imagelist);
					chatIntent.putExtras(bundle);
					// Result 14 makes PicturesActivity pass this list straight on as its own
					// result.
					setResult(14, chatIntent);
					finish();
				}
			}
		});

		textViewChosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager's current item is read here, so the visible image is toggled even
				// before the user changes page.
				PicBean temp = pListAdapter.getCurrentbean(hackyViewPager.getCurrentItem());
				// Flips the visible bean's flag, swaps the check icon and moves sendSum by one,
				// then relabels the send button.
				if (temp.isSelect) {
					temp.isSelect = false;
					Drawable drawable = ImageUtils.getBoundsDrawable(getApplicationContext(), R.drawable.icon_unchecked);
					textViewChosed.setCompoundDrawables(drawable, null, null, null);
					sendSum--;

				} else {
						temp.isSelect = true;
						Drawable drawable = ImageUtils.getBoundsDrawable(getApplicationContext(), R.drawable.icon_checked);
						textViewChosed.setCompoundDrawables(drawable, null, null, null);
						sendSum++;
				}

				tvRight.setText("发送" + sendSum + "/9");
			}
		});

		hackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				String pageTitle = (position + 1) + "/" + pListAdapter.getCount();
				curPositon = position;
				tvTitle.setText(pageTitle);

				// The icon is refreshed on every page change because it reflects only the visible
				// bean's flag.
				if (pListAdapter.getCurrentbean(position).isSelect) {
					Drawable drawable = ImageUtils.getBoundsDrawable(getApplicationContext(), R.drawable.icon_checked);
					textViewChosed.setCompoundDrawables(drawable, null, null, null);
				} else {
					Drawable drawable = ImageUtils.getBoundsDrawable(getApplicationContext(), R.drawable.icon_unchecked);
					textViewChosed.setCompoundDrawables(drawable, null, null, null);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 返回选中的图片数据
	 */
	private void backDataForResult() {
		Intent chatIntent = new Intent(PreviewAlbumPicActivity.this, PicturesActivity.class);
		Bundle bundle = new Bundle();
		
		// Applies the same in-place filter as send but returns result 15, which PicturesActivity
		// applies to its grid without finishing.
		int len = imagelist.size();

		// 去掉未选中的图片
		for(int i= 0 ; i  < len ; i++){
			PicBean temp = imagelist.get(i) ;
			if(!temp.isSelect){
				imagelist.remove(i);
				len--;
				i--;
			}
		}

		bundle.putSerializable("images", imagelist);
		chatIntent.putExtras(bundle);
		setResult(15, chatIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// backDataForResult has already set result 15 and finished before the default back
		// handling runs.
		backDataForResult();
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit, including send, close and back, plays the out_dowm_in animation, the
		// counterpart of the in_up_out entry that PicturesActivity uses.
		overridePendingTransition(0, R.anim.out_dowm_in);
	}

}

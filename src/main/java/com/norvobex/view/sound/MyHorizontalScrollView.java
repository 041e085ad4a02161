/*
 * A horizontal strip of audio segments (PcmView) and fixed-width markers (LineView) inside one
 * LinearLayout. Each layout pass records every child's pixel zone and child index. Playback code
 * uses those zones to turn the scroll offset under the centre line into a segment and a
 * percentage, and back. Touch moves mark the state SCROLL. After a drag ends, ScrollerTask polls
 * until scrolling stops, then reports onVolocityEnd and marks the state IDLE.
 */
package com.norvobex.view.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private Runnable scrollerTask;
	private int initialPosition;

	/**
	 * Child index of the current segment. It resets to 0 when no segment is found.
	 */
	private int mIndex = 0;// 记录当前播放对的位置

	/**
	 * Maps each child to its zone. LinkedHashMap keeps child order, so every scan runs left to
	 * right; the map is rebuilt on each layout.
	 */
	private Map<IndexView, Zone> mViewPos;

	private OnScrollListener onScrollListener;

	private LinearLayout viewContainer;
	private PcmView mCurrentPcmView;
	private int mCurrentPlayProgress;

	/**
	 * Given in dp; init converts them to pixels, so they hold pixels from then on.
	 */
	private int BLANK_WIDTH = 50;
	private int BLaNK_MARGIN = 10;

	public int getmIndex() {
		return mIndex;
	}

	/**
	 * Null until the first touch move. It stays SCROLL until ScrollerTask sees the scroll position
	 * settle.
	 */
	STATE mState;

	public STATE getState() {
		return mState;
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	private void init() {
		mViewPos = new LinkedHashMap<IndexView, Zone>();
		BLANK_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				BLANK_WIDTH, getResources().getDisplayMetrics());
		BLaNK_MARGIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				BLaNK_MARGIN, getResources().getDisplayMetrics());
		scrollerTask = new ScrollerTask();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML must give this view a LinearLayout as its first child.
		viewContainer = (LinearLayout) getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Half-width padding on each side lets any child reach the centre. With width 1000,
			// the first child's left edge at 500 becomes zone 0, so scrollX is the content x under
			// the centre line.
			viewContainer.setPadding(getWidth() / 2, 0, getWidth() / 2, 0);
		}
		//重新布局后需要变化下数据
		mViewPos.clear();
		// Zones and indices update only here. After children are added or removed, they stay stale
		// until the next layout.
		for (int index = 0; index < viewContainer.getChildCount(); index++) {
			IndexView v = (IndexView) viewContainer.getChildAt(index);
			mViewPos.put(
					v,
					new Zone(v.getLeft()
							- viewContainer.getPaddingLeft(), v.getRight()
							- viewContainer.getPaddingLeft()));
			v.setIndex(index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (onScrollListener != null) {
				onScrollListener.onScrollStart();
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mState == STATE.SCROLL) {
				startScrollerTask();
			}
			if (onScrollListener != null) {
				onScrollListener.onScrollEnd();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mState = STATE.SCROLL;
			if (onScrollListener != null) {
				// Returns -1 over the padding, and nothing is reported then.
				int index = getCurrentIndex(getScrollX());
				if (index >= 0)
					onScrollListener.onScroll(index);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Finds the first zone with left ≤ x < right, or returns -1.
	 */
	private int getCurrentIndex(int x) {
		int p = -1;
		for (IndexView v : mViewPos.keySet()) {
			Zone zone = mViewPos.get(v);
			if (x >= zone.left && x < zone.right) {
				p = v.getIndex();
				break;
			}
		}

		return p;
	}

	public void addMusicData(int[] data, String musicFile, Direction direction) {
		PcmView pcmView = new PcmView(getContext());
		pcmView.setData(data);
		pcmView.setMusicFile(musicFile);
		addPcmView(pcmView, direction);

	}

	/**
	 * 添加音频数据
	 * 
	 * @param view
	 *            PcmView
	 */
	public void addPcmView(PcmView view, Direction direction) {
		// HEAD inserts at position 0, so every existing child's index goes up by one after the
		// next layout.
		if (direction == Direction.HEAD) {
			viewContainer.addView(view, 0);
		} else {
			viewContainer.addView(view);
		}
	}

	public void addLineView(MediaType type, Direction direction) {
		LineView view = new LineView(getContext(), type);
		// Markers get a fixed width of BLANK_WIDTH pixels and full height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				BLANK_WIDTH, LayoutParams.MATCH_PARENT);

		view.setLayoutParams(lp);
		if (direction == Direction.HEAD) {
			viewContainer.addView(view, 0);
		} else {
			viewContainer.addView(view);
		}
	}

	/**
	 * 移除指定位置的数据
	 */
	public void remove(int index) {
		viewContainer.removeViewAt(index);
	}

	/**
	 * 清空所有数据
	 */
	public void removeAll() {
		viewContainer.removeAllViews();
	}

	public void startScrollerTask() {

		initialPosition = getScrollX();
		// Records the start so ScrollerTask can compare positions 100 ms apart.
		postDelayed(scrollerTask, 100);

	}

	private class ScrollerTask implements Runnable {

		@Override
		public void run() {
			int newPosition = getScrollX();
			// An unchanged position means scrolling has stopped; otherwise it checks again in 100
			// ms.
			if (newPosition - initialPosition == 0) {// has stopped
				if (onScrollListener != null) {
					onScrollListener.onVolocityEnd();
				}
				mState = STATE.IDLE;
			} else {
				initialPosition = getScrollX();
				MyHorizontalScrollView.this.postDelayed(scrollerTask, 100);
			}
		}

	}

	/**
	 * Playback of the next segment starts from 0%. A false result means no segment lies after
	 * mIndex.
	 */
	public boolean nextPlay() {
		mCurrentPcmView = getNextPcmView();
		mCurrentPlayProgress = 0;
		return mCurrentPcmView != null;
	}

	public String getCurrentMusic() {
		return mCurrentPcmView != null ? mCurrentPcmView.getMusicFile() : null;
	}

	public int getCurrentPlayProgress() {
		return mCurrentPlayProgress;
	}

	/**
	 * Finds the segment whose recorded index equals mIndex, or null.
	 */
	private PcmView getCurPcmView() {
		PcmView pcmView = null;
		for (View v : mViewPos.keySet()) {
			if (v instanceof PcmView) {
				PcmView view = (PcmView) v;
				if (view.getIndex() == mIndex) {
					pcmView = view;
					break;
				}
			}
		}
		return pcmView;
	}

	/**
	 * 获取下一个音频数据
	 */
	private PcmView getNextPcmView() {
		// Example: with children marker 0, segment 1, marker 2 and segment 3, and mIndex 1, this
		// returns segment 3 and sets mIndex to 3.
		PcmView pcmView = null;
		for (View v : mViewPos.keySet()) {
			if (v instanceof PcmView) {
				PcmView view = (PcmView) v;
				if (view.getIndex() > mIndex) {
					pcmView = view;
					mIndex = view.getIndex();
					break;
				}
			}
		}
		return pcmView;
	}

	/**
	 * On a segment, it sets the current segment, percentage and mIndex. With nextIfZero, a marker
	 * pushes x right by its width, so the next zone is checked. Example: x 120 in marker 100..150
	 * becomes 170, giving 5% of segment 150..550. Otherwise, all three are reset.
	 */
	public Zone getCurrentViewZone(int x, boolean nextIfZero) {
		for (View v : mViewPos.keySet()) {
			Zone zone = mViewPos.get(v);

			if (x >= zone.left && x < zone.right) {
				if (v instanceof PcmView) {
					mCurrentPcmView = (PcmView) v;
					mCurrentPlayProgress = (x - zone.left) * 100
							/ (zone.right - zone.left);
					mIndex = mCurrentPcmView.getIndex();
					return zone;
				} else if (nextIfZero) {
					x = x + zone.right - zone.left;
				} else {
					break;
				}

			}
		}
		mCurrentPcmView = null;
		mCurrentPlayProgress = 0;
		mIndex = 0;
		return null;
	}

	/**
	 * 判断当前位置是否有音频播放
	 * 
	 * @param align
	 *            true:如果没有向右寻找，false:如果没有返回fasle
	 */
	public boolean seekPlayZone(boolean align) {
		return getCurrentViewZone(getScrollX(), align) != null;
	}

	/**
	 * 返回当前像素的播放位置
	 * 
	 * @param progress
	 *            百分比
	 */
	public int getCurPlayPosition(int progress) {
		PcmView pcmView = getCurPcmView();
		int position = -1;

		if (pcmView != null) {
			Zone zone = mViewPos.get(pcmView);
			// The reverse of the percentage: 50% of zone 200..600 is x 400.
			position = (zone.right - zone.left) * progress / 100 + zone.left;
		}
		return position;
	}

	public interface OnScrollListener {
		/**
		 * 滚动过程中的监听
		 * 
		 * @param index
		 */
		public void onScroll(int index);

		public void onScrollStart();

		public void onScrollEnd();

		public void onVolocityEnd();
	}

	/**
	 * Left is inclusive and right is exclusive, in container content pixels with the left padding
	 * removed.
	 */
	class Zone {
		int left;
		int right;

		public Zone(int left, int right) {
			this.left = left;
			this.right = right;
		}
	}

	enum STATE {
		SCROLL, IDLE
	}
}

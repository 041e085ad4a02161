/*
 * Holds one list row: the content view fills the row and the menu's LinearLayout of buttons is
 * laid out just past its right edge, outside the row. Showing the menu never changes the layout;
 * mOffset, the pixels of menu uncovered, is applied as the same negative translationX to both
 * children, either at once through swipe and closeMenu or animated by the Scroller through
 * computeScroll. SwipeMenuListView drives the offset from touch events, and SwipeMenuAdapter swaps
 * content and menu when a row is reused.
 */
package com.norvobex.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A row of a SwipeMenuListView: the adapter's view, with the menu buttons lying to its right.
 * Swiping moves both to the left, which uncovers the buttons.
 */
class SwipeMenuLayout extends FrameLayout {

	interface OnMenuItemClick {
		void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
	}

	private View mContentView;
	private final LinearLayout mMenuView;
	private SwipeMenu mMenu;
	private final Scroller mScroller;
	/**
	 * 0 when the menu is closed, the menu width when it is fully open.
	 */
	private int mOffset;
	private int mPosition;
	private final OnMenuItemClick mOnItemClick;

	SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, OnMenuItemClick onItemClick) {
		super(context);
		mScroller = new Scroller(context);
		mOnItemClick = onItemClick;
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(contentView);
		addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setMenu(menu);
	}

	View getContentView() {
		return mContentView;
	}

	void setContentView(View contentView) {
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = contentView;
		// The width is forced to MATCH_PARENT so the content fills the row; only the height the
		// adapter asked for is kept.
		if (contentView.getLayoutParams() == null) {
			contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					contentView.getLayoutParams().height));
		}
		addView(contentView, 0);
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	void setMenu(SwipeMenu menu) {
		mMenu = menu;
		mMenuView.removeAllViews();
		int index = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			mMenuView.addView(createItemView(item, index++));
		}
		closeMenu();
	}

	private View createItemView(SwipeMenuItem item, final int index) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(item.getTitle());
		if (item.getTitleSize() > 0) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
		}
		tv.setTextColor(item.getTitleColor());
		Drawable background = item.getBackground();
		if (background != null) {
			tv.setBackgroundDrawable(background);
		}
		tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps count only while the menu is fully open, so a tap on a half-uncovered
				// button during a swipe does nothing.
				if (mOnItemClick != null && isOpen()) {
					mOnItemClick.onMenuItemClick(SwipeMenuLayout.this, mMenu, index);
				}
			}
		});
		return tv;
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	int getMenuWidth() {
		return mMenuView.getWidth();
	}

	boolean isOpen() {
		// Before the first layout the menu width is 0, so a row is never open then.
		return getMenuWidth() > 0 && mOffset >= getMenuWidth();
	}

	/**
	 * Moves the row so that the given distance of the menu is uncovered.
	 */
	void swipe(int offset) {
		// Clamped to the menu: with a 240 px menu, 300 becomes 240 and -20 becomes 0.
		mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		applyOffset();
	}

	int getOffset() {
		return mOffset;
	}

	void smoothOpenMenu() {
		smoothTo(getMenuWidth());
	}

	void smoothCloseMenu() {
		smoothTo(0);
	}

	void closeMenu() {
		mScroller.forceFinished(true);
		mOffset = 0;
		applyOffset();
	}

	private void smoothTo(int offset) {
		mScroller.forceFinished(true);
		// Animates from the current offset over 200 ms, so a drag released halfway finishes from
		// where it stands.
		mScroller.startScroll(mOffset, 0, offset - mOffset, 0, 200);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; each frame takes the Scroller's x as the offset and asks for
		// another frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			applyOffset();
			postInvalidate();
		}
	}

	private void applyOffset() {
		mContentView.setTranslationX(-mOffset);
		mMenuView.setTranslationX(-mOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = mContentView.getMeasuredHeight();
		// Menu buttons keep their own widths but take the content's height, so the row is as tall
		// as its content.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mContentView.layout(0, 0, getMeasuredWidth(), mContentView.getMeasuredHeight());
		mMenuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + mMenuView.getMeasuredWidth(),
				mContentView.getMeasuredHeight());
	}
}

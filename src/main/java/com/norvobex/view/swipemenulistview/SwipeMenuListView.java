/*
 * Routes rows through SwipeMenuAdapter and tracks one gesture at a time. A touch-down, seen first
 * in onInterceptTouchEvent or onTouchEvent, records the start point and the row under it and
 * closes another open row; later moves settle the gesture as vertical or horizontal once per
 * touch. A horizontal gesture is taken from the children and, in onTouchEvent, drags the row's
 * offset; on release the row animates open or shut. mTouchView is the row shared by all of these
 * steps.
 */
package com.norvobex.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped to the left to uncover a menu of buttons, made for each row
 * by the SwipeMenuCreator. A swipe past half the menu leaves it open; touching another row closes
 * it. A tap on a button goes to the OnMenuItemClickListener with the row's position (in the
 * adapter, without header views) and the button's index.
 */
public class SwipeMenuListView extends ListView {

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * Told of a tap on a menu button; the return value is not used.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's offset at touch-down, so dragging an already open menu continues from its open
	 * position.
	 */
	private int mDownOffset;
	private int mTouchState;
	private SwipeMenuLayout mTouchView;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	void createMenu(SwipeMenu menu) {
		if (mMenuCreator != null) {
			mMenuCreator.create(menu);
		}
	}

	void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
		}
		layout.smoothCloseMenu();
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition gives an adapter position; subtracting the first visible one turns it
		// into an index among the current children.
		View view = getChildAt(position - getFirstVisiblePosition());
		return view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalSwipe(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = TOUCH_STATE_NONE;
		SwipeMenuLayout row = rowAt(ev.getX(), ev.getY());
		if (mTouchView != null && mTouchView != row && mTouchView.getOffset() > 0) {
			mTouchView.smoothCloseMenu();
		}
		mTouchView = row;
		mDownOffset = row != null ? row.getOffset() : 0;
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		if (mTouchState == TOUCH_STATE_NONE) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Decided once per gesture: with a slop of 16 px, dx 20 and dy 5 picks horizontal, dx
			// 5 and dy 20 picks vertical, and both under 16 leaves it undecided. Horizontal also
			// needs a row under the finger.
			if (dy > mTouchSlop && dy > dx) {
				mTouchState = TOUCH_STATE_Y;
			} else if (dx > mTouchSlop && mTouchView != null) {
				mTouchState = TOUCH_STATE_X;
			}
		}
		return mTouchState == TOUCH_STATE_X;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalSwipe(ev)) {
					// Drag from the down offset: down at x 300 on a closed row and now at x 200
					// gives swipe(100).
					mTouchView.swipe(mDownOffset + (int) (mDownX - ev.getX()));
					getSelector().setState(new int[]{0});
					// The ListView gets a cancel instead of the move, so it drops its own press
					// and click tracking for this gesture.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mTouchState == TOUCH_STATE_X && mTouchView != null) {
					// Past half the menu opens: for a 240 px menu, an offset of 130 opens and 120
					// closes.
					if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
						mTouchView.smoothOpenMenu();
					} else {
						mTouchView.smoothCloseMenu();
					}
					mTouchState = TOUCH_STATE_NONE;
					return true;
				}
				mTouchState = TOUCH_STATE_NONE;
				break;
		}
		return super.onTouchEvent(ev);
	}
}

package com.norvobex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout around content that holds a ViewPager: once a drag goes more sideways than
 * down it is left to the pager, so a swipe between banner pages does not start a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private float startY;
	private float startX;
	private boolean mIsVpDragger;
	private final int mTouchSlop;

	public VpSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled to the device's density, as the platform measures the slop that starts a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				startX = ev.getX();
				// Each gesture starts undecided; the start point is where sideways and downward
				// distances are measured from.
				mIsVpDragger = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once handed to the pager, the drag stays there until the finger lifts.
				if (mIsVpDragger) {
					return false;
				}
				float distanceX = Math.abs(ev.getX() - startX);
				float distanceY = Math.abs(ev.getY() - startY);
				// Sideways must pass the slop and beat the downward distance, e.g. 20 px right and
				// 5 px down.
				if (distanceX > mTouchSlop && distanceX > distanceY) {
					mIsVpDragger = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsVpDragger = false;
				break;
		}
		// Otherwise SwipeRefreshLayout decides, so a downward pull still refreshes.
		return super.onInterceptTouchEvent(ev);
	}
}

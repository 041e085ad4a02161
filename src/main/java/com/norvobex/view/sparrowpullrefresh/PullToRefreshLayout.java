package com.norvobex.view.sparrowpullrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;

/**
 * Pull-down refresh around its content (the child given in the layout). Pulled down while the
 * content is at its top, a head line shows under the content's top edge; let go beyond the
 * refresh distance, it stays open and OnRefreshListener.onRefresh is called, until
 * refreshFinish(SUCCEED or FAIL) shows the result briefly and closes it.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * DONE has no case in changeState, so the result text set by refreshFinish stays until INIT.
	 */
	static final int INIT = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int DONE = 5;

	/**
	 * The pull moves half as far as the finger does: 120 px of finger travel opens 60 px.
	 */
	private static final float FRICTION = 2f;

	private static final long RESULT_SHOWN_MS = 1000;

	/**
	 * Told when a pull is let go beyond the refresh distance; onLoadMore is there for listeners
	 * that also take a pull from the bottom, which this layout does not start.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private int state = INIT;
	private OnRefreshListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final TextView mHeadView;
	private final int mRefreshDist;
	private final int mTouchSlop;

	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	private float pullDownY = 0;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is also the head's height, so a pull of exactly this distance shows the whole head.
		mRefreshDist = (int) (60 * getResources().getDisplayMetrics().density);
		mHeadView = new TextView(context);
		mHeadView.setGravity(Gravity.CENTER);
		mHeadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeadView.setTextColor(0xff888888);
		mHeadView.setText(R.string.pulling);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDist);
		// The head is added at index 0, so getContent returns the first child that comes after it.
		addView(mHeadView, 0, lp);
		// The head starts one full height above the top, out of sight until a pull.
		mHeadView.setTranslationY(-mRefreshDist);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Ends the refresh started by a pull.
	 *
	 * @param refreshResult SUCCEED or FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// Refresh ends only after a pull started it; other calls do nothing.
		if (state != REFRESHING) {
			return;
		}
		mHeadView.setText(refreshResult == SUCCEED ? R.string.pulling_refreshfinish : R.string.pulling);
		changeState(DONE);
		// During DONE no new drag can start, because a drag needs state INIT. After the delay the
		// layout returns to INIT and closes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(INIT);
				movePulled(0);
			}
		}, RESULT_SHOWN_MS);
	}

	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mHeadView) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean contentAtTop() {
		View content = getContent();
		// With no content, the layout counts as at its top.
		return content == null || !content.canScrollVertically(-1);
	}

	private void changeState(int to) {
		state = to;
		switch (to) {
			case INIT:
				mHeadView.setText(R.string.pulling);
				break;
			case RELEASE_TO_REFRESH:
				mHeadView.setText(R.string.pulling_refresh);
				break;
			case REFRESHING:
				mHeadView.setText(R.string.pulling_refreshing);
				break;
		}
	}

	private void movePulled(float distance) {
		pullDownY = distance;
		View content = getContent();
		if (content != null) {
			content.setTranslationY(distance);
		}
		// The head stays right above the content's top edge as both move.
		mHeadView.setTranslationY(distance - mRefreshDist);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = mLastY = ev.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The gesture is taken only for a downward move beyond the touch slop, in INIT,
				// with the content at its top. mLastY restarts here so the slop is not added to
				// the pull.
				if (state == INIT && contentAtTop() && ev.getY() - mDownY > mTouchSlop) {
					mDragging = true;
					mLastY = ev.getY();
				}
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = mLastY = ev.getY();
				// Taking DOWN here lets MOVE events arrive when no child consumed the touch.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && state == INIT && contentAtTop() && ev.getY() - mDownY > mTouchSlop) {
					mDragging = true;
					mLastY = ev.getY();
				}
				if (mDragging) {
					// Clamped at 0, so pushing back up never moves the content above its place.
					float distance = Math.max(0, pullDownY + (ev.getY() - mLastY) / FRICTION);
					mLastY = ev.getY();
					movePulled(distance);
					changeState(distance >= mRefreshDist ? RELEASE_TO_REFRESH : INIT);
				}
				return true;
			case MotionEvent.ACTION_UP:
			// CANCEL counts like UP: past the refresh distance it still starts a refresh.
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mDragging = false;
					if (state == RELEASE_TO_REFRESH) {
						changeState(REFRESHING);
						// The content is held open at exactly the refresh distance while
						// refreshing.
						movePulled(mRefreshDist);
						if (mListener != null) {
							mListener.onRefresh(this);
						}
					} else {
						movePulled(0);
					}
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}
}

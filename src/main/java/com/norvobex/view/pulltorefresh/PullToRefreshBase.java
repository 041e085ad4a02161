package com.norvobex.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Wraps a scrolling view (T) between a header and a footer LoadingLayout. When the view is at its
 * start (or end) and is pulled further, the whole layout scrolls and shows the loading layout; let
 * go beyond its height, the layout stays open, the OnRefreshListener is called, and it closes on
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	static final float FRICTION = 2.0f;

	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * Directions in which the view may be pulled.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/**
	 * Called when a pull is let go beyond the loading layout's height.
	 */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called when the user scrolls to the last item of the list.
	 */
	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private final int mTouchSlop;
	private float mLastMotionY, mInitialMotionY;
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;

	T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final Scroller mScroller;

	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Creates the view that is pulled, e.g. a ListView.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the view shows its first item at the top, so a pull from the start may begin.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * True when the view shows its last item at the bottom, so a pull from the end may begin.
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			requestLayout();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/**
	 * True when the current (or last) pull came from the start, i.e. the header is the layout
	 * that is open.
	 */
	public boolean isShownHeader() {
		return mCurrentMode == Mode.PULL_FROM_START;
	}

	/**
	 * True when the current (or last) pull came from the end.
	 */
	public boolean isShownFooter() {
		return mCurrentMode == Mode.PULL_FROM_END;
	}

	/**
	 * Ends the refresh: the loading layout closes and its labels return to the pull label.
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * Sets the release label of both the header and the footer.
	 */
	public void setReleaseLabel(CharSequence releaseLabel) {
		getLoadingLayoutProxy().setReleaseLabel(releaseLabel);
	}

	/**
	 * The labels and drawable set through it apply to both the header and the footer.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mHeaderLayout.setPullLabel(pullLabel);
			mFooterLayout.setPullLabel(pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mHeaderLayout.setRefreshingLabel(refreshingLabel);
			mFooterLayout.setRefreshingLabel(refreshingLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mHeaderLayout.setReleaseLabel(releaseLabel);
			mFooterLayout.setReleaseLabel(releaseLabel);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mHeaderLayout.setTextTypeface(tf);
			mFooterLayout.setTextTypeface(tf);
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			mHeaderLayout.setLoadingDrawable(imageDrawable);
			mFooterLayout.setLoadingDrawable(imageDrawable);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mHeaderLayout.setLastUpdatedLabel(label);
			mFooterLayout.setLastUpdatedLabel(label);
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the wrapper takes the full height; header and footer lie outside it, hidden by the
		// negative padding until the layout is scrolled
		int height = MeasureSpec.getSize(heightMeasureSpec);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && lp.height != height) {
			lp.height = height;
			lp.weight = 0;
		}
		mHeaderLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mFooterLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int top = -mHeaderLayout.getMeasuredHeight();
		int bottom = -mFooterLayout.getMeasuredHeight();
		if (getPaddingTop() != top || getPaddingBottom() != bottom) {
			setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (isRefreshing()) {
					return true;
				}
				if (isReadyForPull()) {
					final float y = event.getY();
					final float diff = y - mLastMotionY;
					if (Math.abs(diff) > mTouchSlop) {
						if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
							mLastMotionY = y;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) {
								mCurrentMode = Mode.PULL_FROM_START;
							}
						} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
							mLastMotionY = y;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) {
								mCurrentMode = Mode.PULL_FROM_END;
							}
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mIsBeingDragged = false;
					if (mMode != Mode.BOTH) {
						mCurrentMode = mMode;
					}
				}
				break;
			}
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		if (isRefreshing()) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					return true;
				}
				return false;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
						setState(State.REFRESHING);
						return true;
					}
					setState(State.RESET);
					return true;
				}
				break;
		}
		return false;
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}
		mScroller.forceFinished(true);
		scrollTo(0, newScrollValue);
		if (newScrollValue != 0) {
			float scale = itemDimension == 0 ? 0 : Math.abs(newScrollValue) / (float) itemDimension;
			currentLayout().onPull(scale);
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	final void setState(State state) {
		mState = state;
		switch (state) {
			case RESET:
				mHeaderLayout.reset();
				mFooterLayout.reset();
				smoothScrollTo(0);
				break;
			case PULL_TO_REFRESH:
				currentLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				currentLayout().releaseToRefresh();
				break;
			case REFRESHING:
				currentLayout().refreshing();
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END
						? mFooterLayout.getContentSize() : -mHeaderLayout.getContentSize());
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
				break;
		}
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SMOOTH_SCROLL_DURATION_MS);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}
}

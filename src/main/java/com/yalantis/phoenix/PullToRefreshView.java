/*
 * Wraps a single content child (the target) above a refresh picture drawn by MarRefreshView. A
 * downward drag, started while the target cannot scroll up, moves the target and the picture
 * together with resistance; the target's current top is stored in mCurrentOffsetTop and kept by
 * onLayout. On release beyond mTotalDragDistance, setRefreshing animates the target to that
 * distance, starts the picture and notifies the listener; otherwise the target animates back to
 * the top. Both animations run on mRefreshView and move the target from applyTransformation.
 * setRefreshing(false) later sends it back to the top.
 */
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.yalantis.phoenix.refresh_view.BaseRefreshView;
import com.yalantis.phoenix.refresh_view.MarRefreshView;
import com.yalantis.phoenix.util.Utils;

/**
 * Pull-to-refresh around one child (the target): pulled down while the target is at its top, the
 * target moves down over the refresh picture (MarRefreshView); let go beyond the full distance it
 * stays there, the picture animates and OnRefreshListener.onRefresh is called, until
 * setRefreshing(false) moves it back. The full distance is the picture's height, which the
 * picture reports through setFullDistance.
 */
public class PullToRefreshView extends ViewGroup {

    /**
     * Default full distance, passed through Utils.convertDpToPixel in the constructor until
     * setFullDistance replaces it.
     */
    private static final int DRAG_MAX_DISTANCE = 120;
    /**
     * The target follows only half of the finger's movement.
     */
    private static final float DRAG_RATE = .5f;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    /**
     * Milliseconds: the full duration of the settle to the refresh position, and the length of a
     * return from a drag percent of 1.
     */
    public static final int MAX_OFFSET_ANIMATION_DURATION = 700;

    private View mTarget;
    private final ImageView mRefreshView;
    private final Interpolator mDecelerateInterpolator;
    private final int mTouchSlop;
    private int mTotalDragDistance;
    private final BaseRefreshView mBaseRefreshView;
    private float mCurrentDragPercent;
    /**
     * The target's current top, updated after every move and reused by onLayout.
     */
    private int mCurrentOffsetTop;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private int mFrom;
    private float mFromDragPercent;
    /**
     * Whether the current refresh should call the listener; only a user release sets it to true.
     */
    private boolean mNotify;
    private OnRefreshListener mListener;

    /**
     * Told when a pull is let go beyond the full distance.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTotalDragDistance = Utils.convertDpToPixel(context, DRAG_MAX_DISTANCE);

        mRefreshView = new ImageView(context);
        mBaseRefreshView = new MarRefreshView(getContext(), this);
        mRefreshView.setImageDrawable(mBaseRefreshView);
        // Added in the constructor, so it comes before children from the layout and is drawn
        // beneath the target.
        addView(mRefreshView);

        setWillNotDraw(false);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Sets the distance the target must be pulled for a refresh, and at which it rests while
     * refreshing.
     */
    public void setFullDistance(int distance) {
        // Distances of zero or less are ignored, so the percent divisions never divide by zero.
        if (distance > 0) {
            mTotalDragDistance = distance;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (mTarget == null) {
            return;
        }
        // Both the target and the picture get exactly this view's size minus padding.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mTarget.measure(widthMeasureSpec, heightMeasureSpec);
        mRefreshView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Finds the target once, as the last child that is not the refresh picture; it stays null if
     * there is no such child.
     */
    private void ensureTarget() {
        if (mTarget != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                mTarget = child;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // No pull while disabled, while refreshing, or while the target can still scroll toward
        // its top.
        if (!isEnabled() || canChildScrollUp() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An offset of 0 does not move anything; it only refreshes mCurrentOffsetTop from
                // the target's top.
                setTargetOffsetTop(0);
                mIsBeingDragged = false;
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float yDiff = ev.getY() - mInitialMotionY;
                // Only a downward move beyond the touch slop is intercepted; upward moves stay
                // with the target.
                if (yDiff > mTouchSlop && !mIsBeingDragged) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            // Claiming the down event directly lets a pull start on this view even when no child
            // takes the touch.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mRefreshing && !canChildScrollUp()) {
                mInitialMotionY = ev.getY();
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !canChildScrollUp()
                    && ev.getY() - mInitialMotionY > mTouchSlop) {
                mIsBeingDragged = true;
            } else {
                // Events that neither start nor continue a pull go to the default handling.
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                final float yDiff = ev.getY() - mInitialMotionY;
                // Example with a full distance of 300: a 400 px move gives scrollTop 200 and a
                // percent of 0.67.
                final float scrollTop = yDiff * DRAG_RATE;
                mCurrentDragPercent = scrollTop / mTotalDragDistance;
                // When the finger ends up above its start, the move is not followed.
                if (mCurrentDragPercent < 0) {
                    return false;
                }
                float boundedDragPercent = Math.min(1f, Math.abs(mCurrentDragPercent));
                float extraOS = Math.abs(scrollTop) - mTotalDragDistance;
                float slingshotDist = mTotalDragDistance;
                // Only the part of the pull past the full distance counts, as a share of it
                // clamped to 0..2.
                float tensionSlingshotPercent = Math.max(0,
                        Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(
                        (tensionSlingshotPercent / 4), 2)) * 2f;
                float extraMove = (slingshotDist) * tensionPercent / 2;
                // Example with D = 300: a 1200 px move gives scrollTop 600, s = 1, tension 0.375,
                // extraMove 56 and targetY 356; the target never goes more than D/4 beyond D.
                int targetY = (int) ((slingshotDist * boundedDragPercent) + extraMove);

                mBaseRefreshView.setPercent(mCurrentDragPercent, true);
                mBaseRefreshView.setFullPercent(boundedDragPercent);
                // offsetTopAndBottom moves by a delta, so the current top is subtracted from the
                // wanted one.
                setTargetOffsetTop(targetY - mCurrentOffsetTop);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                final float overScrollTop = (ev.getY() - mInitialMotionY) * DRAG_RATE;
                mIsBeingDragged = false;
                // Uses the unclamped overscroll, so the release has to go past the full distance
                // itself, not just reach the bounded percent.
                if (overScrollTop > mTotalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    mRefreshing = false;
                    animateOffsetToStartPosition();
                }
                return false;
            }
        }
        return true;
    }

    private void animateOffsetToStartPosition() {
        mFrom = mCurrentOffsetTop;
        mFromDragPercent = mCurrentDragPercent;
        // Scales with how far the pull went. Example: a percent of 0.5 gives 350 ms, and an
        // unbounded percent of 2 gives 1400 ms.
        long animationDuration = Math.abs((long) (MAX_OFFSET_ANIMATION_DURATION * mFromDragPercent));

        mAnimateToStartPosition.reset();
        mAnimateToStartPosition.setDuration(animationDuration);
        mAnimateToStartPosition.setInterpolator(mDecelerateInterpolator);
        // The listener stops the picture and records the target's top once the return finishes.
        mAnimateToStartPosition.setAnimationListener(mToStartListener);
        mRefreshView.clearAnimation();
        // Started on the picture's view only to get per-frame callbacks; applyTransformation moves
        // the target itself.
        mRefreshView.startAnimation(mAnimateToStartPosition);
    }

    private void animateOffsetToCorrectPosition() {
        mFrom = mCurrentOffsetTop;
        mFromDragPercent = mCurrentDragPercent;

        mAnimateToCorrectPosition.reset();
        mAnimateToCorrectPosition.setDuration(MAX_OFFSET_ANIMATION_DURATION);
        mAnimateToCorrectPosition.setInterpolator(mDecelerateInterpolator);
        mRefreshView.clearAnimation();
        mRefreshView.startAnimation(mAnimateToCorrectPosition);

        // The picture starts, and the listener is told only when the refresh came from a release.
        if (mRefreshing) {
            mBaseRefreshView.start();
            if (mNotify && mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mBaseRefreshView.stop();
            animateOffsetToStartPosition();
        }
        mCurrentOffsetTop = mTarget.getTop();
    }

    private final Animation mAnimateToStartPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveToStart(interpolatedTime);
        }
    };

    private final Animation mAnimateToCorrectPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int endTarget = mTotalDragDistance;
            // Moves from mFrom to the full distance. Example: mFrom 356, distance 300, halfway
            // gives a top of 328.
            int targetTop = (mFrom + (int) ((endTarget - mFrom) * interpolatedTime));
            int offset = targetTop - mTarget.getTop();

            // The percent goes from its starting value to exactly 1. Example: starting at 2,
            // halfway gives 1.5.
            mCurrentDragPercent = mFromDragPercent - (mFromDragPercent - 1.0f) * interpolatedTime;
            mBaseRefreshView.setPercent(mCurrentDragPercent, false);

            setTargetOffsetTop(offset);
        }
    };

    private void moveToStart(float interpolatedTime) {
        // Moves from mFrom to 0. Example: mFrom 200 at time 0.25 gives a top of 150.
        int targetTop = mFrom - (int) (mFrom * interpolatedTime);
        float targetPercent = mFromDragPercent * (1.0f - interpolatedTime);
        int offset = targetTop - mTarget.getTop();

        mCurrentDragPercent = targetPercent;
        mBaseRefreshView.setPercent(mCurrentDragPercent, true);
        setTargetOffsetTop(offset);
    }

    /**
     * Starts or ends the refresh state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        // Calls the private overload with notify false, so the listener is not called for changes
        // made in code.
        if (mRefreshing != refreshing) {
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, final boolean notify) {
        // A call that repeats the current state is ignored, so an animation already running is not
        // restarted.
        if (mRefreshing != refreshing) {
            mNotify = notify;
            ensureTarget();
            mRefreshing = refreshing;
            if (mRefreshing) {
                // Puts the picture at its full state before the settle animation begins.
                mBaseRefreshView.setPercent(1f, true);
                animateOffsetToCorrectPosition();
            } else {
                animateOffsetToStartPosition();
            }
        }
    }

    private final Animation.AnimationListener mToStartListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs after every return to the top, including the end of a refresh, so the picture
            // stops animating.
            mBaseRefreshView.stop();
            mCurrentOffsetTop = mTarget.getTop();
        }
    };

    private void setTargetOffsetTop(int offset) {
        if (mTarget == null) {
            return;
        }
        // The same delta goes to the target and to the refresh drawable, so they move together.
        mTarget.offsetTopAndBottom(offset);
        mBaseRefreshView.offsetTopAndBottom(offset);
        mCurrentOffsetTop = mTarget.getTop();
        invalidate();
    }

    private boolean canChildScrollUp() {
        // -1 asks whether the target can scroll toward its top; if it can, the pull does not
        // start.
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        // The target is shifted down by the stored offset, so a layout pass during or after a pull
        // keeps its place.
        mTarget.layout(left, top + mCurrentOffsetTop, left + width - right, top + height - bottom + mCurrentOffsetTop);
        // The picture always fills the padded area without the offset; the target moving down
        // uncovers it.
        mRefreshView.layout(left, top, left + width - right, top + height - bottom);
    }
}

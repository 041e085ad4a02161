// Stand-in for BGASwipeItemLayout (cn.bingoogolapple:bga-swipeitemlayout, not served): the row that
// slides its content aside to show the actions under it, with the members the app calls.
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two children: the first is the action view (laid out at the right edge), the second the
 * content view on top of it. Dragging the content to the left opens the row; a release past half
 * the action width (or a fling) opens it fully, otherwise it closes.
 */
public class BGASwipeItemLayout extends FrameLayout {
    private static final int CLOSED = 0, MOVING = 1, OPENED = 2;

    private ViewDragHelper mDragHelper;
    private View mBottomView;
    private View mTopView;
    private int mTopLeft;
    private int mStatus = CLOSED;
    private BGASwipeItemLayoutDelegate mDelegate;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads none of the library's own XML attributes from attrs. The swipe always goes
     * to the left, and the action view always stays fixed at the right edge. The library instead
     * lets those attributes set the swipe direction, how the action view is revealed, and whether
     * swiping is enabled.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException(BGASwipeItemLayout.class.getSimpleName() + " needs exactly two children");
        }
        mBottomView = getChildAt(0);
        mTopView = getChildAt(1);
    }

    private int range() {
        return mBottomView == null ? 0 : mBottomView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTopView == null) {
            return;
        }
        int width = right - left;
        int bw = mBottomView.getMeasuredWidth();
        mBottomView.layout(width - getPaddingRight() - bw, mBottomView.getTop(),
                width - getPaddingRight(), mBottomView.getBottom());
        mTopView.offsetLeftAndRight(mTopLeft + getPaddingLeft() - mTopView.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mTopView != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isOpened() {
        return mStatus == OPENED;
    }

    public boolean isClosed() {
        return mStatus == CLOSED;
    }

    /** Slides the content back over the actions; the delegate hears onBGASwipeItemLayoutClosed when it arrives. */
    public void closeWithAnim() {
        slideTo(getPaddingLeft());
    }

    public void openWithAnim() {
        slideTo(getPaddingLeft() - range());
    }

    private void slideTo(int left) {
        if (mTopView == null) {
            return;
        }
        if (mDragHelper.smoothSlideViewTo(mTopView, left, mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onTopMoved(int left) {
        mTopLeft = left - getPaddingLeft();
        int old = mStatus;
        if (mTopLeft == 0) {
            mStatus = CLOSED;
            if (old != CLOSED && mDelegate != null) {
                mDelegate.onBGASwipeItemLayoutClosed(this);
            }
        } else if (mTopLeft == -range()) {
            mStatus = OPENED;
            if (old != OPENED && mDelegate != null) {
                mDelegate.onBGASwipeItemLayoutOpened(this);
            }
        } else {
            mStatus = MOVING;
            if (old == CLOSED && mDelegate != null) {
                mDelegate.onBGASwipeItemLayoutStartOpen(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mTopView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - range();
            return Math.max(min, Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onTopMoved(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target = getPaddingLeft();
            if (xvel < -mDragHelper.getMinVelocity() || (xvel <= 0 && -mTopLeft > range() / 2)) {
                target -= range();
            }
            mDragHelper.settleCapturedViewAt(target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(BGASwipeItemLayout.this);
        }
    }

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }
}

/*
 * Lets the user drag the activity's whole content to the right from the left screen edge, and
 * finishes the activity once the content has left the screen. attachToActivity must run first: it
 * moves the window's content into this layout and keeps the Activity, which is needed both for
 * finishing and for the translucency switches in Utils. ViewDragCallback clamps the dragged
 * content, records mContentLeft and mScrollPercent, and on release settles the content either back
 * to zero or past the right edge. computeScroll advances that settle and derives mScrimOpacity,
 * which drawChild uses to paint the shadow and the dark strip.
 */
package com.sylevel.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the content of an activity's window: a drag that starts at the left edge moves the whole
 * content to the right, and once it is let go past the threshold (or flung) the content slides out
 * and the activity finishes. While it is disabled touches pass to the content unchanged.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Share of the width the content must pass for a release to finish the activity. */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    /**
     * Converted to pixels per second by the display density in the constructor, because the helper
     * expects pixels.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    private static final int FULL_ALPHA = 255;

    /**
     * Only the alpha byte is scaled, by mScrimOpacity in drawScrim; the RGB part is kept as it is.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private Activity mActivity;

    private boolean mEnable = true;

    private View mContentView;

    private final ViewDragHelper mDragHelper;

    /**
     * Dragged distance divided by content width plus shadow width; at 1 or more the activity
     * finishes.
     */
    private float mScrollPercent;

    /**
     * Kept so that a layout pass during a drag puts the content back where the drag left it
     * instead of at zero.
     */
    private int mContentLeft;

    /**
     * 1 - mScrollPercent, so the shadow and scrim fade as the content moves out.
     */
    private float mScrimOpacity;

    /**
     * True only while onLayout positions the content; requestLayout checks it.
     */
    private boolean mInLayout;

    private final Rect mTmpRect = new Rect();

    private final Drawable mShadowLeft;


    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        // Only touches that start at the left edge can start a capture.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        final float density = getResources().getDisplayMetrics().density;
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        mShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x44000000, 0x00000000});
        setWillNotDraw(false);
    }

    /**
     * Turns the edge gesture on or off.
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    /**
     * The isFinishing check keeps finish from running again, since position updates keep coming
     * after mScrollPercent reaches 1.
     */
    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // No close animation is played, because the content has already slid off the screen.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves every touch to the content.
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            // Only the content is laid out, shifted by mContentLeft; FrameLayout's own layout is
            // not run.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        // Skipping requests made while the content is being laid out stops a layout pass from
        // scheduling another one.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawContent = child == mContentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The shadow and scrim are drawn only on top of the content, and only while the helper is
        // dragging or settling it.
        if (mScrimOpacity > 0 && drawContent
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawScrim(Canvas canvas, View child) {
        final int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
        final int alpha = (int) (baseAlpha * mScrimOpacity);
        // Example: with mScrimOpacity at 0.5 the color keeps its RGB, and its alpha becomes half
        // the constant's alpha byte.
        final int color = alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff);
        canvas.save();
        // Limits the fill to the strip left of the content, which the moving content has
        // uncovered.
        canvas.clipRect(0, 0, child.getLeft(), getHeight());
        canvas.drawColor(color);
        canvas.restore();
    }

    private void drawShadow(Canvas canvas, View child) {
        final Rect childRect = mTmpRect;
        child.getHitRect(childRect);
        int width = (int) (12 * getResources().getDisplayMetrics().density);
        // A 12 dp strip that ends right at the content's left edge, with its alpha following the
        // scrim opacity.
        mShadowLeft.setBounds(childRect.left - width, childRect.top, childRect.left, childRect.bottom);
        mShadowLeft.setAlpha((int) (mScrimOpacity * FULL_ALPHA));
        mShadowLeft.draw(canvas);
    }

    /**
     * Moves the window's content into this layout, which then takes the content's place in the
     * decor view. The window background goes onto the content, so what lies under the window shows
     * when the content moves.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowBackground
        });
        Drawable background = a.getDrawable(0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content to wrap.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        if (background != null) {
            decorChild.setBackgroundDrawable(background);
        }
        // The content must leave the decor before addView, because a view can have only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    @Override
    public void computeScroll() {
        // Recomputed on every frame, so the opacity follows the settle animation as well as the
        // drag.
        mScrimOpacity = 1 - mScrollPercent;
        // continueSettling moves the content one step; posting another frame keeps the settle
        // going until it returns false.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            return view == mContentView && edge;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mContentView != null) {
                // Captures the content directly once the helper reports a left-edge drag, without
                // waiting for tryCaptureView.
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // the activity below must show through while the content moves
            Utils.convertActivityToTranslucent(mActivity);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any positive range lets the helper accept horizontal drags of the content.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps a drag between 0 and the content width; settleCapturedViewAt is not bound by
            // this clamp.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The content never moves vertically.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            mScrollPercent = Math.abs((float) left
                    / (mContentView.getWidth() + mShadowLeft.getIntrinsicWidth()));
            mContentLeft = left;
            invalidate();
            // Reached when the release settle carries the content past its width plus the shadow
            // width.
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int childWidth = releasedChild.getWidth();
            // && binds before ||, so any rightward fling leaves, a fling with no speed leaves only
            // past 30 percent, and a leftward fling comes back. Example: xvel 0 and mScrollPercent
            // 0.4 settle the content off screen; 0.2 brings it back to 0.
            int left = xvel > 0 || xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD
                    ? childWidth + mShadowLeft.getIntrinsicWidth() + 10 : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // An idle state below 1 means the content came back to its place rather than leaving.
            if (state == ViewDragHelper.STATE_IDLE && mScrollPercent < 1) {
                // back at the start: the window no longer needs to be see-through
                Utils.convertActivityFromTranslucent(mActivity);
            }
        }
    }
}

// Stand-in for TSnackbar (com.androidadvance:topsnackbar, not served), with the 4-argument make
// the app calls: a message bar that slides in at the top of a view's window area, below topOffset
// pixels, and hides itself after its duration. Its text view has the id snackbar_text.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final TextView mText;
    private final int mDuration;
    private final int mTopOffset;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration, int topOffset) {
        mParent = parent;
        mDuration = duration;
        mTopOffset = topOffset;
        Context context = parent.getContext();
        mView = new LinearLayout(context);
        mView.setBackgroundColor(0xFF323232);
        mText = new TextView(context);
        mText.setId(android.support.design.R.id.snackbar_text);
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(pad * 2, pad, pad * 2, pad);
        mText.setText(text);
        mView.addView(mText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** A bar for the window area of view (its content frame), topOffset pixels from its top. */
    public static TSnackbar make(View view, CharSequence text, int duration, int topOffset) {
        return new TSnackbar(findSuitableParent(view), text, duration, topOffset);
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return make(view, text, duration, 0);
    }

    /**
     * This stub only looks for the content FrameLayout, or else the outermost FrameLayout above
     * the view; TSnackbar, like the design library's Snackbar, stops at a CoordinatorLayout first.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            Object parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return fallback;
    }

    public View getView() {
        return mView;
    }

    public TSnackbar setText(CharSequence text) {
        mText.setText(text);
        return this;
    }

    /**
     * Each bar here is shown on its own, so several can stack at once; TSnackbar instead queues
     * bars through its manager so only one is visible at a time.
     */
    public void show() {
        if (mView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            lp.topMargin = mTopOffset;
            mParent.addView(mView, lp);
            mView.setTranslationY(-mView.getResources().getDisplayMetrics().density * 48);
            mView.animate().translationY(0).setDuration(250).start();
        }
        HANDLER.removeCallbacks(mHide);
        if (mDuration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(mHide, mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration);
        }
    }

    public boolean isShown() {
        return mView.getParent() != null;
    }

    public void dismiss() {
        HANDLER.removeCallbacks(mHide);
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}

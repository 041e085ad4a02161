package com.yalantis.phoenix.refresh_view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.yalantis.phoenix.PullToRefreshView;

/**
 * The picture a PullToRefreshView shows above its content: told how far the content is pulled
 * (setPercent, setFullPercent), moved with it (offsetTopAndBottom) and animated while refreshing.
 */
public abstract class BaseRefreshView extends Drawable implements Drawable.Callback, Animatable {

    private final PullToRefreshView mRefreshLayout;

    public BaseRefreshView(Context context, PullToRefreshView layout) {
        mRefreshLayout = layout;
    }

    public Context getContext() {
        // Null when the view was built without a layout, so callers must check before using the
        // context.
        return mRefreshLayout != null ? mRefreshLayout.getContext() : null;
    }

    /**
     * @param percent pulled distance over the full distance; above 1 when pulled further
     */
    public abstract void setPercent(float percent, boolean invalidate);

    /**
     * @param percent pulled distance over the full distance, at most 1
     */
    public abstract void setFullPercent(float percent);

    public abstract void offsetTopAndBottom(int offset);

    @Override
    public void invalidateDrawable(Drawable who) {
        // A child drawable's invalidation is forwarded as this drawable's own, so the host view
        // redraws the whole picture. Nothing happens while no callback is set.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling is forwarded in this drawable's name, so the host sees one drawable
        // animating.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public int getOpacity() {
        // The picture may have transparent pixels, so the content behind it must still be drawn.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and colour filters are ignored; subclasses draw at full opacity.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}

package com.sylevel.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.sylevel.swipebacklayout.lib.SwipeBackLayout;

/**
 * Gives an activity its SwipeBackLayout: created with the activity, attached around the content
 * once the content is set.
 */
public class SwipeBackActivityHelper {
    private final Activity mActivity;

    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // the window itself is transparent; its background is moved onto the content
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The decor keeps no background of its own, so nothing opaque lies behind the moved
        // content.
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        // Must run after the activity's content is set, since attachToActivity moves the decor's
        // first child.
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        // Null until onActivityCreate has run.
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}

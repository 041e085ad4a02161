package com.sylevel.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylevel.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base activity whose page can be dragged away from the left edge to go back. The gesture is on
 * unless a subclass turns it off with setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends FragmentActivity {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        // Runs after super.onCreate, clearing the window background and creating the layout before
        // the subclass sets its content.
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after the subclass's onCreate, so the content exists to be moved into
        // the layout.
        mHelper.onPostCreate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Views the window does not find are looked up inside the swipe layout.
        View v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return (T) v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has run.
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}

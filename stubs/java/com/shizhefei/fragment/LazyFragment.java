// Stand-in for shizhefei ViewPagerIndicator 1.1.x (com.shizhefei:ViewPagerIndicator, not served):
// a fragment that builds its view only once it is shown to the user (its page selected).
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    protected LayoutInflater inflater;
    private FrameLayout mLayout;
    private View mContentView;
    private Bundle mSavedInstanceState;
    private boolean mInit;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mLayout = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            initLazy();
        }
        return mLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mLayout != null) {
            initLazy();
        }
    }

    private void initLazy() {
        if (!mInit) {
            mInit = true;
            onCreateViewLazy(mSavedInstanceState);
        }
    }

    /** Builds the view (setContentView) the first time the fragment is visible. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /** Undoes onCreateViewLazy when the view goes, if it was built. */
    protected void onDestroyViewLazy() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mInit) {
            onDestroyViewLazy();
        }
        mInit = false;
        mContentView = null;
        mLayout = null;
    }

    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, mLayout, false));
    }

    public void setContentView(View view) {
        mContentView = view;
        mLayout.removeAllViews();
        mLayout.addView(view);
    }

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int id) {
        return mContentView != null ? mContentView.findViewById(id) : null;
    }

    public Context getApplicationContext() {
        return getActivity() != null ? getActivity().getApplicationContext() : null;
    }
}

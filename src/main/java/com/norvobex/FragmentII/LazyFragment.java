package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment whose content is built only when it is first shown to the user: onCreateViewLazy runs
 * at once when the page is visible, otherwise when setUserVisibleHint(true) arrives, as a pager
 * adapter sends it. Subclasses set their layout with setContentView and look views up with
 * findViewById; onDestroyViewLazy runs only for content that was built.
 */
public class LazyFragment extends Fragment {

    private Bundle savedInstanceState;

    private boolean isInit = false;

    private LayoutInflater inflater;

    private FrameLayout layout;

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        layout = new FrameLayout(inflater.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // If the page is visible at creation, the content is built now; isInit keeps it from being
        // built twice.
        if (getUserVisibleHint() && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView finds layout null and is skipped; onCreateView
        // then builds the content if the page is still visible.
        if (isVisibleToUser && !isInit && layout != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Only valid between onCreateView and onDestroyView, because inflater and layout come from the
     * former and layout is cleared in the latter. It replaces any earlier content.
     */
    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, layout, false);
        layout.removeAllViews();
        layout.addView(contentView);
    }

    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // These are reset so that a recreated view builds its content again.
        isInit = false;
        contentView = null;
        layout = null;
    }
}

package com.norvobex.activity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base of the live room's fragments: the subclass inflates its view (initView) and looks up its
 * parts (findviewId); it receives the IM packets through its onEvent methods while it exists.
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void findviewId(View v);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids EventBus's exception on a second register. A subclass needs at least
        // one onEvent method, or register throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findviewId runs on the new view before it is returned.
        View v = initView(inflater, container);
        findviewId(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // The fragment stays registered from onCreate to onDestroy, so events also arrive while it
        // has no view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

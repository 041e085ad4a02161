package com.norvobex.view.endlessrecyclerview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvobex.R;

/**
 * The footer at the end of an endless list: nothing (Normal), a spinner while the next page loads
 * (Loading), "no more" once the list is complete (TheEnd), or a network error that the user can
 * tap to retry (NetWorkError). RecyclerViewStateUtils adds it and switches its state.
 */
public class LoadingFooter extends RelativeLayout {

    /**
     * Normal shows none of the three views.
     */
    protected State mState = State.Normal;
    private View mLoadingView;
    private View mTheEndView;
    private View mNetworkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view itself, so the three views below are its children.
        inflate(context, R.layout.sample_common_list_footer, this);
        mLoadingView = findViewById(R.id.footer_loading_view);
        mTheEndView = findViewById(R.id.footer_end_view);
        mNetworkErrorView = findViewById(R.id.footer_network_error_view);
        // Starts with every view gone, matching the Normal state.
        show(null);
    }

    public State getState() {
        return mState;
    }

    /**
     * Shows the view of the state; the click listener (retry) only stays for a network error.
     */
    public void setState(State state) {
        mState = state;
        // A footer that leaves NetWorkError loses its retry action.
        if (state != State.NetWorkError) {
            setOnClickListener(null);
        }
        switch (state) {
            case Loading:
                show(mLoadingView);
                break;
            case TheEnd:
                show(mTheEndView);
                break;
            case NetWorkError:
                show(mNetworkErrorView);
                break;
            default:
                show(null);
                break;
        }
    }

    /**
     * At most one of the three views is visible; null hides them all.
     */
    private void show(View shown) {
        mLoadingView.setVisibility(mLoadingView == shown ? VISIBLE : GONE);
        mTheEndView.setVisibility(mTheEndView == shown ? VISIBLE : GONE);
        mNetworkErrorView.setVisibility(mNetworkErrorView == shown ? VISIBLE : GONE);
    }

    public enum State {
        /** 正常 */
        Normal,
        /** 加载到最底了 */
        TheEnd,
        /** 加载中 */
        Loading,
        /** 网络异常 */
        NetWorkError
    }
}

/*
 * Request task that reports progress through an existing in-layout loading view instead of a
 * dialog. It starts the view before the POST and cancels it after success or error.
 */
package com.norvobex.net.task;

import android.content.Context;

import com.norvobex.view.IssLoadingView;

public class LoadingViewTask extends LoadingTask {

    /**
     * May be null, either because null was passed in or because setShowLoading(false) cleared it;
     * each hook then does nothing.
     */
    private IssLoadingView loadingView;

    public LoadingViewTask(String url, Context context, IssLoadingView loadingView) {
        this(url, context, loadingView, "努力加载...");
    }

    public LoadingViewTask(String url, Context context, IssLoadingView loadingView, String loadingMessage) {
        super(url, context);
        this.loadingView = loadingView;
        if (this.loadingView != null) {
            this.loadingView.setLoadingMessage(loadingMessage);
        }
    }

    @Override
    public void setLoadingMessage(String msg) {
        if (loadingView != null) {
            loadingView.setLoadingMessage(msg);
        }
    }

    @Override
    protected void onStart() {
        if (loadingView != null) {
            loadingView.start();
        }
    }

    @Override
    public void onSuccess() {
        if (loadingView != null) {
            loadingView.cancel();
        }
    }

    @Override
    public void onFailed(Exception e) {
        if (loadingView != null) {
            loadingView.cancel();
        }
    }

    @Override
    public void setShowLoading(boolean show) {
        if (!show) {
            // This only disables the view: passing true afterwards cannot restore it, because the
            // reference is not kept.
            loadingView = null;
        }
    }


}

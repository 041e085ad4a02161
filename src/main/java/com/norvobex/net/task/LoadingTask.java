/*
 * Template for a request with a progress indicator. Subclasses supply the indicator hooks, and
 * doPost calls onStart, then sends the POST through a proxy created at construction. It wraps the
 * caller's callback so that the indicator is closed after each result or error.
 */
package com.norvobex.net.task;

import android.content.Context;

import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.proxy.HttpClientProxy;

import java.util.Map;

public abstract class LoadingTask {

    /**
     * Protected so that subclasses can cancel the in-flight request.
     */
    protected HttpClientProxy proxy;
    private String mUrl;
    private Context mContext;

    protected LoadingTask(String url, Context context) {
        mUrl = url;
        mContext = context;
        proxy = new HttpClientProxy(mUrl, mContext);
    }

    public abstract void setLoadingMessage(String msg);

    public abstract void setShowLoading(boolean show);

    protected abstract void onStart();

    public abstract void onSuccess();

    public abstract void onFailed(Exception e);

    public <T> void doPost(Map<String, String> params, Class<T> cls, final AppCallback<T> callback) {
        onStart();
        proxy.doPost(params, cls, new AppCallback<T>() {

            @Override
            public void callback(T t) {
                // The caller's callback runs before onSuccess, so the indicator is still visible
                // while that callback executes; the error path keeps the same order.
                callback.callback(t);
                LoadingTask.this.onSuccess();
            }

            @Override
            public void callbackString(String str) {
                callback.callbackString(str);
                LoadingTask.this.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                LoadingTask.this.onFailed(e);
            }
        });
    }
}

/*
 * Callback contract with separate hooks for a failure exception, a typed result and a plain string
 * result.
 */
package com.norvobex.net.Listener;

public interface AppCallback<T> {
    abstract void onError(Exception exception);

    abstract void callback(T result);

    void callbackString(String result);
}

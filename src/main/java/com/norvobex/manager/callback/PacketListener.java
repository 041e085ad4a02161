/*
 * Abstract callback for one pending request that records its creation time and its timeout in
 * milliseconds; ListenerQueue subtracts these from the current time to decide when onTimeOut
 * fires.
 */
package com.norvobex.manager.callback;

/**
 * 异步回调接口
 */
public abstract class PacketListener<T> {

    private int timeOut;
    private long createTime;

    public PacketListener(int timeout) {
        this.timeOut = timeout;
        createTime = System.currentTimeMillis();
    }

    public abstract boolean onSuccess(T object);

    public abstract void onFailed();

    public abstract void onTimeOut();

    public int getTimeOut() {
        return timeOut;
    }

    public long getCreateTime() {
        return createTime;
    }
}

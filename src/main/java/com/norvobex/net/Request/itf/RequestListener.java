/*
 * Callback pair that delivers either a fetched result string or the exception that stopped the
 * fetch.
 */
package com.norvobex.net.Request.itf;

public interface RequestListener {
    void onComplete(String content);// 获取服务的结果后载入

    void onError(Exception e);
}

/*
 * Lazily created singleton that sends each Request through a new HttpClientProxy. It takes the
 * URL, method, form fields and files from the Request, plus the optional response class and
 * callback.
 */
package com.norvobex.net.manager;

import com.norvobex.net.Listener.LoadingInterface;
import com.norvobex.net.Request.Request;
import com.norvobex.net.proxy.HttpClientProxy;

/**
 * 发送 net.Request.Request：地址 url()，方法 method()，表单 getParameter()，文件 getFileParameter()；
 * 回复按 withResponse 给的类解析后交给其回调（见 HttpClientProxy）。没有 withResponse 的请求照发，
 * 回复丢弃。
 */
public class RequestManager {

    private static RequestManager instance;

    private RequestManager() {
    }

    /**
     * Synchronized so that two threads making the first call still end up sharing one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void sendRequest(Request request) {
        sendRequest(request, null);
    }

    @SuppressWarnings("unchecked")
    public void sendRequest(Request request, LoadingInterface loading) {
        // Without a Response, both the class and the callback passed on are null. HttpClientProxy
        // still sends the request, but its deliver returns before any callback, and loading is
        // still finished.
        Request.Response response = request.getResponse();
        // Each call gets a new proxy with a null Context. The proxy is not kept, so nothing here
        // can cancel it.
        HttpClientProxy proxy = new HttpClientProxy(request.url(), null);
        proxy.execute(request.method(), request.getParameter(), request.getFileParameter(),
                response == null ? null : response.getCls(),
                response == null ? null : response.getCallback(), loading);
    }
}

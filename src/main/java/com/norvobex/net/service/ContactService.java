/*
 * Contact-related service calls: each method posts the caller's parameters to a fixed server path
 * and hands the parsed bean to the callback. Two of the calls wrap the request in a
 * LoadingDialogTask, so a modal dialog shows while it runs. doContactUpdate calls HttpClientProxy
 * directly, so no loading indicator appears for it.
 */
package com.norvobex.net.service;

import android.content.Context;

import com.norvobex.bean.AllUpdateContentBean;
import com.norvobex.bean.SucServiceInfoBean;
import com.norvobex.bean.SucVersionBean;
import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.net.IssRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.proxy.HttpClientProxy;
import com.norvobex.net.task.LoadingDialogTask;
import com.norvobex.net.task.LoadingTask;

import java.util.Map;

/**
 * 通讯录Service
 */
public class ContactService extends BaseService {
    public void doContactUpdate(Context context, Map<String, String> params, final AppCallback<AllUpdateContentBean> callback) {
        // Skips LoadingTask, so no dialog is shown and the context is passed straight to the
        // proxy.
        HttpClientProxy proxy = new HttpClientProxy(HttpRequestUtil.all_url + "user/updateDirectory.do", context);
        proxy.doPost(params, AllUpdateContentBean.class, callback);
    }

    /**
     * 获取该版本信息，检查更新-更新检查
     */
    public void doVersionUpdate(Context context, Map<String, String> params, final AppCallback<SucVersionBean> callback) {
        // LoadingDialogTask casts the context to Activity, so a non-Activity context fails with
        // ClassCastException here, before any request is sent.
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("user/updateDirectory.do"), context,
                "正在获取新版本...");

        task.doPost(params, SucVersionBean.class, callback);
    }

    /**
     * 关于“信”
     */
    public void getAboutSixinInfo(Context context, Map<String, String> params, AppCallback<SucServiceInfoBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("platform/getPlatform.do"), context,
                "获取信息中...");
        task.doPost(params, SucServiceInfoBean.class, callback);
    }

}

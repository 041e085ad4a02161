/*
 * Institution list and follow-setting calls. Each builds a LoadingDialogTask with its own message,
 * posts the parameters and delivers the parsed bean through the callback. The dialog is shown when
 * the request starts and dismissed after the callback runs, whether the request succeeded or
 * failed. Because the dialog task casts the context to Activity, callers must pass an Activity.
 */
package com.norvobex.net.service;

import android.content.Context;

import com.norvobex.bean.InstitutionInfoBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.SucInstitutionBean;
import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.net.IssRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.task.LoadingDialogTask;
import com.norvobex.net.task.LoadingTask;

import java.util.HashMap;
import java.util.Map;

public class InstitutionService extends BaseService {
    public void getList(Context context, Map<String, String> params, AppCallback<SucInstitutionBean> callback) {
        // The list paths are appended to HttpRequestUtil.all_url, while the follow calls build
        // theirs with IssRequest.buildUrl.
        LoadingTask task = new LoadingDialogTask(HttpRequestUtil.all_url + "institution/getlist.do", context,
                "获取机构列表...");
        task.doPost(params, SucInstitutionBean.class, callback);
    }

    /**
     * Same request and result type as getList, but setShowLoading(false) drops the dialog so
     * nothing is shown; the dialog object is still created in the constructor.
     */
    public void getLists(Context context, Map<String, String> params, AppCallback<SucInstitutionBean> callback) {
        LoadingTask task = new LoadingDialogTask(HttpRequestUtil.all_url + "institution/getlist.do", context,
                "获取机构列表...");
        task.setShowLoading(false);
        task.doPost(params, SucInstitutionBean.class, callback);
    }

    public void getjoinOrgList(Context context, Map<String, String> params, AppCallback<SucInstitutionBean> callback) {
        LoadingTask task = new LoadingDialogTask(HttpRequestUtil.all_url + "institution/joinOrglist.do", context,
                "获取机构列表...");
        task.doPost(params, SucInstitutionBean.class, callback);
    }

    /**
     * 关注机构
     */
    public void attachOrg(Context context, Map<String, String> params, AppCallback<InstitutionInfoBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("institution/follow.do"), context, "正在设置关注...");
        task.doPost(params, InstitutionInfoBean.class, callback);
    }

    /**
     * 取消关注机构
     */
    public void dettachOrg(Context context, Map<String, String> params, AppCallback<InstitutionInfoBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("institution/delfollow.do"), context, "正在取消关注...");
        task.doPost(params, InstitutionInfoBean.class, callback);
    }

    /**
     * Requires a HashMap argument, unlike the other methods here, which accept any Map.
     */
    public void payAttention(Context context, HashMap<String, String> params, AppCallback<NormalBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("institution/updatenonotify.do"), context, "正在设置...");
        task.doPost(params, NormalBean.class, callback);
    }

    /**
     * Posts to the top-pin setting path and, like payAttention, parses the reply into a
     * NormalBean.
     */
    public void bringToTop(Context context, HashMap<String, String> params, AppCallback<NormalBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("institution/updatetop.do"), context, "正在设置...");
        task.doPost(params, NormalBean.class, callback);
    }
}

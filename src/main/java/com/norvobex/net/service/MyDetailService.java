/*
 * Personal-profile calls: fetching the user's details, changing the password, contact method and
 * signature, and requesting email or phone verification codes. getMyDetail reports progress
 * through the inherited loadingView. Every other method uses a LoadingDialogTask, whose modal
 * dialog is shown before the post and dismissed after the callback. Each method posts the caller's
 * map unchanged and parses the response into the named bean.
 */
package com.norvobex.net.service;

import android.content.Context;

import com.norvobex.bean.MailCodeBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.PhoneCodeBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.net.IssRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.task.LoadingDialogTask;
import com.norvobex.net.task.LoadingTask;
import com.norvobex.net.task.LoadingViewTask;

import java.util.Map;

public class MyDetailService extends BaseService {

    /**
     * 获取个人详情
     */
    public void getMyDetail(Context context, Map<String, String> params, final AppCallback<SucDetailDataBean> callback) {
        // With no loading view set, the detail fetch runs with no indicator.
        LoadingTask task = new LoadingViewTask(HttpRequestUtil.all_url + "user/getuser.do", context, loadingView);
        task.doPost(params, SucDetailDataBean.class, callback);
    }

    /**
     * 修改密码为新密码
     */
    public void changePwd(Context context, Map<String, String> params, AppCallback<NormalBean> callback) {
        LoadingTask task = new LoadingDialogTask(HttpRequestUtil.all_url + "user/upps.do", context,
                "正在提交修改...");
        task.doPost(params, NormalBean.class, callback);
    }

    /**
     * 修改个人通讯方式
     */
    public void changePhone(Context context, Map<String, String> params, final AppCallback<NormalBean> callback,
                            boolean showLoading, String... loadingMessage) {
        // The task is built with the default message; the varargs then decide whether that message
        // is replaced or the dialog is dropped.
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("user/updateTXFS.do"), context);
        // The dialog appears only when showLoading is true and at least one message is given. For
        // example, changePhone(ctx, p, cb, true) with no message runs without a dialog. Only the
        // first message is used.
        if (showLoading && loadingMessage.length > 0) {
            task.setLoadingMessage(loadingMessage[0]);
        } else {
            task.setShowLoading(false);
        }
        task.doPost(params, NormalBean.class, callback);
    }

    /**
     * 通过邮箱发送验证码
     */
    public void sendMail(Context context, Map<String, String> params, AppCallback<MailCodeBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("user/sendemail.do"), context, "正在获取验证码");
        task.doPost(params, MailCodeBean.class, callback);
    }

    /**
     * 通过手机接收验证码
     */
    public void getPhoneCode(Context context, Map<String, String> params, AppCallback<PhoneCodeBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("user/sendphone.do"), context, "正在获取验证码");
        task.doPost(params, PhoneCodeBean.class, callback);
    }

    /**
     * 重置密码
     */
    public void resetPwd(Context context, Map<String, String> params, AppCallback<NormalBean> callback) {
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("user/settingpwd.do"), context, "正在提交密码");
        task.doPost(params, NormalBean.class, callback);
    }

    /**
     * 修改签名
     */
    public void signature(Context context, Map<String, String> params, AppCallback<NormalBean> callback) {
        // No message is given, so the dialog shows the default text from the two-argument
        // constructor.
        LoadingTask task = new LoadingDialogTask(IssRequest.buildUrl("user/updateGRXX.do"), context);
        task.doPost(params, NormalBean.class, callback);
    }

}

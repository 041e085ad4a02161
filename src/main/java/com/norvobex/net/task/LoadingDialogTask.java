/*
 * Request task that shows a modal loading dialog while the request runs and dismisses it once the
 * callback finishes, on success or failure. Cancelling the dialog also cancels the underlying HTTP
 * proxy.
 */
package com.norvobex.net.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.norvobex.net.IssLoadingDialog;

public class LoadingDialogTask extends LoadingTask {

    /**
     * Becomes null once setShowLoading(false) is called; every hook checks for null, so later
     * message changes, start and finish then do nothing.
     */
    private IssLoadingDialog ld;

    public LoadingDialogTask(String url, Context context) {
        this(url, context, null, false, "努力加载...");
    }

    public LoadingDialogTask(String url, Context context, String loadingMessage) {
        this(url, context, null, false, loadingMessage);
    }

    /**
     * @param url            请求的URL
     * @param context        上下文对象
     * @param l              取消回调
     * @param cancelable     是否允许取消
     * @param loadingMessage 等待的提示信息
     */
    public LoadingDialogTask(String url, Context context, final DialogInterface.OnCancelListener l, boolean cancelable, String loadingMessage) {
        super(url, context);
        // The cast requires the context to be an Activity; any other Context type throws here.
        ld = new IssLoadingDialog((Activity) context);
        // Both shorter constructors pass false, so their dialogs cannot be cancelled by the user.
        ld.setCancelable(cancelable);
        ld.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Stops the in-flight request first, then notifies the caller's listener if one
                // was supplied.
                proxy.cancel();
                if (l != null) {
                    l.onCancel(dialog);
                }
            }
        });
        ld.setLoadingMessage(loadingMessage);
    }

    @Override
    public void setLoadingMessage(String msg) {
        if (ld != null) {
            ld.setLoadingMessage(msg);
        }
    }

    @Override
    protected void onStart() {
        if (ld != null) {
            ld.show();
        }
    }

    @Override
    public void onSuccess() {
        if (ld != null) {
            ld.dismiss();
        }
    }

    @Override
    public void onFailed(Exception e) {
        if (ld != null) {
            ld.dismiss();
        }
    }

    @Override
    public void setShowLoading(boolean show) {
        if (!show) {
            ld = null;
        }
    }

}

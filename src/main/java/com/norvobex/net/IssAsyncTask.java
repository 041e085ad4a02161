/*
 * AsyncTask base class that can show an IssLoadingDialog while the task runs. The three- and
 * four-argument constructors build the dialog and hook its cancel event to cancelling the task and
 * forwarding to the passed OnCancelListener; the shorter constructors chain to them. onPreExecute
 * shows the dialog and onPostExecute dismisses it. doCancel also asks IssNetLib to drop its open
 * HTTP connections before cancelling the dialog and the task.
 */
package com.norvobex.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 异步加载
 */
public abstract class IssAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    protected String exception;
    private IssLoadingDialog ld;
    private Activity taskContext;
    /**
     * True by default, so only the four-argument constructor can turn the dialog off.
     */
    private boolean isShow = true;

    /**
     * 初始化 AsyncTask
     *
     * @param context 上下文
     * @param l     x 返回键监听
     * @param cancelable 是否可X返回
     */
    public IssAsyncTask(Activity context,
                        final DialogInterface.OnCancelListener l, final boolean cancelable) {
        taskContext = context;

        // With no Activity or a finishing one no dialog is built; every later use checks for null.
        if (taskContext == null || taskContext.isFinishing()) {
            return;
        }
        ld = new IssLoadingDialog(context);
        ld.setCancelable(cancelable);
        ld.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // When cancelable is false the back key cannot close the dialog, but doCancel
                // still can, and it cancels the task itself; the passed listener is called either
                // way.
                if (cancelable) {
                    IssAsyncTask.this.cancel(true);
                }
                if (l != null) {
                    l.onCancel(dialog);
                }
            }
        });
    }

    public IssAsyncTask(Activity context,
                        final DialogInterface.OnCancelListener l, final boolean cancelable, boolean isShow) {
        taskContext = context;
        this.isShow = isShow;
        // Unlike the three-argument form, this one does not check whether the Activity is
        // finishing; that check happens later in onPreExecute.
        if (!isShow) {
            return;
        }
        ld = new IssLoadingDialog(context);
        ld.setCancelable(cancelable);
        ld.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelable) {
                    IssAsyncTask.this.cancel(true);
                }
                if (l != null) {
                    l.onCancel(dialog);
                }
            }
        });
    }
    /**
     * A default body so subclasses need not override it; onPostExecute then receives null.
     */
    protected Result doInBackground(Params... params) {
        return null;
    }

    /**
     * Builds no dialog and keeps no Activity; passing true marks the task cancelled from the
     * start, so isCancelled() returns true.
     */
    public IssAsyncTask(boolean canceledOnTouchOutside) {
        if (canceledOnTouchOutside) {
            IssAsyncTask.this.cancel(true);
        }
    }
    /**
     * 初始化 AsyncTask
     *
     * @param context
     */
    public IssAsyncTask(Activity context) {
        this(context, true);
        taskContext = context;
    }

    /**
     * 初始化 AsyncTask
     *
     * 
     * @param context
     * @param l
     *            x 监听
     */
    public IssAsyncTask(Activity context, final DialogInterface.OnCancelListener l) {
        this(context, l, true);
        taskContext = context;
    }

    /**
     * 初始化 AsyncTask
     *  @param context
     * @param cancelable 可否返回
     */
    public IssAsyncTask(Activity context, boolean cancelable) {
        this(context, null, cancelable);
        taskContext = context;
    }

    public IssAsyncTask(Activity context, boolean cancelable, boolean isShow) {
        // Goes through the four-argument constructor, which builds no dialog when isShow is false.
        this(context, null, cancelable, isShow);
        taskContext = context;
        this.isShow = isShow;
    }

    /**
     * 取消方法
     */
    public void doCancel() {
        // IssNetLib.getInstance needs a Context, so the network call is skipped for a missing or
        // finishing Activity.
        if (taskContext != null  && !taskContext.isFinishing() ) {
            IssNetLib.getInstance(taskContext).disConnectHttpRequest();
        }
        if (ld != null) {
            // Cancelling the dialog fires its OnCancelListener, which also cancels the task when
            // cancelable and notifies the passed listener.
            ld.cancel();
        }
        super.cancel(true);
    }

    /**
     * 更改加载文字
     *
     * @param message
     *            要更改的文字
     *
     */
    public void setLoadingMsg(String message) {
        if (ld != null) {
            ld.setLoadingMessage(message);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // AsyncTask calls onCancelled instead of this method for a cancelled task, so the dialog
        // is not dismissed here in that case.
        if (ld != null) {
            ld.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work; the Activity is checked again because
        // it may have started finishing since construction.
        if (taskContext != null  && !taskContext.isFinishing()  && ld != null && isShow) {
            ld.show();
        }
        super.onPreExecute();
    }

    public boolean isShowingDialog() {
        return ld != null && ld.isShowing();
    }
}

/*
 * Shows a two-button confirm dialog from the dialog_edit_remark layout and reports the tapped
 * button to an OnDialogBeizhuClickListener. The constructor inflates the layout, finds the title
 * and button views and registers the dialog as their click handler, so the text setters can be
 * called right after construction. A tap closes the dialog first and then calls onClickOk or
 * onClickCancel. cancel and dismiss also route through closeMyDialog, which does nothing while the
 * activity is finishing.
 */
package com.norvobex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;

@SuppressLint("RtlHardcoded")
public class DialogNewDoubleAsk extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private OnDialogBeizhuClickListener mlistener;
    private TextView tvCancle;
    private TextView tvOk;
    private TextView tvTitle;

    /**
     * setContentView must run before initentView, because findViewById returns views only after
     * the layout is inflated; a null listener is allowed.
     */
    public DialogNewDoubleAsk(Activity mActivity, OnDialogBeizhuClickListener listener) {
        super(mActivity, R.style.dialog_normal);
        setContentView(R.layout.dialog_edit_remark);
        this.mActivity = mActivity;
        this.mlistener = listener;
        initentView();
        setDataAndListener();
    }

    public void setTitleText(CharSequence title) {
        this.tvTitle.setText(title);
    }

    public void setCancelText(String ctext) {
        this.tvCancle.setText(ctext);
    }

    public void setOKText(String oktext) {
        this.tvOk.setText(oktext);
    }

    private void initentView() {
        this.tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        this.tvOk = (TextView) findViewById(R.id.tv_dialog_ok);
        this.tvCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
    }

    private void setDataAndListener() {
        this.tvOk.setOnClickListener(this);
        this.tvCancle.setOnClickListener(this);
    }

    /**
     * onClick runs on the UI thread, where runOnUiThread executes at once, so the dialog is
     * already gone when the listener runs; any other view id only closes the dialog.
     */
    public void onClick(View v) {
        closeMyDialog();
        switch (v.getId()) {
            case R.id.tv_dialog_cancle:
                if (this.mlistener != null) {
                    this.mlistener.onClickCancel();
                    return;
                }
                return;
            case R.id.tv_dialog_ok:
                if (this.mlistener != null) {
                    this.mlistener.onClickOk();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void cancel() {
        super.cancel();
        closeMyDialog();
    }

    public void dismiss() {
        super.dismiss();
        closeMyDialog();
    }

    /**
     * Posts a dismiss unless the activity is finishing; the isShowing check turns repeat calls
     * into no-ops, which ends the call made from dismiss after super.dismiss has hidden the
     * window.
     */
    public void closeMyDialog() {
        if (!this.mActivity.isFinishing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (DialogNewDoubleAsk.this.isShowing()) {
                        DialogNewDoubleAsk.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Overwrites the window's x and y offsets; their effect depends on the gravity set by the
     * dialog_normal style.
     */
    public void setProperty(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = x;
        p.y = y;
        window.setAttributes(p);
    }
}

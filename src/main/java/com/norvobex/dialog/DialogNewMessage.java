/*
 * Shows a two-button dialog from the dialog_edit_message layout and forwards the tapped button to
 * an OnDialogBeizhuClickListener. The constructor inflates the layout, looks up title and buttons
 * and makes the dialog their click handler, after which the text setters can relabel them. Each
 * tap closes the dialog and then calls onClickOk or onClickCancel. Closing, whether from a tap,
 * cancel or dismiss, passes through closeMyDialog, which skips work while the activity is
 * finishing.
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
public class DialogNewMessage extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private OnDialogBeizhuClickListener mlistener;
    private TextView tvCancle;
    private TextView tvOk;
    private TextView tvTitle;

    /**
     * The layout is inflated before initentView so findViewById can find the three text views; the
     * listener may be null.
     */
    public DialogNewMessage(Activity mActivity, OnDialogBeizhuClickListener listener) {
        super(mActivity, R.style.dialog_normal);
        setContentView(R.layout.dialog_edit_message);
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
     * Since clicks arrive on the UI thread, closeMyDialog dismisses synchronously before the
     * listener is notified; taps on other ids just close.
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
     * Dismisses on the UI thread unless the activity is finishing; because it checks isShowing,
     * calling it again after super.dismiss does nothing.
     */
    public void closeMyDialog() {
        if (!this.mActivity.isFinishing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (DialogNewMessage.this.isShowing()) {
                        DialogNewMessage.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Sets the window's x and y offsets, interpreted against the gravity from the dialog_normal
     * style.
     */
    public void setProperty(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = x;
        p.y = y;
        window.setAttributes(p);
    }
}

/*
 * Shows a result dialog from the dialog_result_infor layout with a title and two buttons whose
 * taps go to an OnDialogBeizhuClickListener. The constructor inflates the layout, binds the title
 * and buttons and attaches the dialog as click handler, so setTitleText, setCancelText and
 * setOKText work right after construction. A tap closes the dialog before the listener's onClickOk
 * or onClickCancel runs. cancel, dismiss and clicks all end in closeMyDialog, which does nothing
 * once the activity is finishing.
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
public class DialogResultInfor extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private OnDialogBeizhuClickListener mlistener;
    private TextView tvCancle;
    private TextView tvOk;
    private TextView tvTitle;

    /**
     * Inflating before initentView is required, otherwise findViewById returns null for the title
     * and buttons; a null listener is tolerated.
     */
    public DialogResultInfor(Activity mActivity, OnDialogBeizhuClickListener listener) {
        super(mActivity, R.style.dialog_normal);
        setContentView(R.layout.dialog_result_infor);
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
     * runOnUiThread inside closeMyDialog runs immediately on the UI thread, so the listener sees
     * an already dismissed dialog; unknown ids only close it.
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
     * Skipped while the activity is finishing; the isShowing guard stops the repeat call from
     * dismiss once super.dismiss has hidden the window.
     */
    public void closeMyDialog() {
        if (!this.mActivity.isFinishing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (DialogResultInfor.this.isShowing()) {
                        DialogResultInfor.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Changes only the x and y offsets of the window, applied relative to the style's gravity.
     */
    public void setProperty(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = x;
        p.y = y;
        window.setAttributes(p);
    }
}

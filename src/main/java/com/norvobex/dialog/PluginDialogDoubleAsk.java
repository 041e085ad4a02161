/*
 * Shows a prompt dialog from the plugin_dialog_double_ask layout in either a two-button or a
 * one-button form and reports taps to an OnDialogDoubleClickListener. The constructor binds the
 * title, a second text line, three buttons and the two button rows, and makes the dialog the click
 * handler for all three buttons. Callers then adjust it with the setters: setSingleStyle swaps the
 * rows, setOKText labels both OK buttons, and the visibility setters show or hide the
 * tv_new_version line. A tap closes the dialog through closeMyDialog and then calls onClickOk or
 * onClickCancel.
 */
package com.norvobex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.interfaces.OnDialogDoubleClickListener;

@SuppressLint("RtlHardcoded")
public class PluginDialogDoubleAsk extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private OnDialogDoubleClickListener mlistener;
    private TextView tvCancle;
    private TextView tvDialogOk2;
    private TextView tvNewVersion;
    private TextView tvOk;
    private TextView tvTitle;
    private LinearLayout llSingleBtn;
    private LinearLayout llDoubleBtn;

    /**
     * Inflation must come before initentView so every findViewById lookup succeeds; the listener
     * may be null.
     */
    public PluginDialogDoubleAsk(Activity mActivity, OnDialogDoubleClickListener listener) {
        super(mActivity, R.style.dialog_normal);
        setContentView(R.layout.plugin_dialog_double_ask);
        this.mActivity = mActivity;
        this.mlistener = listener;
        initentView();
        setDataAndListener();
    }

    public void setTitleText(CharSequence title) {
        this.tvTitle.setText(title);
    }

    public void setContextText(CharSequence title) {
        this.tvNewVersion.setText(title);
    }

    /**
     * Despite its name this hides tv_new_version with GONE, so it takes no space in the layout;
     * setNewVTextVisable reverses it.
     */
    public void setShowContextText() {
        this.tvNewVersion.setVisibility(View.GONE);
    }

    public void setTitleTextCenter(CharSequence title) {
        this.tvTitle.setText(title);
        this.tvTitle.setGravity(Gravity.CENTER);
    }

    /**
     * Shows tv_new_version again and adds 2 pixels of extra spacing between title lines with a
     * multiplier of 1.
     */
    public void setNewVTextVisable() {
        this.tvNewVersion.setVisibility(View.VISIBLE);
        this.tvTitle.setLineSpacing(2.0f, 1.0f);
    }

    public void setCancelText(String ctext) {
        this.tvCancle.setText(ctext);
    }

    /**
     * Both OK views get the same label, so the text is right whichever button row is visible.
     */
    public void setOKText(String oktext) {
        this.tvOk.setText(oktext);
        this.tvDialogOk2.setText(oktext);
    }

    /**
     * Hides the row holding OK and cancel and shows the row holding tv_dialog_ok2, which reports
     * through the same onClickOk path.
     */
    public void setSingleStyle() {
        this.llDoubleBtn.setVisibility(View.GONE);
        this.llSingleBtn.setVisibility(View.VISIBLE);
    }

    private void initentView() {
        this.tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        this.tvNewVersion = (TextView) findViewById(R.id.tv_new_version);
        this.tvOk = (TextView) findViewById(R.id.tv_dialog_ok);
        this.tvDialogOk2 = (TextView) findViewById(R.id.tv_dialog_ok2);
        this.tvCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
        this.llSingleBtn = (LinearLayout) findViewById(R.id.ll_singleBtn);
        this.llDoubleBtn = (LinearLayout) findViewById(R.id.ll_doubleBtn);
    }

    private void setDataAndListener() {
        this.tvOk.setOnClickListener(this);
        this.tvDialogOk2.setOnClickListener(this);
        this.tvCancle.setOnClickListener(this);
    }

    /**
     * Clicks arrive on the UI thread, so closeMyDialog dismisses at once before the listener runs;
     * both OK ids share one branch.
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
            case R.id.tv_dialog_ok2:
                if (this.mlistener != null) {
                    this.mlistener.onClickOk();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * cancel and dismiss here call only the base class, so closeMyDialog runs only from clicks or
     * direct calls.
     */
    public void cancel() {
        super.cancel();
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismisses on the UI thread unless the activity is finishing; the isShowing check makes
     * repeat calls harmless.
     */
    public void closeMyDialog() {
        if (!this.mActivity.isFinishing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (PluginDialogDoubleAsk.this.isShowing()) {
                        PluginDialogDoubleAsk.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Sets the window's x and y offsets, which act relative to the gravity from dialog_normal.
     */
    public void setProperty(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = x;
        p.y = y;
        window.setAttributes(p);
    }
}

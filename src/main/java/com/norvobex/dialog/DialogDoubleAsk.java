/*
 * A confirm dialog with a title, optional new-version text, and either a cancel/OK pair or a
 * single OK button, which reports taps to an OnDialogDoubleClickListener. The constructor binds
 * the views and click handlers, so callers can set text and style through the setters right after
 * construction. Any button click dismisses the dialog first and then calls onClickCancel or
 * onClickOk. cancel and dismiss funnel into closeMyDialog, which dismisses on the activity's UI
 * thread unless the activity is finishing.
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

/**
 * 自定义dialog
 */
@SuppressLint("RtlHardcoded")
public class DialogDoubleAsk extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private TextView tvTitle;
	private TextView tvNewVersion;
	private TextView tvCancle;
	private TextView tvOk;
	private TextView tvDialogOk2;
	private LinearLayout llSingleBtn;
	private LinearLayout llDoubleBtn;

	/**
	 * The layout is set before initentView, whose lookups need it; the listener may be null, in
	 * which case clicks only close the dialog.
	 */
	public DialogDoubleAsk(Activity mActivity,OnDialogDoubleClickListener listener) {
		super(mActivity, R.style.dialog_normal);
		setContentView(R.layout.dialog_double_ask);
		this.mActivity = mActivity;
		mlistener=listener;
		initentView();
		setDataAndListener();
	}
	/**
	 * 设置提示框提示内容
	 * @param title
	 */
	public void setTitleText(CharSequence title){
		tvTitle.setText(title);
	}
	public void setTitleTextCenter(CharSequence title){
		tvTitle.setText(title);
		tvTitle.setGravity(Gravity.CENTER);
	}
	/**
	 * Adds 2 extra pixels between title lines and leaves the multiplier at 1.
	 */
	public void setNewVTextVisable(){
		tvNewVersion.setVisibility(View.VISIBLE);
		tvTitle.setLineSpacing(2,1);
	}
	/**
	 * 设置取消按钮文本
	 * @param ctext
	 */
	public void setCancelText(String ctext){
		tvCancle.setText(ctext);
	}
	/**
	 * 设置确认按钮文本
	 * @param oktext
	 */
	public void setOKText(String oktext){
		// Both OK views get the text, so it is right whichever button style is shown.
		tvOk.setText(oktext);
		tvDialogOk2.setText(oktext);
	}
	/**
	 * Hides the two-button row and shows the single-button row.
	 */
	public void setSingleStyle(){
		llDoubleBtn.setVisibility(View.GONE);
		llSingleBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化view
	 */
	private void initentView() {
		tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
		tvNewVersion = (TextView) findViewById(R.id.tv_new_version);
		tvOk = (TextView) findViewById(R.id.tv_dialog_ok);
		tvDialogOk2 = (TextView) findViewById(R.id.tv_dialog_ok2);
		tvCancle = (TextView) findViewById(R.id.tv_dialog_cancle);

		llSingleBtn = (LinearLayout) findViewById(R.id.ll_singleBtn);
		llDoubleBtn = (LinearLayout) findViewById(R.id.ll_doubleBtn);
	}

	/**
	 * Assigned in the constructor before any click handler can read it.
	 */
	private OnDialogDoubleClickListener mlistener;
	/**
	 * 设置单击事件
	 */
	private void setDataAndListener() {
		tvOk.setOnClickListener(this);
		tvDialogOk2.setOnClickListener(this);
		tvCancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Closing before the switch means the dialog is already gone when the listener runs, for
		// every button.
		closeMyDialog();
		switch (v.getId()) {
			case R.id.tv_dialog_cancle:
				if(mlistener!=null)
					mlistener.onClickCancel();

				break;
			case R.id.tv_dialog_ok:
			// Both OK views report the same onClickOk.
			case R.id.tv_dialog_ok2:
				if(mlistener!=null)
					mlistener.onClickOk();
				break;

			default:
				break;
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		closeMyDialog();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		closeMyDialog();
	}

	/**
	 * The overridden dismiss calls back into this method, and the isShowing check ends that loop
	 * once the dialog is hidden.
	 */
	public void closeMyDialog() {
		if (!mActivity.isFinishing())
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isShowing())
						dismiss();
				}
			});
	}

	/**
	 * Moves the window by x and y offsets, measured relative to its gravity.
	 */
	public void setProperty(int x, int y) {
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.x = x;
		p.y = y;
		window.setAttributes(p);
	}
}

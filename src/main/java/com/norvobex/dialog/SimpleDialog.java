/*
 * Builds a prompt dialog from a title, body text and one or two button labels, all applied once in
 * the constructor after initView inflates the layout and looks up its views. Button clicks run
 * whichever listener was registered through setPositiveBtn or setNegativeBtn at click time, then
 * dismiss. A non-empty positive label selects the two-button row; otherwise only the single
 * acknowledgement button is shown.
 */
package com.norvobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;

/**
 * 自定义对话框（提示框，无标题）
 */
public class SimpleDialog extends Dialog {
	private Context mContext;
	private View mView;

	private SimpleDialog mDialog;
	private String mTitle;
	private CharSequence mPositiveBtnText;
	private CharSequence mNegativeBtnText;
	private String mContent;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mPositiveView;
	private TextView mNegativeView;
	private TextView ivDialogIKnow;

	private LinearLayout layoutYesOrNo;
	private LinearLayout layoutIKonw;
	private boolean isNegativeVisible = false;
	private boolean isPositiveVisible = false;
	private BaseDialog.BaseDialogClickListener.OnActionListener mActionListener;
	private BaseDialog.BaseDialogClickListener.OnCancelListener mCancelListener;
	private SpannableString msp;

	public SimpleDialog(Context context, String title, String content,
			String positiveStr, String negativeStr) {
		super(context, R.style.dialog_normal);
		mContext = context;
		mTitle = title;
		mContent = content;
		// initView must run before any step below, because every view field used here is assigned
		// there.
		setContentView(initView());
		if (!TextUtils.isEmpty(mTitle)) {
			// A title containing 新版本 is colored green from the first V (or, failing that, v) to
			// the end; with neither letter indexOf stays 0 and the whole title turns green.
			// Example: in 发现新版本V2.1 the V is at index 5, so characters 5 through 8 are green.
			if(mTitle.contains("新版本")){
				msp=new SpannableString(mTitle);
				int indexOf=0;
				if(mTitle.contains("V")){
					indexOf=mTitle.indexOf("V");
				}else if(mTitle.contains("v")){
					indexOf=mTitle.indexOf("v");
				}
				msp.setSpan(new ForegroundColorSpan(Color.GREEN), indexOf, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTitleView.setText(msp);
			}else{
				mTitleView.setText(mTitle);
			}
		}
		// Listener fields are read at click time, so setPositiveBtn and setNegativeBtn can be
		// called after construction; a null listener means the click only dismisses.
		mPositiveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionListener != null)
					mActionListener.onClick();
				dismiss();
			}
		});
		mNegativeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null)
					mCancelListener.onClick();
				dismiss();
			}
		});
		// The single acknowledgement button shares the cancel listener with the negative button.
		ivDialogIKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null)
					mCancelListener.onClick();
				dismiss();
			}
		});
		if (!TextUtils.isEmpty(negativeStr)) {
			mNegativeView.setText(negativeStr);
		}

		// The negative label names both the cancel button and the single button, since only one of
		// their rows is shown.
		if (!TextUtils.isEmpty(negativeStr)) {
			ivDialogIKnow.setText(negativeStr);
		}

		// An empty or null positive label switches to the single-button layout with red text.
		if (!TextUtils.isEmpty(positiveStr)) {
			mPositiveView.setText(positiveStr);
			layoutYesOrNo.setVisibility(View.VISIBLE);
			layoutIKonw.setVisibility(View.GONE);
		} else {
			ivDialogIKnow.setTextColor(mContext.getResources().getColor(
					R.color.red));
			layoutYesOrNo.setVisibility(View.GONE);
			layoutIKonw.setVisibility(View.VISIBLE);
		}

		// Empty or null content hides the body view.
		if (!TextUtils.isEmpty(mContent)) {
			mContentView.setText(mContent);
		} else {
			mContentView.setVisibility(View.GONE);
		}
	}

	private View initView() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_simple_no_title, null);
		layoutYesOrNo = (LinearLayout) mView.findViewById(R.id.layout_yesorno);
		layoutIKonw = (LinearLayout) mView.findViewById(R.id.layout_ikonw);
		ivDialogIKnow = (TextView) mView.findViewById(R.id.iv_dialog_iknow);
		mTitleView = (TextView) mView.findViewById(R.id.tv_dialog_title);
		mContentView = (TextView) mView.findViewById(R.id.tv_dialog_content);
		mPositiveView = (TextView) mView.findViewById(R.id.iv_dialog_action);
		mNegativeView = (TextView) mView.findViewById(R.id.iv_dialog_cancel);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		return mView;
	}

	public void setTitleText(String titleStr) {
		// Only the field changes; the title view was already filled in the constructor, so a later
		// call does not change what is shown.
		mTitle = titleStr;
	}

	public void setContentText(String content) {
		mContent = content;
	}

	public void setNegativeBtn(BaseDialog.BaseDialogClickListener.OnCancelListener onCancelListener) {
		mCancelListener = onCancelListener;
		isNegativeVisible = true;
	}

	public void setPositiveBtn(BaseDialog.BaseDialogClickListener.OnActionListener listener) {
		mActionListener = listener;
		isPositiveVisible = true;
	}
}

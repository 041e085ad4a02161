/*
 * A cancelable dialog offering up to three text items, which reports taps to an
 * OnDialogItemClickListener as item numbers 1 to 3. The constructor inflates the layout before it
 * looks up and wires the three views, so the title and visibility setters work right after
 * construction. Tapping item 2 or 3 dismisses the dialog, while item 1 leaves it open. cancel and
 * dismiss both route through close, which dismisses on the activity's UI thread unless the
 * activity is finishing.
 */
package com.norvobex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.interfaces.OnDialogItemClickListener;

public class CheckItemDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private TextView tvDialog1, tvDialog2, tvDialog3;
	private OnDialogItemClickListener listener;

	/**
	 * The layout must be set before initentView runs, or findViewById would return null for the
	 * three items.
	 */
	public CheckItemDialog(Activity mActivity, OnDialogItemClickListener listener) {
		super(mActivity, R.style.dialog_normal);
		this.mActivity = mActivity;
		setContentView(R.layout.dialog_delrecentuser);
		this.listener = listener;
		initentView();
		setDataAndListener();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void setItem1Title(String text) {
		tvDialog1.setText(text);
	}

	public void setItem2Title(String text) {
		tvDialog2.setText(text);
	}

	public void setItem3Title(String text) {
		tvDialog3.setText(text);
	}

	public void setItem2GoneView() {
		tvDialog2.setVisibility(View.GONE);
	}

	public void setItem3GoneView() {
		tvDialog3.setVisibility(View.GONE);
	}

	private void initentView() {
		tvDialog1 = (TextView) findViewById(R.id.tv_dialog1);
		tvDialog2 = (TextView) findViewById(R.id.tv_dialog2);
		tvDialog3 = (TextView) findViewById(R.id.tv_dialog3);

	}

	private void setDataAndListener() {
		tvDialog1.setOnClickListener(this);
		tvDialog2.setOnClickListener(this);
		tvDialog3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for any view other than the three items, and the listener still receives that 0.
		int which = 0;
		switch (v.getId()) {
		case R.id.tv_dialog1:
			which = 1;
			break;
		case R.id.tv_dialog2:
			which = 2;
			break;
		case R.id.tv_dialog3:
			which = 3;
			break;
		default:
			break;
		}
		if (listener != null)
			listener.onItemClick(which);
		// Only items 2 and 3 close the dialog, so after item 1 the dialog keeps showing until the
		// caller closes it.
		if (which > 1)
			close();
	}

	@Override
	public void cancel() {
		super.cancel();
		close();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		close();
	}

	/**
	 * Does nothing once the activity is finishing; on the UI thread runOnUiThread runs the dismiss
	 * at once, and from other threads it posts it.
	 */
	public void close() {
		if (!mActivity.isFinishing())
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The overridden dismiss calls close again, and this check ends that cycle
					// once the dialog is hidden.
					if (isShowing())
						dismiss();
				}
			});
	}

	/**
	 * Sets the window's x and y offsets, which Android applies relative to the window's gravity,
	 * so y=100 moves it 100 pixels from where gravity alone would place it.
	 */
	public void setProperty(int x, int y) {
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.x = x;
		p.y = y;
		window.setAttributes(p);
	}
}

/*
 * A dialog shown for one chat message that offers copy, forward and delete, and passes the message
 * back to an OnDialogCopyDelForwardingListener. The constructor stores the message and listener
 * before looking up views, because the lookup also hides copy or delete for some messages and uses
 * the sender name as the title. Each action closes the dialog first and then calls the listener.
 * close dismisses on the activity's UI thread unless the activity is finishing.
 */
package com.norvobex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.utile.ConsUtil;

/**
 * 聊天消息长按弹出的复制/删除/转发提示框
 * 
 * 
 */
public class DialogCopyDelForwarding extends Dialog {
	private Activity mActivity;
	private TextView tvTitle;
	private TextView tvCopy;
	private TextView tvForwarding;
	private TextView tvDel;
	/**
	 * Public, so a caller can replace the listener after construction; with a null listener each
	 * action only closes the dialog.
	 */
	public OnDialogCopyDelForwardingListener mActionAsk;
	private ChatMsgEntity chatBean;

	/**
	 * setContentView must come before the view lookup, and the lookup before the wiring, or
	 * findViewById would return null.
	 */
	public DialogCopyDelForwarding(Activity mActivity,
			ChatMsgEntity chatbean,
			OnDialogCopyDelForwardingListener listener) {
		super(mActivity, R.style.dialog_normal);
		this.mActivity = mActivity;
		this.chatBean = chatbean;
		this.mActionAsk = listener;
		setContentView(R.layout.dialog_action);
		setCanceledOnTouchOutside(true);
		initentView_photo();
		setDataAndListener();
	}

	public void setDialogTitleText(String title){
		tvTitle.setText(title);
	}
	
	private void initentView_photo() {
		tvTitle = (TextView) findViewById(R.id.Tv_dialog_title);
		
		tvCopy = (TextView) findViewById(R.id.Tv_dialog_copy);
		View v_line1 = findViewById(R.id.View_line_1);
		tvForwarding = (TextView) findViewById(R.id.Tv_dialog_forwarding);
		View v_line2= findViewById(R.id.View_line_2);
		tvDel = (TextView) findViewById(R.id.Tv_dialog_del);
		// With no message, the title and visibilities stay as the layout defines them.
		if (chatBean!=null) {
			tvTitle.setText(chatBean.send_user_name);
			// 消息类型 3、2、5 不显示复制
			if (!(chatBean.chatmsgtype==3||chatBean.chatmsgtype==2||chatBean.chatmsgtype==5)) {
				// The line view is shown or hidden together with the copy button beside it.
				v_line1.setVisibility(View.VISIBLE);
				tvCopy.setVisibility(View.VISIBLE);
			}else{
				tvCopy.setVisibility(View.GONE);
				v_line1.setVisibility(View.GONE);
			}	
			//机构消息不显示删除
			if(chatBean.type!=null&&chatBean.type.equals(ConsUtil.gt_institution)){
				v_line2.setVisibility(View.GONE);
				tvDel.setVisibility(View.GONE);
			}else{
				v_line2.setVisibility(View.VISIBLE);
				tvDel.setVisibility(View.VISIBLE);
			}
		}
		
	}

	private void setDataAndListener() {
		tvCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks run on the UI thread, so close dismisses at once and the listener runs
				// after the dialog is gone.
				close();
				if (mActionAsk != null) {
					mActionAsk.doCopy(chatBean);
				}
			}
		});
		tvDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (mActionAsk != null) {
					mActionAsk.doDel(chatBean);
				}
			}
		});
		tvForwarding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (mActionAsk != null) {
					mActionAsk.doForwarding(chatBean);
				}
			}
		});
	}

	public void close() {
		if (!mActivity.isFinishing())
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Skips the dismiss when the dialog is already hidden.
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

	/**
	 * 复制/删除/转发操作监听器
	 */
	public interface OnDialogCopyDelForwardingListener {
		/**
		 * 复制
		 */
		public abstract void doCopy(ChatMsgEntity chatbean);

		/**
		 * 删除
		 */
		public abstract void doDel(ChatMsgEntity chatbean);

		/**
		 * 转发
		 */
		public abstract void doForwarding(ChatMsgEntity chatbean);

	}
}

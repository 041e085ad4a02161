/*
 * Shows a full-screen share dialog with a title, text, image and a comment box, and passes the
 * typed comment to an OnClickSendShareListener. init inflates the layout, finds the views, hides
 * the keyboard whenever the comment box loses focus and sizes the window to the screen. Callers
 * fill it with send, attach the button actions by calling closeDialog and sendDialog, set the
 * listener and open it with showDialog. Both buttons remove focus from the comment box, then after
 * a 100 ms delay notify the listener and dismiss.
 */
package com.norvobex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.interfaces.OnClickSendShareListener;
import com.norvobex.utile.ADSoftInputUtils;
import com.squareup.picasso.Picasso;

public class ScriptCommentDialog extends Dialog{
	private  Handler mHandler;
	private Context context; 
	private Button btnClose;//按钮
	private Button btnSend;//按钮
	private EditText etContent;
	private TextView tvTitle;
	private TextView tvContent;
	private ImageView ivImage;
	private OnClickSendShareListener clickShareListener;
	private Handler handlerShare =null;

	/**
	 * handler_share is stored only to be passed to onClickSendShare when the comment is sent; it
	 * may be null.
	 */
	public ScriptCommentDialog(Activity context, Handler handler_share) { 
		super(context,R.style.dialog_menu);
		this.context = context;   
		this.handlerShare=handler_share;
		init();     
	} 

	private void init() {
		mHandler=new Handler();
		setContentView(R.layout.dialog_comment);
		btnClose = (Button) findViewById(R.id.btn_cancel);
		btnSend = (Button) findViewById(R.id.btn_send);
		etContent = (EditText)findViewById(R.id.et_content);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvContent = (TextView)findViewById(R.id.tv_content);
		ivImage = (ImageView)findViewById(R.id.iv_image);
		//焦点监听
		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the keyboard; the button handlers trigger this by making the
				// comment box unfocusable.
				if(!hasFocus) {
					ADSoftInputUtils.hideForEditText(context, etContent);
				}
			}
		});
		// Called after setContentView, so the window attributes apply to the inflated layout.
		setProperty();
	}
	
	

	public OnClickSendShareListener getClickShareListener() {
		return clickShareListener;
	}

	public void setClickShareListener(OnClickSendShareListener clickShareListener) {
		this.clickShareListener = clickShareListener;
	}

	/**
	 * 设置对话框显示的属性
	 */
	private void setProperty() {
		Window window = getWindow();   
		WindowManager.LayoutParams p = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();//为获取屏幕宽、高   
		// Multiplying by 1 keeps the full size, so the window covers the whole screen in both
		// directions.
		p.height = d.getHeight()*1;   //高度设置为屏幕高度
		p.width = d.getWidth()*1;    //宽度设置为屏幕宽度
		window.setAttributes(p);
	}

	public Button getBtnClose() {
		return btnClose;
	}

	public Button getBtnSend() {
		return btnSend;
	}
	
		/**
		 * Shows the dialog, then opens the keyboard 10 ms later through the Handler created in
		 * init.
		 */
		public void showDialog() {
			show();//显示对话框   
	        mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ADSoftInputUtils.show(context);//开启输入法  
				}
			}, 10);
		}

		/**
		 * Only installs the close handler; until this is called the close button does nothing.
		 */
		public void closeDialog() {
			btnClose.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Making the box unfocusable drops its focus, which fires the focus listener
					// from init and hides the keyboard before the delayed close.
					etContent.setFocusable(false);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (clickShareListener!=null) {
								clickShareListener.onClickCancel();
							}
							dismiss();
						}
					}, 100);
				}
			});
		}

		/**
		 * Only installs the send handler; it must be called for the send button to work.
		 */
		public void sendDialog() {
			btnSend.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					etContent.setFocusable(false);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (clickShareListener!=null) {
								// The comment is trimmed, so a box holding only spaces is passed
								// as an empty string; with no listener set the dialog just closes.
								String leavemsg = etContent.getText().toString().trim();
								clickShareListener.onClickSendShare(leavemsg,"n",handlerShare);
							}
							dismiss();
						}
					}, 100);
				}
			});
		}

		/**
		 * url is not used; the image always loads the bundled share_default drawable.
		 */
		public void send(String title, String content, String url) {
			tvTitle.setText(title);
			// A null or empty content falls back to a fixed Chinese default line.
			if (content!=null&&!"".equals(content)) {
				tvContent.setText(content);
			} else {
				tvContent.setText("来自云帆应用平台");
			}
			Picasso.with(context).load(R.drawable.share_default)
					.placeholder(R.drawable.share_default)
					.into(ivImage);
		}
}

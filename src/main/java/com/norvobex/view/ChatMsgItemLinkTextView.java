/*
 * Renders one chat message as an underlined, tappable text bubble, always in the right-hand layout
 * that both constructors inflate. setData flags the message as own when its sender id equals
 * ConsUtil.health_chat_id, then initentRight looks up the views, and initentData fills the avatar,
 * the status marks, the text and the time before calling setListener. The message text is parsed
 * as JSON into five fields. The tap handler reads time, monitorType and messageId from those
 * fields when it fires, so they always describe the last message bound to this view.
 */
package com.norvobex.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.DialogSingleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.Activity2WebViewUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgItemLinkTextView extends ChatMsgItemBaseView{
	public ImageView iv_chated_mark;
	public CircleImageView iv_userhead;
	public TextView tv_sendtime, tv_username, tv_chatcontent_txt;
	public ProgressBar progressbar;
	/**
	 * The message last passed to setData; the resend and long-press handlers read it when they
	 * fire, not when they are attached.
	 */
	public ChatMsgEntity mCurrentBean = null;
	/**
	 * Filled from the message JSON by initentData; time, monitorType and messageId are later
	 * passed to the web view on tap.
	 */
	String content;
	String time;
	String monitorType;
	String doctorId;
	String messageId;
	SpannableString msp=null;


	/**
	 * Only inflates and attaches the layout; child views are looked up on each setData through
	 * initentRight.
	 */
	public ChatMsgItemLinkTextView(final Context context) {
		super(context);
		View view = View.inflate(context, R.layout.chatting_item_link_text_right, null);
		addView(view);
	}
	
	public ChatMsgItemLinkTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.chatting_item_link_text_right, null);
		addView(view);
	}
	
	@Override
	public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
		// A null bean leaves the view showing whatever it had. A null send_user_id throws
		// NullPointerException from equals. The result is written back into mbean.isComMeg, so the
		// entity itself is changed.
		if(null != mbean){
			// 判断是发出的还是收到的文本
			if(mbean.send_user_id.equals(ConsUtil.health_chat_id))
				mbean.isComMeg = true;
			else
				mbean.isComMeg = false;
			
			mCurrentBean = mbean;
			// initentRight must run before initentData, because initentData writes to the view
			// fields that initentRight assigns.
			initentRight();
			initentData(mbean, isShowTime);
		}
	}
	
	
	
	
	private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
		// A null or empty avatar URL loads the local default drawable without the circle
		// transform; a real URL uses it as placeholder and error image.
		if(null!=mbean.send_user_image && !"".equals(mbean.send_user_image)){
			//加载聊天用户头像
			Picasso.with(mActivity).load(mbean.send_user_image).placeholder(R.drawable.sparrow_man)
			.error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(iv_userhead);
		}else{
			Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
		}
		tv_username.setText(mbean.send_user_name);
		// The name is set but always hidden.
		tv_username.setVisibility(View.GONE);
		
		// On an own message only send_status 0, 1 and 2 change the progress bar; with any other
		// value the bar keeps whatever visibility it had before. Any other message hides it.
		if(mbean.isComMeg){
			if(mbean.send_status == 2){
				iv_chated_mark.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			} else if(mbean.send_status == 0){
				iv_chated_mark.setVisibility(View.GONE);
				progressbar.setVisibility(View.GONE);
			} else if(mbean.send_status == 1){
				iv_chated_mark.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			}
		}else{
			iv_chated_mark.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
		}	
		
		tv_chatcontent_txt.setVisibility(View.VISIBLE);	
		
		// The five fields are cleared before parsing, so a JSONException leaves the remaining
		// fields null rather than holding an earlier message's values. If content was not read,
		// the raw message text is shown instead.
		if(null!=mbean.text && mbean.text.length()>0){
				
				String s=mbean.text;//获取消息内容中的监测链接
				JSONObject jsonObject = null;
				content = null;
				time = null;
				monitorType = null;
				doctorId = null;
				messageId = null;
				try {
					jsonObject = new JSONObject(s);
					content = jsonObject.getString("messageContent");
					time = jsonObject.getString("lastTime");
					monitorType= jsonObject.getString("monitorType");
					doctorId= jsonObject.getString("doctorId");
					messageId = jsonObject.getString("messageId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(null == content){
					content = s;
				}

			// If text is null or empty this block is skipped, so the text view and the five fields
			// keep what an earlier binding set. Otherwise the span covers the whole content, e.g.
			// "abc" underlines 0 to 3.
			msp=new SpannableString(content);
		    msp.setSpan(new UnderlineSpan(),0,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    tv_chatcontent_txt.setTextColor(mActivity.getResources().getColor(R.color.white));
		    tv_chatcontent_txt.setText(msp);
			
		}
		
		if(isShowTime){
			// The long timestamp is turned into a string by concatenation before
			// DateUtil.getTimeStr formats it.
			tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+""));
			tv_sendtime.setVisibility(View.VISIBLE);
		}else{
			tv_sendtime.setVisibility(View.GONE);
		}
		
		// Must come after the visibility settings above, because setListener checks whether
		// iv_chated_mark is visible.
		setListener();
	}
	
	
	private void setListener(){
		// The mark is visible only for an own message with send_status 1, so only then does a tap
		// offer to resend.
		if(iv_chated_mark.getVisibility() == View.VISIBLE){
			iv_chated_mark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no resendListener the tap does nothing. A group listed in
					// ForBidden_Speek gets a one-button notice whose buttons do nothing; otherwise
					// a confirm dialog calls onResend with mCurrentBean on OK.
					if (resendListener != null) {
						mActivity.dismissKeyBoard();
						if(SiXinApplication.ForBidden_Speek.contains(mCurrentBean.group_id)){
							DialogSingleAsk dialogSingleAsk = new DialogSingleAsk(mActivity, new OnDialogDoubleClickListener() {
								
								@Override
								public void onClickOk() {
									
								}
								
								@Override
								public void onClickCancel() {
								
								}
							});
							dialogSingleAsk.setTitleText("您已被禁言!");
							dialogSingleAsk.setOKText("确定");
							dialogSingleAsk.show();
						}else{
								DialogDoubleAsk askdialog = new DialogDoubleAsk(mActivity, new OnDialogDoubleClickListener() {
									@Override
									public void onClickOk() {
										resendListener.onResend(mCurrentBean);
									}
									
									@Override
									public void onClickCancel() {
										
									}
								});
								askdialog.setTitleTextCenter("重新发送信息?");
								askdialog.setOKText("确定");
								askdialog.setCancelText("取消");
								askdialog.show();
						}
					}
				}
				
			});
		}
		
		// Returning true consumes the long press, so the click handler below does not also fire.
		if(isLongClick){
			tv_chatcontent_txt.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(mActivity,mCurrentBean,onDialogCDFListener);
					dialog.show();
					return true;
				}
			});
		}
		// This handler is attached on every binding, whatever the message's status.
		tv_chatcontent_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap does nothing if monitorType is null or not a number, for example when
				// parsing failed.
				Integer type;
				try {
					type = Integer.valueOf(monitorType);
				} catch (NumberFormatException e) {
					return;
				}
				Activity2WebViewUtils.IntentWebview(mActivity,type,time,messageId);

			}
		});

	}
	
	
	
	private void initentRight() {
		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
		tv_username = (TextView) findViewById(R.id.tv_username_right);
		tv_chatcontent_txt = (TextView) findViewById(R.id.tv_chatcontent_txt_right);
		// The mask is set before initentData calls setText, so links in the content are detected
		// when the text is set; LinkMovementMethod makes those links respond to taps.
		tv_chatcontent_txt.setAutoLinkMask(Linkify.ALL);
		tv_chatcontent_txt.setMovementMethod(LinkMovementMethod.getInstance());
		iv_chated_mark = (ImageView) findViewById(R.id.iv_chatred_mark_right);
		// The mark starts hidden on each binding; initentData shows it again only for send_status
		// 1.
		iv_chated_mark.setVisibility(View.GONE);
		progressbar = (ProgressBar) findViewById(R.id.progressbar_right);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
	}
}

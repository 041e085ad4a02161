/*
 * Shows a system notice from a chat message's text according to its chatmsgtype, colouring a few
 * characters red for types 12 and 15. The send time is shown only when the caller asks for it.
 * setData marks whether the current user sent the message, looks up the two text views and fills
 * them, without calling the base setData.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;

public class ChatMsgItemInviteView extends ChatMsgItemBaseView {

	private TextView tv_Invite;

	public TextView tv_sendtime;

	public ChatMsgItemInviteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(View.inflate(context, R.layout.chatting_item_invite, null));
	}

	public ChatMsgItemInviteView(
			Context context) {
		super(context);
		addView(View.inflate(context, R.layout.chatting_item_invite, null));
	}

	@Override
	public void setData(ChatMsgEntity mbean, int position,
			boolean isShowTime,onPlayVoiceClickListener listener) {
		if (null != mbean) {
        	if(mbean.send_user_id.equals(ConsUtil.user_id)){
				mbean.isComMeg = true;
			}else{
				mbean.isComMeg = false;
			}
        	
			initentInvite();

			tv_Invite.setVisibility(View.VISIBLE);

			// Types 7, 11, 13 and 14 show the text unchanged; for any other type the view is made
			// visible but its text is left as it was.
			if (mbean.chatmsgtype == 7) {// 7,申请加好友推送
				tv_Invite.setText(mbean.text);
			} else if (mbean.chatmsgtype == 11) {// 11,供应商添加通知
				tv_Invite.setText(mbean.text);
			} else if (mbean.chatmsgtype == 12) {// 12 行业采购推送

				String s = mbean.text;
				SpannableStringBuilder style = new SpannableStringBuilder(s);

				// Colours the characters at indexes 2 and 3 red (end index 4 is exclusive), so the
				// text must be at least 4 characters long or setSpan throws. For example, "abcdef"
				// gets "cd" in red.
				style.setSpan(new ForegroundColorSpan(Color.RED), 2, 4,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				tv_Invite.setText(style);
			} else if (mbean.chatmsgtype == 13) {// 13 联机咨询
				tv_Invite.setText(mbean.text);
				
			} else if (mbean.chatmsgtype == 14) {// 14 推送产品在线客服信息
				tv_Invite.setText(mbean.text);
			} else if (mbean.chatmsgtype == 15) {// 15 招标公告推送
				String s = mbean.text;
				SpannableStringBuilder style = new SpannableStringBuilder(s);
				// Same for indexes 1 and 2, so the text needs at least 3 characters; "abcd" gets
				// "bc" in red.
				style.setSpan(new ForegroundColorSpan(Color.RED), 1, 3,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				tv_Invite.setText(style);
			}
			
			if(isShowTime){//显示时间
				tv_sendtime.setText(DateUtil.getTimeStr( mbean.msg_send_longdate+""));
				tv_sendtime.setVisibility(View.VISIBLE);
			}else{
				tv_sendtime.setVisibility(View.GONE);
			}
		}
	}

	private void initentInvite() {
		tv_Invite = (TextView) findViewById(R.id.tv_Invite_msg);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
	}
	
}

/*
 * Shows a plain notice line and an optional send time in a chat row, with no listeners. setData
 * flags whether the sender id equals ConsUtil.user_id, looks up the two text views and fills them.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;

/**
 * 各种通知view
 * 
 */
public class ChatMsgItemNoticeView extends ChatMsgItemBaseView {
	private TextView tv_notice;
	public TextView tv_sendtime;

    public ChatMsgItemNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // No layout params are set after inflating, so the inflated view receives the parent's
        // default params from addView.
        addView(View.inflate(getContext(), R.layout.chatting_item_notice,
                null));
    }
    public ChatMsgItemNoticeView(Context context) {
        super(context);

        addView(View.inflate(getContext(), R.layout.chatting_item_notice,
                null));
    }
	@Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime,onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // send_user_id must be non-null here. The flag is written onto the entity, not onto
            // the view.
            if (mbean.send_user_id.equals(ConsUtil.user_id)){
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }
            initentNotice();
            // Visibility is forced to VISIBLE on each bind, so the notice shows even if the layout
            // or an earlier bind hid it.
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(mbean.text);
            if(isShowTime){
                tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+ ""));
                tv_sendtime.setVisibility(View.VISIBLE);
            }else {
                tv_sendtime.setVisibility(View.GONE);
            }

        }
    }
    private void initentNotice() {
		tv_notice = (TextView) findViewById(R.id.tv_notice_msg);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
	}
}

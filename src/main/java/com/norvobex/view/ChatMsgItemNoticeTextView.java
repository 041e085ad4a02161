/*
 * Renders a text notice in a chat row: the message text, a "from" line built from fromWhere, and
 * an optional send time. setData marks the message as the user's own when its sender id equals
 * ConsUtil.user_id. It then looks up the child views, fills them, records the message and attaches
 * a long-press handler. That handler opens DialogCopyDelForwarding only when isLongClick is set.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;

/**
 * 通知文字消息view
 * 
 */
public class ChatMsgItemNoticeTextView extends ChatMsgItemBaseView {
	public TextView tv_notice_msg;
	private TextView tv_send_where;
	public TextView tv_sendtime;



    public ChatMsgItemNoticeTextView(Context context) {
        super(context);
        // The layout is inflated without a parent, so its layout params are set afterwards: the
        // row fills the width and its height wraps the text.
        View view = View.inflate(context,R.layout.chatting_item_agency_text_notice,null);
        addView(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public ChatMsgItemNoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context,R.layout.chatting_item_agency_text_notice,null);
        addView(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public ChatMsgEntity mCurrentBean = null;
    private ChatMsgEntity chat = null;

    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // send_user_id must be non-null here, since equals is called on it. The resulting flag
            // is stored on the entity itself, not on the view.
            if (mbean.send_user_id.equals(ConsUtil.user_id)) {
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }
            // initentView has to run before initentData, which writes into the three text views
            // that initentView assigns.
            initentView();
            initentData(mbean);
            // This is assigned before setListener runs, so the long-press dialog for this row
            // receives this message.
            mCurrentBean = mbean;
            setListener();
            if(isShowTime){
                tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+ ""));
                tv_sendtime.setVisibility(View.VISIBLE);
            }else {
                tv_sendtime.setVisibility(View.GONE);
            }
        }
    }

    private void initentData(ChatMsgEntity mbean) {
        tv_notice_msg.setText(mbean.text);
        tv_send_where.setText("来自于:"+mbean.fromWhere);
    }

    private void initentView() {
        tv_notice_msg = (TextView) findViewById(R.id.tv_notice_msg);
        tv_send_where = (TextView)findViewById(R.id.tv_send_where);
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
    }

    private void setListener() {
        // Only the text view gets a long-press handler, and only while isLongClick is true at bind
        // time. This row sets no click listener.
        if (isLongClick) {
            tv_notice_msg.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // mCurrentBean holds the message last bound in setData, so the dialog acts
                    // on that message.
                    DialogCopyDelForwarding mDialogCopyDelForwarding = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    mDialogCopyDelForwarding.show();
                    return true;
                }
            });
        }
    }

}

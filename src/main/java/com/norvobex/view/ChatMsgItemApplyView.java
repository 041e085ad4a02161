/*
 * Chat list item for an application message. It shows the message text with agree and refuse
 * buttons and can also show a send time. setData binds the view fields, the text and the click
 * handlers. A click on a conference message (chatmsgtype 17) is handed to the host activity. Any
 * other click sends an ApplyOrRefuseChatRequest, and on success the activity is told to add the
 * result.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ChatApplyBean;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.ApplyOrRefuseChatRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;

public class ChatMsgItemApplyView extends ChatMsgItemBaseView {
    public TextView tv_apply_title;

    private TextView tv_apply_agree;
    private TextView tv_apply_refuse;

    public TextView tv_sendtime;

    /**
     * The click handlers read this field when clicked, not when they are attached, so they act on
     * the entity from the most recent setData.
     */
    public ChatMsgEntity mCurrentBean = null;


    /**
     * Inflates chatting_item_apply as a child. Its widgets are looked up later, in setData.
     */
    public ChatMsgItemApplyView(Context context) {
        super(context);
        View view = View.inflate(getContext(), R.layout.chatting_item_apply, null);
        addView(view);
    }

    public ChatMsgItemApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.chatting_item_apply, null);
        addView(view);
    }

    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        // A null entity leaves the view, its text and its handlers as they were.
        if (mbean != null) {
            mCurrentBean = mbean;
            // Must run before initentData, setListener and the time branch, which all use the
            // fields it assigns.
            initentView();
            initentData(mbean);
            setListener();
            if (isShowTime) {//显示时间控件
                // Adding the long timestamp to an empty string turns it into the string that
                // DateUtil.getTimeStr takes.
                tv_sendtime.setText(DateUtil.getTimeStr("" + mbean.msg_send_longdate));
                tv_sendtime.setVisibility(VISIBLE);
            } else {
                tv_sendtime.setVisibility(GONE);
            }
        }
    }


    private void initentData(ChatMsgEntity mbean) {
        tv_apply_title.setText(mbean.text);
    }

    private void initentView() {
        tv_apply_title = findViewById(R.id.tv_apply_title);
        tv_apply_agree = findViewById(R.id.tv_apply_agree);
        tv_apply_refuse = findViewById(R.id.tv_apply_refuse);
        tv_sendtime = findViewById(R.id.tv_sendtime);
    }

    /**
     * Agree passes isRefuse false and refuse passes true. Type 17 messages go to the activity's
     * conference handler instead of the chat request.
     */
    private void setListener() {
        tv_apply_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 17 为会议申请消息
                if (mCurrentBean.chatmsgtype == 17) {
                    doSendRefuseOrAgreeMeeting(false);
                } else {
                    doSendRefuseOrAgree(false);
                }

            }
        });
        tv_apply_refuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentBean.chatmsgtype == 17) {
                    doSendRefuseOrAgreeMeeting(true);
                } else {
                    doSendRefuseOrAgree(true);
                }
            }
        });
    }

    /**
     * Relies on mActivity, which stays null until setActivity is called.
     */
    protected void doSendRefuseOrAgreeMeeting(boolean isRefuse) {
        mActivity.toDoAgreeOrRefuseConference(mCurrentBean, isRefuse);
    }

    /**
     * Sends state "1" to agree or "2" to refuse for the current group. Both branches return
     * without a request unless the message type is gt_oneself or gt_discus. For example, agreeing
     * on a gt_discus message sends (user_id, group_id, "1"). long_date is not used.
     */
    private void doSendRefuseOrAgree(final boolean isRefuse) {
        try {
            long long_date = System.currentTimeMillis();
            // 2 拒绝 1 同意
            String state;
            String type = mCurrentBean.type;
            if (isRefuse) {
                state = "2";
                if (!type.equals(ConsUtil.gt_oneself) && !type.equals(ConsUtil.gt_discus)) {
                    return;
                }

            } else {
                state = "1";
                if (!type.equals(ConsUtil.gt_oneself) && !type.equals(ConsUtil.gt_discus)) {
                    return;
                }
            }

            // The response is parsed as ChatApplyBean. Only result_code "1" makes the activity add
            // the result; errors and raw string replies are ignored.
            RequestManager.getInstance().sendRequest(
                    new ApplyOrRefuseChatRequest(
                            ConsUtil.user_id, mCurrentBean.group_id, state
                    ).withResponse(
                            ChatApplyBean.class, new AppCallback<ChatApplyBean>() {
                                @Override
                                public void callback(ChatApplyBean chatApplyBean) {
                                    if ("1".equals(chatApplyBean.result_code)) {
                                        mActivity.toDoAddAgreeOrRefuseChatBean();
                                    }
                                }

                                @Override
                                public void onError(@org.jetbrains.annotations.Nullable Exception e) {
                                }

                                @Override
                                public void callbackString(@org.jetbrains.annotations.Nullable String data) {
                                }
                            }
                    )
            );
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request, such as a null type, are
            // only printed.
            e.printStackTrace();
        }
    }
}

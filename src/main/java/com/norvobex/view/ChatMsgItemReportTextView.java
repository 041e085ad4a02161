/*
 * Binds a health-report chat message to an inflated row layout. setData marks the entity as own
 * when its sender id equals ConsUtil.health_chat_id, stores it, looks up the views and fills them.
 * The message text is parsed as JSON for userPhone and reportId. The row always shows the same
 * fixed underlined label, and tapping it opens a web view for the parsed report. Resend and
 * long-click handling match the picture row, and every listener reads mCurrentBean or the parsed
 * fields when it fires.
 */
package com.norvobex.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class ChatMsgItemReportTextView extends ChatMsgItemBaseView {

    public CircleImageView iv_userhead;
    public TextView tv_username;
    public TextView tv_chatcontent_txt;
    public ImageView iv_chated_mark;
    public ProgressBar progressbar;
    public TextView tv_sendtime;

    public ChatMsgEntity mCurrentBean = null;

    SpannableString msp = null;
    /**
     * A fixed label shown for every report message, whatever the JSON holds.
     */
    String content = "个人体检报告";

    public ChatMsgItemReportTextView(Context context) {
        super(context);
        View chatMsgItemReportTextView = View.inflate(context, R.layout.chatting_item_link_text_right, null);
        addView(chatMsgItemReportTextView);
    }

    public ChatMsgItemReportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View chatMsgItemReportTextView = View.inflate(context, R.layout.chatting_item_link_text_right, null);
        addView(chatMsgItemReportTextView);
    }

    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            if (mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }

            this.mCurrentBean = mbean;//保存当前的实体，传递进入监听手势

            initentRight();//初始化控件
            initentData(mbean, isShowTime);
        }
    }

    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        //头像
        if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
            Picasso.with(mActivity).load(mbean.send_user_image).
                    placeholder(R.drawable.sparrow_man).
                    error(R.drawable.sparrow_man).
                    transform(SiXinApplication.picassoCircleTransform).
                    into(iv_userhead);
        } else {
            // Without an avatar URL this row always falls back to the man drawable; it does not
            // check ConsUtil.sex.
            Picasso.with(mActivity).load(R.drawable.sparrow_man)
                    .into(iv_userhead);
        }

        //姓名
        tv_username.setText(mbean.send_user_name);
        tv_username.setVisibility(View.GONE);


        //发送状态
        if (mbean.isComMeg) {
            // Status 2 shows the spinner, 0 hides everything, and 1 shows the resend mark.
            // Incoming messages hide both.
            if (mbean.send_status == 2) {//发送中
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
            } else if (mbean.send_status == 0) {
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
            } else if (mbean.send_status == 1) {//更新重新发送
                iv_chated_mark.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
        } else {
            iv_chated_mark.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }


        //文本内容
        tv_chatcontent_txt.setVisibility(View.VISIBLE);

        // The text is expected to be a JSON object with string fields, for example
        // {"userPhone":"u1","reportId":"r1"}, which sets both fields. Nothing is parsed or shown
        // when the text is null or empty.
        if (mbean.text != null && mbean.text.length() > 0) {
            String chatMsg = mbean.text;
            // Clearing both fields before the parse stops a failed parse from leaving the previous
            // entity's values on a reused row.
            userPhone = null;
            reportId = null;
            try {
                JSONObject jsonObject = new JSONObject(chatMsg);
                userPhone = jsonObject.getString("userPhone");
                reportId = jsonObject.getString("reportId");
            } catch (JSONException e) {
                // On a parse failure, or a missing key, the fields not read stay null. The label
                // is still shown.
                e.printStackTrace();
            }
            msp = new SpannableString(content);
            // The underline covers all six characters of the label, from 0 to 6. The exclusive
            // flags stop the span from spreading to text inserted at either edge.
            msp.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_chatcontent_txt.setTextColor(mActivity.getResources().getColor(R.color.white));
            tv_chatcontent_txt.setText(msp);
        }

        //时间
        if (isShowTime) {
            tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate + ""));//发送时间
            tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            tv_sendtime.setVisibility(View.GONE);
        }

        // This runs after the status handling because setListener checks the resend mark's
        // visibility.
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {

        // Same resend flow as the picture row: a muted group gets a notice, and otherwise a
        // confirmation calls onResend with the current entity.
        if (iv_chated_mark.getVisibility() == View.VISIBLE) {
            iv_chated_mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resendListener != null) {
                        mActivity.dismissKeyBoard();
                        if (SiXinApplication.ForBidden_Speek.contains(mCurrentBean.group_id)) {//禁言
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
                        } else {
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

        if (isLongClick) {
            // Returning true consumes the long press, so the tap handler that opens the report
            // does not also fire.
            tv_chatcontent_txt.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    dialog.show();
                    return true;
                }
            });
        }

        tv_chatcontent_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at tap time, so this uses the latest parse. They are null
                // when parsing failed or the text was empty.
                Activity2WebViewUtils.IntentWebview(mActivity, "体检报告", userPhone, reportId, false);
            }
        });
    }

    /**
     * 初始化右侧的控件
     */
    private void initentRight() {
        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
        tv_username = (TextView) findViewById(R.id.tv_username_right);
        tv_chatcontent_txt = (TextView) findViewById(R.id.tv_chatcontent_txt_right);
        // The mask is set here, before initentData calls setText, because auto-linking is applied
        // when text is set. LinkMovementMethod makes the resulting link spans respond to taps.
        tv_chatcontent_txt.setAutoLinkMask(Linkify.ALL);//设置自动转换网址
        tv_chatcontent_txt.setMovementMethod(LinkMovementMethod.getInstance());//开启超链接的点击模式
        iv_chated_mark = (ImageView) findViewById(R.id.iv_chatred_mark_right);
        iv_chated_mark.setVisibility(View.GONE);
        progressbar = (ProgressBar) findViewById(R.id.progressbar_right);
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
    }

    /**
     * These are set by parsing in initentData and read by the click listener. They are cleared
     * before each parse.
     */
    String userPhone;
    String reportId;
}

/*
 * Shows a left-side chat row for a report message: whenever the message text is non-empty, the
 * label held in content is shown underlined in a highlight colour, whatever the text says. The
 * text is parsed as JSON only for userPhone and reportId. The tap handler passes these, with a
 * fixed title, to Activity2WebViewUtils.IntentWebview. A long press opens the copy, delete and
 * forward dialog when isLongClick is set. setData looks up the views before initentData fills them
 * and attaches the listeners.
 */
package com.norvobex.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.Activity2WebViewUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体检报告
 */
public class ChatTextReportLeftView extends ChatMsgItemBaseView {

    public CircleImageView iv_userhead;
    public TextView tv_username;
    public TextView tv_chatcontent_txt;
    public TextView tv_sendtime;

    public ChatMsgEntity mCurrentBean = null;
    SpannableString msp = null;

    public ChatTextReportLeftView(Context context) {
        super(context);
        addView(View.inflate(context, R.layout.chatting_item_text_left, null));
    }

    public ChatTextReportLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(View.inflate(context, R.layout.chatting_item_text_left, null));
    }

    /**
     * Calls equals on send_user_id, so the entity must carry a sender id.
     */
    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            if (mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }

            mCurrentBean = mbean;

            initentLeft();
            initentData(mbean, isShowTime);
        }
    }

    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
            // 加载网络图片的开始
            Picasso.with(mActivity)
                    .load(mbean.send_user_image)//需要加载的图片的url
                    .placeholder(R.drawable.sparrow_man) // 加载中默认显示的图片
                    .error(R.drawable.sparrow_man) // 错误的时候显示的图片
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(iv_userhead); // 需要填充的ImageView控件
        } else {
            // Without an image URL, the man placeholder is always used.
            Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
        }
        tv_username.setText(mbean.send_user_name);
        tv_username.setVisibility(View.GONE);

        tv_chatcontent_txt.setVisibility(View.VISIBLE);
        String chatMsg = null;
        // Only non-empty text is parsed, and only then is the label shown.
        if (mbean.text != null && mbean.text.length() > 0) {
            chatMsg=mbean.text;

            // Cleared first, so text that fails to parse leaves both fields null instead of
            // keeping values from an earlier message.
            userPhone = null;
            reportId = null;
            try {
                JSONObject jsonObject = new JSONObject(chatMsg);
                // reportId is read after userPhone, so if userPhone is missing, reportId stays
                // null.
                userPhone=jsonObject.getString("userPhone");
                reportId=jsonObject.getString("reportId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // content keeps its initial label throughout this class, so every report row shows the
            // same text with the underline across its full length.
            msp = new SpannableString(content);
            msp.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_chatcontent_txt.setTextColor(mActivity.getResources().getColor(R.color.color_sparrow_yellow_bt));
            tv_chatcontent_txt.setText(msp);
        }

        if (isShowTime) {
            tv_sendtime.setText(DateUtil.getTimeStr("" + mbean.msg_send_longdate));
            tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            tv_sendtime.setVisibility(View.GONE);
        }

        setListener();

    }
   String  content = "个人体检报告" ;
    /**
     * userPhone and reportId are written by the parse in initentData and read when the row is
     * tapped.
     */
    String userPhone;
    String reportId;
    /**
     * Both listeners are set again on each bind, replacing the earlier ones.
     */
    private void setListener() {
        if (isLongClick) {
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
                // Any field left null by a failed parse is passed on unchanged.
                Activity2WebViewUtils.IntentWebview(mActivity, "体检报告", userPhone, reportId, false);
            }
        });

    }

    private void initentLeft() {

        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_left);
        tv_username = (TextView) findViewById(R.id.tv_username_left);
        tv_chatcontent_txt = (TextView) findViewById(R.id.tv_chatcontent_txt_left);
        // The mask must be set before initentData calls setText, because TextView applies it at
        // that point.
        tv_chatcontent_txt.setAutoLinkMask(15);//表示都匹配(电话、邮箱、网页、地图)
        tv_chatcontent_txt.setMovementMethod(LinkMovementMethod.getInstance());
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
    }
}

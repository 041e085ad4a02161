/*
 * Shows a left-side chat row whose text is a JSON message, displaying its messageContent
 * underlined in a highlight colour, or the raw text when messageContent was not parsed. setData
 * looks up the views, then initentData resets and reparses five fields from the JSON into this
 * view. setListener then attaches handlers that read those fields when they fire. A tap passes
 * monitorType as an integer, together with lastTime and messageId, to
 * Activity2WebViewUtils.IntentWebview; a long press opens the copy, delete and forward dialog when
 * isLongClick is set.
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
 * 警告信息
 */
public class ChatTextLinkLeftView extends ChatMsgItemBaseView {

    public CircleImageView iv_userhead;
    public TextView tv_username;
    public TextView tv_chatcontent_txt;
    public TextView tv_sendtime;

    public ChatMsgEntity mCurrentBean = null;
    SpannableString msp = null;

    public ChatTextLinkLeftView(Context context) {
        super(context);
        addView(View.inflate(context, R.layout.chatting_item_text_left, null));
    }

    public ChatTextLinkLeftView(Context context, AttributeSet attrs) {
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

            // Order matters: initentLeft sets the auto-link mask, which TextView applies when
            // setText runs in initentData.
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
            // Without an image URL, ConsUtil.chatsex "0" gives the man placeholder and any other
            // value gives the woman placeholder; chatsex must not be null.
            if (ConsUtil.chatsex.equals("0")) {
                Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
            } else {
                Picasso.with(mActivity).load(R.drawable.sparrow_woman).into(iv_userhead);
            }

        }
        tv_username.setText(mbean.send_user_name);
        tv_username.setVisibility(View.GONE);

        tv_chatcontent_txt.setVisibility(View.VISIBLE);
        String chatMsg = null;
        // Only non-empty text is parsed and displayed.
        if (mbean.text != null && mbean.text.length() > 0) {
            chatMsg=mbean.text;

            // Cleared first, so text that is not JSON at all cannot leave values from the message
            // this view showed before.
            content = null;
            time = null;
            monitorType = null;
            userId = null;
            messageId = null;
            try {
                // Text that is not a JSON object throws here, which leaves all five fields null.
                JSONObject jsonObject = new JSONObject(chatMsg);
                // The fields are parsed in order, so if one is missing, the ones after it stay
                // null rather than keeping the values from the message this row last showed.
                content=jsonObject.getString("messageContent");
                time=jsonObject.getString("lastTime");
                monitorType=jsonObject.getString("monitorType");
                userId=jsonObject.getString("userId");
                messageId=jsonObject.getString("messageId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If parsing never set content, it is null here and the raw message text is shown
            // instead, as the right-hand link row does.
            msp = new SpannableString(content == null ? chatMsg : content);
            // The underline spans the whole shown string, from 0 to its length.
            msp.setSpan(new UnderlineSpan(), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
   /**
    * Set by each parse in initentData and read by the tap handler, so a tap always uses the
    * message bound last.
    */
   String  content ;
    String time;
    String monitorType;
    String userId;
    String messageId;
    private void setListener() {
        // Returning true from this handler consumes the long press, so the tap handler does not
        // also open the web view.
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
                // monitorType is parsed only when tapped. A null or non-numeric value is
                // ignored and nothing is opened.
                try {
                    // time and messageId are passed on as parsed and may be null.
                    Activity2WebViewUtils.IntentWebview(mActivity, Integer.valueOf(monitorType), time, messageId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initentLeft() {

        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_left);
        tv_username = (TextView) findViewById(R.id.tv_username_left);
        tv_chatcontent_txt = (TextView) findViewById(R.id.tv_chatcontent_txt_left);
        // 15 is the sum of the Linkify flags for web URLs (1), email (2), phone numbers (4) and
        // map addresses (8).
        tv_chatcontent_txt.setAutoLinkMask(15);//表示都匹配(电话、邮箱、网页、地图)
        // LinkMovementMethod lets taps on detected links reach their spans.
        tv_chatcontent_txt.setMovementMethod(LinkMovementMethod.getInstance());

        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
    }
}

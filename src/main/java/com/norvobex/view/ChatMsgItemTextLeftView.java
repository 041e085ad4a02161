/*
 * Binds one chat text message to the left-hand bubble layout, which each constructor inflates and
 * adds as a child. setData derives the entity's isComMeg flag, stores the entity in mCurrentBean,
 * looks up the child views, then fills avatar, name, converted text, text colour and optional send
 * time. Last it attaches the long-press menu and writes the record id. The text colour and the
 * long-press dialog both read mCurrentBean, so setData must run before either is used.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.FaceDataUtil;
import com.squareup.picasso.Picasso;

public class ChatMsgItemTextLeftView extends ChatMsgItemBaseView {
    public CircleImageView iv_userhead;
    public TextView tv_username;
    public TextView tv_chatcontent_txt;
    public TextView tv_sendtime;
    // 消息记录ID
    private TextView tv_msgId;
    /**
     * Set by setData before any view is filled. The long-press dialog reads it at the moment of
     * the press, so it gets whatever entity is bound then.
     */
    public ChatMsgEntity mCurrentBean = null;

    public ChatMsgItemTextLeftView(Context context) {
        super(context);
        addView(View.inflate(context, R.layout.chatting_item_text_left, null));
    }

    public ChatMsgItemTextLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(View.inflate(context, R.layout.chatting_item_text_left, null));
    }

    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // isComMeg is true only when the sender id equals ConsUtil.health_chat_id, and it is
            // written into the entity itself. equals is called on send_user_id, so that field must
            // be non-null here.
            if (mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
                // 发送消息
                mbean.isComMeg = true;
            } else {
                // 接收消息
                mbean.isComMeg = false;
            }
            mCurrentBean = mbean;
            // Views are looked up before initentData because it writes to every one of them. The
            // lookup and link setup repeat on each call.
            initentLeft();
            initentData(mbean, isShowTime);
        }
    }

    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        // 加载图片
        if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
            // A non-empty image URL is loaded with sparrow_man as placeholder and as error image,
            // cropped by the shared circle transform. Otherwise a doctor drawable is picked from
            // ConsUtil.chatsex.
            Picasso.with(mActivity).load(mbean.send_user_image).placeholder(R.drawable.sparrow_man)
                    .error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform)
                    .into(iv_userhead);
        } else {
            // Only "0" picks the man doctor drawable, and any other non-empty value picks the
            // woman one. A null or empty value falls to the man drawable below.
            if (!TextUtils.isEmpty(ConsUtil.chatsex)) {
                if (ConsUtil.chatsex.equals("0")) {
                    // 男
                    Picasso.with(mActivity).load(R.drawable.sparrow_man_doctor).into(iv_userhead);
                } else {
                    // 女
                    Picasso.with(mActivity).load(R.drawable.sparrow_woman_doctor).into(iv_userhead);
                }
            } else {
                Picasso.with(mActivity).load(R.drawable.sparrow_man_doctor).into(iv_userhead);
            }
        }
        // 显示名字
        tv_username.setText(mbean.send_user_name);
        // 会话显示隐藏
        if (mbean.type != null && mbean.type.equals(ConsUtil.gt_oneself)) {
            // Every branch of this chain sets GONE, so the name text is filled but not shown by
            // this method.
            tv_username.setVisibility(View.GONE);
        } else if (mbean.type != null && mbean.type.equals(ConsUtil.gt_institution)) {
            tv_username.setVisibility(View.GONE);
        } else if (mbean.send_user_id != null && mbean.send_user_id.equals(ConsUtil.user_id)) {
            // 我发送的消息本人昵称不显示
            tv_username.setVisibility(View.GONE);
        } else {
            tv_username.setVisibility(View.GONE);
        }
        // 显示文字
        tv_chatcontent_txt.setVisibility(View.VISIBLE);
        if (mbean.text != null && mbean.text.length() > 0) {
            String chatMsg = mbean.text;
            try {
                // The text goes through FaceDataUtil.getExpressionString with a 0.7 factor. If
                // that throws, the trace is printed and setText is skipped, so the view keeps its
                // earlier text.
                SpannableString spannableString = FaceDataUtil.getIns(mActivity.getApplicationContext())
                        .getExpressionString(getContext(), chatMsg, 0.7f);
                tv_chatcontent_txt.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Colour follows the flag from setData: white when isComMeg is true, color_gray_56595e
            // otherwise. Neither is applied when the text is null or empty.
            if (!mCurrentBean.isComMeg) {
                tv_chatcontent_txt.setTextColor(getContext().getResources().getColor(R.color.color_gray_56595e));
            } else {
                tv_chatcontent_txt.setTextColor(Color.WHITE);
            }
        }
        // 判断是否显示时间
        if (isShowTime) {
            // The long date is joined with an empty string so DateUtil.getTimeStr receives it as
            // text.
            tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate + ""));
            tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            tv_sendtime.setVisibility(View.GONE);
        }

        setListener();
        // 记录ID
        tv_msgId.setText(mbean.id);
    }

    private void setListener() {
        // 长按弹出单聊复制删除转发弹窗
        if (isLongClick) {
            // Attached only when the base view's isLongClick is set. Returning true consumes the
            // press, so no click follows it.
            tv_chatcontent_txt.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogCopyDelForwarding dialog;
                    dialog = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    dialog.show();

                    return true;
                }
            });
        }
    }

    private void initentLeft() {
        iv_userhead = (CircleImageView) this.findViewById(R.id.iv_userhead_left);

        tv_username = (TextView) this.findViewById(R.id.tv_username_left);
        // 消息文字展示部分
        tv_chatcontent_txt = (TextView) this.findViewById(R.id.tv_chatcontent_txt_left);
        // 识别网址、邮箱、电话和地址链接
        tv_chatcontent_txt.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES);
        // 设置链接点击有效
        tv_chatcontent_txt.setMovementMethod(LinkMovementMethod.getInstance());
        tv_sendtime = (TextView) this.findViewById(R.id.tv_sendtime);
        // 消息记录ID
        tv_msgId = (TextView) this.findViewById(R.id.tv_msgId);
    }
}

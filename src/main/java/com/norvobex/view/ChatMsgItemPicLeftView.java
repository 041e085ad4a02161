/*
 * Renders an incoming picture message on the left of a chat list: the sender's avatar, name,
 * picture, optional send time and message id. setData sets isComMeg by comparing the sender id
 * with ConsUtil.health_chat_id, stores the message, looks up the child views and then fills them.
 * The flag has to be set first because the picture transformation is built from it. Picasso loads
 * the avatar and the picture asynchronously and shows placeholders until they arrive. Clicking the
 * picture passes the stored message to onTurnListener. When isLongClick is set, a long press opens
 * DialogCopyDelForwarding.
 */
package com.norvobex.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.picassostyle.ChatPicTransformation;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片展示
 *
 */
public class ChatMsgItemPicLeftView extends ChatMsgItemBaseView {
    private final String TAG = "ChatMsgItemPicLeftView";
    public CircleImageView iv_userhead;
    public TextView tv_username;
    public ImageView iv_chatcontent_image;
    public ChatMsgEntity mCurrentBean = null;
    public TextView tv_sendtime; // 发送时间
    private Doctor doctor;
    private Context context;
    public ChatMsgItemPicLeftView(Context context) {
        super(context);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.chatting_item_pic_left, null));
    }

    /**
     * context is stored here, so Picasso.with(context) later receives it for views built
     * from XML.
     */
    public ChatMsgItemPicLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.chatting_item_pic_left, null));
    }


    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // send_user_id must be non-null here. The flag is stored on the entity and later
            // passed to ChatPicTransformation.
            if (mbean.send_user_id.equals(ConsUtil.health_chat_id)){
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }
            // This is stored before the listeners are created. Their handlers read this field when
            // they fire, so they act on the message bound last.
            mCurrentBean = mbean;
            initentLeft();
            initentData(mbean,isShowTime);
        }
    }

    private TextView tv_msgId;
    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        // A non-empty avatar URL is loaded with the circle transform, and sparrow_man shows while
        // it loads and if it fails.
        if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
                    Picasso.with(context).load(mbean.send_user_image)
                            .placeholder(R.drawable.sparrow_man)
                            .error(R.drawable.sparrow_man)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(iv_userhead);

        }else {
            //没有头像地址时按性别显示默认头像
            if(!TextUtils.isEmpty(ConsUtil.chatsex)){
                // ConsUtil.chatsex picks the fallback avatar. "0" gives the male doctor image, any
                // other non-empty value gives the female one, and null or empty gives the male
                // one.
                if(ConsUtil.chatsex.equals("0")){
                    Picasso.with(context).load(R.drawable.sparrow_man_doctor).into(iv_userhead);
                }else{
                    Picasso.with(context).load(R.drawable.sparrow_woman_doctor).into(iv_userhead);
                }
            }else{
                Picasso.with(context).load(R.drawable.sparrow_man_doctor).into(iv_userhead);
            }
        }
        tv_username.setText(mbean.send_user_name);
        if(mbean.type != null && mbean.type.equals(ConsUtil.gt_oneself)){
            tv_username.setVisibility(View.GONE);
        }else if(mbean.type != null && mbean.type.equals(ConsUtil.gt_institution)){
            tv_username.setVisibility(View.GONE);
        }else if(mbean.send_user_id != null && mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(mActivity).getUserId())){
            tv_username.setVisibility(View.GONE);
        }else{
            tv_username.setVisibility(View.GONE);
        }
        iv_chatcontent_image.setVisibility(View.VISIBLE);
        // A new transformation is built on every bind from isComMeg, which setData has already set
        // for this message.
        ChatPicTransformation chatPicTransformation = new ChatPicTransformation(context,mbean.isComMeg);
        // The picture source is chosen in order. First, a non-blank imgaddress that does not start
        // with "http" is treated as a local URI. Failing that, a non-blank imgurl_small is loaded.
        // Failing both, the chat_img_left_h drawable itself goes through the same transformation.
        if (mbean.imgaddress != null && mbean.imgaddress.trim().length() > 0 && !mbean.imgaddress.startsWith("http")) {
            //先获取本机路径
            Uri uri = Uri.parse(mbean.imgaddress);
            File file = new File(uri.getPath());
            if (file.exists()) {
                Picasso.with(context)
                        .load(file)
                        .placeholder(R.drawable.chat_img_left_h)
                        .transform(chatPicTransformation)
                        .into(iv_chatcontent_image);

            } else {
                // When the local file no longer exists, the row falls back to the small remote
                // image, with chat_img_left_h shown on error.
                Picasso.with(context)
                        .load(mbean.imgurl_small)
                        .placeholder(R.drawable.chat_img_left_h)
                        .transform(chatPicTransformation)
                        .error(R.drawable.chat_img_left_h)
                        .into(iv_chatcontent_image);
            }
        } else if (mbean.imgurl_small != null && mbean.imgurl_small.trim().length() > 0) {
            Picasso.with(context)
                    .load(mbean.imgurl_small)
                    .placeholder(R.drawable.chat_img_left_h)
                    .transform(chatPicTransformation)
                    .error(R.drawable.chat_img_left_h)
                    .into(iv_chatcontent_image);
        }else {
            Picasso.with(context)
                    .load(R.drawable.chat_img_left_h)
                    .placeholder(R.drawable.chat_img_left_h)
                    .transform(chatPicTransformation)
                    .error(R.drawable.chat_img_left_h)
                    .into(iv_chatcontent_image);
        }

        // When isShowTime is false the time view is removed from layout with GONE, not just made
        // invisible.
        if(isShowTime){
            tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+ ""));
            tv_sendtime.setVisibility(View.VISIBLE);
        }else {
            tv_sendtime.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind, which replaces the picture's previous click
        // handler.
        setListener();

        // tv_msgId was assigned by initentLeft, which setData always runs before this method.
        tv_msgId.setText(mbean.id);

    }

    private void setListener() {
        iv_chatcontent_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentBean != null && onTurnListener != null) {
                    //点击图片跳转至相册浏览
                    onTurnListener.onClickImgTurnToBigImgsListener(mCurrentBean);
                }
            }
        });
        // The long-press handler is attached only while isLongClick is true at bind time.
        if (isLongClick) {
            iv_chatcontent_image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogCopyDelForwarding mDialogCopyDelForwarding = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    mDialogCopyDelForwarding.show();
                    return true;
                }
            });
        }
    }

    /**
     * Caches the child views of the left-side layout. This must run before initentData, which uses
     * every field assigned here.
     */
    private void initentLeft() {
        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_left);
        tv_username = (TextView) findViewById(R.id.tv_username_left);
        iv_chatcontent_image = (ImageView) findViewById(R.id.iv_chatcontent_img_left);
        tv_sendtime = ((TextView) findViewById(R.id.tv_sendtime));
        tv_msgId = (TextView)findViewById(R.id.tv_msgId);
    }

}

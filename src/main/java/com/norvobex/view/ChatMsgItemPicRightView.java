/*
 * Binds one picture chat message to an inflated row layout: the avatar, a hidden name line, send
 * status, the picture and an optional time. setData marks the entity as own when its sender id
 * equals ConsUtil.health_chat_id, stores it in mCurrentBean, looks up the views, and then fills
 * them. Click, resend and long-click listeners read mCurrentBean when they fire, so they act on
 * the entity bound last. doChangePercent updates the upload percentage between binds and works
 * only after setData has run once.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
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
import com.norvobex.picassostyle.ChatPicTransformation;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 右图片
 *
 */
public class ChatMsgItemPicRightView extends ChatMsgItemBaseView {
    /**
     * Resend mark. It ends up visible only for an own message with send_status 1, and only then
     * does setListener give it a click handler.
     */
    public ImageView iv_chated_mark;

    public CircleImageView iv_userhead;
    public TextView tv_username;
    public ImageView iv_chatcontent_image;
    public TextView tv_sendtime;
    public ProgressBar progressbar;
    private TextView tv_msgId;

    /**
     * Stays null until the first setData runs initentRight; doChangePercent checks it for that
     * reason.
     */
    private TextView tv_loadingset = null;//进度显示

    //消息实体
    public ChatMsgEntity mCurrentBean = null;
    /**
     * Used for the Picasso loads and the picture transformation, while dialogs and the preference
     * lookup use mActivity from the base view.
     */
    public Context context;



    public ChatMsgItemPicRightView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with no parent and then added as a child, so each row holds its
        // own copy of the views that initentRight looks up.
        addView(View.inflate(getContext(), R.layout.chatting_item_pic_right, null));
    }

    public ChatMsgItemPicRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.chatting_item_pic_right, null));
    }

    /**
     * 显示数据，包括设置元素，并根据情况设置头部父元素显示与否 ，适配器使用
     *
     * @param mbean
     * @param position
     * @param isShowTime
     */
    @Override
    public void setData(ChatMsgEntity mbean, final int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // A null send_user_id is treated as not matching.
            if (mbean.send_user_id != null && mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }

            // The listeners read this field when they fire rather than capturing mbean, so a
            // reused row always acts on its latest entity.
            this.mCurrentBean = mbean;//保存当前的实体，传递进入监听手势

            // initentRight has to come first because it assigns every view field that initentData
            // writes to. It also hides the resend mark, so the mark can only be made visible again
            // by the status-1 branch.
            initentRight();//初始化控件
            initentData(mbean, isShowTime);
        }
    }

    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        //头像
        if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
            Picasso.with(context).load(mbean.send_user_image)
                    .placeholder(R.drawable.sparrow_man)
                    .error(R.drawable.sparrow_man)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(iv_userhead);
        } else {
            // Fallback avatar: a sex value of "1" gives the woman drawable, and any other value,
            // including empty or null, gives the man drawable.
            if (!TextUtils.isEmpty(ConsUtil.sex)) {
                if (ConsUtil.sex.equals("1")) {
                    Picasso.with(context)
                            .load(R.drawable.sparrow_woman)
                            .into(iv_userhead);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.sparrow_man)
                            .into(iv_userhead);
                }
            } else {
                Picasso.with(context)
                        .load(R.drawable.sparrow_man)
                        .into(iv_userhead);
            }

        }

        // 姓名
        tv_username.setText(mbean.send_user_name);

        //名字一律不显示
        if (mbean.type != null && mbean.type.equals(ConsUtil.gt_institution)) {//机构广播
            // Every branch hides the name, so the text set above is never shown; the
            // broadcast-type and own-id checks make no difference to the result.
            tv_username.setVisibility(View.GONE);
        } else {
            if (mbean.send_user_id != null && mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(mActivity).getUserId())) {//自己发送的不显示名字
                tv_username.setVisibility(View.GONE);
            } else {
                tv_username.setVisibility(View.GONE);
            }
        }


        // 发送状态
        if (mbean.isComMeg) {
            // A send_status outside 0 to 2 leaves the progress bar and colour filter as the last
            // bind set them. Incoming messages hide the bar and the percentage.
            if (mbean.send_status == 2) {//发送中
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
                tv_loadingset.setVisibility(View.VISIBLE);//显示进度
                // The percentage comes from the entity, so a row rebound mid-upload shows the
                // value that doChangePercent last stored.
                tv_loadingset.setText(mCurrentBean.loadingset + "%");
                iv_chatcontent_image.setColorFilter(Color.parseColor("#77000000"));//灰色

            } else if (mbean.send_status == 0) {
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                tv_loadingset.setVisibility(View.GONE);
                // The transparent filter clears the dark overlay that the sending state may have
                // left on a reused row.
                iv_chatcontent_image.setColorFilter(Color.parseColor("#00000000"));//不变色

            } else if (mbean.send_status == 1) {//更新重新发送
                iv_chated_mark.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                tv_loadingset.setVisibility(View.GONE);
                iv_chatcontent_image.setColorFilter(Color.parseColor("#00000000"));//不变色
            }
        } else {
            iv_chated_mark.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            tv_loadingset.setVisibility(View.GONE);

        }

        iv_chatcontent_image.setVisibility(View.VISIBLE);
        //图片
        ChatPicTransformation chatPicTransformation = new ChatPicTransformation(context, mbean.isComMeg);


        if (mbean.imgaddress != null && mbean.imgaddress.trim().length() > 0 && !mbean.imgaddress.startsWith("http")) {
            Uri uri = Uri.parse(mbean.imgaddress);
            File file = new File(uri.getPath());
            if (file.exists()) {
                Picasso.with(context).load(file)
                        .placeholder(R.drawable.chat_img_right_h)
                        .transform(chatPicTransformation)
                        .into(iv_chatcontent_image);
            } else {//图片已删除
                Picasso.with(context).load(mbean.imgurl_small)
                        .placeholder(R.drawable.chat_img_right_h)
                        .transform(chatPicTransformation)
                        .error(R.drawable.chat_img_right_h)
                        .into(iv_chatcontent_image);
            }
        } else if (mbean.imgurl_small != null && mbean.imgurl_small.trim().length() > 0) {
            Picasso.with(context).load(mbean.imgurl_small)
                    .placeholder(R.drawable.chat_img_right_h)
                    .transform(chatPicTransformation)
                    .error(R.drawable.chat_img_right_h)
                    .into(iv_chatcontent_image);
        } else {
            // With no address at all, the placeholder drawable is still loaded through the same
            // transformation as a real picture.
            Picasso.with(context).load(R.drawable.chat_img_right_h)
                    .placeholder(R.drawable.chat_img_right_h)
                    .transform(chatPicTransformation)
                    .error(R.drawable.chat_img_right_h)
                    .into(iv_chatcontent_image);
        }


        // 时间
        if (isShowTime) {//showTime
            // The long timestamp is concatenated with an empty string because getTimeStr takes a
            // string.
            tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate + ""));//发送时间
            tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            tv_sendtime.setVisibility(View.GONE);
        }

        // This must run after the status handling because setListener decides from the mark's
        // visibility whether to attach the resend handler.
        setListener();//设置监听
        tv_msgId.setText(mbean.id);
    }

    /**
     * 设置监听
     */
    private void setListener() {

        //图片点击进入
        iv_chatcontent_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//执行显示大图
                // The listener comes from the base view; with none set, tapping the picture does
                // nothing.
                if (mCurrentBean != null && ChatMsgItemPicRightView.this.onTurnListener != null) {
                    ChatMsgItemPicRightView.this.onTurnListener.onClickImgTurnToBigImgsListener(mCurrentBean);
                }
            }
        });

        // A handler attached during an earlier bind stays on the view, but the mark is GONE unless
        // the status is 1, and a GONE view receives no clicks.
        if (iv_chated_mark.getVisibility() == View.VISIBLE) {
            iv_chated_mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resendListener != null) {
                        mActivity.dismissKeyBoard();
                        // If the message's group is in the muted set, a notice whose callbacks do
                        // nothing is shown, and no resend happens.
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
                                    // The resend goes ahead only after the user confirms, and it
                                    // passes the entity bound at the moment of the click.
                                    resendListener.onResend(mCurrentBean);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                            askdialog.setTitleText("重新发送信息?");
                            askdialog.setOKText("确定");
                            askdialog.setCancelText("取消");
                            askdialog.show();
                        }

                    }
                }
            });
        }

        // isLongClick comes from the base view. Returning true consumes the press, so the
        // picture's click handler does not also open the large image.
        if (isLongClick) {
            iv_chatcontent_image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    dialog.show();
                    return true;
                }
            });
        }
    }

    /**
     * 初始化右侧的控件
     */
    private void initentRight() {
        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
        tv_username = (TextView) findViewById(R.id.tv_username_right);
        iv_chated_mark = (ImageView) findViewById(R.id.iv_chatred_mark_right);
        iv_chated_mark.setVisibility(View.GONE);
        progressbar = (ProgressBar) findViewById(R.id.progressbar_right);
        iv_chatcontent_image = (ImageView) findViewById(R.id.iv_chatcontent_img_right);
        tv_loadingset = (TextView) findViewById(R.id.tv_loadingset_right);
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
        tv_msgId = (TextView) findViewById(R.id.tv_msgId);
    }


    /**
     * 修改百分比
     * @param percent
     */
    public void doChangePercent(int percent) {

        //1.发送中修改百分比
        if (tv_loadingset != null) {
            // Call this only after setData, because both mCurrentBean and tv_loadingset are
            // assigned there. The value is written into the entity so a later rebind shows it. For
            // example, 45 gives "45%". Visibility is not changed here, so the text is seen only if
            // the last bind had status 2.
            mCurrentBean.loadingset = percent;//修改百分比
            iv_chatcontent_image.setColorFilter(Color.parseColor("#77000000"));//灰色
            tv_loadingset.setText(percent + "%");
        }
    }


}

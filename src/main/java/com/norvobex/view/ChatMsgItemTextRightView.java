/*
 * Binds one chat text message to the right-hand bubble layout and shows its send state with a
 * failure mark and a progress bar. setData derives isComMeg, stores the entity in mCurrentBean,
 * looks up the views, then fills avatar, name, state indicators, text, colour and time. A pending
 * send (status 2) is settled by a check posted three seconds later, which compares mCurrentBean
 * with the entity it captured. setListener runs after the indicators are set, because the resend
 * click is attached only when the mark is visible. It also adds the long-press menu. The resend
 * dialog and the long-press dialog read mCurrentBean when the user acts.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.FaceDataUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

public class ChatMsgItemTextRightView extends ChatMsgItemBaseView {
    private static final String TAG = "ChatMsgItemTextRightView";

    public CircleImageView iv_userhead;
    public TextView tv_username;
    public TextView tv_chatcontent_txt;
    public ImageView iv_chated_mark;
    public ProgressBar progressbar;
    public TextView tv_sendtime;
    // 消息记录ID
    private TextView tv_msgId;
    /**
     * Set before the views are filled. The delayed status check compares against it, and the
     * resend and long-press handlers read it when tapped.
     */
    public ChatMsgEntity mCurrentBean = null;

    public ChatMsgItemTextRightView(Context context) {
        super(context);
        addView(View.inflate(getContext(), R.layout.chatting_item_text_right, null));
    }

    public ChatMsgItemTextRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(View.inflate(getContext(), R.layout.chatting_item_text_right, null));
    }

    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // isComMeg is true only when the sender id equals ConsUtil.health_chat_id, and it is
            // stored in the entity. send_user_id must be non-null for this equals call.
            if (mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
                // 发送消息
                mbean.isComMeg = true;
            } else {
                // 接收消息
                mbean.isComMeg = false;
            }
            mCurrentBean = mbean;
            // Lookup must precede initentData, which writes to these views. It repeats on every
            // call, and it hides the mark each time.
            initentRight();
            initentData(mbean, isShowTime);
        }
    }

    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        // 加载图片
        if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
            Picasso.with(mActivity).load(mbean.send_user_image).placeholder(R.drawable.sparrow_man)
                    .error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform)
                    .into(iv_userhead);
        } else {
            // ConsUtil.sex "1" picks sparrow_woman. Any other non-empty value, and a null or empty
            // one, picks sparrow_man.
            if (!TextUtils.isEmpty(ConsUtil.sex)) {
                if (ConsUtil.sex.equals("1")) {
                    // 女
                    Picasso.with(mActivity).load(R.drawable.sparrow_woman).into(iv_userhead);
                } else {
                    // 男
                    Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
                }
            } else {
                Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
            }
        }
        // 显示名字
        tv_username.setText(mbean.send_user_name);
        // 会话显示隐藏
        if (mbean.type != null && mbean.type.equals(ConsUtil.gt_institution)) {
            // All three branches set GONE. The middle one compares the sender with the user id
            // stored in SharedPreferencesUtil.
            tv_username.setVisibility(View.GONE);
        } else if (mbean.send_user_id != null
                && mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(mActivity).getUserId())) {
            // 我发送的消息本人昵称不显示
            tv_username.setVisibility(View.GONE);
        } else {
            tv_username.setVisibility(View.GONE);
        }
        // 是否显示转圈和叹号
        if (mbean.isComMeg) {
            // 消息发送有三种状态，0，1，2
            // 发送中
            if (mbean.send_status == 2) {
                // Only status 2 is decided later; 0 and 1 are applied at once below. Values other
                // than 0, 1 and 2 change neither indicator.
                iv_chated_mark.setVisibility(View.GONE);
                // 后延迟3秒显示旋转图片
                final ChatMsgEntity tempBean = mbean;
                // The runnable re-reads tempBean.send_status after 3 s, so it sees updates made to
                // the same entity object. It leaves these views alone if they were rebound
                // to another message meanwhile. The progress bar's current state is left as-is
                // until then.
                new Handler().postDelayed(new Runnable() {
                    // The no-argument Handler uses the looper of the thread that called setData,
                    // so this check runs on that same thread.
                    public void run() {
                        if (mCurrentBean != tempBean) {
                            return;
                        }
                        // The mapping matches the immediate branches. For example, if a message
                        // bound with status 2 turns to 0 within three seconds, both indicators are
                        // hidden and the spinner never appears.
                        if (tempBean.send_status == 0) {
                            iv_chated_mark.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                        } else if (tempBean.send_status == 1) {
                            iv_chated_mark.setVisibility(View.VISIBLE);
                            progressbar.setVisibility(View.GONE);
                        } else if (tempBean.send_status == 2) {
                            // A status still at 2 after three seconds shows the spinner. The mark
                            // stays hidden, as set before the post.
                            progressbar.setVisibility(View.VISIBLE);
                        }
                    }
                }, 3000);
            } else if (mbean.send_status == 0) {
                // 消息发送成功
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
            } else if (mbean.send_status == 1) {
                // 消息发送失败显示叹号
                iv_chated_mark.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
        } else {
            // When isComMeg is false, neither indicator is shown, whatever send_status holds.
            iv_chated_mark.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }
        // 显示文字
        tv_chatcontent_txt.setVisibility(View.VISIBLE);
        if (mbean.text != null && mbean.text.length() > 0) {
            String chatMsg = mbean.text;
            try {
                SpannableString spannableString = FaceDataUtil.getIns(mActivity.getApplicationContext())
                        .getExpressionString(getContext(), chatMsg, 0.7f);
                tv_chatcontent_txt.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // White text when isComMeg is true, color_gray_56595e otherwise. No colour is set when
            // the text is null or empty.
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

        // This must run after the status block, since the resend click depends on the mark's
        // visibility at this moment.
        setListener();
        // 记录ID
        tv_msgId.setText(mbean.id);
    }

    private void setListener() {
        // 重新发送消息
        if (iv_chated_mark.getVisibility() == View.VISIBLE) {
            // The mark is visible here only for a message with isComMeg set and send_status 1 at
            // bind time. A mark shown later by the delayed check gets no listener from this call.
            iv_chated_mark.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing happens without a resendListener. When group_id is null, only the
                    // keyboard is dismissed.
                    if (resendListener != null) {
                        // 隐藏软键盘
                        mActivity.dismissKeyBoard();
                        if (mCurrentBean.group_id != null) {
                            // 当前是禁言组
                            if (SiXinApplication.ForBidden_Speek.contains(mCurrentBean.group_id)) {
                                DialogSingleAsk dialogSingleAsk = new DialogSingleAsk(mActivity,
                                        new OnDialogDoubleClickListener() {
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
                                // 当前群组没有被禁言可以重发
                            } else {
                                // On OK, onResend receives mCurrentBean as it stands when the user
                                // confirms, that is, the entity bound to this view at that moment.
                                DialogDoubleAsk askdialog = new DialogDoubleAsk(mActivity,
                                        new OnDialogDoubleClickListener() {
                                            @Override
                                            public void onClickOk() {
                                                // 重新发送消息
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
                }

            });
        }

        // 长按弹出单聊复制删除转发弹窗
        if (isLongClick) {
            // Attached only when isLongClick is set. Returning true consumes the press, so no
            // click follows.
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

    private void initentRight() {
        // Called on every setData, so the views and the link setup are fetched again for each
        // bind.
        iv_userhead = (CircleImageView) this.findViewById(R.id.iv_userhead_right);

        tv_username = (TextView) this.findViewById(R.id.tv_username_right);
        // 消息文字展示部分
        tv_chatcontent_txt = (TextView) this.findViewById(R.id.tv_chatcontent_txt_right);
        // 识别网址、邮箱、电话和地址链接
        tv_chatcontent_txt.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES);
        // 设置链接点击有效
        tv_chatcontent_txt.setMovementMethod(LinkMovementMethod.getInstance());
        // 消息发送状态显示
        iv_chated_mark = (ImageView) this.findViewById(R.id.iv_chatred_mark_right);
        // The mark starts hidden on each bind. The status block or the delayed check shows it only
        // when send_status is 1.
        iv_chated_mark.setVisibility(GONE);
        progressbar = (ProgressBar) this.findViewById(R.id.progressbar_right);
        // 发送时间
        tv_sendtime = (TextView) this.findViewById(R.id.tv_sendtime);
        // 消息记录ID
        tv_msgId = (TextView) this.findViewById(R.id.tv_msgId);
    }
}

/*
 * Binds one chat message entity to a voice-message row that shows the sender's avatar, a bubble
 * sized by the clip length and, for messages whose sender matches ConsUtil.health_chat_id, a
 * sending spinner or retry mark. setData first looks up the child views, then fills them in
 * initentData, which ends by attaching listeners in setListener, and last brings the play
 * animation in line with the entity's isVoiceStart flag. A tap marks the clip as played in memory
 * and in the database and stops any current playback. It then plays the local file, or downloads
 * the clip on a worker thread and plays it from the cache folder. The failure mark opens a resend
 * dialog unless the group is in the forbidden-to-speak set, and a long press opens the copy,
 * delete and forward dialog.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.DialogSingleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.HttpDownloader;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * All state comes from the last setData call, and the listeners read mCurrentBean when they fire,
 * not when they were attached.
 */
public class ChatMsgItemVoiceRightView extends ChatMsgItemBaseView {
    public CircleImageView iv_userhead;
    public TextView tv_username;
    public LinearLayout lilayout_chat;
    public TextView tv_chatcontent_txt;
    public ImageView iv_chatcontent_voice;
    public TextView tv_voicetime;
    public ImageView iv_chated_mark;//发送状态的标记按钮(当发送失败的时候会显示出来)
    public ProgressBar progressbar;//发送状态

    public TextView tv_sendtime;
    /**
     * Holds the message id as text, written at the end of initentData.
     */
    private TextView tv_msgId;

    /**
     * The entity bound by the latest setData; listeners read it at event time, so after a rebind
     * they act on the new message.
     */
    public ChatMsgEntity mCurrentBean = null;

    /**
     * Inflates the voice row layout and adds it as a child; its views are looked up later, on each
     * setData.
     */
    public ChatMsgItemVoiceRightView(Context context) {
        super(context);
        addView(View.inflate(getContext(), R.layout.chatting_item_voice_right, null));
    }

    public ChatMsgItemVoiceRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(View.inflate(getContext(), R.layout.chatting_item_voice_right, null));
    }

    /**
     * With a null entity nothing changes. isComMeg is recomputed on every bind and decides both
     * the status views and which side's animation resources are used.
     */
    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            if (ConsUtil.health_chat_id.equals(mbean.send_user_id)) {
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }

            mCurrentBean = mbean;

            this.playvoicelistener = listener;

            // Views must be looked up before initentData writes to them; initentRight also hides
            // the failure mark, so the status block starts from a known state.
            initentRight();
            initentData(mbean, isShowTime);

            // The same view can be bound again, so the image follows isVoiceStart. When the clip
            // is not playing, a running animation is stopped and the still frame v_r3 or v_l3 is
            // shown, chosen by isComMeg. A drawable that is not an animation is left as is.
            if (!mbean.isVoiceStart) {
                try {
                    Drawable advoice = iv_chatcontent_voice.getDrawable();
                    if (advoice != null && advoice instanceof AnimationDrawable) {
                        ((AnimationDrawable) advoice).stop();
                        if (mCurrentBean.isComMeg) {
                            iv_chatcontent_voice.setImageResource(R.drawable.v_r3);
                        } else {
                            iv_chatcontent_voice.setImageResource(R.drawable.v_l3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The clip is playing but the image is still a static frame, so the play animation
                // for this side is swapped in and started. A null drawable, or one that is already
                // an animation, is left alone.
                Drawable dvoice = iv_chatcontent_voice.getDrawable();
                if (dvoice != null && !(dvoice instanceof AnimationDrawable)) {
                    if (mCurrentBean.isComMeg) {
                        iv_chatcontent_voice.setImageResource(R.drawable.voice_right_playanimation);
                    } else {
                        iv_chatcontent_voice.setImageResource(R.drawable.voice_left_playanimation);
                    }
                    // The cast relies on the play-animation resources inflating to an
                    // AnimationDrawable, which getDrawable returns right after setImageResource.
                    AnimationDrawable advoice = (AnimationDrawable) iv_chatcontent_voice.getDrawable();
                    advoice.start();
                }
            }
        }

    }

    /**
     * Fills the avatar, name, status views, bubble width, duration label and optional send time,
     * then attaches listeners. setListener must run last because whether the failure mark gets a
     * click listener depends on the visibility set here.
     */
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
            // Without an image URL, ConsUtil.sex "1" picks the woman placeholder; any other value,
            // empty or null, picks the man placeholder.
            if (!TextUtils.isEmpty(ConsUtil.sex)) {
                if (ConsUtil.sex.equals("1")) {
                    Picasso.with(mActivity).load(R.drawable.sparrow_woman).into(iv_userhead);
                } else {
                    Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
                }
            } else {
                Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
            }
        }
        tv_username.setText(mbean.send_user_name);

        if (mbean.type != null && mbean.type.equals(ConsUtil.gt_institution)) {//医疗机构群组
            tv_username.setVisibility(View.GONE);
        } else if (mbean.send_user_id != null && mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(mActivity).getUserId())) {
            tv_username.setVisibility(View.GONE);
        } else {
            tv_username.setVisibility(View.GONE);
        }

        // The send_status values map as 2 for a spinner, 0 for nothing and 1 for the retry mark.
        // Any other value leaves both views as they were. A message from anyone else hides both.
        if (mbean.isComMeg) {
            if (mbean.send_status == 2) {
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
            } else if (mbean.send_status == 0) {
                iv_chated_mark.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
            } else if (mbean.send_status == 1) {
                iv_chated_mark.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
        } else {
            iv_chated_mark.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }

        tv_voicetime.setVisibility(View.GONE);
        try {
            // The width in dp starts at 30 and grows by 7 per second for the first 9 seconds and
            // by 2 per second after that. For example, 5 seconds gives 30 + 35 = 65, and 20
            // seconds gives 30 + 63 + 22 = 115.
            int fnum = 30 + (mbean.voice_time <= 9 ? mbean.voice_time * 7 : (9 * 7 + (mbean.voice_time - 9) * 2));
            int px_me = DensityUtil.dip2px(getContext(), fnum);
            tv_chatcontent_txt.setMinWidth(px_me);
        } catch (Exception e) {
            e.printStackTrace();
            // If computing or applying the width throws, the bubble falls back to a 5 dp minimum.
            int dip_me = DensityUtil.dip2px(getContext(), 5);
            tv_chatcontent_txt.setMinWidth(dip_me);
        }

        iv_chatcontent_voice.setVisibility(View.VISIBLE);

        // INVISIBLE, unlike GONE, keeps the empty text view's layout space, so the minimum width
        // set above still widens the bubble.
        tv_chatcontent_txt.setVisibility(View.INVISIBLE);
        tv_chatcontent_txt.setText("");
        tv_voicetime.setVisibility(View.VISIBLE);
        // The duration is shown as the number followed by two apostrophes, so 12 becomes 12''.
        tv_voicetime.setText(mbean.voice_time + "''");

        if (isShowTime) {
            tv_sendtime.setText(DateUtil.getTimeStr("" + mbean.msg_send_longdate));
            tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            tv_sendtime.setVisibility(View.GONE);
        }

        setListener();

        tv_msgId.setText(mbean.id);

    }

    /**
     * Called on every bind; setOnClickListener and setOnLongClickListener replace any listener set
     * by an earlier bind.
     */
    private void setListener() {
        lilayout_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a play listener. isPlayed is read before the flag is
                // set, so the listener learns whether the clip had been played before this tap.
                if (mCurrentBean != null && playvoicelistener != null) {
                    boolean isPlayed = mCurrentBean.isPlayedVoice;
                    mCurrentBean.isPlayedVoice = true;
                    mCurrentBean.isVoiceStart = true;
                    // Saves the played state for this message id and the current user, then stops
                    // whatever is playing before this clip starts.
                    DBUtil.updateChatListVoiceStatus(mActivity, true, mCurrentBean.id, SharedPreferencesUtil.getInstance(mActivity).getUserId());
                    playvoicelistener.onStopVoice();

                    // voiceaddress must be non-null here, because File throws on a null path.
                    File file = new File(mCurrentBean.voiceaddress);
                    // The clip is downloaded only when the local file is missing and a URL
                    // starting with http exists. Otherwise, including when the file is missing and
                    // there is no such URL, the stored local path goes straight to onPlayVoice.
                    if ((file == null || !file.exists())
                            && (mCurrentBean.voiceaddress_url != null && mCurrentBean.voiceaddress_url.startsWith("http"))) {
                        // These values are copied into final locals because the worker thread runs
                        // after this handler returns, when mCurrentBean may already hold another
                        // message.
                        final String path_url_voiceString = mCurrentBean.voiceaddress_url;
                        final String voicepath = ConsUtil.dir_appcache_voice;
                        // The cache file keeps the local file's name, so a path ending in /x is
                        // saved as dir_appcache_voice/x. A path with no slash is used whole,
                        // because lastIndexOf returns -1 and the substring starts at 0.
                        final String voicename = mCurrentBean.voiceaddress.substring(mCurrentBean.voiceaddress.lastIndexOf("/") + 1);
                        final String voicesite = voicepath + "/" + voicename;
                        final String original = path_url_voiceString;
                        final String msgId = mCurrentBean.id;
                        new Thread() {
                            public void run() {
                                // This makes up to four attempts, and 3002 is the only result
                                // treated as success. The download runs on its own thread, and
                                // playback of the file it wrote follows it.
                                for (int i = 0; i <= 3; i++) {
                                    HttpDownloader downloadvoice = new HttpDownloader();
                                    int result = downloadvoice.downfile(original, voicepath, voicename, null);
                                    if (3002 != result) {
                                        // 下载失败
                                        if (SiXinLog.debug)
                                            SiXinLog.SystemOut("司信下载音频文件失败==" + voicesite + "====" + original);
                                        continue;
                                    } else if (3002 == result) {
                                        // 下载成功
                                        if (SiXinLog.debug)
                                            SiXinLog.SystemOut("司信下载音频文件成功==" + voicesite + "====" + original);
                                        break;
                                    }
                                }
                                // Reached after a success and after the fourth failure alike. The
                                // listener is called on the UI thread, and not at all if the
                                // activity is finishing.
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!mActivity.isFinishing()) {
                                            playvoicelistener.onPlayVoice(voicesite, msgId, true, isPlayed);
                                        }
                                    }
                                });
                            }
                        }.start();
                    } else {
                        // A file already here is played straight away.
                        playvoicelistener.onPlayVoice(mCurrentBean.voiceaddress, mCurrentBean.id, true, isPlayed);
                    }
                }
            }
        });
        // Attached only while the mark is showing, which means send_status was 1 on a message from
        // this sender.
        if (iv_chated_mark.getVisibility() == View.VISIBLE) {
            iv_chated_mark.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Needs a resend listener. The keyboard is dismissed before either dialog
                    // opens.
                    if (resendListener != null) {

                        mActivity.dismissKeyBoard();

                        // If the message's group is in the forbidden-to-speak set, only a notice
                        // with empty callbacks is shown and nothing is resent.
                        if (SiXinApplication.ForBidden_Speek.contains(mCurrentBean.group_id)) {

                            final DialogSingleAsk dialogSingleAsk = new DialogSingleAsk(mActivity, new OnDialogDoubleClickListener() {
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
                                    // Reads mCurrentBean when OK is pressed, so it resends the
                                    // message bound at that moment.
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
        // The long press is wired only when the base class's isLongClick is set.
        if (isLongClick) {
            lilayout_chat.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (playvoicelistener != null) {

                        //打开对话框时，目的是结束语音播放
                        boolean isPlay = mCurrentBean.isVoiceStart;
                        if (isPlay) {
                            playvoicelistener.onPlayVoice(mCurrentBean.voiceaddress, mCurrentBean.id, true, isPlay);
                        }
                    }

                    DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    dialog.show();
                    // Returning true consumes the long press, so the click handler does not also
                    // start playback.
                    return true;
                }
            });
        }

    }

    /**
     * Looks up the right-side child views by id on every bind, and hides the failure mark so that
     * only initentData decides whether it shows.
     */
    private void initentRight() {

        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
        tv_username = (TextView) findViewById(R.id.tv_username_right);
        lilayout_chat = (LinearLayout) findViewById(R.id.Lilayout_chat_right);

        tv_chatcontent_txt = (TextView) findViewById(R.id.tv_chatcontent_txt_right);

        iv_chatcontent_voice = (ImageView) findViewById(R.id.iv_chatcontent_voice_right);
        tv_voicetime = (TextView) findViewById(R.id.tv_voicetime_right);
        iv_chated_mark = (ImageView) findViewById(R.id.iv_chatred_mark_right);
        iv_chated_mark.setVisibility(View.GONE);
        progressbar = (ProgressBar) findViewById(R.id.progressbar_right);

        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
        tv_msgId = (TextView) findViewById(R.id.tv_msgId);
    }
}

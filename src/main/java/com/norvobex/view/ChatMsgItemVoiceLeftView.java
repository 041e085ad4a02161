/*
 * Renders one incoming voice message as a row in a chat list. setData binds a ChatMsgEntity: it
 * looks up the child views, fills in the avatar, bubble width, duration, unread dot and send time,
 * then matches the speaker icon's animation to the entity's isVoiceStart flag. Tapping the bubble
 * marks the message played in memory and in the database and asks the inherited playvoicelistener
 * to stop any earlier voice. It then plays the local file, or first downloads it on a background
 * thread and plays it from the UI thread. A long press can stop playback and opens a
 * copy/delete/forward dialog; both handlers read mCurrentBean, so setData must run before any
 * click.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogCopyDelForwarding;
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
 * 聊天列表的语音内容项（对方）
 */
public class ChatMsgItemVoiceLeftView extends ChatMsgItemBaseView {


    /**
     * These child views stay null until the first setData, because initentLeft looks them up again
     * on every bind.
     */
    public CircleImageView iv_userhead;// 头像
    public TextView tv_username;// 昵称
    public LinearLayout lilayout_chat;
    private TextView tv_chatcontent_txt;
    public ImageView iv_chatcontent_voice;// 语音图标
    public TextView tv_voicetime;// 语音时间
    public ImageView iv_chatred_point;// 未读消息红点

    public TextView tv_sendtime;// 消息发送时间
    private TextView tv_msgId;// 消息ID

    /**
     * This is the entity bound most recently. The click handlers read it when the event fires, not
     * when they were attached.
     */
    public ChatMsgEntity mCurrentBean = null;

    /**
     * Inflating the left-hand voice layout here is what lets the findViewById calls in initentLeft
     * resolve.
     */
    public ChatMsgItemVoiceLeftView(Context context) {
        super(context);
        addView(View.inflate(getContext(), R.layout.chatting_item_voice_left,
                null));
    }

    public ChatMsgItemVoiceLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(View.inflate(getContext(), R.layout.chatting_item_voice_left,
                null));
    }


    /**
     * A null mbean leaves the view unchanged. isComMeg is written onto the entity itself and
     * decides whether the right-hand or left-hand icon drawables are used.
     */
    @Override
    public void setData(ChatMsgEntity mbean, int position,
                        boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            // 是否为健康助手发来的消息
            if (mbean.send_user_id != null && mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
                mbean.isComMeg = true;
            } else {
                mbean.isComMeg = false;
            }
            mCurrentBean = mbean;
            playvoicelistener = listener;
            // initentLeft has to run before initentData, because initentData uses the fields it
            // assigns.
            initentLeft();
            initentData(mbean, isShowTime);
            // 当语音没有播放的时候,动画停止,默认状态
            if (!mbean.isVoiceStart) {
                // When the voice is idle, only an AnimationDrawable is stopped and swapped for the
                // static frame (v_r3 or v_l3). An icon that is already static is left alone.
                try {
                    // 当ImageView的Drawable对象属于AnimationDrawable类型就停止
                    Drawable advoice = iv_chatcontent_voice.getDrawable();
                    if (advoice != null
                            && advoice instanceof AnimationDrawable) {
                        ((AnimationDrawable) advoice).stop();
                        if (mCurrentBean.isComMeg) {
                            iv_chatcontent_voice
                                    .setImageResource(R.drawable.v_r3);
                        } else {
                            iv_chatcontent_voice
                                    .setImageResource(R.drawable.v_l3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When the voice is playing, a static icon is replaced with the animation list and
                // started. An icon that is already an AnimationDrawable keeps running, so
                // rebinding does not restart it. A null drawable skips both steps.
                Drawable dvoice = iv_chatcontent_voice.getDrawable();
                if (dvoice != null && !(dvoice instanceof AnimationDrawable)) {
                    if (mCurrentBean.isComMeg) {
                        iv_chatcontent_voice
                                .setImageResource(R.drawable.voice_right_playanimation);
                    } else {
                        iv_chatcontent_voice
                                .setImageResource(R.drawable.voice_left_playanimation);
                    }
                    // 得到Drawable对象
                    AnimationDrawable advoice = (AnimationDrawable) iv_chatcontent_voice
                            .getDrawable();
                    // 开始动画
                    advoice.start();
                }
            }
        }
    }

    private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
        // 设置头像
        if (mbean.send_user_image != null
                && !"".equals(mbean.send_user_image)) {
            // A non-empty avatar URL is loaded with the shared circle transform, and sparrow_man
            // serves as both the placeholder and the error image.
            Picasso.with(mActivity)
                    .load(mbean.send_user_image)
                    .placeholder(R.drawable.sparrow_man)
                    .error(R.drawable.sparrow_man)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(iv_userhead);
        } else {
            //对方没头像，显示默认头像，显示男女。
            if (!TextUtils.isEmpty(ConsUtil.chatsex)) {
                // With no avatar URL, a chatsex of "0" or an empty chatsex gives
                // sparrow_man_doctor. Any other non-empty value gives sparrow_woman_doctor.
                if (ConsUtil.chatsex.equals("0")) {
                    Picasso.with(mActivity)
                            .load(R.drawable.sparrow_man_doctor)
                            .into(iv_userhead);
                } else {
                    Picasso.with(mActivity)
                            .load(R.drawable.sparrow_woman_doctor)
                            .into(iv_userhead);
                }
            } else {
                Picasso.with(mActivity)
                        .load(R.drawable.sparrow_man_doctor)
                        .into(iv_userhead);
            }
        }
        // 设置昵称
        tv_username.setText(mbean.send_user_name);
        // For gt_oneself messages that are still unplayed, the bubble gets 10dp margins on the
        // left, top and right, and the avatar gets a 10dp top margin. The lp null check guards
        // only the bubble's params.
        if (mbean.type != null && mbean.type.equals(ConsUtil.gt_oneself)) {
            tv_username.setVisibility(View.GONE);
            if (!mCurrentBean.isPlayedVoice) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lilayout_chat.getLayoutParams();
                if (lp != null) {
                    int dip_10 = DensityUtil.dip2px(getContext(), 10);
                    lp.setMargins(dip_10, dip_10, dip_10, 0);
                    lilayout_chat.setLayoutParams(lp);
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) iv_userhead.getLayoutParams();
                    lp2.setMargins(0, dip_10, 0, 0);
                    iv_userhead.setLayoutParams(lp2);
                }
            }
        } else if (mbean.type != null && mbean.type.equals(ConsUtil.gt_institution)) {
            tv_username.setVisibility(View.GONE);
        } else {
            if (mbean.send_user_id != null
                    && mbean.send_user_id.equals(SharedPreferencesUtil
                    .getInstance(mActivity).getUserId())) {
                tv_username.setVisibility(View.GONE);
            } else {
                tv_username.setVisibility(View.GONE);
            }
        }

        iv_chatcontent_voice.setVisibility(View.VISIBLE);
        // The bubble width grows 7dp per second up to 9 seconds, then 2dp per second. For example,
        // 5s gives 30+35=65dp, 9s gives 30+63=93dp (both formulas meet here), and 20s gives
        // 30+63+22=115dp.
        try {
            // 语音条宽度随时长增长，最小30dp
            int fnum = 0;
            if (mbean.voice_time <= 9) {
                fnum += 30 + mbean.voice_time * 7;
            } else {
                fnum += 30 + (63) + (mbean.voice_time - 9) * 2;
            }
            int px_me = DensityUtil.dip2px(getContext(), fnum);
            tv_chatcontent_txt.setMinWidth(px_me);
        } catch (Exception e) {
            e.printStackTrace();
            // If computing the width throws, the minimum width falls back to 5dp.
            int dip_me = DensityUtil.dip2px(getContext(), 5);
            tv_chatcontent_txt.setMinWidth(dip_me);
        }

        tv_voicetime.setVisibility(View.VISIBLE);
        // The duration is shown with two apostrophes appended, so 12 seconds reads 12''.
        tv_voicetime.setText(mbean.voice_time + "''");
        // 判断是否有红点
        if (!mbean.isPlayedVoice) {
            // The red dot tracks isPlayedVoice, and the click handler clears it once playback
            // starts.
            iv_chatred_point.setVisibility(View.VISIBLE);
        } else {
            iv_chatred_point.setVisibility(View.GONE);
        }
        // 时间显示逻辑
        if (isShowTime) {
            // The long timestamp is turned into a string before DateUtil formats it. When
            // isShowTime is false, the time row is hidden completely.
            tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+""));
            tv_sendtime.setVisibility(View.VISIBLE);
        } else {
            tv_sendtime.setVisibility(View.GONE);
        }
        // The listeners are attached again on every bind and replace the ones from the previous
        // bind.
        setListener();
        tv_msgId.setText(mbean.id);
    }

    private void setListener() {
        lilayout_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless both an entity and a listener are bound. isPlayed is
                // captured before the flags are flipped, so the listener receives the state from
                // before this tap.
                if (mCurrentBean != null && playvoicelistener != null) {
                    // 记录点击前的状态
                    boolean isPlayed = mCurrentBean.isPlayedVoice;
                    // 已播放
                    mCurrentBean.isPlayedVoice = true;
                    mCurrentBean.isVoiceStart = true;
                    //添加到数据库。将该条消息记录改成已播放状态。
                    DBUtil.updateChatListVoiceStatus(mActivity, mCurrentBean.isPlayedVoice,
                            mCurrentBean.id, ConsUtil.communicationId);

                    // 通知是否停止上一个语音的中的标志
                    playvoicelistener.onStopVoice();
                    // The download path is taken only when the local file is missing and
                    // voiceaddress_url starts with "http". Otherwise voiceaddress is handed
                    // straight to onPlayVoice.
                    File file = new File(mCurrentBean.voiceaddress);
                    if ((file == null || !file.exists())
                            && (mCurrentBean.voiceaddress_url != null && mCurrentBean.voiceaddress_url
                            .startsWith("http"))) {
                        //先下载语音
                        final String path_url_voiceString = mCurrentBean.voiceaddress_url;
                        final String voicepath = ConsUtil.dir_appcache_voice;
                        // The file name is the last segment of voiceaddress, so ".../a1.amr"
                        // becomes "a1.amr". Playback then uses the cache path voicesite, not
                        // voiceaddress.
                        final String voicename = mCurrentBean.voiceaddress.substring(mCurrentBean.voiceaddress.lastIndexOf("/") + 1);
                        final String voicesite = voicepath + "/" + voicename;
                        // The values are copied into finals so the thread uses what was bound at
                        // click time, even if the row is rebound meanwhile.
                        final String msgId = mCurrentBean.id;
                        new Thread() {
                            public void run() {
                                int count = 0;
                                // count starts at 0 and the loop runs while count <= 3, so there
                                // are up to four attempts. A result of 3002 ends the loop early.
                                while (count <= 3) {
                                    HttpDownloader downloadvoice = new HttpDownloader();
                                    int result = downloadvoice.downfile(
                                            path_url_voiceString, voicepath,
                                            voicename, null);
                                    // 3002 表示下载成功
                                    if (3002 != result) {
                                        if (SiXinLog.debug) {
                                            SiXinLog.SystemOut("示例下载音频文件失败==" + voicesite + "===="
                                                    + path_url_voiceString);
                                        }
                                        count++;
                                    } else {
                                        if (SiXinLog.debug) {
                                            SiXinLog.SystemOut("示例下载音频文件成功==" + voicesite + "===="
                                                    + path_url_voiceString);
                                        }
                                        break;
                                    }
                                }
                                // 下载完成后播放下载到的文件
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Back on the UI thread, voicesite is played whatever the
                                        // download outcome, unless the activity is finishing. The
                                        // dot is hidden only when onPlayVoice returns true.
                                        if (!mActivity.isFinishing() && playvoicelistener.onPlayVoice(voicesite, msgId, true, isPlayed)) {
                                            iv_chatred_point.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }.start();
                    } else if (playvoicelistener.onPlayVoice(mCurrentBean.voiceaddress,
                            mCurrentBean.id, true, isPlayed)) {
                        // 去掉红点
                        iv_chatred_point.setVisibility(View.GONE);
                    }
                }

            }
        });
        // 长按事件
        if (isLongClick) {
            // The long-press handler is registered only if isLongClick is true at bind time.
            lilayout_chat.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 是否开启了播放语音状态
                    if (playvoicelistener != null) {
                        // If isVoiceStart is set, onPlayVoice is called for the same message with
                        // that flag as its last argument before the dialog opens.
                        boolean isPlay = mCurrentBean.isVoiceStart;
                        if (isPlay) {
                            // 长按时停止语音播放
                            playvoicelistener.onPlayVoice(
                                    mCurrentBean.voiceaddress,
                                    mCurrentBean.id, true, isPlay);
                        }
                    }
                    // The dialog receives the current entity and the inherited
                    // onDialogCDFListener. Returning true consumes the press, so the click handler
                    // does not also fire.
                    DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(
                            mActivity, mCurrentBean,
                            onDialogCDFListener);
                    dialog.show();
                    return true;
                }
            });
        }
    }

    /**
     * Each lookup uses the _left variant of its id. The red dot starts hidden, and initentData
     * later shows it according to isPlayedVoice.
     */
    private void initentLeft() {
        iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_left);
        tv_username = (TextView) findViewById(R.id.tv_username_left);
        lilayout_chat = (LinearLayout) findViewById(R.id.Lilayout_chat_left);
        tv_chatcontent_txt = (TextView) findViewById(R.id.tv_chatcontent_txt_left);
        iv_chatcontent_voice = (ImageView) findViewById(R.id.iv_chatcontent_voice_left);
        tv_voicetime = (TextView) findViewById(R.id.tv_voicetime_left);
        iv_chatred_point = (ImageView) findViewById(R.id.iv_chatred_point_left);
        iv_chatred_point.setVisibility(View.GONE);

        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
        tv_msgId = (TextView) findViewById(R.id.tv_msgId);
    }

}

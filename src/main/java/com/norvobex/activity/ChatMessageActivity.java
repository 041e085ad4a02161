/*
 * Runs one chat conversation screen: it loads stored messages from the local database into a
 * ChatMsgAdapter behind a pull-to-refresh list, and builds outgoing text, voice, image and share
 * messages. Each outgoing message is saved and shown first. Text and link messages then go
 * straight to MessageManager, while voice and image files are queued with TaskManager and sent as
 * URLs once the upload result reaches the handler. Socket broadcasts, recorder callbacks and
 * EventBus events are turned into handler messages, so list and view changes run on the main
 * thread. Voice playback switches between earpiece and speaker by proximity sensor and can chain
 * to the next voice item. initData uses mSensorManager, mSensorm and sendView, which initView
 * assigns, so initView has to run before it.
 */
package com.norvobex.activity;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.SparrowDoctorVoiceActivity;
import com.norvobex.activity.activity_II.adapter.HealthDoctorInforActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.avchat.activity.AVChatActivity;
import com.norvobex.adapter.ChatMsgAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatResponseBean;
import com.norvobex.bean.InfoOpen.InfoOpenBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.PicBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.broadcastreceiver.ScreenObserver;
import com.norvobex.db.DBUtil;
import com.norvobex.event.MessageEvent;
import com.norvobex.helper.MediaPlayerHandler;
import com.norvobex.interfaces.OnCharMsgListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.interfaces.onReSendMessageListener;
import com.norvobex.manager.MessageManager;
import com.norvobex.manager.SocketManager;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowGetInfosOpenRequest;
import com.norvobex.net.Request.SparrowUpdateInfosOpenRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.speex.OnSpeexCompletionListener;
import com.norvobex.speex.SpeexDecoder;
import com.norvobex.speex.SpeexPlayer;
import com.norvobex.speex.SpeexRecorder;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.TaskManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ExtinguishScreen;
import com.norvobex.utile.FaceDataUtil;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.ScreenSettingUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.ChatMsgItemPicRightView;
import com.norvobex.view.MessageSendView;
import com.norvobex.view.SoundVolumeView;
import com.norvobex.view.pulltorefresh.PullToRefreshBase;
import com.norvobex.view.pulltorefresh.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implemented listeners feed the same handler: SensorEventListener drives earpiece or speaker
 * switching, SpeexRecorder.OnRecordListener reports volume and the recording limit, and
 * MessageSendView.OnSendListener delivers typed text and record start, stop and finish from the
 * input bar.
 */
public class ChatMessageActivity extends TitleActivity implements SensorEventListener, SpeexRecorder.OnRecordListener, MessageSendView.OnSendListener, View.OnClickListener {

    private static final String TAG = "ChatMessageActivity";
    private SoundVolumeView soundVolumeView;
    /**
     * At most one recorder is kept; start() signals any previous one to stop before creating a new
     * one, and stop() drops the reference.
     */
    private SpeexRecorder recorderInstance = null;   // 录音
    /**
     * A non-null player whose isPlay is true means a voice message is playing; stopMusic() resets
     * this to null, so a later tap creates a fresh player.
     */
    private SpeexPlayer mSpeexPlayer = null;
    /**
     * Reports screen-off so that recording and speaker playback are cancelled; stopped in
     * onDestroy.
     */
    private ScreenObserver mScreenObserver = null;
    private MessageSendView sendView;
    private LinearLayout ll_bottom;
    private SensorManager mSensorManager; // 感应器管理对象
    private Sensor mSensorm; // 距离感应器
    private AudioManager audioManager;
    private RelativeLayout rv_earsspeakers;
    private ImageView iv_modleicon;
    private TextView tv_modletext;
    private TextView tv_close_earsspeakers;

    /**
     * Assigned at the end of initData, outside its try block, so it exists even when an earlier
     * step throws; used to darken and relight the screen during earpiece playback.
     */
    ExtinguishScreen extinguishScreen;

    /**
     * Page size for history queries, kept as a string because DBUtil.getChatListAsNum takes
     * strings; the unread banner click parses it back to 20.
     */
    private String num = "20";
    /**
     * Matched last in onActivityResult, so a result with request code 0 is handled only after the
     * fixed codes 30, 55, 108, 106, 107, 2, 3 and 14 have been ruled out.
     */
    private int REQUEST_CODE = 0;
    private String chatroom_title = null;//聊天室title
    private String chatroom_id = null; //聊天室id
    /**
     * Compared with ConsUtil.gt_discus, gt_oneself and gt_org through each message's type, which
     * decides the protocol operation in doSendSocketChat.
     */
    private String chatroom_type = null;// 聊天室类型
    private String chatroom_image = null;//聊天室图片
    /**
     * Count from the launching intent; intentData shows the unread banner only when it is above
     * 19, and the banner click uses it to size the extra load.
     */
    private int chatroom_notread_num = 0;

    /**
     * When true, leaving with the back key also brings MainActivity to the front with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private boolean isReturnMaintab = true;//是否返回到主tab
    /**
     * Output Uri handed to the camera; the result handler rebuilds the same file from
     * CameraPhoto_Num instead of reading this field.
     */
    private Uri camera_path;
    private String communicationId = null;
    //获取@用户的communicationId
    private ArrayList<String> atUserList = new ArrayList<>();

    public PullToRefreshListView listview_msg;
    private ListView actualListView;
    private ChatMsgAdapter mAdapter;
    private LinearLayout linearLayout_notRead;// 未读消息

    /**
     * Integer.MIN_VALUE marks that the first layout pass has not yet recorded the window's visible
     * bottom.
     */
    private int rootBottom = Integer.MIN_VALUE;// 布局最底部坐标
    /**
     * Pixel height of the soft keyboard, measured by onGlobalLayoutListener and stored per input
     * method so the input panel can match it.
     */
    private int keyboardHeight = 0;
    /**
     * Key under which the keyboard height is stored and read in SharedPreferences.
     */
    private String currentInputMethod = "moren";//当前键盘记录

    private String plugin;
    /**
     * Launch mode from the intent, default 1; the values 0, 2, 3 and 4 make initData send the
     * "monitor" extra at once as a link, report, text or image message.
     */
    private int isSend;
    /**
     * Optional; when present it fills the doctor header, becomes the outgoing group_name and
     * enables the info-open switch requests.
     */
    private Doctor doctor;
    private ImageView ivDoctorHeaderIcon;
    private TextView tvDoctorName;
    private TextView tvPosition;
    private TextView tvDoctorHospital;
    private TextView tvDoctorPart;
    private ImageView ivVoice;
    private RelativeLayout Relayout_bgchat;
    private RelativeLayout rlAllow;
    private TextView tvAllow;
    private Switch ivAllow;
    /**
     * Set around programmatic setChecked(false) calls so the switch listener does not send an
     * update request back to the server.
     */
    private boolean infoOpenSilent = false;

    /**
     * Finds the list row for an uploading image and passes it the new percent. msg.obj holds the
     * chat id and arg1 the percent. A cached row is used first; otherwise the adapter position is
     * turned into a child index as position - (firstVisible - 1), e.g. position 10 with first
     * visible 8 gives child 3. The cast can fail when the row is not an outgoing picture view,
     * which the catch absorbs, and then nothing is updated.
     */
    @Override
    public void doUpdatePercent(Message msg) {
        String chatid = (String) msg.obj;
        int percent = msg.arg1;
        ChatMsgItemPicRightView v = cache.get(chatid);
        if (v == null) {
            int position = mAdapter.getItemPositionByChatId(chatid);
            if (position > -1 && position < actualListView.getCount()) {
                try {
                    int index = position - (actualListView.getFirstVisiblePosition() - 1);
                    v = (ChatMsgItemPicRightView) actualListView.getChildAt(index);
                    cache.put(chatid, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (v != null) {
            v.doChangePercent(percent);
        }

        // At 100 percent the cache entry is dropped, so a row recycled for another message is not
        // updated for this id later.
        if (100 == percent) {
            cache.remove(chatid);
        }
    }

    /**
     * Toggles playback for one voice file. A playing player is stopped instead of replaced. Only
     * ".spx" names are played; anything else resets the item's playing flag and shows the
     * "downloading" dialog. isPlayed tells whether the item had been played before, which controls
     * whether playback continues to the next voice message on completion.
     */
    private void playMusic(final String name, final String chatmsgid, final boolean isPlayed) {
        try {
            if (name != null && name.endsWith(".spx")) {
                if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
                    stopMusic();
                } else {
                    // Transient audio focus is requested before the player starts, so other audio
                    // pauses briefly and is released again in stopMusic or at the end of the
                    // chain.
                    muteAudioFocus(true);// true(stop other music)
                    mSpeexPlayer = new SpeexPlayer(name, new OnSpeexCompletionListener() {
                        @Override
                        public void onError(Exception ex) {
                            mAdapter.setDataOne(chatmsgid, false);
                            // The error callback posts the dialog through the handler so it is
                            // shown on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CordovaUtils.ShowMessageDialog(ChatMessageActivity.this, 1, "语音下载中...");
                                }
                            });
                        }

                        @Override
                        public void onCompletion(SpeexDecoder speexdecoder) {
                            //播放完成提示音
                            Resources r = getApplicationContext().getResources();
                            mediaPlayerHandler.startPlay(
                                    ContentResolver.SCHEME_ANDROID_RESOURCE
                                            + "://" + r.getResourcePackageName(R.raw.time_limit)
                                            + '/' + r.getResourceTypeName(R.raw.time_limit)
                                            + '/' + r.getResourceEntryName(R.raw.time_limit), isNearPlay);
                            mAdapter.setDataOne(chatmsgid, false);
                            //获取下一个语音消息播放
                            int nextposition = mAdapter.getNextPosition(chatmsgid);
                            // Auto-continues only when the finished item had not been played
                            // before and a next voice exists at an index between 1 and count-1;
                            // the list is scrolled to it, counting header views, and the item is
                            // handed to the adapter's doOnClickPlay.
                            if (!isPlayed && nextposition > 0 && nextposition < mAdapter.getCount()) {
                                //可以滚动到指定位置,在开始播放
                                actualListView.smoothScrollToPosition(actualListView.getHeaderViewsCount() + nextposition);
                                ChatMsgEntity mbean = mAdapter.getItem(nextposition);
                                mAdapter.doOnClickPlay(mbean);
                            } else {
                                // At the end of a chain the call mode, earpiece flag, screen lock
                                // and audio focus are all reset; while chaining they stay in place
                                // for the next item.
                                audioManager.setMode(AudioManager.MODE_NORMAL);
                                isNearPlay = false;//播放完成,重置
                                extinguishScreen.release();
                                muteAudioFocus(false);    // 释放音频焦点
                            }
                            mAdapter.setDataOne(chatmsgid, false);
                        }
                    });
                    mSpeexPlayer.startPlay(isNearPlay);
                }
            } else {
                mAdapter.setDataOne(chatmsgid, false);
                CordovaUtils.ShowMessageDialog(this, 1, "语音下载中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while a voice is playing. It stops the player, tells myplaylistener so the item's
     * playing icon is cleared and the mode banner hidden, and drops the player so the next tap
     * starts fresh. It then puts audio back to MODE_NORMAL and releases focus.
     */
    private void stopMusic() {//stop your music
        if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
            mSpeexPlayer.stopPlay();
            myplaylistener.onStopVoice();
            mSpeexPlayer = null;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            muteAudioFocus(false);    // 释放音频焦点
        }
    }

    /**
     * 请求或释放音频焦点
     *
     * @param bMute true 请求焦点, false 释放焦点
     * @return 返回码是否为2
     */
    private boolean muteAudioFocus(boolean bMute) {
        // Requests or abandons audio focus for STREAM_MUSIC with a null listener and
        // AUDIOFOCUS_GAIN_TRANSIENT, so other players can resume once focus is abandoned.
        boolean bool = false;
        if (!isBeforeFroyo()) {    // Android 2.1 and below can not stop music(音乐)
            if (SiXinLog.debug) {
                SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");
            }
            bool = false;
        } else {
            int result;
            if (bMute) {
                result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                bool = result == 2;
            } else {
                result = audioManager.abandonAudioFocus(null);
                bool = result == 2;
            }
            if (SiXinLog.debug) {
                SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" + bMute + " result=" + bool);
            }
        }
        return bool;
    }

    /**
     * @return 始终返回 true
     */
    private boolean isBeforeFroyo() {
        int sDK_INT = 0;
        try {
            sDK_INT = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return true;
    }

    /**
     * Handles app broadcasts. For "com.norvobex.response" the packet operation selects the action:
     * 1002 shows a new message for this room, 1005 applies a delivery receipt, and 19998 reloads
     * the list 100 ms later through handler message 17000. A socket-exception broadcast sends
     * handler message 5 with arg1 = 1, which flushes any history collected for the top of the
     * list.
     */
    @Override
    public void onReceiverMessage(Intent intent) {
        if (intent.getAction().equals("com.norvobex.response")) {
            Packet packet = (Packet) intent.getSerializableExtra("message");
            if (packet != null) {
                //接收好友申请和加入群聊
                if (packet.getOperation() == 1002) {
                    ChatNewBean chatNewBean = new ChatNewBean();
                    try {
                        PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserBean userBean;
                    // When the message is addressed to the local user, the peer is the sender;
                    // otherwise the local user sent it and the peer is the recipient. Only a peer
                    // whose communicationId equals the open room's id updates this screen.
                    if (chatNewBean.to.equals(ConsUtil.health_chat_id)) {//该用户发消息
                        userBean = DBUtil.getUserBeanByCommunicationId(this, chatNewBean.from);
                    } else {//该用户收消息
                        userBean = DBUtil.getUserBeanByCommunicationId(this, chatNewBean.to);
                    }
                    if (userBean != null && userBean.communicationId != null && userBean.communicationId.equals(chatroom_id)) {
                        chatroom_type = ConsUtil.gt_oneself;
                        chatroom_id = userBean.communicationId;
                        chatroom_image = userBean.imgUrl;
                        chatroom_title = userBean.username;
                        if (userBean != null) {
                            // The message is reloaded from the local database by msgId and
                            // appended through handler message 15001; when no row is found,
                            // nothing is shown.
                            ChatMsgEntity bean = DBUtil.getChatMsgByChatId(this, chatroom_id, chatroom_type, ConsUtil.health_chat_id, chatNewBean.msgId);
                            if (bean != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 15001;
                                msg.obj = bean;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } else if (packet.getOperation() == 1005) {//发送回执信息
                    int status;
                    ChatResponseBean chatResponseBean = new ChatResponseBean();
                    try {
                        PacketUtils.wrapHeader(packet.getHeader(), chatResponseBean);
                        // Receipt state 0 maps to send status 0 and any other state to 1. A header
                        // that fails to parse is also treated as 1, so the row shows as failed
                        // rather than staying in the sending state 2 that madeBaseChat sets.
                        if (chatResponseBean.state == 0) {
                            Log.e(TAG, chatResponseBean.state + "--消息发送状态---" + chatResponseBean.msgId + "--消息to-" + chatResponseBean.to + "-消息from--" + chatResponseBean.from);
                            status = 0;
                        } else {
                            status = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 1;
                    }
                    mAdapter.updateMsg(chatResponseBean.msgId, status);
                } else if (packet.getOperation() == 19998) {
                    handler.sendEmptyMessageDelayed(17000, 100);
                }
            }
        } else if (intent.getAction().equals("com.norvobex.socket.exception")) {
            SiXinLog.log_w("Socket异常", "收到Socket异常广播=====");
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Appends a locally built notice, such as the group invite from updateGroupInfo, through
     * handler message 15001 after 100 ms.
     */
    private void addModleApply(ChatMsgEntity chatbean) {
        Message msg = handler.obtainMessage();
        msg.what = 15001;
        msg.obj = chatbean;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * Main-thread dispatcher for every list change. Background callbacks, upload threads
     * (registered through TaskManager), broadcasts and the recorder all send numbered messages
     * here instead of touching views directly. The handler is also passed to
     * updateChagMsgSendFailed so failures reach the WHAT_FAILED case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1://更新界面
                    listview_msg.onRefreshComplete();
                    break;
                case 2://消息集合
                    mAdapter.addBean((ChatMsgEntity) msg.obj);
                    actualListView.setSelection(actualListView.getCount() - 1);// 显示最后一行
                    listview_msg.onRefreshComplete();
                    break;
                case 3://上拉顶部加载聊天数据
                    // Loads the next older page: the offset is the number of items already shown,
                    // so with 35 loaded the query asks for 20 rows starting at offset 35.
                    // Prepending them shifts the list, so message -2014 with the page size
                    // restores the visible position; an empty result shows "no more history"
                    // instead.
                    ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, mAdapter.getCount() + "", ConsUtil.health_chat_id, num);
                    if (mbeans != null && mbeans.size() > 0) {
                        int size = mbeans.size();
                        mAdapter.addBeansfromTop(mbeans);// 添加到集合
                        Message msga = handler.obtainMessage();
                        msga.what = -2014;
                        msga.obj = size;
                        handler.sendMessage(msga);
                    } else {
                        CordovaUtils.ShowMessageDialog(ChatMessageActivity.this, 1, "已无历史记录");
                    }
                    // Refresh is completed in both branches, so the pull-to-refresh header never
                    // stays open.
                    handler.sendEmptyMessage(1);
                    if (mbeans != null) {
                        mbeans.clear();
                    }
                    break;
                case 6: {//重新加载聊天数据
                    mAdapter.clearChatBean();
                    // Unlike intentData, this reload filters by the user id from SharedPreferences
                    // rather than ConsUtil.health_chat_id.
                    ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, "0", SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), num);
                    mAdapter.addBeans(mDataArrayl);
                    if (actualListView.getCount() > 1) {
                        actualListView.setSelection(actualListView.getCount() - 1);
                    }
                    break;
                }
                case 19://音量大小更新
                    Double max = (Double) msg.obj;
                    soundVolumeView.setAmplitude(max);
                    break;
                // Sent when the recorder reports the time limit: the recording has already been
                // stopped without deleting the file, so the volume overlay is hidden, the
                // press-to-talk button reset and the file sent as a voice message.
                case 20: {//音量View隐藏
                    soundVolumeView.hide();
                    soundVolumeView.stopChronometer();
                    sendView.setRecording(false);//防止过渡的点击事件
                    sendView.tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
                    sendView.tv_presssay.setText("按住说话");
                    actualListView.setSelection(actualListView.getCount() - 1);
                    // This path runs when recording hit its limit, so the voice is sent with a
                    // fixed length of 60000 ms, stored in seconds.
                    ChatMsgEntity chat = madeVoiceChatBean(voiceName, 60000 / 1000);
                    sendChat(chat, false);
                    break;
                }
                // Upload of a voice file finished. The server JSON is parsed and its data field
                // taken as the remote URL; the stored row is re-read by upload id, saved with that
                // URL, updated in the adapter, and only then packed and sent over the socket. Any
                // exception, including a missing row, marks the message failed through
                // WHAT_FAILED.
                case MyUploadThread.WHAT_VOICE_DONE://更新语音消息数据
                    Bundle chatvoice = msg.getData();
                    UpLoadFileBean uploadvoice = (UpLoadFileBean) chatvoice.getSerializable("chat");
                    String jsonvoice = chatvoice.getString("json");
                    Log.e("ChatMessageActivity", jsonvoice);
                    try {
                        NormalBean bean = IssParse.parse_NormalBean(jsonvoice);
                        String content = bean.data;
                        ChatMsgEntity chatbean = DBUtil.getChatMsgByChatId(getApplicationContext(), chatroom_id, chatroom_type, ConsUtil.health_chat_id, uploadvoice.id);
                        chatbean.voiceaddress_url = bean.data;
                        Log.e(TAG, "-下载地址--:" + bean.data + "--时间--:" + chatbean.voice_time);
                        DBUtil.insertChatBeantoDB(getApplicationContext(), chatbean);
                        Log.e(TAG, "--语音消息--聊天类型：" + chatType);
                        mAdapter.updateMsgVoiceUrl(chatbean.id, content);
                        if (content != null) {
                            try {
                                //回复信息
                                byte[] voiceBytes = ProtocolControlor.packet2Bytes(
                                        chatType,
                                        chatbean.voiceaddress_url,
                                        chatbean.group_id,
                                        ConsUtil.health_chat_id,
                                        "" + System.currentTimeMillis(),
                                        "voice", chatbean.id, chatbean.voice_time);
                                MessageManager.getInstance().sendMessage(voiceBytes, chatbean.id, chatbean.msg_send_longdate);
                            } catch (Exception e) {
                                e.printStackTrace();
                                updateChagMsgSendFailed(chatbean.id, chatbean.msg_send_longdate, this);
                            }
                        }
                    } catch (Exception e) {
                        updateChagMsgSendFailed(uploadvoice.id,
                                uploadvoice.msg_send_longdate, this);
                        e.printStackTrace();
                    }
                    break;
                // Upload of an image finished. Width and height are measured from the local file
                // and stored with the row; both the big and small URLs are set to the single
                // uploaded URL before the packet is sent with those dimensions. Failures mark the
                // message failed.
                case MyUploadThread.WHAT_IMAGE_DONE://更新图片数据
                    Bundle chatimage = msg.getData();
                    UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
                    String json = chatimage.getString("json");
                    String filePath = chatimage.getString("filepath");
                    try {
                        NormalBean bean = IssParse.parse_NormalBean(json);
                        if (SiXinLog.debug) {
                            SiXinLog.SystemOut("上传图片文件的本地路径==path=" + uploadfile.filepath + "  上传文件的网络路径=====" + bean.data);
                        }
                        ChatMsgEntity chat = DBUtil.getChatMsgByChatId(getApplicationContext(), chatroom_id, chatroom_type, ConsUtil.health_chat_id, uploadfile.id);
                        String content = bean.data;
                        chat.img_width = ImageDispose.getWidthAndHeightByBitmap(filePath)[0];
                        chat.img_height = ImageDispose.getWidthAndHeightByBitmap(filePath)[1];
                        chat.text = content;
                        chat.imgurl_big = bean.data;//上传完成的地址
                        chat.imgurl_small = bean.data;
                        DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
                        mAdapter.updateMsgImageUrl(chat.id, chat.imgurl_small, chat.imgurl_big);//更新地址
                        if (content != null) {
                            byte[] imageBytes = ProtocolControlor.packet2Bytes(
                                    chatType,
                                    chat.imgurl_big,
                                    chat.group_id,
                                    ConsUtil.health_chat_id,
                                    "" + System.currentTimeMillis(),
                                    "image", chat.id, chat.img_height, chat.img_width);
                            MessageManager.getInstance().sendMessage(imageBytes, chat.id, chat.msg_send_longdate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateChagMsgSendFailed(uploadfile.id,
                                uploadfile.msg_send_longdate, this);
                    }
                    break;
                // Collects messages for the top of the list in headfindlist until a message
                // arrives with arg1 = 1; then the batch is prepended at once and the position
                // restored by -2014, or the refresh simply ends if nothing was collected.
                case 5://从上面开始刷新
                    try {
                        ChatMsgEntity Chatmsg = (ChatMsgEntity) msg.obj;
                        if (Chatmsg != null) {
                            headfindlist.add(Chatmsg);//查找聊天信息
                        }
                        if (msg.arg1 == 1) {
                            int size = headfindlist.size();
                            if (size > 0) {
                                mAdapter.addBeansFindMsgfromTop(headfindlist);// 添加到集合
                                Message msga = handler.obtainMessage();
                                msga.what = -2014;
                                msga.obj = size;
                                handler.sendMessage(msga);
                                headfindlist.clear();//清空数组
                            } else {
                                listview_msg.onRefreshComplete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 15006:
                    ChatMsgEntity Chatbean = (ChatMsgEntity) msg.obj;
                    sendChat(Chatbean, false);
                    break;
                // Marks a message failed (status 1) in both adapter and database; it reads the
                // "chatID" and "sendlongdate" keys written by updateChagMsgSendFailed.
                case MyUploadThread.WHAT_FAILED:// 更新状态
                    Bundle bundle = msg.getData();
                    String chatID = bundle.getString("chatID");
                    long msgsendlongdate = bundle.getLong("sendlongdate");
                    if (mAdapter != null) {
                        mAdapter.updateMsg(chatID, 1);
                    }
                    DBUtil.updateChatStatus(getApplicationContext(), chatID, 1, msgsendlongdate + "", ConsUtil.health_chat_id);
                    break;
                case 14000://加载超时
                    // The timeout dialog appears only if a loading dialog was actually dismissed,
                    // so a load that already completed shows nothing.
                    if (dismissLoadingDialog()) {
                        CordovaUtils.ShowMessageDialog(ChatMessageActivity.this, 1, "加载超时");
                    }
                    break;
                case 15000:// 加载数据完成
                    dismissLoadingDialog();
                    break;
                case MyUploadThread.WHAT_PROGRESS://更新上传进度
                    doUpdatePercent(msg);
                    break;
                case 17000://加载聊天数据
                    intentData();
                    break;
                // Sent after the unread banner loads older messages, to scroll to the top where
                // they were inserted.
                case -2015:
                    listview_msg.onRefreshComplete();
                    actualListView.smoothScrollToPosition(0);
                    break;
                // Keeps the reader's place after rows are prepended. The row count is clamped to
                // the range -1 to count-1, then added to the first visible position plus header
                // count plus one, and that row is placed at the top offset of the matching child.
                // For example, 20 new rows with first visible 0 and one header give nPos 2 and
                // selection 22, offset by child 2's top.
                case -2014:
                    listview_msg.onRefreshComplete();
                    int pos = (int) msg.obj;
                    if (pos < -1) pos = -1;
                    if (pos > actualListView.getCount() - 1) pos = actualListView.getCount() - 1;
                    int nHeaderCnt = actualListView.getHeaderViewsCount();
                    int nPos = (actualListView.getFirstVisiblePosition() + nHeaderCnt) + 1;
                    int i = 0;
                    View view = actualListView.getChildAt(nPos);
                    if (view == null) {
                        i = 0;
                    } else {
                        i = view.getTop();
                    }
                    actualListView.setSelectionFromTop(pos + nPos, i);
                    break;
                //接收新的聊天消息
                case 15001://更新新消息
                    boolean refush = false;

                    if (actualListView.getLastVisiblePosition() > actualListView.getCount() - 3) {
                        refush = true;
                        Log.e("ChatMessageActivity", "是否刷新位置" + refush);
                    }
                    ChatMsgEntity entity = (ChatMsgEntity) msg.obj;
                    Log.e("TAG", "聊天返回消息" + msg.obj);
                    mAdapter.addBean(entity);
                    if (refush) {
                        actualListView.setSelection(actualListView.getBottom());
                    }
                    listview_msg.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };
    //重新发送
    private onReSendMessageListener myResendListener = new onReSendMessageListener() {

        @Override
        public void onResend(ChatMsgEntity mbean) {
            if (mbean != null) {
                mAdapter.delTheNext(mbean.id, mbean.chatmsgtype);
                mbean.sortid = DBUtil.getChatSortIdAsc(getApplicationContext(), ConsUtil.health_chat_id, chatroom_type, chatroom_id);
                mbean.msg_send_longdate = System.currentTimeMillis();
                mbean.date = ConsUtil.getDate(mbean.msg_send_longdate);
                mbean.send_status = 2;
                mbean.loadingset = 0;
                sendChat(mbean, true);
            }
        }
    };

    /**
     * Coordinates voice playback with the list icons; oldBean_chatmsgid remembers which item was
     * last marked as playing so its icon can be cleared when another starts or playback stops.
     */
    private onPlayVoiceClickListener myplaylistener = new onPlayVoiceClickListener() {
        private String oldBean_chatmsgid = null;

        @Override
        public boolean onPlayVoice(String voicename, String chatmsgid, boolean isVoiceStart, final boolean isPlayed) {
            boolean played = false;
            // Any playing voice is stopped first. Tapping the item that is playing only stops it
            // and returns false.
            if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
                String filename = mSpeexPlayer.getSpxFileName();
                ChatMessageActivity.this.stopMusic();
                if (filename != null && filename.equals(voicename)) {
                    return played;//如果单击当前图标，只做停止使用
                }
            }
            // The name must be non-empty, not the literal text "null", and end in the voice
            // format; the file must also exist and be readable. Otherwise the item is reset and
            // the "downloading" dialog shown. The method returns true only when playMusic was
            // called.
            if (voicename != null && voicename.length() > 0 && !voicename.equals("null") && voicename.endsWith(ConsUtil.voice_format)) {
                mAdapter.setDataStatusByMsgId(oldBean_chatmsgid, chatmsgid);
                oldBean_chatmsgid = chatmsgid;

                File file = new File(voicename);
                if (file == null || !file.exists() || !file.canRead()) {
                    mAdapter.setDataOne(chatmsgid, false);
                    CordovaUtils.ShowMessageDialog(ChatMessageActivity.this, 1, "语音下载中...");
                } else {
                    ChatMessageActivity.this.playMusic(voicename, chatmsgid, isPlayed);
                    played = true;
                }
            } else {
                mAdapter.setDataOne(chatmsgid, false);
                CordovaUtils.ShowMessageDialog(ChatMessageActivity.this, 1, "语音下载中...");
            }
            return played;
        }

        @Override
        public void onStopVoice() {
            mAdapter.setDataOne(oldBean_chatmsgid, false);
            rv_earsspeakers.setVisibility(View.GONE);
        }
    };

    /**
     * Buffer for handler message 5: messages are collected here and flushed to the top of the list
     * when arg1 is 1.
     */
    private ArrayList<ChatMsgEntity> headfindlist = new ArrayList<ChatMsgEntity>();

    @Override
    protected void findViewId() {
        // Also registers with EventBus (unregistered in onDestroy) and the screen observer, and
        // takes the shared MediaPlayerHandler used for the end-of-voice tone. The ADJUST_PAN set
        // here is replaced by the ADJUST_RESIZE that initSoftInputMethod sets right after.
        addView(View.inflate(this.getApplicationContext(), R.layout.act_c_chat, null));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventBus.getDefault().register(ChatMessageActivity.this);
        mScreenObserver = new ScreenObserver(this);// 监听屏幕休眠
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                ChatMessageActivity.this.doSomethingOnScreenOff();
            }
        });
        mediaPlayerHandler = MediaPlayerHandler.getInstance(this);
        initSoftInputMethod();
        if (!NetUtil.checkNet(this)) {
            CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
        }
    }

    private void initSoftInputMethod() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Reads the keyboard height saved earlier for the current input method key; initView only
        // applies it when it is above 0.
        keyboardHeight = SharedPreferencesUtil.getInstance(this).getKeyBoardHeight(currentInputMethod);
        Log.e("TAG", keyboardHeight + "<=====================键盘高度");
    }

    private MediaPlayerHandler mediaPlayerHandler;

    /**
     * Skipped while the earpiece is in use, since that mode turns the screen off on purpose and
     * playback must continue. Otherwise an active recording is stopped and its file deleted, and
     * any speaker playback stopped. Also used when leaving the screen.
     */
    private void doSomethingOnScreenOff() {
        if (!isNearPlay) {
            if (soundVolumeView.getVisibility() == View.VISIBLE) {
                sendView.tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
                soundVolumeView.hide();
                stop(true, voiceName);
            }
            stopMusic();
        }
    }

    @Override
    protected void onPause() {
        // Passing false hides the input board or stops media without finishing the activity.
        doClickBackKey(false);
        sendView.editText.clearFocus();
        super.onPause();
    }

    private boolean isNearPlay = false;

    /**
     * Only reacts while a voice plays. A proximity value of 3.0 or less counts as near: the screen
     * is darkened, playback moves to the earpiece in MODE_IN_CALL, and volume keys control the
     * voice-call stream. A larger value relights the screen and returns to the speaker. In both
     * cases a mode banner is shown and hidden again after 1000 ms.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
            float[] values = event.values; // 传感器的值
            // 只处理距离传感器
            if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (values[0] <= 3.0) {   // 靠近传感器
                    extinguishScreen.screenExtinguish();
                    isNearPlay = true;//听筒播放
                    mSpeexPlayer.changePlayModeKeep(isNearPlay);
                    tv_modletext.setText("当前为听筒播放模式");
                    iv_modleicon.setImageResource(R.drawable.icon_ears);
                    rv_earsspeakers.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_earsspeakers.setVisibility(View.GONE);
                        }
                    }, 1000);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);// 设置控制音量的物理按键为听筒
                } else {
                    extinguishScreen.screenLight();//屏幕亮
                    isNearPlay = false;//扬声器播放
                    mSpeexPlayer.changePlayModeKeep(isNearPlay);
                    tv_modletext.setText("当前为扬声器播放模式");
                    iv_modleicon.setImageResource(R.drawable.icon_speakers);
                    rv_earsspeakers.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_earsspeakers.setVisibility(View.GONE);
                        }
                    }, 1000);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        } else {
            rv_earsspeakers.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void initData() {
        try {
            int brightness = ScreenSettingUtil.getScreenBrightness(getApplicationContext());
            SharedPreferencesUtil.getInstance(getApplicationContext()).putScreenNum(brightness);
            mSensorManager.registerListener(this, mSensorm, SensorManager.SENSOR_DELAY_NORMAL);
            Intent intent = getIntent();
            chatroom_title = intent.getStringExtra("chatroom_title");
            chatroom_id = intent.getStringExtra("chatroom_id");
            chatroom_type = intent.getStringExtra("chatroom_type");
            chatroom_image = intent.getStringExtra("chatroom_image");
            chatroom_notread_num = intent.getIntExtra("chatroom_notread_num", 0);
            isReturnMaintab = intent.getBooleanExtra("isreturn_maintab", true);
            Log.e("TAG", "chatroom_id---------->" + chatroom_id);
            plugin = intent.getStringExtra("Plugin");
            isSend = intent.getIntExtra("isSend", 1);
            Log.e("TAG", "chatroom_id---------->" + chatroom_id);
            Log.e("TAG", "isSend---------->" + isSend);
            Log.e("TAG", "monitor---------->" + intent.getStringExtra("monitor"));
            if (isSend == 0 || isSend == 2 || isSend == 3 || isSend == 4) {
                // The message is stored in the database before the delayed reload, so it reappears
                // after intentData clears and refills the adapter.
                doSendMsg(isSend, intent.getStringExtra("monitor"));
            }
            doctor = (Doctor) intent.getSerializableExtra("doctor");
            if (doctor != null) {
                DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0", chatroom_id, chatroom_type, ConsUtil.user_id);
            }
            handler.sendEmptyMessageDelayed(17000, 100);
            TaskManager.getInstance().registerHandler(handler);
            if (doctor != null) {
                setPrivateDoctorData(doctor);
            }
            // The room id "00000000" hides the input bar, so nothing can be typed in that room.
            if ("00000000".equals(chatroom_id)) {
                sendView.setVisibility(View.GONE);
            }
            //这里获取草稿箱
            String dbDraftString = DBUtil.getDraftContent(getApplicationContext(), ConsUtil.health_chat_id, chatroom_id);
            if (dbDraftString != null && !dbDraftString.equals("")) {
                SpannableString spannableString = FaceDataUtil.getIns(getApplicationContext()).getExpressionString(getApplicationContext(), dbDraftString, 0.7f);
                sendView.editText.setText(spannableString);
                sendView.changeBtnSendShow();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (chatroom_id != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        extinguishScreen = ExtinguishScreen.getSingleton(this);//创建屏幕管理器
    }

    /**
     * Builds and sends a message from the launch intent. isSend picks the content type and the
     * protocol label: 0 link/"monitor", 2 report/"consult", 3 text, 4 image. The same string
     * serves as both image paths. The packet always uses operation 1002, and for images carries
     * the big image address instead of the text. The network dialog only informs; the message is
     * still stored, shown and handed to MessageManager unless the group is closed.
     */
    private void doSendMsg(int isSend, String json) {
        ChatMsgEntity chat = null;
        String chatType = "";
        if (isSend == 0) {
            chat = madeTextLinkChatBean(json);
            chatType = "monitor";
        } else if (isSend == 2) {
            chat = madeTextReportChatBean(json);
            chatType = "consult";
        } else if (isSend == 3) {
            chat = madeTextChatBean(json);
            chatType = "text";
        } else if (isSend == 4) {
            chat = madePicChatBean(json, json);
            chatType = "image";
        }
        RoomInfoBean roominfobean = DBUtil.get_GroupInfoBean_ByGroupId(getApplicationContext(), chatroom_id, ConsUtil.health_chat_id, chatroom_type);
        if (roominfobean != null && roominfobean.isclose) {
            CordovaUtils.ShowMessageDialog(this, 1, "该群组已经关闭");
        } else {
            if (ConsUtil.health_chat_id == null || ConsUtil.health_chat_id.length() == 0 || !NetUtil.checkNet(getApplicationContext())) {
                CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
            }

            insertChatToLeaveMsg(chat, roominfobean);
            DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
            mAdapter.addBean(chat);
            //回复信息
            byte[] messageBytes = ProtocolControlor.packet2Bytes(
                    1002, "image".equals(chatType) ? chat.imgaddressbig : chat.text,
                    chat.group_id,
                    ConsUtil.health_chat_id,
                    "" + System.currentTimeMillis(),
                    chatType, chat.id);
            MessageManager.getInstance().sendMessage(messageBytes, chat.id, chat.msg_send_longdate);
            Log.e(TAG, chat.id + "--内容--" + chat.text + "--chatType--:" + chat.type + "----:" + 1002);
        }
    }

    @Override
    protected void initView() {
        layout_view_contenner.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        Relayout_bgchat = (RelativeLayout) findViewById(R.id.Relayout_bgchat);
        Relayout_bgchat.setBackgroundResource(R.drawable.bg_chat);
        listview_msg = (PullToRefreshListView) findViewById(R.id.pullListView_chatlist);
        actualListView = listview_msg.getRefreshableView();//初始化listview
        actualListView.setSelector(getResources().getDrawable(
                R.drawable.list_selector));
        mAdapter = new ChatMsgAdapter(this, getApplicationContext(), myplaylistener, myResendListener, actualListView);
        actualListView.setAdapter(mAdapter);
        listview_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        soundVolumeView = (SoundVolumeView) findViewById(R.id.sound_volume_view);
        sendView = (MessageSendView) findViewById(R.id.send_view);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);// 实例化AudioManager对象
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); // 获取传感器管理服务
        mSensorm = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 距离感应器
        rv_earsspeakers = (RelativeLayout) findViewById(R.id.Relayout_earsspeakers);
        iv_modleicon = (ImageView) findViewById(R.id.iv_modleicon);
        tv_modletext = (TextView) findViewById(R.id.tv_modletext);
        tv_close_earsspeakers = (TextView) findViewById(R.id.tv_ear_close);

        linearLayout_notRead = (LinearLayout) findViewById(R.id.linearLayout_notRead);

        if (keyboardHeight > 0) {
            sendView.setKeyHeight(keyboardHeight);
        }

        //医生详情
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorPart = (TextView) findViewById(R.id.tv_doctor_part);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        rlAllow = (RelativeLayout) findViewById(R.id.rl_allow);
        tvAllow = (TextView) findViewById(R.id.tv_accept);
        ivAllow = (Switch) findViewById(R.id.iv_accept);
        // The switch is preset to allowed before setListener attaches its change listener, so this
        // initial state sends no request.
        ivAllow.setChecked(true);
        tvAllow.setText("允许");
        rvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        tvDoctorName.setOnClickListener(this);
        tvDoctorPart.setOnClickListener(this);
        ivDoctorHeaderIcon.setOnClickListener(this);
        sendView.init(this, soundVolumeView, this);
        tvLeft.setOnClickListener(this);
        setOnCharMsgListener(new OnCharMsgListener() {
            @Override
            public void onCharMsgListener(final String msg_id) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateMsg(msg_id, 1);
                    }
                });
            }
        });
        tv_close_earsspeakers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_earsspeakers.setVisibility(View.GONE);
            }
        });

        listview_msg.setReleaseLabel("加载更多聊天信息");
        listview_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshView.getLoadingLayoutProxy().setReleaseLabel("加载更多聊天信息");
                // Pulling the list down loads the next older page through handler message 3.
                handler.sendEmptyMessage(3);
            }
        });
        listview_msg.setOnLastItemVisibleListener(null);

        linearLayout_notRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_notRead.setVisibility(View.GONE);
                // Loads the unread messages that did not fit on the first page: with 45 unread and
                // a page of 20, 25 older rows are fetched from offset equal to the current item
                // count. When the unread count is 20 or less, nothing is added, but the list still
                // scrolls to the top through -2015.
                int addnum = chatroom_notread_num - Integer.parseInt(num);
                ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, mAdapter.getCount() + "", SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), addnum + "");
                if (addnum > 0) {
                    mAdapter.addBeansfromTop(mbeans);// 添加到集合
                    mAdapter.notifyDataSetChanged();
                }
                Message msg = handler.obtainMessage();
                msg.what = -2015;
                handler.sendMessage(msg);
            }
        });
        sendView.setPickOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The timestamp goes into the file name and is kept in CameraPhoto_Num so the
                // result for request 2 can rebuild the same path.
                CameraPhoto_Num = System.currentTimeMillis();
                File f = getApplicationContext().getExternalFilesDir("user_icon");
                // Above API 23 a FileProvider URI is needed for the camera output file. Below that
                // a plain file URI is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    camera_path = FileProvider.getUriForFile(getApplicationContext(), "com.alnotia.file_provider", new File(f, CameraPhoto_Num + "camera_pic.jpg"));
                } else {
                    camera_path = Uri.fromFile(new File(f, CameraPhoto_Num + "camera_pic.jpg"));
                }
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, camera_path);
                startActivityForResult(intentCamera, 2);
            }
        });
        sendView.setPhotoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ChatMessageActivity.this, AlbumActivity.class);
                startActivityForResult(mIntent, 14);
            }
        });
        actualListView.setOnTouchListener(lvOnTouchListener);
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparrowDoctorVoiceActivity.start(ChatMessageActivity.this, doctor);
            }
        });

        // Checked sends "0" (allow) and unchecked sends "1" (deny). The deny request is skipped
        // while infoOpenSilent is set, which is how server-driven changes avoid echoing back.
        ivAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    doUpdateInfoOpen(doctor, "0");
                    tvAllow.setText("允许");
                } else {
                    if (!infoOpenSilent) {
                        doUpdateInfoOpen(doctor, "1");
                    }
                    tvAllow.setText("不允许");
                }
            }
        });
    }


    /**
     * Rebuilds the list from the newest 20 stored messages. Items whose upload thread is still
     * running get its current progress, so their progress bars resume after a reload. The adapter
     * is cleared before adding, so calling this again replaces rather than duplicates.
     */
    private void intentData() {
        if (chatroom_notread_num > 19) {
            linearLayout_notRead.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView_notRead)).setText(chatroom_notread_num + "条信息");
        } else {
            linearLayout_notRead.setVisibility(View.GONE);
        }

        tvTitle.setText(chatroom_title);
        ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, "0", ConsUtil.health_chat_id, num);
        if (mDataArrayl != null && mDataArrayl.size() > 0) {
            for (int i = 0; i < mDataArrayl.size(); i++) {
                MyUploadThread thread = TaskManager.getUploadThreadByChatID(mDataArrayl.get(i).id);
                if (thread != null) {
                    mDataArrayl.get(i).loadingset = thread.getProgress();
                }
            }
        }
        mAdapter.clearChatBean();
        Log.e("TAG", mDataArrayl + "<----留言长度");
        mAdapter.addBeans(mDataArrayl);
        if (mAdapter.getCount() > 1) {
            toSetListViewToLastPosition();
        }
    }

    /**
     * Scrolls to the end; the catch keeps a failed selection from breaking the caller.
     */
    private void toSetListViewToLastPosition() {
        int position = mAdapter.getCount() - 1;
        if (position >= 0) {
            try {
                actualListView.setSelection(actualListView.getBottom());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onResume() {
        super.onResume();
        // A lost socket restarts the data service and reports the disconnect before the screen is
        // used.
        if (!SocketManager.getInstance().isSocketConnect()) {
            Log.e("TAG", "Socket连接异常重启");
            PerpareDataService.restartService(getApplicationContext());
            SocketManager.getInstance().onMsgServerDisconn();
        } else {
            Log.e("TAG", "Socket连接正常");
        }
        // Group info needs a database query, so it runs on a worker thread and pushes view changes
        // back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateGroupInfo();
            }
        }).start();
    }

    /**
     * Refreshes room state on resume. It resets the application's unread counters, shows the input
     * bar for admins or for members who are not muted, and adds a mute icon to the title when push
     * is off. It appends an invite notice when the user's status contains "4" and the last message
     * is not their own. When ConsUtil.isGroupChange is set, it appends messages stored after the
     * last shown one. Both global flags are cleared at the end.
     */
    private void updateGroupInfo() {
        SiXinApplication.countMsg = 0;
        SiXinApplication.countPerson = 0;
        SiXinApplication.countUserIds = "";
        final RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.health_chat_id, chatroom_type, chatroom_id);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (room != null) {
                        chatroom_title = room.name;
                        if (!room.adminIds.contains(ConsUtil.health_chat_id)) {
                            if (!room.isUserGag && !room.isGroupGag) {
                                ll_bottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_bottom.setVisibility(View.VISIBLE);
                        }

                        if (room.isreceive == 1) {// 消息推送接收
                            tvTitle.setCompoundDrawables(null, null, null, null);
                        } else {
                            tvTitle.setText(room.name);
                            Drawable right = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_push_none_white));
                            // Both bounds use the intrinsic width, so the icon is drawn as a
                            // square.
                            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicWidth());
                            tvTitle.setCompoundDrawables(null, null, right, null);
                        }

                        if (room.userStatus != null && room.userStatus.containsKey(ConsUtil.health_chat_id)) {
                            String status = room.userStatus.get(ConsUtil.health_chat_id);
                            if (status != null && status.contains("4") && mAdapter.getCount() > 0) {
                                ChatMsgEntity chatb = mAdapter.getItem(mAdapter.getCount() - 1);
                                if (!chatb.isComMeg) {
                                    ChatMsgEntity chatapp = madeBaseChat();
                                    chatapp.send_status = 0;
                                    chatapp.setContenttype(16);
                                    chatapp.text = chatb.send_user_name + "邀请您加入" + chatb.group_name;
                                    addModleApply(chatapp);
                                }
                            }
                        }
                    }
                    tvTitle.setText(chatroom_title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ConsUtil.isCleanGroupChatList) {
                    mAdapter.clearChatBean();
                    ConsUtil.isCleanGroupChatList = false;
                }
            }
        });
        if (ConsUtil.isGroupChange) {
            // Messages newer than the last shown sort id are fetched, e.g. last sortid 120 queries
            // from 121; an empty list uses -1 and so queries from 0.
            int sortid = -1;
            if (mAdapter.getCount() > 0) {
                sortid = mAdapter.getItem(mAdapter.getCount() - 1).sortid;
            }
            final ArrayList<ChatMsgEntity> chatlist = DBUtil.getChatListLastChange(getApplicationContext(), room, sortid + 1);

            if (chatlist != null && chatlist.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addLastChangeBean(chatlist);
                        if (mAdapter.getCount() > 0) {
                            actualListView.setSelection(actualListView.getCount() - 1);
                        }
                    }
                });
            }
        }
        ConsUtil.isGroupChange = false;
        SiXinApplication.isclickOk = false;
    }


    /**
     * 发送Chat消息的封装
     *
     * @param chat
     */
    public void sendChat(ChatMsgEntity chat, boolean isResend) {
        // Shortcut that always sends over the network as well as storing and showing the message.
        sendChat(true, chat, isResend);
    }

    /**
     * Common send path. A closed group stops everything with a dialog. Otherwise the row is added,
     * or updated to status 2 when resending, the list scrolls to the end, and the message is
     * written to the database and passed to insertChatToLeaveMsg. The sendChat flag decides
     * whether doSendSocketChat runs; a network problem only shows a dialog and does not stop the
     * send.
     */
    public void sendChat(boolean sendChat, ChatMsgEntity chat, boolean isResend) {
        Log.e("TAG", chatroom_id + "----------聊天信息------------" + chatroom_type);
        RoomInfoBean roominfobean = DBUtil.get_GroupInfoBean_ByGroupId(getApplicationContext(), chatroom_id, ConsUtil.health_chat_id, chatroom_type);
        if (roominfobean != null && roominfobean.isclose) {
            CordovaUtils.ShowMessageDialog(this, 1, "该群组已经关闭");
        } else {
            if (ConsUtil.health_chat_id == null || ConsUtil.health_chat_id.length() == 0 || !NetUtil.checkNet(getApplicationContext())) {
                CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
            }
            if (isResend) {
                mAdapter.updateMsg(chat.id, 2, true);
            } else {
                mAdapter.addBean(chat);
            }
            actualListView.setSelection(actualListView.getCount() - 1);
            DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
            insertChatToLeaveMsg(chat, roominfobean);
            if (sendChat) {
                doSendSocketChat(chat);
            }
        }
    }

    /**
     * Chooses the protocol operation from the room type: discussion and organisation rooms use
     * 1003, one-to-one chats 1002, and any other type leaves chatType as before. chatmsgtype then
     * picks the transport: 1, 6 and 7 send text, 2 and 3 queue a file upload, 5 sends a share
     * link. Any other chatmsgtype leaves MessageType 0, so nothing goes out, although the caller
     * has already stored and shown the message.
     */
    private void doSendSocketChat(ChatMsgEntity chat) {
        if (ConsUtil.gt_discus.equals(chat.type)) {
            chatType = 1003;
        } else if (ConsUtil.gt_oneself.equals(chat.type)) {
            chatType = 1002;
        } else if (ConsUtil.gt_org.equals(chat.type)) {
            chatType = 1003;
        }
        int MessageType = 0;
        if (chat.chatmsgtype == 5) {//分享
            MessageType = 4;
        } else if (chat.chatmsgtype == 3) {//图片
            MessageType = 3;
        } else if (chat.chatmsgtype == 2) {//语音
            MessageType = 2;
        } else if (chat.chatmsgtype == 7 || chat.chatmsgtype == 6 || chat.chatmsgtype == 1) {//文本类消息
            MessageType = 1;
        }

        switch (MessageType) {
            case 1:
                // Pending @-mentions are dropped with each text send, so they never carry over to
                // the next message.
                atUserList.clear();
                Log.e(TAG, chat.id + "--内容--" + chat.text + "--chatType--:" + chat.type + "----:" + chatType);
                byte[] messageBytes = ProtocolControlor.packet2Bytes(chatType, chat.text, chat.group_id, ConsUtil.health_chat_id, "" + System.currentTimeMillis(), "text", chat.id);
                MessageManager.getInstance().sendMessage(messageBytes, chat.id, chat.msg_send_longdate);
                break;
            case 2:
                UpLoadFileBean upfileVoice = new UpLoadFileBean();
                upfileVoice.id = chat.id;
                upfileVoice.filepath = chat.voiceaddress;
                // Voice and image uploads report back to the handler as WHAT_VOICE_DONE or
                // WHAT_IMAGE_DONE with this id, which is how the finished URL is matched to its
                // row.
                upfileVoice.filetype = 2;//声音
                upfileVoice.msg_send_longdate = chat.msg_send_longdate;
                TaskManager.getInstance().addUploadThread(upfileVoice, handler);
                break;
            case 3:
                // An image without a local path cannot be uploaded, so only a dialog is shown and
                // the row stays in its sending state.
                if (chat.imgaddress != null && chat.imgaddress.length() != 0) {
                    UpLoadFileBean upfile = new UpLoadFileBean();
                    upfile.id = chat.id;
                    upfile.filepath = chat.imgaddress;
                    upfile.filetype = 3;//图片
                    upfile.msg_send_longdate = chat.msg_send_longdate;
                    TaskManager.getInstance().addUploadThread(upfile, handler);
                } else {
                    CordovaUtils.ShowMessageDialog(this, 1, "图片已经被删除");
                }
                break;
            case 4:
                try {
                    Log.e("ChatMessageActivity", chat.sharefile_size);
                    // The share payload is the JSON built in makeShareChatBean and kept in
                    // sharefile_size, sent under the "link" label.
                    byte[] messageBytes_Chat_Agency = ProtocolControlor.packet2Bytes(
                            chatType,
                            chat.sharefile_size,
                            chat.group_id,
                            ConsUtil.health_chat_id,
                            "" + System.currentTimeMillis(),
                            "link", chat.id);
                    MessageManager.getInstance().sendMessage(messageBytes_Chat_Agency, chat.id, chat.msg_send_longdate);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateChagMsgSendFailed(chat.id, chat.msg_send_longdate, handler);
                }
                break;
        }
    }

    /**
     * Marks a message failed through the given handler. sendMessageAtFrontOfQueue makes the failed
     * status jump ahead of messages already waiting. The bundle keys must match those read by the
     * WHAT_FAILED case.
     */
    private void updateChagMsgSendFailed(String send_msgid, long send_date, Handler rhandler) {
        Message msg = rhandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("chatID", send_msgid);
        bundle.putLong("sendlongdate", send_date);
        msg.what = MyUploadThread.WHAT_FAILED;
        msg.setData(bundle);
        rhandler.sendMessageAtFrontOfQueue(msg);
    }

    private String voiceName;

    /***
     * 启动录音
     */
    private void start(String name) {
        // Any running recorder is told to stop and dropped before a new one is created. The
        // recorder runs on its own thread and is switched on after that thread starts.
        if (recorderInstance != null) {
            recorderInstance.setRecording(false);
            recorderInstance = null;
        }
        if (recorderInstance == null) {
            recorderInstance = new SpeexRecorder(name, this);
            Thread th = new Thread(recorderInstance);
            th.start();
        }
        recorderInstance.setRecording(true);
    }

    /***
     * 停止录音
     */
    private void stop(boolean del, final String filename) {
        // Stops the recorder; when del is true, the file is deleted 1000 ms later on the handler,
        // after recording has been signalled to stop. A null or empty name skips deletion.
        if (recorderInstance != null) {
            recorderInstance.setRecording(false);
            recorderInstance = null;
        }
        if (del) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (filename != null && filename.length() > 0) {
                        File file = new File(filename);
                        if (file != null && file.exists()) {
                            // 删除
                            file.delete();
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 30: the chosen user's name is added to the input and their id kept in
        // atUserList; only results from the f4 tab are used.
        if (requestCode == 30) {
            if (data != null) {
                int tabtype = data.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
                if (tabtype == ConsUtil.d_tab_type_f4) {
                    String uid = data.getStringExtra("userId");
                    UserBean user = DBUtil.getUserBeanByUserId(getApplicationContext(), uid);
                    sendView.addAtUser(user.username);
                    atUserList.add(uid);
                }
            }
        } else if (requestCode == 55) {
            Message msg = new Message();
            msg.what = 17000;
            handler.sendMessage(msg);
        } else if (requestCode == 108) {//查看用户照片
            if (data != null) {
                String userImg = data.getStringExtra("userImg");
                String userId = data.getStringExtra("userId");
                if (userId != null && userImg != null && userImg.length() > 0) {
                    mAdapter.changeUserImage(userId, userImg);
                }
            }
        } else if (requestCode == 106) {//群公告
            if (data != null) {
                String gnotice = data.getStringExtra("gnotice");
                if (gnotice != null && gnotice.length() > 0) {
                    ChatMsgEntity chat = madeNoticeChat(gnotice);
                    sendChat(chat, false);
                }
            }
        } else if (requestCode == 107) {//清空群聊所有数据
            if (data != null) {
                boolean clear = data.getBooleanExtra("clear", false);
                if (clear) {
                    doRequestToDelAllmsgOfGroup(chatroom_id, chatroom_type);
                    mAdapter.clearChatBean();
                }
            }
        } else if (requestCode == 2) {//拍照
            File f1 = getApplicationContext().getExternalFilesDir("user_icon");
            File f = new File(f1, CameraPhoto_Num + "camera_pic.jpg");
            if (f.exists() && ImageDispose.isImageFile(f.getName())) {
                Intent intent = new Intent(this, ImageEditActivity.class);
                intent.putExtra("mfile", f.getPath());
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == 3) {//查看从图片编辑回来
            if (data != null) {
                String path_compress = data.getStringExtra("mFile_compress");
                String path_big = data.getStringExtra("mFile_big");
                File f = new File(path_compress);
                if (f.exists()) {
                    try {
                        path_compress = "file://" + path_compress;
                        path_big = "file://" + path_big;
                        ChatMsgEntity chat = madePicChatBean(path_compress, path_big);
                        sendChat(chat, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 14) {//相册选择图片
            if (data != null) {
                ArrayList<PicBean> imageList = (ArrayList<PicBean>) data.getExtras().getSerializable("images");
                if (imageList != null && imageList.size() > 0) {
                    // Each selected album image whose small file exists becomes a separate picture
                    // message; a missing file or a failure for one image does not stop the rest.
                    for (int i = 0; i < imageList.size(); i++) {
                        PicBean temp = imageList.get(i);
                        String path_compress = temp.smallImagepath;
                        String path_big = temp.url;
                        File f = new File(path_compress);
                        if (f.exists()) {
                            try {
                                path_compress = "file://" + path_compress;
                                path_big = "file://" + path_big;
                                ChatMsgEntity chat = madePicChatBean(path_compress, path_big);
                                sendChat(chat, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (null != extras) {
                    // Appends the picked user name to the current text and moves the cursor to the
                    // end.
                    sendView.editText.setText(sendView.editText.getText().toString() + extras.getString("userName"));
                    Editable et = sendView.editText.getText();
                    Selection.setSelection(et, et.length());
                }
            }
        }
    }


    // 点击返回按钮停止播放语音
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否为返回键
        boolean flag = true;
        // Only the first press of back is consumed and returns true; key repeats and other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            doClickBackKey(true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * The first back press only closes an open input board. When nothing was hidden, media is
     * stopped, and with finishact set the activity finishes, first bringing MainActivity forward
     * when isReturnMaintab is true. Exceptions are caught so the key handling continues.
     */
    private void doClickBackKey(boolean finishact) {
        try {
            boolean hided = sendView.hideInputBoard();
            if (!hided) {
                doSomethingOnScreenOff();
                if (finishact) {
                    if (isReturnMaintab) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sharedSuccessful(Intent intent) {
        super.sharedSuccessful(intent);
        if (intent != null) {
            String chatmsgid = intent.getStringExtra("share_chatmsgid");
            if (chatmsgid != null && chatmsgid.length() > 0) {
                // A share result without a status defaults to 1, which the adapter shows as
                // failed.
                int status = intent.getIntExtra("share_status", 1);
                if (mAdapter != null) {
                    mAdapter.updateMsg(chatmsgid, status);
                }
            }
        }
    }

    /**
     * The make helpers differ only in content type and payload: 1 text, 22 link, 23 report, 2
     * voice, 3 picture, 6 notice.
     */
    private ChatMsgEntity madeTextChatBean(String text) {
        ChatMsgEntity chat = madeBaseChat();
        chat.text = text;
        chat.setContenttype(1);
        return chat;
    }

    private ChatMsgEntity madeTextLinkChatBean(String text) {
        ChatMsgEntity chat = madeBaseChat();
        chat.text = text;
        chat.setContenttype(22);
        return chat;
    }

    private ChatMsgEntity madeTextReportChatBean(String text) {
        ChatMsgEntity chat = madeBaseChat();
        chat.text = text;
        chat.setContenttype(23);
        return chat;
    }

    /**
     * vtime is in seconds; the voice file path goes in voiceaddress, which doSendSocketChat
     * uploads.
     */
    private ChatMsgEntity madeVoiceChatBean(String vset, int vtime) {
        ChatMsgEntity chat = madeBaseChat();
        chat.text = "[语音]";
        chat.setContenttype(2);
        chat.voice_time = vtime;
        chat.voiceaddress = vset;
        return chat;
    }

    /**
     * psset is the small image used for upload and measuring; pbset is kept as the big address.
     * Both are expected as Uri strings.
     */
    private ChatMsgEntity madePicChatBean(String psset, String pbset) {
        ChatMsgEntity chat = madeBaseChat();
        chat.text = "[图片]";
        chat.setContenttype(3);
        chat.imgaddress = psset;
        chat.imgaddressbig = pbset;
        Uri uri = Uri.parse(chat.imgaddress);
        chat.img_width = ImageDispose.getWidthAndHeightByBitmap(uri.getPath())[0];
        chat.img_height = ImageDispose.getWidthAndHeightByBitmap(uri.getPath())[1];
        return chat;
    }

    private ChatMsgEntity madeNoticeChat(String gnotice) {
        ChatMsgEntity chat = madeBaseChat();
        chat.text = gnotice;
        chat.setContenttype(6);
        return chat;
    }

    /**
     * Base for every outgoing message. It gets a random UUID id, the next ascending sort id for
     * this room from the database, the current time and date, send status 2 (sending), and
     * isComMeg true to mark the local user's own message. group_id is the room id, or the user
     * name when there is no room id and no doctor. group_name is the doctor's full name when a
     * doctor is set, else the room title.
     */
    private ChatMsgEntity madeBaseChat() {
        ChatMsgEntity chat = new ChatMsgEntity();
        chat.chat_user_id = ConsUtil.health_chat_id;
        chat.type = chatroom_type;
        chat.group_image = chatroom_image;
        chat.send_user_id = ConsUtil.health_chat_id;
        chat.send_user_image = ConsUtil.user_image;
        chat.send_user_name = ConsUtil.user_name;
        chat.id = UUID.randomUUID().toString();
        chat.sortid = DBUtil.getChatSortIdAsc(getApplicationContext(), ConsUtil.health_chat_id, chatroom_type, chatroom_id);
        chat.msg_send_longdate = System.currentTimeMillis();// 发送的当前时间
        chat.send_status = 2;
        chat.isComMeg = true;
        chat.date = ConsUtil.getDate(chat.msg_send_longdate);
        if (chatroom_id != null) {
            chat.group_id = chatroom_id;
        } else {
            if (doctor == null) {
                chat.group_id = ConsUtil.user_name;
            }
        }

        if (doctor != null) {
            chat.group_name = doctor.fullname;
        } else {
            chat.group_name = chatroom_title;
        }
        return chat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0", chatroom_id, chatroom_type, ConsUtil.user_id);
        EventBus.getDefault().unregister(this);
        extinguishScreen.release();
        mSensorManager.unregisterListener(this, mSensorm);
        onCharMsgListener = null;
        if (mScreenObserver != null) {
            mScreenObserver.stopScreenStateUpdate();
        }
        SharedPreferencesUtil.getInstance(getApplicationContext()).putChatRoomId(null);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putChatRoomType(null);
        mediaPlayerHandler.release();
        System.gc();
    }

    @Override
    public void toDoAddAgreeOrRefuseChatBean() {
        super.toDoAddAgreeOrRefuseChatBean();
        if (mAdapter != null) {
            DBUtil.deleteChatItemByChatType(getApplicationContext(), ConsUtil.health_chat_id, chatroom_type, chatroom_id, "10");
            mAdapter.removeApplyDialog();
            actualListView.setSelection(actualListView.getCount() - 1);// 显示最后一行
        }
    }

    /**
     * Protocol operation (1002 or 1003) chosen by doSendSocketChat; the upload-done handler cases
     * reuse it when sending the uploaded URL.
     */
    private int chatType = 0;

    /**
     * EventBus delivery on the posting thread; the share is handed to the handler as message 15006
     * so sendChat runs on the main thread.
     */
    public void onEvent(MessageEvent event) {
        if (event.getmTag() == 10) {// 分享消息
            Map<String, String> map = event.getMap();
            ChatMsgEntity chat = makeShareChatBean(map);
            Message msg = new Message();
            msg.what = 15006;
            msg.obj = chat;
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds a share message from the event map. chatmsgtype 5 routes it to the link branch of
     * doSendSocketChat, and the JSON describing the share is stored in sharefile_size as the
     * payload. Each put is wrapped on its own so one failure does not skip the remaining keys. A
     * null map value leaves that key out of the JSON.
     */
    private ChatMsgEntity makeShareChatBean(Map<String, String> map) {
        String endTime = map.get("endTime");
        String voteTitle = map.get("voteTitle");
        String voteUrl = map.get("voteUrl");
        String imgUrl = map.get("imgUrl");
        ChatMsgEntity chat = madeBaseChat();
        chat.id = UUID.randomUUID().toString();
        chat.msg_send_longdate = System.currentTimeMillis();
        chat.date = ConsUtil.getDate(chat.msg_send_longdate);
        chat.chat_user_id = ConsUtil.health_chat_id;
        chat.chatmsgtype = 5;
        chat.sharefile_name = voteTitle;
        chat.sharefile_date = endTime;
        chat.shareMsg_picpath = imgUrl;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObj.put("title", voteTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("shareUrl", voteUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("imgUrl", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The end time travels in the "synopsis" field.
            jsonObj.put("synopsis", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("type", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chat.sharefile_size = jsonObj.toString();
        return chat;
    }

    public static OnCharMsgListener onCharMsgListener;

    public static void setOnCharMsgListener(
            OnCharMsgListener onCharMsgListener) {
        ChatMessageActivity.onCharMsgListener = onCharMsgListener;
    }

    @Override
    public void recordAudioTooLong() {
        stop(false, voiceName);
        handler.sendEmptyMessage(20);
    }

    @Override
    public void setAudioVolume(double value) {
        // Volume values are relayed through the handler so the overlay is updated on the main
        // thread.
        Message message = handler.obtainMessage();
        message.what = 19;
        message.obj = value;
        handler.sendMessage(message);
    }

    @Override
    public void send(String content) {
        Log.e("TAG", "发送消息==================>" + content);
        ChatMsgEntity chat = madeTextChatBean(content);
        sendChat(chat, false);
    }

    /**
     * Requests focus before stopping; stopMusic releases focus only when something was playing,
     * otherwise focus stays held until stopRecord releases it.
     */
    @Override
    public void stopmusic() {
        ChatMessageActivity.this.muteAudioFocus(true);//静止所有音乐
        stopMusic();// 停止播放
    }

    @Override
    public void startRecord() {
        // Names the file from the cache directory, current milliseconds and voice format;
        // voiceName is kept for recordFinish, the time-limit path and screen-off deletion.
        voiceName = ConsUtil.dir_appcache_voice + "/" + System.currentTimeMillis() + ConsUtil.voice_format;
        start(voiceName);// 开启录音
    }

    @Override
    public void stopRecord() {
        // Stops without deleting, so the file can still be sent by recordFinish.
        ChatMessageActivity.this.muteAudioFocus(false);
        stop(false, null);// 停止录音
    }

    @Override
    public void recordFinish(long time) {
        actualListView.setSelection(actualListView.getCount() - 1);// 显示最后一行
        // The cast applies before the division, so 12345 ms becomes 12 seconds.
        ChatMsgEntity chat = madeVoiceChatBean(voiceName, (int) time / 1000);
        sendChat(chat, false);
    }

    @Override
    public void focus() {
        // Scrolls to the last message 350 ms after the input gains focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toSetListViewToLastPosition();
            }
        }, 350);
    }

    @Override
    public void at(boolean type) {

    }

    @Override
    public void location() {

    }

    /**
     * Only the doctor avatar and the back view have cases; the name and department listeners fall
     * through and do nothing. The avatar case expects doctor to be set and copies userId into
     * userid when the latter is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_header_icon:
                if (TextUtils.isEmpty(doctor.userid)) {
                    doctor.userid = doctor.userId;
                }
                HealthDoctorInforActivity.start(this, doctor);
                break;
            case R.id.tv_back:
                doSomethingOnScreenOff();
                ChatMessageActivity.this.finish();
                break;
        }
    }

    /**
     * Fills the doctor header. Without a logo URL a male or female placeholder is chosen from sex
     * ("0" male, else female; null counts as male), and ConsUtil.chatsex is set to match. When
     * isPrivate is not 0, the current info-open setting is fetched.
     */
    private void setPrivateDoctorData(Doctor data) {
        if (data.userLogo != null && !"".equals(data.userLogo)) {
            Picasso.with(getApplicationContext())
                    .load(data.userLogo)
                    .error(R.drawable.sparrow_man)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(ivDoctorHeaderIcon);
        } else {
            if (data.sex != null) {
                if (data.sex.equals("0")) {//男
                    ConsUtil.chatsex = "0";
                    Picasso.with(getApplicationContext())
                            .load(R.drawable.sparrow_man_doctor)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(ivDoctorHeaderIcon);
                } else {
                    ConsUtil.chatsex = "1";//女
                    Picasso.with(getApplicationContext())
                            .load(R.drawable.sparrow_woman_doctor)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(ivDoctorHeaderIcon);
                }
            } else {
                ConsUtil.chatsex = "0";
                Picasso.with(getApplicationContext())
                        .load(R.drawable.sparrow_man_doctor)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into(ivDoctorHeaderIcon);
            }
        }
        tvDoctorName.setText(data.fullname);
        tvPosition.setText(data.positionalTitles);
        tvDoctorHospital.setText(data.hospitalname);
        tvDoctorPart.setText(data.departmentname);
        if (data.isPrivate != 0) {
            doRequestInfoOpen(data);
        }
    }

    /**
     * Sends the chosen setting, "0" to allow and "1" to deny, with a loading dialog; the callbacks
     * leave the switch as the user set it.
     */
    private void doUpdateInfoOpen(Doctor data, String infoOpen) {
        RequestManager.getInstance().sendRequest(
                new SparrowUpdateInfosOpenRequest(data.userphone, infoOpen)
                        .withResponse(InfoOpenBean.class, new AppCallback<InfoOpenBean>() {
                            @Override
                            public void callback(InfoOpenBean infoOpenBean) {

                            }

                            @Override
                            public void callbackString(String s) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }), new LoadingDialogImpl(this, "正在修改"));
    }


    /**
     * Requires a phone number. Code "0" with infoIsOpen "0" checks the switch, any other value
     * unchecks it. Unchecking from the checked state fires the change listener and sends "1" back.
     * Other codes and errors uncheck it with infoOpenSilent set, so no request is sent.
     */
    private void doRequestInfoOpen(Doctor data) {
        if (data.userphone != null && !"".equals(data.userphone)) {
            RequestManager.getInstance().sendRequest(new SparrowGetInfosOpenRequest(data.userphone).withResponse(InfoOpenBean.class, new AppCallback<InfoOpenBean>() {
                @Override
                public void callback(InfoOpenBean infoOpenBean) {
                    if ("0".equals(infoOpenBean.code)) {
                        if (infoOpenBean.data.infoIsOpen != null) {
                            if ("0".equals(infoOpenBean.data.infoIsOpen)) {//0打开，1隐藏
                                ivAllow.setChecked(true);
                                tvAllow.setText("允许");
                            } else {
                                ivAllow.setChecked(false);
                                tvAllow.setText("不允许");
                            }
                        } else {
                            ivAllow.setChecked(false);
                        }
                    } else {
                        infoOpenSilent = true;
                        ivAllow.setChecked(false);
                        infoOpenSilent = false;
                    }
                }

                @Override
                public void callbackString(String s) {

                }

                @Override
                public void onError(Exception e) {
                    infoOpenSilent = true;
                    ivAllow.setChecked(false);
                    infoOpenSilent = false;
                }
            }));
        }
    }

    @Override
    public void av() {
        AVChatActivity.start(ChatMessageActivity.this, chatroom_id, AVChatType.VIDEO.getValue(), 1);
    }

    /**
     * Any touch on the list closes the input board; returning false lets the list still scroll and
     * handle clicks.
     */
    private View.OnTouchListener lvOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sendView.hideInputBoard();
                    break;
            }
            return false;
        }
    };

    ImageViewCache cache = new ImageViewCache();

    /**
     * Maps chat ids to the picture row views showing their upload progress; put keeps the first
     * view stored for an id until remove is called.
     */
    private class ImageViewCache {
        private Map<String, ChatMsgItemPicRightView> map = new HashMap<String, ChatMsgItemPicRightView>();

        public void put(String chatid, ChatMsgItemPicRightView v) {
            if (!map.containsKey(chatid)) {
                map.put(chatid, v);
            }
        }

        public ChatMsgItemPicRightView get(String chatid) {
            return map.get(chatid);
        }

        public void remove(String chatid) {
            if (map.containsKey(chatid)) {
                map.remove(chatid);
            }
        }
    }

    /**
     * Measures the soft keyboard. The first layout records the visible bottom; later a smaller
     * bottom means the keyboard is open, e.g. 1920 then 1100 gives 820 px, which is saved for the
     * current input method and applied to the input panel. An equal or larger bottom changes
     * nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            layout_view_contenner.getWindowVisibleDisplayFrame(r);
            if (rootBottom == Integer.MIN_VALUE) {
                rootBottom = r.bottom;
            } else if (rootBottom > r.bottom) {
                keyboardHeight = rootBottom - r.bottom;
                SharedPreferencesUtil.getInstance(getApplicationContext()).putKeyBoardHeight(currentInputMethod, keyboardHeight);
                sendView.setKeyHeight(keyboardHeight);
            }
        }
    };
}

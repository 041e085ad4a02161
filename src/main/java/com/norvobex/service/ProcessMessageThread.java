/*
 * Takes Packets one at a time from a blocking queue on its own thread and acts on each by its
 * operation code. Operation 1011 clears the stored login and stops the data-preparation service.
 * Other packets are parsed from header and body into a ChatMsgEntity, stored through DBUtil and
 * mirrored into a leave-message row, then announced by a local broadcast, a notification or a
 * prompt sound. Offline batches (operation 1007) are acknowledged to the server, split into inner
 * packets and fed back through the same storage path. Settings shared with the rest of the app
 * come from SharedPreferencesUtil (push, sound, vibration, do-not-disturb, the currently open chat
 * room) and from ConsUtil statics. Other threads feed packets through addHeadMsg, stop the loop
 * with setCanProcess(false), and call onReceiveAck and onMsgFailed directly on their own thread.
 */
package com.norvobex.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.norvobex.R;
import com.norvobex.activity.ChatAnencyActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.ChatMessageActivitynew;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatNewPicBean;
import com.norvobex.bean.ChatNewVoiceBean;
import com.norvobex.bean.ChatResponseBean;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.bean.NotifyNews;
import com.norvobex.bean.OfflinechatBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.fragment.MainSiXinFragment;
import com.norvobex.manager.MessageManager;
import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.HttpDownloader;
import com.norvobex.utile.MD5Util;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.ZipJsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;

/**
 * 描述：解析消息线程
 */
public class ProcessMessageThread extends Thread {
    /**
     * Used for database access, preferences, system services and broadcasts, so it must stay valid
     * for as long as the thread runs.
     */
    private Context mContext;
    /**
     * The loop reads this only after take() returns and the packet is processed. Clearing it ends
     * the loop once the next packet arrives or the thread is interrupted.
     */
    private boolean isCanProcess = true;
    /**
     * Unbounded hand-off between producers calling addHeadMsg and the run loop. take() blocks
     * while it is empty, and packets are handled in arrival order.
     */
    private LinkedBlockingQueue<Packet> readmsg = new LinkedBlockingQueue<Packet>();
    private SharedPreferencesUtil shareUtil = null;
    /**
     * Created here without the completion listener. playPromitVoice attaches the listener only
     * when it recreates the player after stopPromitVoice or a failure has set it to null.
     */
    private   MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Releases the player when playback ends. Because of this, a finished player cannot be reused
     * until it is replaced.
     */
    private MediaPlayer.OnCompletionListener mylistener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != null)
                mp.release();
        }
    };
    private static final String TAG = "ProcessMessageThread";
    /**
     * Reused by getPlayMusicStatus to turn stored timestamps into hour and minute. Only the
     * processing thread reaches that method, so it is not shared across threads here.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    /**
     * Caches the preferences singleton. The Gson instance is only used to print a failing body in
     * debug mode inside sendChatNotification.
     */
    public ProcessMessageThread(Context context) {
        this.mContext = context;
        this.shareUtil = SharedPreferencesUtil.getInstance(mContext);
        this.gson_readmsg = new Gson();
    }

    /**
     * 从消息队列中取出消息并处理
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void run() {
        super.run();
        while (isCanProcess) {
            try {
                // Blocks until a producer adds a packet. An interrupt raises InterruptedException,
                // which the catch below absorbs before the flag is checked again.
                Packet head = readmsg.take();
                // Packets are processed strictly one after another, so database writes and
                // notifications for one message finish before the next begins.
                doProcessMsg(head);
            } catch (Exception e) {
                // Any failure, including an interrupt, is only logged, so one bad packet does not
                // end the loop.
                e.printStackTrace();
            }
        }
        // Runs once the flag has been cleared and the loop has left, freeing the prompt player.
        stopPromitVoice();
    }

    public boolean isCanProcess() {
        return isCanProcess;
    }

    public void setCanProcess(boolean isCanProcess) {
        this.isCanProcess = isCanProcess;
    }

    /**
     * Non-blocking because the queue is unbounded. It can be called from any thread, as
     * LinkedBlockingQueue synchronizes internally.
     */
    public void addHeadMsg(Packet head) {
        readmsg.add(head);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void doProcessMsg(Packet packet) {
        // Operation 1011 takes the logout path. Every other operation, including offline batches,
        // goes through saveToDbAndBroadCast.
        if (packet.getOperation() == 1011) {
            // The notification is shown only when none of the chat screens checked by
            // isRunningForeground is on top. Otherwise the broadcast alone informs the UI.
            if (!isRunningForeground(mContext)) {
                sendLogOutNotification();
            }
            // The broadcast carries the packet but no "headtype" extra, unlike the message
            // broadcasts, so receivers see the default value for that key.
            sendBroadCast_ResponseHead(packet);
            // Clears the stored password and user id before stopping the data-preparation service,
            // so a later start finds no saved session.
            shareUtil.putLoginPwd(null);
            shareUtil.removeUserId();
            Intent intent1 = new Intent(mContext, PerpareDataService.class);
            intent1.setAction(ConsUtil.PerparedataService);
            mContext.stopService(intent1);
        } else {
            saveToDbAndBroadCast(packet);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void saveToDbAndBroadCast(Packet packet) {
        boolean playmusic = true;
        boolean b;
        try {
            // Starts from true and turns false only while do-not-disturb is on and the current
            // time falls inside the quiet window.
            playmusic = getPlayMusicStatus(playmusic);
            b = insertToDB(packet, playmusic, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A true result means a duplicate, an unsupported type or an offline batch that stored
        // nothing, and processing stops here. A false result also comes back for sender "99999"
        // and for unknown users, whose messages are announced without being stored.
        if (b) {
            return;
        }
        if (playmusic) {
            /** 是否要设置成消息免打扰*/
            if (!isRunningForeground(mContext)) {
                // Operation 1005 packets may reach the broadcast below, but they never raise a
                // notification.
                if (packet.getOperation() != 1005) {
                    /**判断推送是否打开*/
                    if (shareUtil.isTuisong()) {
                        sendChatNotification(mContext, packet, 1);
                    }
                }
            }
        }
        /**把新消息放到各个聊天界面*/
        if (SiXinApplication.mCornerMarkListener != null)
            SiXinApplication.mCornerMarkListener.setConerMark();
        Log.e(TAG, "再次发送广播");
        // Receivers registered for "com.norvobex.response" get the raw packet under "message" and
        // its operation under "headtype", and refresh their chat views from it.
        Intent intent = new Intent();
        intent.putExtra("message", packet);
        intent.putExtra("headtype", packet.getOperation());
        intent.setAction("com.norvobex.response");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 插入到表
     * @param packet 数据
     * @param playmusic 播放声音
     * @param ispostReciver 是否第一次过滤重复包
     * @param isInsertLeaveMsg 是否要插入到留言表
     * @return true 重复数据 false 不是重复数据
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean insertToDB(Packet packet, boolean playmusic, boolean ispostReciver, boolean isInsertLeaveMsg) throws Exception {
        // Only operations 1002 and 1007 touch the database. Operation 1008 is logged, and any
        // other code falls through to false, so the caller still broadcasts it.
        if (packet.getOperation() == 1002) {
            /**处理单聊的消息数据*/
            ChatNewBean chatNewBean = new ChatNewBean();
            // Fills the bean's from, to, type, time and msgId fields from the packet header.
            PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
            Log.e(TAG, "chatTo-" + chatNewBean.to + "-发送人id-" + chatNewBean.from + "-chatType-" + chatNewBean.type + "-chatTime-" + chatNewBean.time);
            // Returns false rather than true, so the caller skips storage but still broadcasts,
            // and sendChatNotification routes text from this sender to sendNewsNotification.
            if ("99999".equals(chatNewBean.from)) {
                /**直接丢弃*/
                return false;
            }
            boolean isComMe = false;
            UserBean userBean = null;

            // When the sender is the current account, the peer is the recipient, so the
            // conversation is looked up by "to"; otherwise it is looked up by "from".
            if (ConsUtil.health_chat_id.equals(chatNewBean.from)) {
                isComMe = true;
                userBean = DBUtil.getUserBeanByCommunicationId(mContext, chatNewBean.to);
            } else {
                isComMe = false;
                userBean = DBUtil.getUserBeanByCommunicationId(mContext, chatNewBean.from);
            }
            // An unknown peer leaves nothing stored and returns false, so the caller still
            // broadcasts and may notify.
            if (userBean != null) {
                // Also creates the single-chat room when none exists, which madeLeaveMsgByChat
                // needs later to write the conversation row.
                boolean roomispush = processSingleMessage(userBean);
                ChatMsgEntity entity = madeBaseSingleChatBean(userBean, isComMe);
                if ("image".equals(chatNewBean.type)) {
                    /**图片宽高*/
                    ChatNewPicBean chatNewPicBean = new ChatNewPicBean();
                    PacketUtils.wrapHeader(packet.getHeader(), chatNewPicBean);
                    try {
                        entity.img_width = chatNewPicBean.imageWidth;
                    } catch (Exception e1) {
                        entity.img_width = ConsUtil.picture_compressWidth;
                    }
                    try {
                        entity.img_height = chatNewPicBean.imageHeight;
                    } catch (Exception e1) {
                        entity.img_height = ConsUtil.picture_compressHeight;
                    }
                }
                boolean syspush = shareUtil.isTuisong();
                /**判断聊天数据库中是否有这一条聊天数据*/
                ChatMsgEntity chat = DBUtil.getChatMsgByChatId(mContext, entity.group_id, entity.type, ConsUtil.health_chat_id, chatNewBean.msgId);
                if (chat != null) {
                    //该数据为重复数据
                    return true;
                }
                // A false result means the type is not one of text, share, image, voice or
                // monitor, and nothing was written.
                boolean insertb = processEntity(entity, packet, isInsertLeaveMsg);
                if (!insertb) {
                    //消息类型不支持，未保存
                    return true;
                }
                // A sound needs all three conditions: outside the quiet window, the room not muted
                // (isreceive not 0), and push enabled in settings.
                if (playmusic && roomispush && syspush) {
                    playZhendongVoice(entity.group_id, entity.type);
                }
            }
        } else if (packet.getOperation() == 1007) {
            Log.e(TAG,"离线消息到来-----");
            // The batch result is passed back unchanged. False makes the caller broadcast the
            // outer 1007 packet as well.
            return doProcessOfflineChatLis(packet, playmusic, ispostReciver);
        }else if (packet.getOperation() == 1008){
            Log.e(TAG,"推送机构信息1008");
        }
        return false;
    }

    /**
     * 验证消息合法性和保存消息
     * @param isInsertLeaveMsg 是否插入留言表
     * @return true 已保存 false 消息类型不支持
     */
    private boolean processEntity(ChatMsgEntity entity, Packet packet, boolean isInsertLeaveMsg) throws Exception {
        ChatNewBean chatNewBean = new ChatNewBean();
        PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
        // May be null when the header lacks a msgId. A random UUID is filled in just before the
        // insert.
        entity.id = chatNewBean.msgId;//uuid
        try {
            // A missing or non-numeric time throws here, and the receipt time is used instead, so
            // the row always has a sort time.
            long time = Long.valueOf(chatNewBean.time);//发送方消息时间
            entity.msg_send_longdate = time;
        }catch (Exception e){
            entity.msg_send_longdate = System.currentTimeMillis();//当前系统时间
            e.printStackTrace();
        }
        // Each supported type sets a content type code and the list text. Text, share and monitor
        // keep the body decoded as a string; image and voice store placeholder text.
        if ("text".equals(chatNewBean.type)) {
            entity.setContenttype(1);
            entity.text = ByteUtils.byte2String(packet.getBody());
        } else if ("share".equals(chatNewBean.type)) {
            entity.setContenttype(8);
            entity.text = ByteUtils.byte2String(packet.getBody());
        } else if ("image".equals(chatNewBean.type)) {
            entity.setContenttype(3);
            /**处理聊天图片数据*/
            ChatNewPicBean chatNewPicBean = new ChatNewPicBean();
            PacketUtils.wrapHeader(packet.getHeader(), chatNewPicBean);
            /**解析图片包*/
            if(packet.getBody() != null){
                // The casts below read index 0 as the image bytes and index 1 as a URL string.
                Object[] objects = ByteUtils.byte2PicBody(packet.getBody());
                /**保存图片的大图  小图路径*/
                String picbig = (String) objects[1];
                String picsmall = (String) objects[1];
                try {
                    if (picsmall != null && picsmall.startsWith("http")) {
                        String picsmallname = MD5Util.md5Hex(picsmall + "123");
                        entity.imgaddress = "file://" + ConsUtil.dir_appcache + "/" + picsmallname;
                    }
                    entity.imgurl_big = picbig;
                    entity.imgurl_small = picsmall;
                    // Writes the bytes carried in the packet so the image can be shown without a
                    // download. Failures are logged inside and do not stop the save.
                    writeImageToCache((byte[])objects[0],entity.imgaddress);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            entity.text = "[图片]";
        } else if ("voice".equals(chatNewBean.type)) {
            entity.setContenttype(2);
            /**处理聊天音频数据*/
            ChatNewVoiceBean chatNewVoiceBean = new ChatNewVoiceBean();
            PacketUtils.wrapHeader(packet.getHeader(), chatNewVoiceBean);
            String path_url_voiceString = ByteUtils.byte2String(packet.getBody());
            String voicepath = ConsUtil.dir_appcache_voice;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The local name is a timestamp plus the last URL segment. For example, a URL ending
            // in "/x9.amr" becomes "yyyyMMddHHmmss_x9.amr" in the voice cache directory.
            String voicename = sdf.format(new Date(System.currentTimeMillis())) + "_" + path_url_voiceString.substring(path_url_voiceString.lastIndexOf("/") + 1);
            String voicesite = voicepath + "/" + voicename;
            // A non-numeric voiceTime throws NumberFormatException, which propagates out of
            // insertToDB and makes saveToDbAndBroadCast drop the packet.
            entity.voice_time = Integer.valueOf(chatNewVoiceBean.voiceTime);
            entity.voiceaddress = voicesite;
            entity.voiceaddress_url = path_url_voiceString;
            String original = path_url_voiceString;
            // Runs at most four times (count 0 to 3). A result of 3002 ends the loop early; any
            // other result is logged and retried. The row is saved whether or not a download
            // succeeded.
            for (int count = 0; count <= 3; count++) {
                HttpDownloader downloadvoice = new HttpDownloader();
                int result = downloadvoice.downfile(original, voicepath, voicename, null);
                if (3002 != result) {
                    if (SiXinLog.debug) {
                        SiXinLog.SystemOut("司信下载音频文件失败==" + voicesite + "====" + original);
                    }
                } else {
                    if (SiXinLog.debug) {
                        SiXinLog.SystemOut("司信下载音频文件成功==" + voicesite + "====" + original);
                    }
                    break;
                }
            }
            entity.text = "[语音]";
        }else if("monitor".equals(chatNewBean.type)){
            entity.setContenttype(22);
            entity.text = ByteUtils.byte2String(packet.getBody());
        } else {
            // Returns before any database write, so unknown types leave no chat row and no
            // leave-message row.
            return false;
        }
        if (entity.id == null){
            entity.id = UUID.randomUUID().toString();
        }
        DBUtil.insertChatBeantoDB(mContext, entity);
        // Keeps the conversation list row (preview, time, unread count) in step with the newly
        // inserted chat row.
        if (isInsertLeaveMsg) {
            /**判断是否插入留言表*/
            madeLeaveMsgByChat(entity, null);
        }
        return true;
    }

    /**
     * @param user  对方user
     * @return 是否播放提示音
     */
    private boolean processSingleMessage(UserBean user) {
        // Returns the room's own sound setting. It stays true for the current account and for
        // rooms created here.
        boolean playMusic = true;
        if (user != null) {
            // The current account has no single-chat room with itself, so no lookup or creation
            // happens for it.
            if (!user.communicationId.equals(ConsUtil.health_chat_id)) {
                RoomInfoBean room = DBUtil.getGroupBeanById(mContext, ConsUtil.health_chat_id, ConsUtil.gt_oneself, user.communicationId);
                if (room != null) {
                    // The room's isreceive flag acts as a per-conversation mute: 0 silences the
                    // prompt sound for this message.
                    if (room.isreceive == 0) {
                        playMusic = false;
                    }
                } else {
                    //房间不存在则创建
                    RoomInfoBean room1 = ConsUtil.makeSinglePersonRoomInfoBean(mContext, user.communicationId, user.username, user.imgUrl, user.orgName, user.sex, "0");
                    // Creates the room on first contact, so later lookups in madeLeaveMsgByChat
                    // and sendChatNotification find it.
                    DBUtil.insertGroupBean(mContext, room1);

                }
                if ("00000000".equals(user.id)) {
                }
            }
        }
        return playMusic;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean doProcessOfflineChatLis(Packet packet, boolean playmusic, boolean ispostReciver) {
        try {
            /**发送离线消息回执*/
            OfflinechatBean offlinechatBean = new OfflinechatBean();
            // The acknowledgement echoes the batch's offKey under operation 1007 with a fresh
            // local msgId. A failed send is only logged, and the batch is still processed.
            PacketUtils.wrapHeader(packet.getHeader(), offlinechatBean);
            String msgId = UUID.randomUUID().toString();
            byte[] bytes = ProtocolControlor.packet2BytesNoBody(1007,ConsUtil.communicationId, offlinechatBean.offKey);
            MessageManager.getInstance().sendMessage(bytes, msgId, System.currentTimeMillis());
        } catch (Exception e3) {
            e3.printStackTrace();
            Log.e("TAG", "离线消息异常");
        }
            // Stays true until the first stored item or the SendBroadCast call turns it false.
            // True tells the caller nothing needs announcing.
            boolean isUnNeedBroadCast = true;
            /**发送广播*/
            try {
                String gType = "3";
                ChatNewBean chatBean = new ChatNewBean();
                byte[] body = packet.getBody();
                // Splits the body into inner packets. A null or empty result ends here with true:
                // no broadcast and no sound.
                ArrayList<Packet> packets = PacketUtils.wrapBody(body);
                if (packets == null || packets.size() == 0) {
                    return isUnNeedBroadCast ? true : false;
                }
                //将离线消息分开
                Map<String, List<Packet>> map = analysisOffLineMessage(packets);
                // Only the single-chat list is handled below.
                List<Packet> packetSingle = map.get(PacketSingle);
            Log.e("TAG",packetSingle.size()+"离线消息长度");
            if (packetSingle.size() > 0){
                    try {
                        /** 解析第一条单聊消息头**/
                        PacketUtils.wrapHeader(packetSingle.get(0).getHeader(), chatBean);
                        Log.e("TAG",packetSingle.size()+chatBean.from+"----"+chatBean.msgId+"------"+chatBean.to+"------"+chatBean.to);
                        gType = ConsUtil.gt_oneself;
                        UserBean user = DBUtil.getUserBeanByCommunicationId(mContext, chatBean.from);
                        // A missing user is only logged. insertToDB looks up each item's user
                        // again and skips items whose user is unknown.
                        if (user == null) {
                            Log.e("TAG", "User 是空");
                        }
                            /**处理消息并保存到数据库*/
                            for (int i = 0; i < packetSingle.size(); i++) {
                                Log.e(TAG,"离线消息 单聊  chatBean.from——："+chatBean.from+"--房间类型--：" + gType+"离线消息chatBean.to——："+chatBean.to);
                                // Every message writes its sender's leave-message row, so each
                                // sender's count rises by one per message and the preview shows the newest one.
                                boolean isunneed = doProcessOffLineChatItem(packetSingle.get(i), chatBean.from, gType, true);
                                if (!isunneed) {
                                    isUnNeedBroadCast = false;
                                }
                            }
                            // Broadcasts the last packet of the batch and returns false, so from
                            // here the method reports that an announcement is needed.
                            isUnNeedBroadCast= SendBroadCast(isUnNeedBroadCast, packetSingle, packetSingle.get(0));
                            // The leave-message rows already counted every message as +1 for its
                            // own sender, so the stored count is kept as it is.
                            int lcount_single = DBUtil.getLeaveMsgNum(mContext, chatBean.from, gType, ConsUtil.user_id);
                            DBUtil.updateLeaveMsgCornerNum(mContext, lcount_single + "", chatBean.from, gType, ConsUtil.user_id);
                            Log.e(TAG,"单聊的留言条数---"+lcount_single+"新增");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                }
            }
            // Refreshes the unread badge once per batch instead of once per item.
            if (SiXinApplication.mCornerMarkListener != null)
                SiXinApplication.mCornerMarkListener.setConerMark();
            if (packetSingle.size() > 0) {
                /**说明有单聊天*/
                boolean playmusic1 = true;
                // Checks the do-not-disturb window again, independent of the playmusic argument
                // passed in.
                playmusic1 = getPlayMusicStatus(playmusic1);
                // The newest packet represents the whole batch in the notification, with the batch
                // size passed as the message count.
                Packet packetOffline_notify = packetSingle.get(packetSingle.size() - 1);
                if (!isUnNeedBroadCast) {
                    if (playmusic1) {
                        //判断推送是否打开
                        if (shareUtil.isTuisong()) {
                            sendChatNotification(mContext, packetOffline_notify, packetSingle.size());
                        }
                    }
                }
            }

            if (packets.size() >= 0) {
                //处理离线消息后的震动声音提醒
                if (packet.getOperation() == 1007 && packets.size() > 0) {
                    // A sound plays only when the caller allowed it and the first single-chat
                    // packet is a plain chat message (1002). playZhendongVoice adds its own
                    // preference and open-room checks.
                    if (playmusic) {
                        if(packetSingle.size()>0) {
                            if (packetSingle.get(0).getOperation() == 1002) {
                                /**添加提示震动*/
                                playZhendongVoice(chatBean.from, gType);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures after the acknowledgement are logged. The flag keeps whatever value it had
            // reached, and that value is returned.
            Log.e("TAG", "外层离线消息异常");
            e.printStackTrace();
        }
        return isUnNeedBroadCast ? true : false;
    }

    /**
     * 分析离线消息
     */
    private Map<String, List<Packet>> analysisOffLineMessage(ArrayList<Packet> packets) {
        // All three lists are put in the map even when empty, so map.get with these keys does not
        // return null. Operations other than 1002, 1003, 1008, 1009 and 1010 are dropped, and
        // order within each list is kept.
        Map<String, List<Packet>> map = new HashMap<>();
        ArrayList<Packet> packetSingle = new ArrayList<>();
        ArrayList<Packet> packetGroup = new ArrayList<>();
        ArrayList<Packet> packetAgency = new ArrayList<>();
        map.put(PacketGroup, packetGroup);
        map.put(PacketSingle, packetSingle);
        map.put(PacketAgency, packetAgency);
        for (int i = 0; i < packets.size(); i++) {
            if (packets.get(i).getOperation() == 1002) {
                packetSingle.add(packets.get(i));
            } else if (packets.get(i).getOperation() == 1003) {
                packetGroup.add(packets.get(i));
            } else if (packets.get(i).getOperation() == 1008 ||packets.get(i).getOperation() == 1009 ||packets.get(i).getOperation() == 1010
                    ) {
                packetAgency.add(packets.get(i));
            }
        }
        return map;
    }

    /**
     * 发送广播
     */
    private boolean SendBroadCast(boolean isUnNeedBroadCast, List<Packet> packetSingle, Packet packet) {
        // "message" holds the last packet and "headtype" the operation of the packet passed in.
        // The result is false whatever flag is passed in.
        Log.e(TAG, "再再次发送广播");
        Intent intent = new Intent();
        intent.putExtra("message", packetSingle.get(packetSingle.size() - 1));
        intent.putExtra("headtype", packet.getOperation());
        intent.setAction("com.norvobex.response");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        return isUnNeedBroadCast = false;
    }

    /**
     * 处理离线消息
     * @param gid 用户id
     * @param gtype 房间类型
     * @param isInsertLeaveMsg 插入留言表
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean doProcessOffLineChatItem(Packet packet, String gid, String gtype, boolean isInsertLeaveMsg) throws Exception {
        // Null arguments count as nothing new (true), so they do not force a broadcast.
        boolean isUnNeedBroadCast = true;
        if (packet == null || gid == null || gtype == null) {
            return isUnNeedBroadCast;
        }
        // Sound is off for single items, and the leave-message flag is forwarded so each stored
        // item updates the conversation row.
        return insertToDB(packet, false, false, isInsertLeaveMsg);
    }

    /**
     * 生成基本单聊消息体
     * @param user 对方user
     * @param isComMe 是否是自己发送的信息
     */
    private ChatMsgEntity madeBaseSingleChatBean(UserBean user, boolean isComMe) {
        // The row belongs to the current account (chat_user_id), the room is the peer's
        // communicationId with the single-chat type, and send status starts at 0.
        ChatMsgEntity chat = new ChatMsgEntity();
        chat.chat_user_id = ConsUtil.health_chat_id;//自己的id
        chat.group_id = user.communicationId;
        chat.group_name = user.username;
        chat.group_image = user.imgUrl;
        chat.type = ConsUtil.gt_oneself;
        chat.send_status = 0;
        chat.isComMeg = isComMe;
        // Messages from the current account use its own name and image. Messages from the peer use
        // the peer's name and image, with send_user_id set to ConsUtil.Private_Doctor_Id.
        if (isComMe) {
            chat.send_user_name = ConsUtil.user_name;
            chat.send_user_id = ConsUtil.health_chat_id;
            chat.send_user_image = ConsUtil.user_image;
        } else {
            chat.send_user_name = user.username;
            chat.send_user_id = ConsUtil.Private_Doctor_Id;
            chat.send_user_image = user.imgUrl;
        }
        return chat;
    }

    /**
     * 根据聊天信息生成留言表
     * chat表的chat_user_id相当于leave表的belongs_id
     * @param chat 聊天内容
     */
    private void madeLeaveMsgByChat(ChatMsgEntity chat, String atme) {
        // Fetches the existing conversation row for this user, room type and room id. It is
        // updated in place, or a new one is made below.
        LeaveMsgListItemBean lmsg = DBUtil.getLeaveMsgByIdAndType(mContext, ConsUtil.user_id, chat.type, chat.group_id);
        RoomInfoBean room = null;
        // Institution rooms use a fixed room object built here. Other types need a stored room,
        // and without one no conversation row is written.
        if (chat.type != null && chat.type.equals(ConsUtil.gt_institution)) {
            room = new RoomInfoBean();
            room.id = ConsUtil.health_org_id;
            room.name = "咨询室";
            room.roomImageUrl = "http://static.example/M00/00/01/wKge71fEuzWAYJVwAAQKeagwKTo.96.jpg";
            room.type = 6;
            room.belongsId = ConsUtil.health_chat_id;
            room.bigurl = "http://static.example/M00/00/01/wKge71fEuzWAYJVwAAQKeagwKTo.96.jpg";
            room.isreceive = 1;
        } else {
            if (chat.type != null) {
                room = DBUtil.getGroupBeanById(mContext,
                        ConsUtil.health_chat_id, chat.type, chat.group_id);
            }
        }
        if (room != null) {
            if (lmsg == null) {
                lmsg = new LeaveMsgListItemBean();
            }
            lmsg.belongsid = ConsUtil.user_id;
            lmsg.gid = chat.group_id;
            lmsg.gtype = chat.type;
            lmsg.gname = chat.group_name;
            lmsg.gimage = chat.group_image;
            lmsg.lmsg_leavername = chat.send_user_name;
            // A row whose leave type is 2 keeps its earlier preview content, while the time, id
            // and counters are still updated.
            if (lmsg.lmsg_leavetype != 2) {
                lmsg.setContentType(chat.chatmsgtype,chat.text);
            }
            // Type 1 is set when atme names the current user. processEntity passes null, so for
            // chats from this class only the type-6 branch can change it.
            if (atme != null && atme.contains(ConsUtil.user_id)) {
                lmsg.lmsg_leavetype = 1;
            } else if (chat.chatmsgtype == 6) {
                lmsg.lmsg_leavetype = 99;
            }
            lmsg.lmsg_longdate = chat.msg_send_longdate;
            lmsg.lmsg_id = chat.id;
            lmsg.lmsg_sendstatus = chat.send_status;
            lmsg.isup = (room.isup == 1);
            lmsg.settopsysctime = room.settopsysctime;
            lmsg.isUserGag = room.isUserGag;
            lmsg.isGroupGag = room.isGroupGag;
            lmsg.ispush = (room.isreceive == 1);
            lmsg.roomNum = room.usercount;

            String rid = shareUtil.getChatRoomId();
            String rtype = shareUtil.getChatRoomType();
            // When the message's room is the one currently open (stored room id and type match),
            // the unread count resets to 0. Otherwise it becomes the stored count plus one; for
            // example, 3 unread becomes 4. Type-6 messages keep the stored count.
            if (rid != null && rtype != null && rid.equals(chat.group_id) && rtype.equals(chat.type)) {
                lmsg.lmsg_count = 0;
            } else {
                if (chat.chatmsgtype == 6) {
                    lmsg.lmsg_count = DBUtil.getLeaveMsgNum(mContext, lmsg.gid, lmsg.gtype, ConsUtil.user_id);
                } else {
                    lmsg.lmsg_count = DBUtil.getLeaveMsgNum(mContext, lmsg.gid, lmsg.gtype, ConsUtil.user_id) + 1;
                }
            }
            System.out.println("lmsg.lmsg_count=" + lmsg.lmsg_count);
            Log.e("TAG","lmsg:"+lmsg.toString());
            Log.e("TAG","chat:"+chat.toString());
            // Writes the row so the conversation list shows the new preview, time and count.
            DBUtil.insertLeaveMsgBean(mContext, lmsg);
        }
    }

    /***
     * 发送用户在其他设备上登录的通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendLogOutNotification() {
        // Posts under id 0, so a repeated logout notice replaces the earlier one instead of
        // stacking.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // Set before the user taps, so MainActivity can see both this flag and the "clean" extra
        // when opened.
        ConsUtil.isCanCleanActivity = true;
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("clean", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later logout intent overwrites the
        // extras of this pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.appicon_launcher);
        builder.setTicker("您的账号在另一台设备登录！");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle("麻雀健康");
        builder.setContentText("您的账号在另一台设备登录！");
        builder.setContentIntent(pendingIntent).build();
        Notification notification1 = builder.build();
        // Plain assignment replaces any flags the builder set; auto-cancel is then added so a tap
        // dismisses the notice.
        notification1.flags = Notification.FLAG_SHOW_LIGHTS;
        notification1.flags |= Notification.FLAG_AUTO_CANCEL;
        notification1.ledARGB = Color.GREEN;
        notification1.ledOnMS = 1000;
        notification1.ledOffMS = 1000;
        // Alternating off and on durations in milliseconds, starting with an off period: three 150
        // ms pulses.
        notification1.vibrate = new long[]{150, 150, 150, 150, 150, 150};
        notification1.defaults = Notification.DEFAULT_SOUND;
        notificationManager.notify(0, notification1);
    }

    /**
     * 包括接收新消息和接收离线消息时的处理
     * 待接收消息可以是多条
     * 接收的离线消息只是列表的最后一条消息
     *
     * @param msgcount 消息条数
     */
    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void sendChatNotification(Context context, Packet packet, int msgcount) {
        // Operation 1015 is not notified; the method returns without effect.
        if (1015 != packet.getOperation()) {
            StringBuffer tickerText = new StringBuffer();
            ChatNewBean chatNewBean = new ChatNewBean();
            String sendUserName = "";
            String notifycontent;
            try {
                PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
                // Header parse failures and unknown types return before any notification, sound or
                // vibration.
                if (chatNewBean.type == null) {
                    return;
                }
                if ("text".equals(chatNewBean.type)) {
                    // This sender's text is a JSON news item. Its article description, id and mark
                    // go to sendNewsNotification instead of a chat notification.
                    if("99999".equals(chatNewBean.from)){
                        String notifyNews = ByteUtils.byte2String(packet.getBody());
                        NotifyNews news = JSON.parseObject(notifyNews,NotifyNews.class);
                        String content = news.content.articles.desc;
                        sendNewsNotification(context,content,news.content.articles.id, "99999",news.content.articles.mark);
                        return;/**推送文章消息 直接退出*/
                    }
                    String chatText = ByteUtils.byte2String(packet.getBody());
                    // Previews are cut to 8 characters plus "...". A 10-character message shows
                    // its first 8 characters; one of 8 or fewer is shown whole.
                    if (chatText.length() > 8) {
                        StringBuffer text = new StringBuffer();
                        text.append(chatText.substring(0, 8));
                        text.append("...");
                        notifycontent = text.toString();
                    } else {
                        notifycontent = chatText;
                    }
                } else if ("image".equals(chatNewBean.type)) {
                    notifycontent = "[图片]";
                } else if ("voice".equals(chatNewBean.type)) {
                    notifycontent = "[语音]";
                } else if ("link".equals(chatNewBean.type)) {
                    notifycontent = "[链接]";
                } else if ("imagetext".equals(chatNewBean.type)) {
                    notifycontent = "[图文]";
                } else {
                    // Share and monitor messages fall here, so they are stored but produce no
                    // notification.
                    return;
                }
                if (notifycontent == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (SiXinLog.debug)
                    SiXinLog.SystemOut(gson_readmsg.toJson(ByteUtils.byte2String(packet.getBody())));
                return;
            }
            // The channel is created on each call. Creating a channel whose id already exists does
            // not create a second one.
            int channelId = 139810;//渠道id
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(mContext);
            Notification.Builder builder1;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(channelId), "chanel_name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                builder1 = new Notification.Builder(mContext, String.valueOf(channelId));
            } else {
                builder1 = new Notification.Builder(mContext);
            }
            Intent intent = new Intent();
            intent.setClass(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notification", true);

            int notificationCode;
            // The notification id is the hash of the sender for chat packets and of the recipient
            // otherwise. A newer message in the same conversation therefore replaces the earlier
            // notification, and FLAG_UPDATE_CURRENT refreshes the intent extras.
            if (1002 == packet.getOperation()) {
                notificationCode = FNVHash(chatNewBean.from);
            } else {
                notificationCode = FNVHash(chatNewBean.to);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder1.setSmallIcon(R.mipmap.appicon_launcher);
            builder1.setWhen(System.currentTimeMillis());
            builder1.setContentIntent(pendingIntent).build();
            Notification notification1 = builder1.build();
            RoomInfoBean room = null;
            boolean ispush = true;
            try {
                // Only chat packets look up a room. For other operations room stays null, and the
                // throw below switches to the generic title and text.
                if (packet.getOperation() == 1002) {
                    room = DBUtil.getGroupBeanById(mContext, ConsUtil.health_chat_id, ConsUtil.gt_oneself, chatNewBean.from);
                    sendUserName = room.name;
                }
                if (room == null) {
                    throw new Exception("room ==null");
                }
                //  1:推送 0：不推送
                if (room.isreceive == 1) {
                    ispush = true;
                } else {
                    ispush = false;
                }

                // Retargets the tap from MainActivity to the chat screen for this room, passing
                // title, id, type and image.
                intent.setClass(mContext, ChatMessageActivitynew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("chatroom_title", room.name);
                intent.putExtra("chatroom_id", room.id);
                intent.putExtra("chatroom_type", "" + room.type);
                intent.putExtra("chatroom_image", room.roomImageUrl);
                // Only type-1 rooms pass the stored unread count to the chat screen.
                if (room.type == 1) {
                    int count = DBUtil.getLeaveMsgNum(mContext, room.id, "" + room.type, ConsUtil.user_id);
                    intent.putExtra("chatroom_notread_num", count);
                }
                pendingIntent = PendingIntent.getActivity(mContext, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification1.contentIntent = pendingIntent;
                builder1.setContentTitle(room.name);

                // The ticker reads "sender name:preview" and is left empty when either part is
                // empty.
                if (sendUserName != null && notifycontent != null && !"".equals(sendUserName) && !"".equals(notifycontent)) {
                    tickerText.append(sendUserName + ":" + notifycontent);
                }
                builder1.setContentText(tickerText.toString());
            } catch (Exception e2) {
                Log.e("TAG", "--------------出现异常");
                e2.printStackTrace();
                if (SiXinLog.debug)
                    SiXinLog.SystemOut(ByteUtils.byte2String(packet.getBody()));
                builder1.setContentTitle("麻雀健康");
                builder1.setContentText("您有新消息");
            }
            builder1.setContentIntent(pendingIntent);
            notification1 = builder1.build();
            notification1.flags = Notification.FLAG_SHOW_LIGHTS;
            notification1.flags |= Notification.FLAG_AUTO_CANCEL;
            notification1.ledARGB = Color.GREEN;
            notification1.ledOnMS = 1000;
            notification1.ledOffMS = 1000;
            if (tickerText != null && tickerText.length() > 0 && !"".equals(tickerText.toString())) {
                notification1.tickerText = tickerText.toString();
            }
            // Vibration needs both the vibration setting and the room's push flag.
            if (shareUtil.isZhendong() && ispush) {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {150, 150, 150, 150, 150, 150};
                vibrator.vibrate(pattern, -1);
            }
            if (shareUtil.isShengyin() && ispush) {
                playPromitVoice();
            }
            if (ispush) {
                notificationManager.notify(notificationCode, notification1);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNewsNotification(Context mContext, String notifycontent, String id, String from,String mark) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        Intent intent = new Intent();
        if("article".equals(mark)){
            ExplorationAppsBean mbean = ZipJsonUtils.getAppByType(15, mContext);
            if (mbean != null) {
                // Appends the user id and article id as query parameters to the app entry's url
                // field; the lookup returned that entry object.
                mbean.url += "userName=" + ConsUtil.user_id + "&articleId=" + id;
                MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
                msgItemBean.id = "" + mbean.id;
                msgItemBean.imgUrl = mbean.logo;
                msgItemBean.title = mbean.name;
                msgItemBean.url = mbean.url;
                msgItemBean.appUUID = mbean.appUUID;
                msgItemBean.security = mbean.security;
                // The list item's message type follows the app entry's ctype: 1 selects the HTML
                // variant, any other value the plain one.
                if (mbean.ctype != 1) {
                    msgItemBean.msg_type = ConsUtil.gt_msg;
                } else {
                    msgItemBean.msg_type = ConsUtil.gt_msg_html;
                }
                msgItemBean.userId = ConsUtil.user_id;
                if (notifycontent != null) {
                    intent.setClass(mContext, CordovaWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("msgitembean", msgItemBean);
                    intent.putExtra("explorationAppsBean", mbean);
                    intent.putExtra("commonBean", (ExplorationAppsBean) SharedPreferencesUtil.getInstance(mContext).restoreSerializable("commonBean"));
                    intent.putExtra("type", mbean.type);
                }
            } else {
                // Without a matching app entry the article has no screen to open, so nothing is
                // posted and no sound plays.
                return;
            }
        }else if("task".equals(mark)){
            intent.setClass(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The caller passes "99999", so every news notification shares one id and replaces the
        // previous one.
        int notificationCode = FNVHash(from);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.appicon_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent).build();
        Notification notification1 = builder.build();
        pendingIntent = PendingIntent.getActivity(mContext, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification1.contentIntent = pendingIntent;
        builder.setContentTitle("麻雀健康");
        builder.setContentText(notifycontent);
        builder.setContentIntent(pendingIntent);
        notification1.flags = Notification.FLAG_SHOW_LIGHTS;
        notification1.flags |= Notification.FLAG_AUTO_CANCEL;
        notification1.ledARGB = Color.GREEN;
        notification1.ledOnMS = 1000;
        notification1.ledOffMS = 1000;
        notification1.tickerText = notifycontent;
        notification1 = builder.build();

        // Unlike chat notifications, news alerts check no room push flag; only the vibration and
        // sound settings apply.
        if (shareUtil.isZhendong()) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {150, 150, 150, 150, 150, 150};
            vibrator.vibrate(pattern, -1);
        }
        if (shareUtil.isShengyin()) {
            playPromitVoice();
        }
        notificationManager.notify(notificationCode, notification1);
    }


    /**
     * Plays the prompt only when push and sound are both enabled and the message's room is not the
     * chat room currently open. Bulletin-type rooms are skipped.
     */
    private void playZhendongVoice(String roomid, String roomtype) {
        if (shareUtil.isTuisong() && shareUtil.isShengyin()) {
            String chatroomid = shareUtil.getChatRoomId();
            String chatroomtype = shareUtil.getChatRoomType();
            Log.e(TAG, "roomid:" + roomid + ",roomtype:" + roomtype + ",chatroomid" + chatroomid + ",chatroomtype:" + chatroomtype);
            if (chatroomid == null || chatroomtype == null || roomid == null || chatroomtype == null || (!chatroomid.equals(roomid) || !chatroomtype.equals(roomtype))) {
                if (!roomtype.equals(ConsUtil.gt_bulletin)) {
                        playPromitVoice();
                }
            }
        }
    }


    /***
     * 播放通知提示音
     */
    private void playPromitVoice() {
        // Recreates the player when stopPromitVoice or an earlier failure set it to null, and
        // attaches the release listener.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(mylistener);
        }
        try {
            // The sound itself is the system default notification Ringtone. The player is only
            // checked and reset here; it is not started.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.reset();
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                r.play();
            }
        } catch (Exception e) {
            // On failure the player is released and set to null, so the next call builds a fresh
            // one.
            mMediaPlayer.release();
            mMediaPlayer = null;
            e.printStackTrace();
            return;
        }
    }

    /***
     * 停止播放
     */
    public void stopPromitVoice() {
        // Stops any playback and releases the player. Setting it to null makes the next
        // playPromitVoice create a new one.
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying())
                    mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            e.printStackTrace();
            return;
        }
    }

    /**
     * Only the hour and minute of the stored start, end and current timestamps matter, so the
     * quiet window repeats every day. With do-not-disturb off, the input value is returned
     * unchanged.
     */
    private boolean getPlayMusicStatus(boolean playmusic) {
        if (shareUtil.isWurao()) {//是否打开了勿扰模式
            //设置播放时间
            int sm, sh, em, eh, nm, nh;
            long slong = shareUtil.getStartTime();
            long elong = shareUtil.getEndTime();
            long nlong = System.currentTimeMillis();
            dateAndTime.setTimeInMillis(slong);
            sm = dateAndTime.get(Calendar.MINUTE);
            sh = dateAndTime.get(Calendar.HOUR_OF_DAY);
            dateAndTime.setTimeInMillis(elong);
            em = dateAndTime.get(Calendar.MINUTE);
            eh = dateAndTime.get(Calendar.HOUR_OF_DAY);
            dateAndTime.setTimeInMillis(nlong);
            nm = dateAndTime.get(Calendar.MINUTE);
            nh = dateAndTime.get(Calendar.HOUR_OF_DAY);
            playmusic = getMusicIsPlay(sm, sh, em, eh, nm, nh);
        }
        return playmusic;

    }

    /**
     * Returns false when the current time is inside the quiet window, with both boundary minutes
     * counted as inside.
     */
    private boolean getMusicIsPlay(int sm, int sh, int em, int eh, int nm, int nh) {
        boolean playmusic = true;
        // Same-day window. For example, start 13:30 and end 15:10 give: 14:05 muted, 13:29 plays,
        // 15:10 muted, 15:11 plays.
        if (sh < eh) {
            if (nh > sh && nh < eh) {
                playmusic = false;
            } else if (nh == sh && nm >= sm) {
                /*时间为start当前分钟不播*/
                playmusic = false;
            } else if (nh == eh && nm <= em) {
                /*时间为end当前分钟不播*/
                playmusic = false;
            }
        } else if (sh == eh) {
            // Equal start and end times mute at every time of day.
            if (sm == em) {//开始和结束时间相同，不播放
                playmusic = false;
            } else if (sm < em) {//小时相同
                // Window within one hour, for example 09:10 to 09:40: only minutes 10 through 40
                // of hour 9 are muted.
                if (nh == sh) {
                    if (nm >= sm && nm <= em) {
                        //不播放
                        playmusic = false;
                    }
                }
            } else if (sm > em) {//小时相同，跨天
                // Start minute after end minute in the same hour wraps past midnight. For example,
                // with 22:50 to 22:10, 22:30 plays but 23:00 is muted.
                if (nh != sh || nm < em || nm > sm) {
                    playmusic = false;
                }
            }
        } else if (!(nh >= sh && nh <= 23)) {
            /*时间为大时间时*/
            if (!(nh <= eh && nh >= 0)) {
            } else if (nh < eh) {
                // Overnight window with the start hour after the end hour, and the current hour
                // before the start. For 22:00 to 06:30: 05:59 and 06:30 are muted, 06:31 and 12:00
                // play.
                playmusic = false;
            } else if (nh == eh) {
                if (nm <= em) {
                    playmusic = false;
                }
            }
        } else if (nh > sh) {

            //小时比大时间小时大
            playmusic = false;
        } else if (nh == sh) {
            // Still the overnight case, with the current hour at or after the start hour. For
            // 22:00 to 06:30: 23:15 is muted, 21:59 plays, and at 22:xx the minute decides.
            if (nm >= sm) {
                playmusic = false;
            }
        }
        return playmusic;
    }


    /**
     * Broadcasts the logout packet without a "headtype" extra. Failures are only logged so the
     * logout steps after it still run.
     */
    private void sendBroadCast_ResponseHead(Packet packet) {
        try {
            Log.e(TAG, "发送广播");
            Intent intent = new Intent();
            intent.putExtra("message", packet);
            intent.setAction("com.norvobex.response");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns true only when the top activity is one of the three chat screens named in ConsUtil.
     * Any other screen counts as not in the foreground, including the app's own.
     */
    public boolean isRunningForeground(Context mContext) {
        String packageName = mContext.getPackageName(); // 包名
        // 获取当前正在运行的应用列表
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String topActivityClassName = null;
        // getRunningTasks is deprecated since API 21, and on newer releases it reports only the
        // caller's own tasks. The check therefore works only while this app's task is on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        boolean isrunforeground = false;
        if (packageName != null && topActivityClassName != null) {
            if (topActivityClassName.equals(ConsUtil.ChatMessageActivity) || topActivityClassName.equals(ConsUtil.ChatAnencyActivity) ||
                    topActivityClassName.equals(ConsUtil.ConferenceActivity)) {
                isrunforeground = true;
            }
        }
        return isrunforeground;
    }


    /**
     * 离线消息分类的键
     */
    private String PacketGroup = "packetGroup";
    /**
     * Keys for the map built by analysisOffLineMessage and read by doProcessOfflineChatLis. All
     * three must match between the two methods.
     */
    private String PacketSingle = "packetSingle";
    private String PacketAgency = "packetAgency";
    private LinkedList<Packet> headchatlist = new LinkedList<Packet>();
    private LinkedList<Packet> headofflinelist = new LinkedList<Packet>();

    private HashMap<String, String> sharewaitefor_receipt = new HashMap<String, String>();
    private HashMap<String, Long> groupInfo_roomids = new HashMap<String, Long>();
    private Gson gson_readmsg = null;

    /**
     * A later call with the same chat id overwrites the stored value.
     */
    public void addMsgToThreadForShareReceipt(String chatID, String value) {
        this.sharewaitefor_receipt.put(chatID, value);
    }

    public void removeMsgFromThreadForShareReceipt(String chatID) {
    }

    /**
     * Stores the given time per group id, replacing any earlier time for that id.
     */
    public void addMsgToThreadForGroupIDs(String gid, long time) {
        this.groupInfo_roomids.put(gid, time);

    }

    /**
     * Handles only operation 1005. Header state 0 sets status 0; any other state, or a header
     * parse failure, sets status 1.
     */
    public void onReceiveAck(Packet packet, long chatTime) throws JSONException {
        if (packet.getOperation() == 1005) {
            ChatResponseBean chatResponseBean = new ChatResponseBean();
            /**先解析报文正文 param参数*/
            int status = 1;
            try {
                PacketUtils.wrapHeader(packet.getHeader(), chatResponseBean);
                if (chatResponseBean.state == 0) {
                    status = 0;
                } else {
                    status = 1;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                status = 1;
            }
            DBUtil.updateChatStatus(mContext, chatResponseBean.msgId, status, "" + chatTime, ConsUtil.health_chat_id);
            // chatTime is parsed with Long.valueOf, so a missing or non-numeric value throws
            // NumberFormatException to the caller after the status update has already been
            // written.
            DBUtil.update_chatDate_toDB(mContext, chatResponseBean.msgId, "" + chatResponseBean.chatTime, Long.valueOf(chatResponseBean.chatTime), null);
        }
    }

    public void onMsgFailed(String chatID, long chatTime) {
        // Marks the message with status 1, then tells each chat screen listener that is currently
        // registered so it can redraw that message.
        DBUtil.updateChatStatus(mContext, chatID, 1, "" + chatTime, ConsUtil.health_chat_id);
        if (MainSiXinFragment.onCharMsgListener != null) {
            MainSiXinFragment.onCharMsgListener.onCharMsgListener(chatID);
        }
        if (ChatMessageActivity.onCharMsgListener != null) {
            ChatMessageActivity.onCharMsgListener.onCharMsgListener(chatID);
        }
        if (ChatAnencyActivity.onCharMsgListener != null) {
            ChatAnencyActivity.onCharMsgListener.onCharMsgListener(chatID);
        }
    }


    public static void writeImageToCache(byte[] img, String fileName) {
        try {
            Uri uri = Uri.parse(fileName);
            File file = new File(uri.getPath());
            FileOutputStream fops = new FileOutputStream(file);
            fops.write(img);
            fops.flush();
            fops.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 散列hash
     */
    public static int FNVHash(String data)
    {
        // FNV-1a on UTF-16 chars with the 32-bit offset basis and prime, followed by shift-and-add
        // mixing. Integer overflow wraps, so the result can be negative. It serves as both
        // notification id and PendingIntent request code, and a null argument throws
        // NullPointerException.
        final int p = 16777619;
        int hash = (int) 2166136261L;
        for (int i = 0; i < data.length(); i++)
            hash = (hash ^ data.charAt(i)) * p;
        hash += hash << 13;
        hash ^= hash >> 7;
        hash += hash << 3;
        hash ^= hash >> 17;
        hash += hash << 5;
        return hash;
    }

}

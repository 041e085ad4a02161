/*
 * Runs the chat screen for one conversation: it loads stored messages into a ChatMsgAdapter page
 * by page, records and plays Speex voice clips, and sends text, link, image and voice messages.
 * Outgoing messages are built by the made* helpers and shown and stored by sendChat.
 * doSendSocketChat then either packs them with ProtocolControlor for MessageManager, or hands
 * image and voice files to TaskManager upload threads. Those threads report back to the handler,
 * which sends the packet once the remote address is known. Incoming packets and socket errors
 * arrive in onReceiverMessage and are also routed through the handler, so list changes run on the
 * main thread. The proximity sensor switches playback between speaker and earpiece, and a header
 * shows the doctor's details with a switch that reads and writes an info-open setting on the
 * server.
 */
package com.norvobex.activity;

import android.app.NotificationManager;
import android.content.Context;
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
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowGetInfosOpenRequest;
import com.norvobex.net.Request.SparrowUpdateInfosOpenRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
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

/**********************************************************************************、
 *
 *  聊天页面
 *
 */
public class ChatMessageActivitys extends TitleActivity implements SensorEventListener, 
												SpeexRecorder.OnRecordListener,
												MessageSendView.OnSendListener,
												View.OnClickListener{
private final static String TAG = "ChatMessageActivity";
	
	/**
	 * Static, so it outlives any one screen. setListener installs a listener that marks a message
	 * as failed, and onDestroy sets the field back to null so it no longer holds a reference to
	 * this activity.
	 */
	public static OnCharMsgListener onCharMsgListener;//聊天消息监听器

private RelativeLayout Relayout_bgchat;//背景图
private LinearLayout ll_bottom;//底部栏
private MessageSendView sendView;//输入栏
private SoundVolumeView soundVolumeView;//录音音量
private LinearLayout linearLayout_notRead;//未读消息
public PullToRefreshListView listview_msg;//聊天列表
private ListView actualListView;

private ChatMsgAdapter mAdapter; // 信息列表适配器
private MediaPlayerHandler mediaPlayerHandler;      //提示音播放

private AudioManager audioManager;
private SensorManager mSensorManager;
private Sensor mSensorm;//距离感应器
ExtinguishScreen extinguishScreen;

/**
 * Set each time the camera is launched and passed to it as EXTRA_OUTPUT. onActivityResult does not
 * read it back; it rebuilds the same file from CameraPhoto_Num.
 */
private Uri camera_path;//拍照输出路径
private String plugin;

private RelativeLayout rv_earsspeakers;  //听筒扬声器切换提示view
private ImageView iv_modleicon ;//听筒扬声器切换提示view
private TextView tv_modletext ;
private TextView tv_close_earsspeakers ;
/**
 * True while the proximity sensor reports "near" during playback. It selects earpiece mode for the
 * player and the end tone, and it makes doSomethingOnScreenOff leave playback running when the
 * screen turns off.
 */
private boolean isNearPlay;

/**
 * Replaced on every start; stop only clears the recording flag and drops the reference, and the
 * recorder's own thread does the work.
 */
private SpeexRecorder recorderInstance = null;  //录音
private SpeexPlayer mSpeexPlayer = null;//播放
private ScreenObserver mScreenObserver = null;

/**
 * Page size for history queries. It is kept as a string because DBUtil.getChatListAsNum takes the
 * count as a string; the unread-banner click parses it back to an int.
 */
private String num = "20";
/**
 * Request code 0, whose result appends a picked user name to the input text.
 */
private int REQUEST_CODE = 0;

private String chatroom_title = null;
private String chatroom_id = null;
private String chatroom_type = null;
private String chatroom_image = null;
private int chatroom_notread_num = 0;
private boolean isReturnMaintab = true;
private int isSend;   //1表示不再添加数据到聊天界面来   0表示添加监控报警数据到界面
private String communicationId = null;

/**
 * Holds user ids added from request-30 results; doSendSocketChat clears it each time a text
 * message goes out.
 */
private ArrayList<String> atUserList = new ArrayList<String>();//有@标识

/**
 * Integer.MIN_VALUE means no baseline yet. The first layout pass stores the window's visible
 * bottom here, and later, smaller bottoms are read as keyboard height.
 */
private int rootBottom = Integer.MIN_VALUE;
private int keyboardHeight = 0;
private String currentInputMethod = "moren";//当前输入方式，用于记录输入法高度


/**
 * Maps chat ids to image row views so upload progress can reach the right row without searching
 * the list on every update.
 */
ImageViewCache cache = new ImageViewCache();

/**
 * Protocol operation used for outgoing packets. doSendSocketChat sets it from the room type, and
 * the image and voice upload-completion branches read it again later, so those packets use the
 * value from the most recent doSendSocketChat call.
 */
private int chatType = 0;//判断单聊还是群聊
/**
 * Main-thread hub, keyed by message.what. Upload threads (registered through TaskManager in
 * initData), recorder callbacks, socket broadcasts and delayed reloads all post here, so every
 * adapter and list change happens on the UI thread.
 */
Handler handler = new Handler() {
	@SuppressWarnings("unused")
	@Override
	public void handleMessage(android.os.Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			listview_msg.onRefreshComplete();
			break;
		// Keeps the rows the user was reading in place after older messages are prepended; obj is
		// the number of rows added.
		case -2014:
			listview_msg.onRefreshComplete();//刷新完成
			final int position = (Integer) message.obj;
			// Clamps the added count into the range [-1, count-1]. For example, 20 added with only
			// 15 rows in the list gives 14.
			int findposition = (position < -1) ? -1 : position;
			findposition = (findposition > actualListView.getCount() - 1) ? actualListView.getCount() - 1
					: findposition;
			int nHeaderCnt = actualListView
					.getHeaderViewsCount();
			// Builds a child index from the first visible position plus the header count plus one.
			// That child's top offset is reused so the list does not jump; a missing child gives
			// an offset of 0.
			int nPos = actualListView.getFirstVisiblePosition()
					+ nHeaderCnt + 1;
			View item0 = actualListView.getChildAt(nPos);
			int top = item0 == null ? 0 : item0.getTop();
			actualListView.setSelectionFromTop(findposition
					+ nPos, top);
			break;

		case -2015:// 点击未读信息后
			listview_msg.onRefreshComplete();
			actualListView.smoothScrollToPosition(0);
			break;
		case 2:// 新消息
			mAdapter.addBean((ChatMsgEntity) message.obj);
			actualListView.setSelection(actualListView.getCount() - 1);
			listview_msg.onRefreshComplete();
			break;
		case 3:// 更早记录
			// Loads the next older page. The offset is the number of rows already shown, so with
			// 40 rows and num "20" it asks the database for 20 rows starting at offset 40.
			ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(
					getApplicationContext(),
					chatroom_id,
					chatroom_type,
					"" + mAdapter.getCount(),
					ConsUtil.health_chat_id,
					num);
			if (mbeans != null && mbeans.size() > 0) {
				int size = mbeans.size();
				mAdapter.addBeansfromTop(mbeans);
				// Position restoring is queued as its own message, so it runs after this branch
				// has finished adding the rows.
				Message msg = handler.obtainMessage();
				msg.what = -2014;
				msg.obj = size;
				handler.sendMessage(msg);
			} else {
				CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this, 1, "已无历史记录");
			}
			// Sent on both paths, so the pull-to-refresh indicator always closes, even when there
			// is no more history.
			handler.sendEmptyMessage(1);
			if (mbeans != null) {
				mbeans.clear();
			}
			break;
		// Entities in obj are collected in headfindlist until a message with arg1 == 1 arrives;
		// then they are prepended in one batch and the position is restored through -2014. The
		// socket-exception broadcast sends obj null with arg1 1, which only flushes what is queued
		// or ends the refresh.
		case 5:// socket的异常信息
			try {
				ChatMsgEntity Chatmsg = (ChatMsgEntity) message.obj;
				if (Chatmsg != null) {
					headfindlist.add(Chatmsg);
				}
				if (message.arg1 == 1) {
					int size = headfindlist.size();
					if(size > 0){
						mAdapter.addBeansFindMsgfromTop(headfindlist);
						Message msg = handler.obtainMessage();
						msg.what = -2014;
						msg.obj = size;
						handler.sendMessage(msg);
						headfindlist.clear();
					}else{
						listview_msg.onRefreshComplete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			// Full reload of the first page from offset 0. The user id here comes from
			// SharedPreferencesUtil, while the other queries use ConsUtil.health_chat_id.
			mAdapter.clearChatBean();
			ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(
					getApplicationContext(),
					chatroom_id,
					chatroom_type,
					"0",
					SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(),
					num);
			mAdapter.addBeans(mDataArrayl);
			if (actualListView.getCount() > 1) {
				actualListView.setSelection(actualListView.getCount() - 1);
			}
			break;
		case 14000:// 加载超时
			// The timeout dialog appears only when dismissLoadingDialog returns true.
			boolean dt = dismissLoadingDialog();
			if (dt) {
				CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this, 1, "加载超时");
			}

			break;
		case 15000:
			dismissLoadingDialog();
			break;
		case 15001://聊天页面下返回的信息

			boolean refush = false;
			// Auto-scrolls only when the user is already within the last two rows. For example,
			// with 30 rows and the last visible position at 28, 28 > 27, so the list follows the
			// new message; at 20 it stays where it is.
			if (actualListView.getLastVisiblePosition() >
			actualListView.getCount() - 3) {
				refush = true;
				Log.e(TAG,"是否刷新位置"+refush);
				
			}
			ChatMsgEntity entity = (ChatMsgEntity)message.obj;
			Log.e("TAG","聊天返回消息"+message.obj);
			mAdapter.addBean(entity);
			if(refush){
				actualListView.setSelection(actualListView.getBottom());
			}
			
			listview_msg.onRefreshComplete();
		
			break;
		case MyUploadThread.WHAT_PROGRESS:
			doUpdatePercent(message); // 更新文件传输百分比
			break;
		// Reads the chatID and sendlongdate keys that updateChagMsgSendFailed writes; status 1
		// marks the message failed in both the adapter and the database.
		case MyUploadThread.WHAT_FAILED:// 更新文件是否发送失败
			Bundle bundle = message.getData();
			String chatID = bundle.getString("chatID");
			long msgsendlongdate = bundle.getLong("sendlongdate");
			if (mAdapter != null) {
				mAdapter.updateMsg(chatID, 1);
			}
			DBUtil.updateChatStatus(
					getApplicationContext(),
					chatID,
					1,
					msgsendlongdate+"",
					ConsUtil.health_chat_id);
			break;
		// The bundle carries the upload bean, the server's JSON reply and the local file path.
		// bean.data is the uploaded file's address and is used as the text and as both URLs. The
		// stored record is reloaded by the upload id, given sizes measured from the local file,
		// saved, refreshed in the adapter, and only then sent as an "image" packet with its height
		// and width. Any exception, including a record that is not found, marks the message
		// failed.
		case MyUploadThread.WHAT_IMAGE_DONE:// 上传图片
			Bundle chatimage = message.getData();
			UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
			String json = chatimage.getString("json");
			String filePath = chatimage.getString("filepath");
			try {
				NormalBean bean = IssParse.parse_NormalBean(json);
				if(SiXinLog.debug){
					SiXinLog.SystemOut("上传图片文件的本地路径==path="+uploadfile.filepath+"  上传文件的网络路径====="+bean.data);
				}
				ChatMsgEntity chat = DBUtil.getChatMsgByChatId(
						getApplicationContext(),
						chatroom_id,
						chatroom_type,
						ConsUtil.health_chat_id,
						uploadfile.id);
				String content = bean.data;
				// Each call decodes the file again; index 0 is the width and index 1 is the
				// height.
				chat.img_width = ImageDispose.getWidthAndHeightByBitmap(filePath)[0];
				chat.img_height = ImageDispose.getWidthAndHeightByBitmap(filePath)[1];
				chat.text = content;
				chat.imgurl_big = bean.data;
				chat.imgurl_small = bean.data;
				DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
				mAdapter.updateMsgImageUrl(chat.id, chat.imgurl_small, chat.imgurl_big);
				if (content != null) {
					byte[] imageBytes = ProtocolControlor.packet2Bytes(chatType,
							chat.imgurl_big,
							chat.group_id,
							ConsUtil.health_chat_id,
							System.currentTimeMillis(),
							"image",
							chat.id,
							chat.img_height,
							chat.img_width);
					MessageManager.getInstance().sendMessage(imageBytes, chat.id, chat.msg_send_longdate);
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateChagMsgSendFailed(uploadfile.id, uploadfile.msg_send_longdate, handler);
			}

			break;
		// Same flow as the image branch, but the packet carries the voice URL and voice_time. The
		// inner catch reports failure with the reloaded record's id; the outer catch uses the
		// upload bean's id, because the record may not have been read yet.
		case MyUploadThread.WHAT_VOICE_DONE:// 上传语音
			Bundle chatvoice = message.getData();
			UpLoadFileBean uploadvoice = (UpLoadFileBean) chatvoice.getSerializable("chat");
			String jsonvoice = chatvoice.getString("json");
			Log.e(TAG, jsonvoice);
			try {
				NormalBean bean = IssParse.parse_NormalBean(jsonvoice);
				String content = bean.data;
				ChatMsgEntity chatbean = DBUtil.getChatMsgByChatId(
						getApplicationContext(),
						chatroom_id,
						chatroom_type,
						ConsUtil.health_chat_id,
						uploadvoice.id);
				chatbean.voiceaddress_url = bean.data;
				Log.e(TAG, "-下载地址--:" + bean.data + "--时间--:" + chatbean.voice_time);
				DBUtil.insertChatBeantoDB(getApplicationContext(), chatbean);
				Log.e(TAG, "--语音消息--聊天类型：" + chatType);
				mAdapter.updateMsgVoiceUrl(chatbean.id, content);
				if (content != null) {
					try {
						byte[] voiceBytes = ProtocolControlor.packet2Bytes(
								chatType,
								chatbean.voiceaddress_url,
								chatbean.group_id,
								ConsUtil.health_chat_id,
								System.currentTimeMillis(),
								"voice",
								chatbean.id,
								chatbean.voice_time);
						MessageManager.getInstance().sendMessage(voiceBytes, chatbean.id, chatbean.msg_send_longdate);
					} catch (Exception e) {
						e.printStackTrace();
						updateChagMsgSendFailed(chatbean.id, chatbean.msg_send_longdate, handler);
					}
				}
			} catch (Exception e) {
				updateChagMsgSendFailed(uploadvoice.id, uploadvoice.msg_send_longdate, handler);
				e.printStackTrace();
			}
			break;
			
		// Share messages built in onEvent arrive here, so sendChat touches the adapter on the main
		// thread.
		case 15006 :
			ChatMsgEntity chat = (ChatMsgEntity) message.obj;
			sendChat(chat, false);
			
			break;

		// Full reload. It is posted from initData, from operation 19998 in onReceiverMessage, and
		// from request code 55.
		case 17000:
			intentData();
			break;
		// Amplitude values come from setAudioVolume, which the recorder calls off the main thread.
		case 19:// 录音音量大小变化
			Double max = (Double) message.obj;
			soundVolumeView.setAmplitude(max);
			break;
		// Recorder reached its limit; the clip is sent with a fixed length of one minute in
		// seconds, the same unit recordFinish passes for voice_time.
		case 20:// 录音超过1分钟
			soundVolumeView.hide();
			soundVolumeView.stopChronometer();
			sendView.setRecording(false);
			sendView.tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
			sendView.tv_presssay.setText("按住说话");
			actualListView.setSelection(actualListView.getCount() - 1);
			ChatMsgEntity chat1 = madeVoiceChatBean(voiceName, 60000 / 1000);
			sendChat(chat1, false);
			break;
		default:
			break;
		}
	};
};

/**
 * Re-sends a failed message from its list row by reusing the same entity and id.
 */
private onReSendMessageListener myResendListener = new onReSendMessageListener() {
	@Override
	public void onResend(ChatMsgEntity mbean) {
		if (mbean != null) {
			mAdapter.delTheNext(mbean.id, mbean.chatmsgtype);
			// A new sortid and send time make the retried message sort as the newest. Status 2 and
			// loadingset 0 reset it to the sending state with no progress, and isResend true makes
			// sendChat update the existing row instead of appending a new one.
			mbean.sortid = DBUtil.getChatSortIdAsc(
					getApplicationContext(),
					ConsUtil.health_chat_id,
					chatroom_type,
					chatroom_id);
			mbean.msg_send_longdate = System.currentTimeMillis();
			mbean.date = ConsUtil.getDate(mbean.msg_send_longdate);
			mbean.send_status = 2;
			mbean.loadingset = 0;
			sendChat(mbean, true);
		}
	}
};

// 记录软键盘高度
private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
	@Override
	public void onGlobalLayout() {
		// The first pass stores the visible bottom as the baseline. Any later, smaller bottom is
		// taken as the keyboard height: a baseline of 1920 and a bottom of 1100 give 820. That
		// height is saved under currentInputMethod and handed to sendView so its panels can match
		// it.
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

// 触摸列表时收起输入面板
private View.OnTouchListener lvOnTouchListener = new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN and returns false, so the list still receives the gesture and
		// scrolls.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			sendView.hideInputBoard();
		}
		return false;
	}
};

@Override
public void doUpdatePercent(Message m){
	String chatid = (String) m.obj;
	int percent = m.arg1;
	ChatMsgItemPicRightView v = cache.get(chatid);
	if(v == null){
		int position = mAdapter.getItemPositionByChatId(chatid);
		if(position > -1 && position < actualListView.getCount()){
			try{
				int index = position - (actualListView.getFirstVisiblePosition() -1);
				v = (ChatMsgItemPicRightView) actualListView.getChildAt(index);
				cache.put(chatid, v);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	if(v != null){
		v.doChangePercent(percent);
	}
	if(100 == percent){
		cache.remove(chatid);
	}
}

/**
 * put ignores an id that is already present, so the first view stored for a chat stays until
 * remove is called.
 */
private class ImageViewCache{
	private Map<String, ChatMsgItemPicRightView> map = new HashMap<String, ChatMsgItemPicRightView>();
	public void put(String chatid, ChatMsgItemPicRightView v){
		if(!map.containsKey(chatid)){
			map.put(chatid, v);
		}
	}
	public ChatMsgItemPicRightView get(String chatid){
		return map.get(chatid);
	}
	public void remove(String chatid){
		if(map.containsKey(chatid)){
			map.remove(chatid);
		}
	}
}


/**********************************************************************************、
 *
 *  播放语音
 *
 */
private void playMusic(final String name, final String chatmsgid, final boolean isPlayed) {
	try {
		// Only .spx files are played. Any other name, including null, resets the row's play state
		// and shows the downloading notice.
		if (name == null || !name.endsWith(".spx")) {
			mAdapter.setDataOne(chatmsgid, false);
			CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this, 1, "语音下载中...");
			return;
		}
		// Calling this while a clip is playing stops it instead of starting a new one, which makes
		// a second tap work as a toggle.
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
			stopMusic();
		} else {
			muteAudioFocus(true);
			mSpeexPlayer = new SpeexPlayer(name,
			new OnSpeexCompletionListener() {
				@Override
				public void onError(Exception ex) {
					mAdapter.setDataOne(chatmsgid, false);
					handler.post(new Runnable() {
						public void run() {
							CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this, 1, "语音下载中...");
						}
					});
				}

				@Override
				public void onCompletion(SpeexDecoder speexdecoder) {
					Resources r = getApplicationContext().getResources();
					Uri uri = Uri.parse("android.resource://" + r.getResourcePackageName(R.raw.time_limit) + "/"
							+ r.getResourceTypeName(R.raw.time_limit) + "/" + r.getResourceEntryName(R.raw.time_limit));
					mediaPlayerHandler.startPlay(uri.toString(), isNearPlay);
					mAdapter.setDataOne(chatmsgid, false);
					int nextposition = mAdapter.getNextPosition(chatmsgid);//寻找下一个为语音类型的消息
					if (!isPlayed && nextposition > 0 && nextposition < mAdapter.getCount()) {//播放下一段语音
						actualListView.smoothScrollToPosition(actualListView.getHeaderViewsCount() + nextposition);
						ChatMsgEntity mbean = mAdapter.getItem(nextposition);
						mAdapter.doOnClickPlay(mbean);
					} else {//释放资源
						audioManager.setMode(AudioManager.MODE_NORMAL);//正常模式
						isNearPlay = false;
						extinguishScreen.release();
						muteAudioFocus(false);
					}
					mAdapter.setDataOne(chatmsgid, false);
				}
			});

			mSpeexPlayer.startPlay(isNearPlay);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Also calls onStopVoice so the playing row is reset and the speaker/earpiece hint is hidden.
 */
private void stopMusic() {
	if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
		mSpeexPlayer.stopPlay();
		myplaylistener.onStopVoice();
		mSpeexPlayer = null;
		audioManager.setMode(AudioManager.MODE_NORMAL);//正常模式
		muteAudioFocus(false);
	}
}

/**
 * 播放语音设置获取AudioFocus
 * @param bMute  true禁音
 * @return
 */
@SuppressWarnings("deprecation")
private boolean muteAudioFocus(boolean bMute) {
	// isBeforeFroyo returns true on every path, so this check always passes and focus is always
	// requested or abandoned.
	if (!isBeforeFroyo()) {
		if (SiXinLog.debug)
			SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");
		return false;
	}
	boolean result = false;
	if (bMute) {
		// result is true only when the AudioManager call returns 2; callers here ignore the value.
		result = (2 == audioManager.requestAudioFocus(null,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
	} else {
		result = (2 == audioManager.abandonAudioFocus(null));
	}
	if (SiXinLog.debug){
		SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" +bMute + " result=" + result);
	}
	return result;
}

@SuppressWarnings("deprecation")
private boolean isBeforeFroyo() {
	// The parsed SDK number is not used in the result; a NumberFormatException is swallowed and
	// leaves it at 0.
	int sdkVersion = 0;
	try {
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
	} catch (NumberFormatException e) {
	}
	return true;
}

private onPlayVoiceClickListener myplaylistener = new onPlayVoiceClickListener() {
	// Id of the message whose row last showed the playing state, so the next play can reset it and
	// onStopVoice knows which row to clear.
	private String oldBean_chatmsgid = null;
	@Override
	public boolean onPlayVoice(String voicename, String chatmsgid, boolean isVoiceStart, boolean isPlayed) {
		// If a clip is already playing, it is stopped first. When it is the same file that was
		// tapped, the method returns false and nothing restarts.
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {//停止上一个播放
			String filename = mSpeexPlayer.getSpxFileName();
			stopMusic();
			if (filename != null && filename.equals(voicename)) {
				return false;
			}
		}

		// Rejects names that are null, empty, the literal "null", or not ending in
		// ConsUtil.voice_format; such clips are treated as still downloading.
		if (voicename == null || voicename.length() <= 0 ||
				voicename.equals("null") ||
				!voicename.endsWith(ConsUtil.voice_format)) { //不是录音文件
			mAdapter.setDataOne(chatmsgid, false);
			CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this, 1, "语音下载中...");
			return false;
		}

		// Moves the adapter's play state from the previous message to this one before the file is
		// checked.
		mAdapter.setDataStatusByMsgId(oldBean_chatmsgid, chatmsgid);
		oldBean_chatmsgid = chatmsgid;

		File file = new File(voicename);
		// playMusic runs only for an existing, readable local file; otherwise the row is reset and
		// false is returned.
		if (file != null && file.exists() && file.canRead()) {
			playMusic(voicename, chatmsgid, isPlayed);
		} else {
			mAdapter.setDataOne(chatmsgid, false);
			CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this, 1, "语音下载中...");
			return false;
		}
		return true;
	}
	@Override
	public void onStopVoice() {
		mAdapter.setDataOne(oldBean_chatmsgid, false);
		rv_earsspeakers.setVisibility(View.GONE);
	}
};

/**********************************************************************************、
 *
 *  接受广播，更新数据
 *  socket异常时候

 */
@Override
public void onReceiverMessage(Intent intent) {
	// Broadcasts with the action "com.norvobex.response" carry a Packet, and the packet's
	// operation number selects the handling. The socket-exception action flushes pending history
	// instead.
	if (intent.getAction().equals("com.norvobex.response")) {//信息
		Packet packet = (Packet) intent.getSerializableExtra("message");
		if (packet != null) {
			// Incoming chat: the header is parsed into a ChatNewBean, and the peer is the sender
			// when this user is the recipient, otherwise the recipient. Only a peer whose
			// communicationId equals the open chatroom_id causes the stored message to be reloaded
			// by msgId and posted as 15001.
			if (packet.getOperation() == 1002) {//收单/多聊天//广播获取消息
				ChatNewBean chatNewBean = new ChatNewBean();
				try {
					PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserBean userBean = null;
				if (chatNewBean.to.equals(ConsUtil.health_chat_id)) {
					userBean = DBUtil.getUserBeanByCommunicationId(this, chatNewBean.from);
				} else {
					userBean = DBUtil.getUserBeanByCommunicationId(this, chatNewBean.to);
				}
				
				
				if (userBean != null && userBean.communicationId != null) {
					if (userBean.communicationId.equals(chatroom_id)) {
						chatroom_type = ConsUtil.gt_oneself;
						chatroom_id = userBean.communicationId;
						chatroom_image = userBean.imgUrl;
						chatroom_title = userBean.username;
						if (userBean != null) {
							ChatMsgEntity bean = DBUtil.getChatMsgByChatId(
									this,
									chatroom_id,
									chatroom_type,
									ConsUtil.health_chat_id,
									chatNewBean.msgId);
							if(bean != null){
								Message msg = handler.obtainMessage();
								msg.what = 15001;
								msg.obj = bean;
								handler.sendMessage(msg);
							}
						}
					}
				}

			} else if (packet.getOperation() == 1005) {//发送消息返回的状态
				// Send acknowledgement: status starts at 1 (failed) and becomes 0 only when the
				// parsed state is 0, so a header that fails to parse also marks the message
				// failed.
				ChatResponseBean chatResponseBean = new ChatResponseBean();
				int status = 1;
				try {
					PacketUtils.wrapHeader(packet.getHeader(), chatResponseBean);
					if (chatResponseBean.state == 0) {
						Log.e(TAG,chatResponseBean.state+"--消息发送状态---"+chatResponseBean.msgId+"--消息to-"+chatResponseBean.to+"-消息from--"+chatResponseBean.from );
						status = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdapter.updateMsg(chatResponseBean.msgId, status);
			} 
			else if (packet.getOperation() == 19998) {
				handler.sendEmptyMessageDelayed(17000, 100);
			}
			
		}
	} else if (intent.getAction().equals("com.norvobex.socket.exception")) {//Socket异常处理
		SiXinLog.log_w("Socket异常","收到Socket异常广播=====");
		Message msg = handler.obtainMessage();
		msg.what = 5;
		// arg1 1 with no entity makes the handler flush whatever is in headfindlist.
		msg.arg1 = 1;// finish
		handler.sendMessage(msg);
	}
}

private void addModleApply(ChatMsgEntity chatbean) {
	// Goes through 15001 after 100 ms, so a message built on the background thread in
	// updateGroupInfo is added on the main thread with the same auto-scroll rule.
	Message msg = handler.obtainMessage();
	msg.what = 15001;
	msg.obj = chatbean;
	handler.sendMessageDelayed(msg, 100);
}

/*********************************************************************************************************************************
 *
 *  保存最早的数据
 *
 */
private ArrayList<ChatMsgEntity> headfindlist = new ArrayList<ChatMsgEntity>();

@Override
protected void findViewId() {
	// Inflates the chat layout into the title frame and registers this activity for EventBus
	// delivery to onEvent; onDestroy unregisters it. The screen observer's off callback stops
	// recording and playback.
	View view_activity = View.inflate(getApplicationContext(), R.layout.act_c_chat, null);
	addView(view_activity);

	//注册EventBus
	EventBus.getDefault().register(this);

	/******************************************************
	 *
	 *  注册屏幕广播
	 */
	mScreenObserver = new ScreenObserver(this);
	mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
		public void onScreenOn() {
		}
		public void onScreenOff() {//停止录音和播放
			doSomethingOnScreenOff();
		}
	});
	
	// Plays the short end-of-clip tone; onDestroy releases it.
	mediaPlayerHandler = MediaPlayerHandler.getInstance(this);
	
	/******************************************************
	 *
	 *  输入法设置
	 */
	initSoftInputMethod();
	
	// Only shows a warning; the screen still opens without a network.
	if (!NetUtil.checkNet(ChatMessageActivitys.this)) {// 网络检查
		CordovaUtils.ShowMessageDialog(ChatMessageActivitys.this,1,"网络连接失败,请检查网络设置!");
	}

	
}

private void initSoftInputMethod() {
	// ADJUST_RESIZE makes the visible frame shrink when the keyboard opens, which is what
	// onGlobalLayout measures.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	
	// Loads the saved keyboard height; initView passes it to sendView only when it is positive.
	keyboardHeight = SharedPreferencesUtil.getInstance(this).getKeyBoardHeight(currentInputMethod);
	Log.e("TAG",keyboardHeight+"<=====================键盘高度");
}

/**********************************************************************************、
 *
 *  点击home或者关屏
 *
 */
private void doSomethingOnScreenOff() {
   
	// Skipped during earpiece playback, so the screen going dark from the proximity sensor does
	// not stop the clip. A visible volume view means a recording is in progress; it is stopped and
	// its file deleted.
	if (!isNearPlay) {
		if(soundVolumeView.getVisibility() == View.VISIBLE){//录音。。。
			sendView.tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
			soundVolumeView.hide();
			stop(true, voiceName);
		}
		stopMusic();
	}
}


@Override
protected void onPause() {
	// Hides the input board or stops audio, but never finishes the activity, because finishact is
	// false.
	doClickBackKey(false);
	sendView.editText.clearFocus();
	super.onPause();
}

/**********************************************************************************、
 *
 *  传感器监听
 * 
 */
@Override
public void onSensorChanged(SensorEvent event) {
   	// Reacts only while a clip is playing; otherwise it just hides the mode hint.
   	if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
		float[] values = event.values;
		if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A reading of 3 or less is treated as near. The screen is turned off, the player
			// switches to earpiece mode, the audio mode becomes MODE_IN_CALL with the speakerphone
			// off, and a hint shows for 1000 ms.
			if (values[0] <= 3) {
				extinguishScreen.screenExtinguish();
				isNearPlay = true;
				mSpeexPlayer.changePlayModeKeep(isNearPlay);//动态切换模式
				tv_modletext.setText("当前为听筒播放模式");
				iv_modleicon.setImageResource(R.drawable.icon_ears);
				rv_earsspeakers.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						rv_earsspeakers.setVisibility(View.GONE);
					}
				}, 1000);
				audioManager.setMode(AudioManager.MODE_IN_CALL);//进入通话模式
				audioManager.setSpeakerphoneOn(false);
				audioManager.setRouting(AudioManager.MODE_NORMAL, 1, -1);
				setVolumeControlStream(AudioManager.MODE_NORMAL);
			} else {
				// Far: the screen comes back on, the player switches to speaker mode and the
				// speakerphone is turned on.
				extinguishScreen.screenLight();
				isNearPlay = false;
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
				audioManager.setMode(AudioManager.MODE_NORMAL);//正常模式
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
     
	// All setup runs inside one try, so an exception skips the remaining steps but is only
	// printed.
	try {
		//获取当前屏幕亮度
		int brightness = ScreenSettingUtil.getScreenBrightness(getApplicationContext());
		SharedPreferencesUtil.getInstance(getApplicationContext()).putScreenNum(brightness);
		
		// 注册距离感应监听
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
		
		// Defaults to 1, which sends nothing on open; 0, 2, 3 and 4 send a monitor, consult, text
		// or image message built from the "monitor" extra.
		isSend = intent.getIntExtra("isSend", 1);
		Log.e("TAG", "chatroom_id---------->" + chatroom_id);
		Log.e("TAG", "isSend---------->" + isSend);
		Log.e("TAG", "monitor---------->" + intent.getStringExtra("monitor"));
		
		if (isSend == 0 || isSend == 2 || isSend == 3 || isSend == 4) {  //监控 咨询 文字 图片消息
			doSendMsg(isSend, intent.getStringExtra("monitor"));
		} 
		

		doctor = (Doctor) intent.getSerializableExtra("doctor");
		
		// Delays the first history load by 100 ms through message 17000.
		handler.sendEmptyMessageDelayed(17000, 100); //加载聊天记录
		// Lets upload threads post progress, failure and completion to this handler.
		TaskManager.getInstance().registerHandler(handler);
		
		setPrivateDoctorData(doctor);//设置医生数据
		// For this chatroom_id value the input bar is hidden.
		if("00000000".equals(chatroom_id)){
			sendView.setVisibility(View.GONE);
			
		}
		// Restores an unsent draft, rendering expression codes as images at a 0.7 scale, and
		// updates the send button to match.
		String dbDraftString = DBUtil.getDraftContent(
				getApplicationContext(),
				ConsUtil.health_chat_id,
				chatroom_id);
		if (dbDraftString != null && !dbDraftString.equals("")) {
			SpannableString spannableString =
					FaceDataUtil.getIns(getApplicationContext()).getExpressionString(getApplicationContext(),dbDraftString,0.7f);
			
			sendView.editText.setText(spannableString);

			sendView.changeBtnSendShow();
		}

		// Clears every notification, not just this room's, whenever a room id is present.
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		if (chatroom_id != null) {
			notificationManager.cancelAll();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}

	// Kept outside the try, so it is set even if setup failed; playback, the sensor and onDestroy
	// call it.
	extinguishScreen = ExtinguishScreen.getSingleton(this);
}

@SuppressWarnings("unused")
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
	} else if (isSend == 4){
		chat = madePicChatBean(json, json);
		chatType = "image";
	}
	RoomInfoBean roominfobean = DBUtil
			.get_GroupInfoBean_ByGroupId(
					getApplicationContext(),
					chatroom_id,
					ConsUtil.health_chat_id,
					chatroom_type);

	// A closed group only shows a notice; nothing is stored or sent.
	if (roominfobean != null && roominfobean.isclose) {
		CordovaUtils.ShowMessageDialog(this, 1, "该群组已经关闭");
	} else {
		// A missing user id or network only warns; the message is still stored, shown and handed
		// to MessageManager.
		if (ConsUtil.health_chat_id == null
				|| ConsUtil.health_chat_id.length() == 0
				|| !NetUtil.checkNet(getApplicationContext())) {
			CordovaUtils.ShowMessageDialog(this, 1,
					"网络连接失败,请检查网络设置!");
		}
		insertChatToLeaveMsg(chat, roominfobean);
		DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
		mAdapter.addBean(chat);
		
		// Always uses operation 1002, whatever the room type; image messages send the big image
		// address as their content.
		byte[] messageBytes =  ProtocolControlor.packet2Bytes(
				1002, "image".equals(chatType) ? chat.imgaddressbig : chat.text,
				chat.group_id,
				ConsUtil.health_chat_id,
				System.currentTimeMillis(),
				chatType,
				chat.id);
		MessageManager.getInstance().sendMessage(messageBytes, chat.id, chat.msg_send_longdate);
		
		Log.e(TAG, chat.id + "--内容--" + chat.text + "--chatType--:" + chat.type
				+ "----:" + 1002);
	}
}

private void intentData(){
	// The banner appears only with 20 or more unread messages, the same count as one page of num.
	if (chatroom_notread_num > 19) {
		linearLayout_notRead.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.textView_notRead))
				.setText(chatroom_notread_num + "条信息");
	} else {
		linearLayout_notRead.setVisibility(View.GONE);
	}

	tvTitle.setText(chatroom_title);
	ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(
			getApplicationContext(),
			chatroom_id,
			chatroom_type,
			"0",
			ConsUtil.health_chat_id,
			num);
	// Messages still uploading get their thread's current progress, so a reload does not reset the
	// progress shown in their rows.
	if(mDataArrayl != null && mDataArrayl.size() > 0){
		for(int i = 0; i < mDataArrayl.size(); i++){
			MyUploadThread thread = 
					TaskManager.getUploadThreadByChatID(mDataArrayl.get(i).id);
			if(thread != null){
				mDataArrayl.get(i).loadingset = thread.getProgress();
			}
		}
	}
	// Clears first, so a reload replaces the list instead of appending duplicates.
	mAdapter.clearChatBean();
	
	mAdapter.addBeans(mDataArrayl);
	if (mAdapter.getCount() > 1) {
		toSetListViewToLastPosition();
	}

}

private void toSetListViewToLastPosition(){
	// position is used only to skip an empty adapter.
	int position = mAdapter.getCount() - 1;	
	if(position >= 0){
		try{
			actualListView.setSelection(actualListView.getBottom());

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

@Override
protected void initView() {
	layout_view_contenner.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
	Relayout_bgchat = (RelativeLayout) findViewById(R.id.Relayout_bgchat);
	Relayout_bgchat.setBackgroundResource(R.drawable.bg_chat);
	listview_msg = (PullToRefreshListView)findViewById(R.id.pullListView_chatlist);
	actualListView = listview_msg.getRefreshableView();
	
	actualListView.setSelector(getResources().getDrawable(R.drawable.list_selector));

	// The adapter gets the playback and resend listeners plus the list itself, and calls back into
	// them from its rows.
	mAdapter = new ChatMsgAdapter(ChatMessageActivitys.this,
			getApplicationContext(),
			myplaylistener,
			myResendListener,actualListView);
	actualListView.setAdapter(mAdapter);
	
	// Only pulling at the top triggers refresh, which loads older history through message 3.
	listview_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	
	ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);	
	soundVolumeView = (SoundVolumeView) findViewById(R.id.sound_volume_view);
	sendView = (MessageSendView) findViewById(R.id.send_view);
	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	mSensorm = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);// 距离感应器
	
	rv_earsspeakers= (RelativeLayout)findViewById(R.id.Relayout_earsspeakers);
	iv_modleicon= (ImageView)findViewById(R.id.iv_modleicon);
	tv_modletext= (TextView)findViewById(R.id.tv_modletext);
	tv_close_earsspeakers =(TextView)findViewById(R.id.tv_ear_close);
	linearLayout_notRead = (LinearLayout)findViewById(R.id.linearLayout_notRead);
	
	// Applies a height saved earlier so the panel has the right size before the keyboard has been
	// measured on this screen.
	if (keyboardHeight > 0) {
		sendView.setKeyHeight(keyboardHeight);
	}
	
	//私人医生UI
	ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
	tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
	tvPosition = (TextView) findViewById(R.id.tv_position);
	tvDoctorHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
	tvDoctorPart = (TextView) findViewById(R.id.tv_doctor_part);
	ivVoice = (ImageView) findViewById(R.id.iv_voice);
	rlAllow = (RelativeLayout) findViewById(R.id.rl_allow);
	tvAllow = (TextView) findViewById(R.id.tv_accept);
	ivAllow = (Switch) findViewById(R.id.iv_accept);
	// The switch starts as allowed; doRequestInfoOpen may change it once the server replies.
	ivAllow.setChecked(true);
	tvAllow.setText("允许");
	rvRight.setVisibility(View.INVISIBLE);
}

@Override
protected void setListener() {
	tvDoctorName.setOnClickListener(this);
	tvDoctorPart.setOnClickListener(this);
	ivDoctorHeaderIcon.setOnClickListener(this);
	sendView.init(this, soundVolumeView,this);
	tvLeft.setOnClickListener(this);
	
	// The callback may come from any thread, so it posts to the handler; status 1 marks the
	// message failed.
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
			// 关闭提示
			rv_earsspeakers.setVisibility(View.GONE);
		}
	});
	
	listview_msg.setReleaseLabel("加载更多聊天信息");
	// Stamps the refresh header with the current date and time and asks the handler for the next
	// older page.
	listview_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			refreshView.getLoadingLayoutProxy().setReleaseLabel("加载更多聊天信息");
			handler.sendEmptyMessage(3);
		}
	});
	listview_msg.setOnLastItemVisibleListener(null);
	linearLayout_notRead.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			linearLayout_notRead.setVisibility(View.GONE);
			// Loads the unread messages beyond the first page. For example, 35 unread minus 20
			// gives 15 rows, read from offset mAdapter.getCount(); if the result is 0 or less
			// nothing is added. Either way, message -2015 then scrolls to the top.
			int addnum = chatroom_notread_num
					- Integer.parseInt(num);
			ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(
					getApplicationContext(),
					chatroom_id,
					chatroom_type,
					"" + mAdapter.getCount(),
					SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(),
					"" + addnum);

			if (addnum > 0) {
				mAdapter.addBeansfromTop(mbeans);
				mAdapter.notifyDataSetChanged();
			}

			Message msg = handler.obtainMessage();
			msg.what = -2015;
			handler.sendMessage(msg);
		}
	});
	
	sendView.setPickOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp becomes part of the file name and is kept so onActivityResult can
			// rebuild the same path.
			CameraPhoto_Num = System.currentTimeMillis();// 图片名称基于时间戳
			File f = getApplicationContext().getExternalFilesDir("user_icon");
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { // 7.0 及以上需通过 FileProvider 提供文件 Uri
				camera_path = FileProvider.getUriForFile(
						getApplicationContext(),
						"com.alnotia.file_provider",
						new File(f, CameraPhoto_Num + "camera_pic.jpg"));
			} else {
				camera_path = Uri.fromFile(new File(f, CameraPhoto_Num + "camera_pic.jpg"));
			}
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, camera_path);
			
			// Request code 2 leads to ImageEditActivity, and its result (code 3) is sent as a
			// picture.
			startActivityForResult(intentCamera, 2);
		}
	});
	
	sendView.setPhotoOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(ChatMessageActivitys.this, AlbumActivity.class);
			startActivityForResult(mIntent, 14);  //结果在 onActivityResult 中处理
		}
	});
	actualListView.setOnTouchListener(lvOnTouchListener);
	
	ivVoice.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			SparrowDoctorVoiceActivity.start(ChatMessageActivitys.this,doctor);
		}
	});
	// Checked sends "0" and unchecked sends "1". isAllowSyncing suppresses the request when code,
	// not the user, changes the switch.
	ivAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (!isAllowSyncing) doUpdateInfoOpen(doctor, "0");
				tvAllow.setText("允许");
			} else {
				if (!isAllowSyncing) doUpdateInfoOpen(doctor, "1");
				tvAllow.setText("不允许");
			}
		}
	});
}

@Override
protected void onResume() {
	super.onResume();

	// Database reads for group info run off the main thread; the UI changes go back through
	// runOnUiThread.
	new Thread(new Runnable() {

		@Override
		public void run() {
			updateGroupInfo();
		}

	}).start();
}

//群操作  更新群组群名等
private void updateGroupInfo() {
	// Resets application-wide counters each time the chat screen resumes.
	SiXinApplication.countMsg = 0;
	SiXinApplication.countPerson = 0;
	SiXinApplication.countUserIds = "";
	final RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(),ConsUtil.health_chat_id,chatroom_type,chatroom_id);

	runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try {
				if (room != null) {
					chatroom_title = room.name;

					// The bottom bar is shown for admins, or when neither the user nor the group
					// is muted. This code only ever makes it visible and never hides it.
					if (room.adminIds.contains(ConsUtil.health_chat_id)) {
						ll_bottom.setVisibility(View.VISIBLE);
					} else {
						if (room.isUserGag || room.isGroupGag) {
						} else {
							ll_bottom.setVisibility(View.VISIBLE);
						}
					}
					// Any isreceive value other than 1 puts a no-push icon to the right of the
					// title; 1 removes it.
					if (room.isreceive != 1) {
						tvTitle.setText(room.name);
						Drawable left = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_push_none_white));
						left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicWidth());
						tvTitle.setCompoundDrawables(null, null, left, null);
					} else {
						tvTitle.setCompoundDrawables(null, null, null, null);
					}

					if (room.userStatus != null) {
						if (room.userStatus.containsKey(ConsUtil.health_chat_id)) {
							String status = room.userStatus.get(ConsUtil.health_chat_id);
							if (status != null) {
								// When this user's status contains "4" and the last message came
								// from someone else, a local invite notice (content type 16) is
								// added through addModleApply.
								if (status.contains("4")) {
									if (mAdapter.getCount() > 0) {
										ChatMsgEntity chatb = mAdapter.getItem(
												(mAdapter.getCount() - 1));
										if (!chatb.isComMeg) {
											ChatMsgEntity chatapp = madeBaseChat();
											chatapp.send_status = 0;
											chatapp.setContenttype(16);
											chatapp.text = chatb.send_user_name
													+ "邀请您加入" + chatb.group_name;
											addModleApply(chatapp);
										}
									}
								}
							}
						}
					}
				}
				tvTitle.setText(chatroom_title);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A global flag asks for the list to be cleared once; it is reset right after use.
			if (ConsUtil.isCleanGroupChatList) {
				mAdapter.clearChatBean();
				ConsUtil.isCleanGroupChatList = false;
			}
		}
	});

	// 群信息变更后加载新增的消息
	if (ConsUtil.isGroupChange) {
		int sortid = -1;
		if (mAdapter.getCount() > 0) {
			sortid = mAdapter.getItem((mAdapter.getCount() - 1)).sortid;
		}
		final ArrayList<ChatMsgEntity> chatlist = DBUtil.getChatListLastChange(
				getApplicationContext(),
				room,sortid + 1);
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

	// Cleared whether or not a reload happened.
	ConsUtil.isGroupChange = false;
	SiXinApplication.isclickOk = false;
}

/**********************************************************************************、
 *
 *  发送消息
 *
 */

public void sendChat(ChatMsgEntity chat,boolean isResend) {
	// Shorthand that always sends over the socket.
	sendChat(true,chat,isResend);
}

public void sendChat(boolean sendchat, ChatMsgEntity chat,boolean isResend) {
	Log.e(TAG, chatroom_id + "----------聊天信息------------" + chatroom_type);
	RoomInfoBean roominfobean = DBUtil.get_GroupInfoBean_ByGroupId(
			getApplicationContext(),
			chatroom_id,
			ConsUtil.health_chat_id,
			chatroom_type);

	// A closed group only shows a notice; the message is neither shown nor stored.
	if (roominfobean != null && roominfobean.isclose) {
		CordovaUtils.ShowMessageDialog(this, 1, "该群组已经关闭");
	} else {
		// Only warns; the message is still shown, stored and sent.
		if (ConsUtil.health_chat_id == null || ConsUtil.health_chat_id.length() == 0 || !NetUtil .checkNet(getApplicationContext())) {
			CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
		}

		// A resend updates the existing row to status 2 instead of adding a second row; a new
		// message is appended.
		if(isResend){
			mAdapter.updateMsg(chat.id, 2,true);
		}else{
			mAdapter.addBean(chat);
		}
		actualListView.setSelection(actualListView.getCount() - 1);

		// The record is stored before sending, so the upload-completion branches can reload it by
		// id.
		DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
		insertChatToLeaveMsg(chat, roominfobean);
		if(sendchat){
			doSendSocketChat(chat);
		}
	}
}

private void doSendSocketChat(ChatMsgEntity chat){
	// Discussion and org rooms use operation 1003 and one-to-one chats use 1002. Any other type
	// keeps the previous chatType value, which starts at 0.
	if (ConsUtil.gt_discus.equals(chat.type)) {
		chatType = 1003;
	} else if (ConsUtil.gt_oneself.equals(chat.type)) {
		chatType = 1002;
	} else if (ConsUtil.gt_org.equals(chat.type)) {
		chatType = 1003;
	}
	
	int MessageType = 0;
	// Message kinds: chatmsgtype 5 becomes a link (4), 2 voice (3), 3 image (2), and 1, 6 and 7
	// text (1). Any other kind falls to the default case and sends nothing.
	if (chat.chatmsgtype == 5) {// 分享链接
		MessageType = 4;
	} else if (chat.chatmsgtype == 2) {// 录音
		MessageType = 3;
	} else if (chat.chatmsgtype == 3) {// 图片
		MessageType = 2;
	} else if (chat.chatmsgtype == 7
			|| chat.chatmsgtype == 6
			|| chat.chatmsgtype == 1) { // 一般文字
		MessageType = 1;
	} 

	switch (MessageType) {
	case 1: // 文字或者其他

		atUserList.clear();  //保存@人员

		Log.e(TAG, chat.id + "--内容--" + chat.text + "--chatType--:"
				+ chat.type + "----:" + chatType);
		byte[] messageBytes = ProtocolControlor.packet2Bytes(
				chatType,
				chat.text,
				chat.group_id,
				ConsUtil.health_chat_id,
				System.currentTimeMillis(),
				"text",
				chat.id);
		MessageManager.getInstance().sendMessage(messageBytes, chat.id, chat.msg_send_longdate);
		
		break;

	case 2: // 图片

		// An image with no local path only shows a notice. Otherwise an upload of filetype 3
		// starts, and its WHAT_IMAGE_DONE result sends the packet.
		if (chat.imgaddress == null || chat.imgaddress.length() == 0) {
			CordovaUtils.ShowMessageDialog(this, 1, "图片已经被删除");
		} else {
			UpLoadFileBean upfile = new UpLoadFileBean();
			upfile.id = chat.id;
			upfile.filepath = chat.imgaddress;
			upfile.filetype = 3;
			upfile.msg_send_longdate = chat.msg_send_longdate;
			TaskManager.getInstance().addUploadThread(upfile, handler);
		}

		break;

	case 3: // 语音
		// Voice is uploaded first as filetype 2, and WHAT_VOICE_DONE sends the packet.
		UpLoadFileBean upfileVoice = new UpLoadFileBean();
		upfileVoice.id = chat.id;
		upfileVoice.filepath = chat.voiceaddress;
		upfileVoice.filetype = 2;
		upfileVoice.msg_send_longdate = chat.msg_send_longdate;
		TaskManager.getInstance().addUploadThread(upfileVoice, handler);

		break;
	case 4:

		// Sends the share JSON built by makeShareChatBean, which is kept in sharefile_size, as a
		// "link" packet. A failure marks the message failed.
		try {
			Log.e(TAG, chat.sharefile_size);
			byte[] messageBytes_Chat_Agency = ProtocolControlor
					.packet2Bytes(chatType, chat.sharefile_size,
							chat.group_id,
							ConsUtil.health_chat_id,
							System.currentTimeMillis(),
							"link",
							chat.id);
			
			MessageManager.getInstance().sendMessage(messageBytes_Chat_Agency, chat.id, chat.msg_send_longdate);
		} catch (Exception e) {
			e.printStackTrace();
			updateChagMsgSendFailed(chat.id, chat.msg_send_longdate, handler);
		}
		break;
	default:
		break;
	}
}

private void updateChagMsgSendFailed(String send_msgid, long send_date,Handler rhandler){
	// Builds the same bundle that the WHAT_FAILED branch reads, and puts it at the front of the
	// queue so the failure is handled before other pending messages.
	Message msg = rhandler.obtainMessage();
	Bundle bundle = new Bundle();
	bundle.putString("chatID", send_msgid);
	bundle.putLong("sendlongdate", send_date);
	msg.what = MyUploadThread.WHAT_FAILED;
	msg.setData(bundle);
	rhandler.sendMessageAtFrontOfQueue(msg);
}

// 开始录音
private void start(String name) {
	// Any running recorder is told to stop and dropped before a new SpeexRecorder starts on its
	// own thread. The recording flag is set after the thread starts.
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

private void stop(boolean del, final String filename) {
	if (recorderInstance != null) {
		recorderInstance.setRecording(false);
		recorderInstance = null;
	}
	// The file is deleted 1000 ms later on the main thread, not at once. A null or empty name
	// deletes nothing.
	if (del) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (filename != null && filename.length() > 0) {
					File file = new File(filename);
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}, 1000L);

	}

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Request 30 adds a picked user to the input as an @ mention and records their id; UserBean
	// lookup by that id must succeed.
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

	} else if (requestCode == 108) {
		if (data != null) {
			String userImg = data.getStringExtra("userImg");
			String userId = data.getStringExtra("userId");
			if (userId != null) {
				if (userImg != null && userImg.length() > 0) {
					mAdapter.changeUserImage(userId, userImg);
				}
			}
		}
	} else if (requestCode == 106) {
		if (data != null) {
			String gnotice = data.getStringExtra("gnotice");
			if (gnotice != null && gnotice.length() > 0) {
				ChatMsgEntity chat = madeNoticeChat(gnotice);
				sendChat(chat, false);
			}
		}
	} else if (requestCode == 107) {
		if (data != null) {
			boolean clear = data.getBooleanExtra("clear", false);
			if (clear) {
				doRequestToDelAllmsgOfGroup(chatroom_id, chatroom_type); // 清空聊天记录
				mAdapter.clearChatBean();
			}
		}
	}else if (requestCode == 2) {// 来自拍照
		// The photo path is rebuilt from CameraPhoto_Num, and the editor is opened only for an
		// existing image file.
		File f1 = getApplicationContext().getExternalFilesDir("user_icon");
		File f = new File(f1, CameraPhoto_Num+ "camera_pic.jpg");

		if (f.exists() && ImageDispose.isImageFile(f.getName())) {
			Intent intent = new Intent(this, ImageEditActivity.class);
			intent.putExtra("mfile", f.getPath());
			startActivityForResult(intent, 3);
		}
	}else if(requestCode == 3){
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
	}else if (requestCode == 14) {
		if (data != null) {
			// Each album pick becomes its own picture message; items whose small file is missing
			// are skipped.
			ArrayList<PicBean> imageList = (ArrayList<PicBean>) data
					.getExtras().getSerializable("images");
			if (imageList != null && imageList.size() > 0) {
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
			if (extras != null) {
				sendView.editText.setText(sendView.editText.getText().toString()
						+ extras.getString("userName"));
				Editable et = sendView.editText.getText();// 获取EditText的文字
				Selection.setSelection(et, et.length());
			}
		}
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean isKeyDown = true;
	// Only the first back press (repeat count 0) is handled here, and it always returns true, so
	// the system back action does not run for it.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		doClickBackKey(true);
	} else {
		isKeyDown = super.onKeyDown(keyCode, event);
	}
	return isKeyDown;
}

/**
 * A back press first only closes an open input board. Otherwise audio and recording stop; with
 * finishact set, the main tab screen is optionally brought to front with CLEAR_TOP before
 * finishing.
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
			// A missing share_status counts as 1, marking the row failed.
			int status = intent.getIntExtra("share_status", 1);
			if(mAdapter != null){
				mAdapter.updateMsg(chatmsgid, status);
			}
		}
	}
}

/**
 * Content types used by these builders: 1 text, 22 link text, 23 report text, 2 voice, 3 picture,
 * 6 notice.
 */
private ChatMsgEntity madeTextChatBean(String text) {  // 生成文字消息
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
 * vtime is in seconds; vset is the local .spx path that doSendSocketChat uploads.
 */
private ChatMsgEntity madeVoiceChatBean(String vset, int vtime) {
	ChatMsgEntity chat = madeBaseChat();
	chat.text = "[语音]";
	chat.setContenttype(2);
	chat.voice_time = vtime;
	chat.voiceaddress = vset;
	return chat;
}

private ChatMsgEntity madePicChatBean(String psset, String pbset) {
	ChatMsgEntity chat = madeBaseChat();
	chat.text = "[图片]";
	chat.setContenttype(3);
	chat.imgaddress = psset;
	chat.imgaddressbig = pbset;
	
	// Sizes are measured from the small image's local path; the returned array holds the width at
	// index 0 and the height at index 1.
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
 * Each call creates a fresh UUID id, the next sortid from the database and the current time. It
 * sets status 2 (sending) and isComMeg true, which updateGroupInfo uses to tell this user's
 * messages from others'.
 */
private ChatMsgEntity madeBaseChat() {  
	ChatMsgEntity chat = new ChatMsgEntity();
	chat.chat_user_id = ConsUtil.health_chat_id;
	chat.type = chatroom_type;
	chat.group_image = chatroom_image;
	chat.send_user_id = ConsUtil.health_chat_id;
	chat.send_user_image = ConsUtil.user_image;  //用户头像
	chat.send_user_name = ConsUtil.user_name;    //用户名
	chat.id = UUID.randomUUID().toString();
	chat.sortid = DBUtil.getChatSortIdAsc(
			getApplicationContext(),
			ConsUtil.health_chat_id,
			chatroom_type,
			chatroom_id);
	chat.msg_send_longdate = System.currentTimeMillis();
	chat.send_status = 2;
	chat.isComMeg = true;
	chat.date = ConsUtil.getDate(chat.msg_send_longdate);
	// group_id is the room id when there is one. Without a room id and without a doctor it is the
	// user name, and with a doctor but no room id it stays unset.
	if(chatroom_id != null){
		chat.group_id = chatroom_id;
	}else if(doctor == null){
		chat.group_id = ConsUtil.user_name;
	}
	
	// The doctor's full name takes priority over the room title.
	if(doctor != null){
		chat.group_name = doctor.fullname;
	}else{
		chat.group_name = chatroom_title;
	}
	return chat;
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Resets the room's unread count to "0" as the screen closes.
	DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0", chatroom_id,
			chatroom_type, ConsUtil.user_id);
	
	EventBus.getDefault().unregister(this);
	extinguishScreen.release();
	// Undoes the sensor, EventBus, static listener and screen-observer registrations made during
	// setup, then clears the stored current room id and type.
	mSensorManager.unregisterListener(this, mSensorm);
	onCharMsgListener = null;
	
	if(mScreenObserver != null){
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
	// Deletes the stored chat items of type "10" for this room and removes the apply row from the
	// list.
	if (mAdapter != null) {
		DBUtil.deleteChatItemByChatType(
				getApplicationContext(),
				ConsUtil.health_chat_id,
				chatroom_type,
				chatroom_id,
				"10");
		mAdapter.removeApplyDialog();
		actualListView.setSelection(actualListView.getCount() - 1);
	}
}

public void onEvent(MessageEvent event) {
	// Tag 10 carries share parameters. The message is built here and sent through handler message
	// 15006, so sendChat runs on the main thread.
	int mTag = event.getmTag();
	if (mTag == 10){
		Map<String, String> params = event.getMap();
		ChatMsgEntity chat = makeShareChatBean(params);
		Message msg = new Message();
		msg.what = 15006;
		msg.obj = chat;
		handler.sendMessage(msg);
	}
}

public static void setOnCharMsgListener(OnCharMsgListener onCharMsgListener) {
	ChatMessageActivitys.onCharMsgListener = onCharMsgListener;
}

@Override
public void recordAudioTooLong() {// 录音超过1分钟
	// Called when the recorder hits its length limit. The file is kept (del false), and message 20
	// builds and sends it on the main thread.
	stop(false, voiceName);
	handler.sendEmptyMessage(20);
}

@Override
public void setAudioVolume(double value) {
	// Forwards the recorder's volume reading to the handler, because the volume view may only be
	// changed on the main thread.
	Message message = handler.obtainMessage();
	message.what = 19;
	message.obj = value;
	handler.sendMessage(message);
}

@Override
public void send(String content) {
	Log.e("TAG","发送消息==================>"+content);
	ChatMsgEntity chat = madeTextChatBean(content);
	sendChat(chat, false);
}

/**
 * Path of the clip being recorded. startRecord sets it, and recordFinish, message 20 and the
 * screen-off handler read it.
 */
private String voiceName;  //语音文件路径
@Override
public void stopmusic() {
	// Requests transient focus first; stopMusic then gives it up, but only if a clip was actually
	// playing.
	muteAudioFocus(true);
	stopMusic();
}
@Override
public void startRecord() {
	// A name made from the cache folder, the current time in milliseconds and
	// ConsUtil.voice_format gives each clip its own file.
	voiceName = ConsUtil.dir_appcache_voice + "/"
			+ System.currentTimeMillis() + ConsUtil.voice_format;
	 start(voiceName);
}
@Override
public void stopRecord() {
	muteAudioFocus(false);
	// Stops recording without deleting anything; the null name also means no file is targeted.
	stop(false, null);
}
@Override
public void recordFinish(long time) {
	actualListView.setSelection(actualListView.getCount() - 1);
	// time is in milliseconds and is cut to whole seconds: 4500 gives 4.
	ChatMsgEntity chat = madeVoiceChatBean(voiceName,(int) time / 1000);
	sendChat(chat, false);
}
@Override
public void focus() {
	// Waits 350 ms, giving the keyboard time to open before the list scrolls to its last row.
	handler.postDelayed(new Runnable() {
		@Override
		public void run() {
			toSetListViewToLastPosition();
		}
	}, 350);
}

@Override
public void at(boolean isAt) {
}
@Override
public void location() {

}

@Override
public void onClick(View view) {
	switch (view.getId()) {
	// Copies userId into userid when the latter is empty, before opening the doctor's detail
	// screen.
	case R.id.iv_doctor_header_icon:
		if(TextUtils.isEmpty(doctor.userid)){
			doctor.userid = doctor.userId;
		}
		HealthDoctorInforActivity.start(ChatMessageActivitys.this,doctor);
		break;
	case R.id.tv_back:
		// Stops audio and recording, then finishes without the main-tab return that doClickBackKey
		// can do.
		doSomethingOnScreenOff();
		finish();
		break;
	default:
		break;
	}
}

/**
 * 制作分享数据bean
 * @param map
 * @return
 */
private ChatMsgEntity makeShareChatBean(Map<String, String> map){
	// Builds a link message from the map's "endTime", "voteTitle", "voteUrl" and "imgUrl" values.
	// The JSON sent as content has an empty id and type, uses endTime as the synopsis, and is
	// stored in sharefile_size, which doSendSocketChat sends as the content.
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

@Override
public void av() {
	// Starts a video call with the current room id as the peer.
	AVChatActivity.start(this, chatroom_id, AVChatType.VIDEO.getValue(), 1);
}
/**
 * 加载个人医生数据
 */
private Doctor doctor;//详细信息

private ImageView ivDoctorHeaderIcon;
private TextView tvDoctorName;
private TextView tvPosition;
private TextView tvDoctorHospital;
private TextView tvDoctorPart;
private ImageView ivVoice;
private RelativeLayout rlAllow;
private TextView tvAllow;
private Switch ivAllow;
private boolean isAllowSyncing = false;

private void setPrivateDoctorData(Doctor data) {
	// Uses the doctor's logo URL when present, falling back to a default image on load errors.
	// Otherwise the avatar is chosen by sex: "0" or a missing value gives the male image, anything
	// else the female one. The choice is also written to the global ConsUtil.chatsex.
	if (data.userLogo != null && !"".equals(data.userLogo)) {
		Picasso.with(getApplicationContext()).load(data.userLogo)
				.error(R.drawable.sparrow_man)
				.transform(SiXinApplication.picassoCircleTransform)
				.into(ivDoctorHeaderIcon);

	} else if (data.sex != null) {
		if (data.sex.equals("0")) {
			ConsUtil.chatsex = "0";
			Picasso.with(getApplicationContext())
					.load(R.drawable.sparrow_man_doctor)
					.transform(SiXinApplication.picassoCircleTransform)
					.into(ivDoctorHeaderIcon);
		} else {
			ConsUtil.chatsex = "1";
			Picasso.with(getApplicationContext())
					.load(R.drawable.sparrow_woman_doctor)
					.transform(SiXinApplication.picassoCircleTransform)
					.into(ivDoctorHeaderIcon);
		}
	} else {
		ConsUtil.chatsex = "0";
		Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor)
				.transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
	}
	tvDoctorName.setText(data.fullname);
	tvPosition.setText(data.positionalTitles);
	tvDoctorHospital.setText(data.hospitalname);
	tvDoctorPart.setText(data.departmentname);
	// The info-open setting is fetched only when isPrivate is not 0.
	if(data.isPrivate != 0){
		doRequestInfoOpen(data);
	}
}

private void doUpdateInfoOpen(Doctor data,String infoOpen) {
	// Sends the new setting with a "正在修改" loading dialog. All three callbacks are empty, so the
	// switch keeps whatever state the user gave it, whatever the reply.
	SparrowUpdateInfosOpenRequest request = new SparrowUpdateInfosOpenRequest(
			data.userphone, infoOpen);
	RequestManager.getInstance().sendRequest(request.withResponse(InfoOpenBean.class, new AppCallback<InfoOpenBean>() {
		@Override
		public void callback(InfoOpenBean infoOpenBean) {

		}

		@Override
		public void callbackString(String responseString) {

		}

		@Override
		public void onError(Exception e) {

		}
	}), new LoadingDialogImpl(
			this, "正在修改"));
}

private void doRequestInfoOpen(Doctor data) {
	// Skipped when the doctor has no phone number, leaving the switch at its default of allowed.
	if (data.userphone != null && !"".equals(data.userphone)) {
		SparrowGetInfosOpenRequest request = new SparrowGetInfosOpenRequest(
				data.userphone);
		RequestManager.getInstance().sendRequest(request.withResponse(InfoOpenBean.class, new AppCallback<InfoOpenBean>() {
			@Override
			public void callback(InfoOpenBean infoOpenBean) {
				// Code "0" is success; infoIsOpen "0" means allowed, anything else or missing
				// means not allowed. Setting the switch after a successful lookup also fires its
				// listener, which sends the same value back.
				if ("0".equals(infoOpenBean.code)) {
					if (infoOpenBean.data.infoIsOpen != null) {
						if ("0".equals(infoOpenBean.data.infoIsOpen)) {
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
					// isAllowSyncing is true around the change, so the switch listener skips
					// doUpdateInfoOpen for this change made by code.
					isAllowSyncing = true;
					ivAllow.setChecked(false);
					isAllowSyncing = false;
				}
			}

			@Override
			public void callbackString(String responseString) {

			}

			@Override
			public void onError(Exception e) {
				// A failed request shows not allowed, again without sending an update.
				isAllowSyncing = true;
				ivAllow.setChecked(false);
				isAllowSyncing = false;
			}
		}));
	}
}

}

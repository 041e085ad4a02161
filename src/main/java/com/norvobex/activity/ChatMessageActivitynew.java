/*
 * Runs a single chat room screen that shows the room's stored messages, sends text, picture,
 * voice, link and notice messages, and plays received voice notes. Outgoing messages are built by
 * madeBaseChat and its variants, then passed to sendChat, which shows and stores them before
 * doSendSocketChat either packs and sends them through MessageManager or hands pictures and voice
 * files to TaskManager upload threads. All asynchronous results come back as messages on the one
 * shared handler, keyed by small integer codes: upload completion, send failure, paging, incoming
 * messages and recorder events. Socket broadcasts in onReceiverMessage add incoming messages and
 * apply delivery receipts. A proximity sensor switches voice playback between speaker and
 * earpiece, and the shared chatroom_* fields are rewritten by incoming packets as well as read
 * when new messages are built.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.adapter.ChatMsgAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatNewGroupBean;
import com.norvobex.bean.ChatResponseBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.PicBean;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.broadcastreceiver.ScreenObserver;
import com.norvobex.db.DBUtil;
import com.norvobex.event.MessageEvent;
import com.norvobex.helper.MediaPlayerHandler;
import com.norvobex.interfaces.OnCharMsgListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.interfaces.onReSendMessageListener;
import com.norvobex.manager.MessageManager;
import com.norvobex.net.IssParse;
import com.norvobex.protocol.ByteUtils;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives SpeexRecorder callbacks for recording volume and the length limit, MessageSendView
 * callbacks for sending text, recording and picking media, and proximity sensor callbacks that
 * reroute voice playback.
 */
public class ChatMessageActivitynew extends TitleActivity implements SensorEventListener, SpeexRecorder.OnRecordListener, MessageSendView.OnSendListener {

	private static final String TAG = "ChatMessageActivitynew";
	public PullToRefreshListView listview_msg;
	private MessageSendView sendView;
	private ChatMsgAdapter mAdapter;
	private SoundVolumeView soundVolumeView;
	private SpeexRecorder recorderInstance = null;
	private SpeexPlayer mSpeexPlayer = null;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensorm;
	/**
	 * True while the proximity sensor reports near during playback; it picks earpiece routing, the
	 * completion tone's output and whether a screen-off event stops playback.
	 */
	private boolean isNearPlay;// 是否近距离播放
	private RelativeLayout rv_earsspeakers;// 切换通道提示
	private ImageView iv_modleicon;
	private TextView tv_modletext;
	private TextView tv_close_earsspeakers;
	private RelativeLayout Relayout_bgchat;
	/**
	 * Page size for history queries, kept as a string because the DBUtil queries take strings; it
	 * is also parsed back to 20 when computing how many unread messages remain to load.
	 */
	private String num = "20";// 一次加载数据
	/**
	 * Request code 0, matched only by the last branch of onActivityResult, after every numeric
	 * code has been tried.
	 */
	private int REQUEST_CODE = 0;
	private ListView actualListView;
	private String chatroom_title = null;
	private String chatroom_id = null;
	private String chatroom_type = null;
	private String chatroom_image = null;
	private int chatroom_notread_num = 0;
	private int isSend;
	private LinearLayout linearLayout_notRead;
	private boolean isReturnMaintab = false;
	private ArrayList<String> atUserList = new ArrayList<String>();
	private MediaPlayerHandler mediaPlayerHandler;
	private LinearLayout ll_bottom;
	/**
	 * MIN_VALUE means the window's visible bottom has not yet been measured; the first global
	 * layout pass stores the keyboard-less bottom here.
	 */
	private int rootBottom = Integer.MIN_VALUE;
	private int keyboardHeight = 0;
	/**
	 * Key under which the measured keyboard height is saved and read in SharedPreferencesUtil.
	 */
	private String currentInputMethod = "moren";

	/**
	 * Pushes an upload percentage to the picture row for the given chat id, finding the row view
	 * through the cache or, failing that, by mapping the adapter position to a visible child of
	 * the list.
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
					// Turns the adapter position into a child index of the visible rows; with
					// position 10 and first visible position 8, index is 10 - 7 = 3. A cast
					// failure or a missing child is caught and leaves v null, so nothing is
					// updated.
					int index = position - (actualListView.getFirstVisiblePosition() - 1);
					v = (ChatMsgItemPicRightView) actualListView.getChildAt(index);
					cache.put(chatid, v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(v != null){
			v.doChangePercent(percent);
		}
		// At 100 percent the view is dropped from the cache, because a recycled row view may later
		// hold a different message.
		if (100 == percent) {
			cache.remove(chatid);
		}
	}

	/**
	 * Toggles playback of a .spx voice file; a second call while a player is running stops it
	 * instead of starting another one.
	 */
	private void playMusic(final String name, final String chatmsgid, final boolean isPlayed) {
		try {
			if (name != null && name.endsWith(".spx")) {
				if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
					stopMusic();
				} else {
					// Requests transient audio focus before playback; the focus is given back on
					// completion or when stopMusic runs.
					muteAudioFocus(true);
					mSpeexPlayer = new SpeexPlayer(name, new OnSpeexCompletionListener() {

						@Override
						public void onError(Exception ex) {
							mAdapter.setDataOne(chatmsgid, false);
							handler.post(new Runnable() {
								@Override
								public void run() {
									CordovaUtils.ShowMessageDialog(ChatMessageActivitynew.this, 1, "语音下载中...");
								}
							});
						}

						@Override
						public void onCompletion(SpeexDecoder speexdecoder) {
							// 播放提示
							Resources r = getApplicationContext().getResources();
							// Plays a short bundled tone after each voice note, built as an
							// android.resource URI from the resource's package, type and entry
							// names, through the earpiece or speaker as isNearPlay dictates.
							mediaPlayerHandler.startPlay("android.resource://" + r.getResourcePackageName(R.raw.time_limit) + "/" + r.getResourceTypeName(R.raw.time_limit) + "/" + r.getResourceEntryName(R.raw.time_limit),
									isNearPlay);
							mAdapter.setDataOne(chatmsgid, false);
							int nextposition = mAdapter.getNextPosition(chatmsgid);
							// For a note not yet played, playback moves on to the next item the
							// adapter reports, as long as that position is above 0 and below the
							// item count; otherwise audio mode, screen lock and focus are
							// restored.
							if (!isPlayed && (nextposition > 0 && nextposition < mAdapter.getCount())) {
								actualListView.smoothScrollToPosition(actualListView.getHeaderViewsCount() + nextposition);
								ChatMsgEntity mbean = mAdapter.getItem(nextposition);
								mAdapter.doOnClickPlay(mbean);
							} else {
								audioManager.setMode(AudioManager.MODE_NORMAL);
								isNearPlay = false;
								extinguishScreen.release();
								muteAudioFocus(false);
							}
							mAdapter.setDataOne(chatmsgid, false);
						}
					});
					mSpeexPlayer.startPlay(isNearPlay);
				}
			} else {
				// Any file that is not .spx, including a null name, is treated as not yet
				// downloaded: the row's playing state is cleared and a downloading notice is
				// shown.
				mAdapter.setDataOne(chatmsgid, false);
				CordovaUtils.ShowMessageDialog(ChatMessageActivitynew.this, 1, "语音下载中...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String voiceName;

	/**
	 * Does nothing unless a player exists and is playing; otherwise it stops it, clears the row's
	 * playing state through myplaylistener, and restores normal audio mode and focus.
	 */
	private void stopMusic() {
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
			mSpeexPlayer.stopPlay();
			myplaylistener.onStopVoice();
			mSpeexPlayer = null;
			audioManager.setMode(AudioManager.MODE_NORMAL);
			muteAudioFocus(false);
		}
	}

	// 暂停音乐
	private boolean muteAudioFocus(boolean bMute) {
		boolean result = false;
		if (!isBeforeFroyo()) {
			if (SiXinLog.debug) {
				SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");
			}
		} else {
			if (bMute) {
				result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == 2;
			} else {
				result = audioManager.abandonAudioFocus(null) == 2;
			}
			if (SiXinLog.debug) {
				SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" + bMute + " result=" + result);
			}
		}
		return result;
	}

	/**
	 * Returns true whatever Build.VERSION.SDK parses to; the parsed value is not used.
	 */
	private boolean isBeforeFroyo() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return true;
	}

	// 屏幕状态监听
	private ScreenObserver mScreenObserver = null;

	/**
	 * Resends a failed message in place: the adapter drops the row's follower, and the message
	 * gets a fresh sort id, timestamp and date, send_status 2 and zero upload progress before
	 * going back through sendChat as a resend.
	 */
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

	private onPlayVoiceClickListener myplaylistener = new onPlayVoiceClickListener() {
		// Id of the last message given the playing state, so the next play can clear that row and
		// onStopVoice knows which one to reset.
		private String oldBean_chatmsgid = null;

		@Override
		public boolean onPlayVoice(String voicename, String chatmsgid, boolean isVoiceStart, boolean isPlayed) {
			boolean isRight = false;
			// Tapping the note that is already playing only stops it and returns false; tapping a
			// different note stops the current one and goes on to start the new one.
			if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
				String filename = mSpeexPlayer.getSpxFileName();
				stopMusic();
				if (filename != null && filename.equals(voicename)) {
					return isRight;// 取消
				}
			}
			// Plays only non-empty names, other than the literal "null", that end with the voice
			// file extension and point to an existing readable file; anything else shows the
			// downloading notice and returns false.
			if (voicename != null && voicename.length() > 0 && !voicename.equals("null") && voicename.endsWith(ConsUtil.voice_format)) {
				mAdapter.setDataStatusByMsgId(oldBean_chatmsgid, chatmsgid);
				oldBean_chatmsgid = chatmsgid;
				File f = new File(voicename);
				if (f != null && f.exists() && f.canRead()) {
					playMusic(voicename, chatmsgid, isPlayed);
					isRight = true;// 播放
				} else {
					mAdapter.setDataOne(chatmsgid, false);
					CordovaUtils.ShowMessageDialog(ChatMessageActivitynew.this, 1, "语音下载中...");
				}
			} else {
				mAdapter.setDataOne(chatmsgid, false);
				CordovaUtils.ShowMessageDialog(ChatMessageActivitynew.this, 1, "语音下载中...");
			}
			return isRight;
		}

		@Override
		public void onStopVoice() {
			mAdapter.setDataOne(oldBean_chatmsgid, false);
			rv_earsspeakers.setVisibility(View.GONE);
		}
	};

	/**
	 * Inflates the chat layout into the title frame, registers for EventBus share events
	 * (unregistered in onDestroy) and stops recording or playback when the screen turns off.
	 */
	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.act_lt_chat, null));
		EventBus.getDefault().register(this);
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
			@Override
			public void onScreenOn() {
			}

			@Override
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}
		});
		mediaPlayerHandler = MediaPlayerHandler.getInstance(this);
		initSoftInputMethod();
		if (!NetUtil.checkNet(this)) {
			CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
		}
	}

	/**
	 * ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets
	 * onGlobalLayoutListener measure the keyboard height from the change in visible bottom.
	 */
	private void initSoftInputMethod() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		keyboardHeight = SharedPreferencesUtil.getInstance(this).getKeyBoardHeight(currentInputMethod);
	}

	ExtinguishScreen extinguishScreen;

	/**
	 * Cancels an in-progress recording, deleting its file, and stops playback, but only when not
	 * in earpiece mode: in that mode the screen was blanked by onSensorChanged itself, so playback
	 * continues.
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

	/**
	 * Passing false hides an open input board or stops audio without finishing, so leaving the
	 * screen never leaves recording or playback running.
	 */
	@Override
	protected void onPause() {
		doClickBackKey(false);
		sendView.editText.clearFocus();
		super.onPause();
	}

	/**
	 * Reacts only while a voice note is playing; with no playback it just hides the
	 * speaker/earpiece banner.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
			float[] its = event.values;
			if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				// A proximity reading of 3.0 or less counts as near: the screen is blanked, audio
				// moves to the earpiece in call mode and the banner shows for one second. Larger
				// readings relight the screen and switch back to the speakerphone.
				if (its[0] <= 3.0) {
					extinguishScreen.screenExtinguish();
					isNearPlay = true;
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
					setVolumeControlStream(AudioManager.MODE_NORMAL);
				} else {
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

	/**
	 * Reads the room identity from the launching intent, restores any saved draft and schedules
	 * the first history load. It uses mSensorManager and sendView, so initView must have run
	 * first.
	 */
	@Override
	protected void initData() {
		try {
			int brightness = ScreenSettingUtil.getScreenBrightness(getApplicationContext());
			SharedPreferencesUtil.getInstance(getApplicationContext()).putScreenNum(brightness);
			// Proximity updates start here and stop in onDestroy; if the device has no proximity
			// sensor, mSensorm is null.
			mSensorManager.registerListener(ChatMessageActivitynew.this, mSensorm, SensorManager.SENSOR_DELAY_NORMAL);
			Intent intent = getIntent();
			chatroom_title = intent.getStringExtra("chatroom_title");
			chatroom_id = intent.getStringExtra("chatroom_id");
			chatroom_type = intent.getStringExtra("chatroom_type");
			chatroom_image = intent.getStringExtra("chatroom_image");
			chatroom_notread_num = intent.getIntExtra("chatroom_notread_num", 0);
			isSend = intent.getIntExtra("isSend", 1);
			// isSend 0 means the intent carries a monitor payload to send at once; the default 1
			// skips this.
			if (isSend == 0) {
				String monitor = intent.getStringExtra("monitor");
				doSendMsg(monitor);
			}
			// The first history page is loaded 100 ms later through message 17000 instead of at
			// once.
			handler.sendEmptyMessageDelayed(17000, 100);
			// Registers the shared handler with TaskManager so upload progress and completion
			// messages arrive in handleMessage.
			TaskManager.getInstance().registerHandler(handler);
			// For this room id the input bar is hidden, so nothing can be typed or sent from the
			// screen.
			if("00000000".equals(chatroom_id)){
				sendView.setVisibility(View.GONE);
			}
			// A saved draft is put back into the input with face codes turned into expression
			// spans at 0.7 scale, and the send button state is refreshed to match.
			String dbDraftString = DBUtil.getDraftContent(getApplicationContext(), ConsUtil.health_chat_id, chatroom_id);
			if (dbDraftString != null && !dbDraftString.equals("")) {
				SpannableString spannableString = FaceDataUtil.getIns(getApplicationContext()).getExpressionString(getApplicationContext(), dbDraftString, 0.7f);
				sendView.editText.setText(spannableString);
				sendView.changeBtnSendShow();
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Cancels every notification of the app, not only this room's, whenever a room id was
			// supplied.
			if (chatroom_id != null) {
				notificationManager.cancelAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try block, so it is assigned even when something above throws.
		extinguishScreen = ExtinguishScreen.getSingleton(this);
	}

	/**
	 * Sends a monitor payload outside sendChat: the message is stored and shown, then packed with
	 * operation 1002 and the "monitor" tag whatever the room type, with no group-closed or
	 * forbidden check.
	 */
	private void doSendMsg(String monitor) {
		ChatMsgEntity chat = madeTextLinkChatBean(monitor);
		DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
		mAdapter.addBean(chat);
		byte[] messageBytes = ProtocolControlor.packet2Bytes(1002, chat.text, chat.group_id, ConsUtil.health_chat_id, Long.valueOf(System.currentTimeMillis()), "monitor", chat.id);
		MessageManager.getInstance().sendMessage(messageBytes, chat.id, chat.msg_send_longdate);
		Log.e(TAG, chat.id + "--内容--" + chat.text + "--chatType--:" + chat.type + "----:" + 1002);
	}

	/** 一键监测信息 */
	private ChatMsgEntity madeTextLinkChatBean(String text) {
		ChatMsgEntity chat = madeBaseChat();
		try {
			JSONObject jb = new JSONObject(text);
			// getString throws when the key is missing, so that case is handled in the catch
			// block, which parses again and inserts the chat id.
			String messageId = jb.getString("messageId");
			if (TextUtils.isEmpty(messageId)) {
				messageId = chat.id;
				jb.put("messageId", messageId);
				text = jb.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// If the text is not valid JSON at all, this second parse also fails and the text is
			// kept unchanged.
			try {
				JSONObject jb = new JSONObject(text);
				String messageId = chat.id;
				jb.put("messageId", messageId);
				text = jb.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		chat.text = text;
		chat.setContenttype(22);
		return chat;
	}

	/**
	 * Fills the list with the newest page of stored messages and shows the unread bar when more
	 * messages are unread than one page holds.
	 */
	private void intentData() {
		// With a page of 20, 20 or more unread messages turn the bar on, since the first page
		// cannot show them all.
		if (chatroom_notread_num > 19) {
			linearLayout_notRead.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.textView_notRead)).setText(chatroom_notread_num + "条信息");
		} else {
			linearLayout_notRead.setVisibility(View.GONE);
		}
		tvTitle.setText(chatroom_title);
		if (chatroom_type != null && chatroom_type.equals(ConsUtil.gt_oneself)) {
			iv_right.setImageResource(R.drawable.icon_person);
		} else {
			iv_right.setImageResource(R.drawable.icon_group);
		}
		// Offset "0" fetches the newest page; each message that still has a running upload thread
		// gets that thread's progress so its row shows the percentage.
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
		mAdapter.addBeans(mDataArrayl);
		// Scrolls to the end only when more than one item was loaded.
		if (mAdapter.getCount() > 1) {
			toSetListViewToLastPosition();
		}
	}

	/**
	 * Moves the list to its end, using the list view's bottom edge value as the selection; errors
	 * are logged and ignored.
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

	/**
	 * Wires the views, adapter and audio and sensor services; the adapter gets the play and resend
	 * listeners so rows can call back into this screen.
	 */
	@Override
	protected void initView() {
		setSwipeBackEnable(false);// 禁用右滑移除
		// Starts keyboard height tracking; see onGlobalLayoutListener.
		layout_view_contenner.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		iv_right.setImageResource(R.drawable.icon_group);
		Relayout_bgchat = (RelativeLayout) findViewById(R.id.Relayout_bgchat);
		Relayout_bgchat.setBackgroundResource(R.drawable.bg_chat);
		listview_msg = (PullToRefreshListView) findViewById(R.id.pullListView_chatlist);
		actualListView = listview_msg.getRefreshableView();
		actualListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
		mAdapter = new ChatMsgAdapter(this, getApplicationContext(), myplaylistener, myResendListener, actualListView);
		actualListView.setAdapter(mAdapter); // 设置adapter
		// Only pulling from the top is enabled, which loads older history.
		listview_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置上拉或者下拉刷新
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		soundVolumeView = (SoundVolumeView) findViewById(R.id.sound_volume_view);
		sendView = (MessageSendView) findViewById(R.id.send_view);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorm = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		rv_earsspeakers = (RelativeLayout) findViewById(R.id.Relayout_earsspeakers);
		iv_modleicon = (ImageView) findViewById(R.id.iv_modleicon);
		tv_modletext = (TextView) findViewById(R.id.tv_modletext);
		tv_close_earsspeakers = (TextView) findViewById(R.id.tv_close);
		linearLayout_notRead = (LinearLayout) findViewById(R.id.linearLayout_notRead);
		// A height saved earlier is applied at once, so the input panels open at the keyboard's
		// size before it has been measured again.
		if (keyboardHeight > 0) {
			sendView.setKeyHeight(keyboardHeight);
		}
		// The right title button starts invisible.
		rvRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		// Passes this screen as the send listener and the volume view used while recording.
		sendView.init(this, soundVolumeView, this);
		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 退出聊天
				// The back title button stops recording and playback before leaving.
				doSomethingOnScreenOff();
				if (isReturnMaintab) {
					Intent intent = new Intent(ChatMessageActivitynew.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finish();
			}
		});
		rvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 进入右侧详情页面
				if (chatroom_type != null) {
					if (chatroom_type.equals(ConsUtil.gt_org)) {
						Intent intent = new Intent(ChatMessageActivitynew.this, GroupDetailsActivity.class);
						intent.putExtra("gid", chatroom_id);
						intent.putExtra("gtype", chatroom_type);
						startActivity(intent);
					} else if (chatroom_type.equals(ConsUtil.gt_discus)) {
						Intent intent = new Intent(ChatMessageActivitynew.this, DiscussDetailsActivity.class);
						intent.putExtra("gid", chatroom_id);
						intent.putExtra("gtype", chatroom_type);
						startActivity(intent);
					} else if (chatroom_type.equals(ConsUtil.gt_oneself)) {
						Intent intent = new Intent(ChatMessageActivitynew.this, PersionDetailsActivity.class);
						intent.putExtra("gid", chatroom_id);
						intent.putExtra("gtype", chatroom_type);
						startActivity(intent);
					}
				}
			}
		});
		// Stores a static listener that marks the given message with status 1 on the handler's
		// thread, so it can be called from any thread; onDestroy clears it.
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
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshView.getLoadingLayoutProxy().setReleaseLabel("加载更多聊天信息");
				// The history query runs in handler case 3, after the pull gesture's labels are
				// updated.
				handler.sendEmptyMessage(3); // 加载更多聊天信息
			}
		});
		listview_msg.setOnLastItemVisibleListener(null);
		// Loads the unread messages beyond the first page on top of the list and then scrolls to
		// the top through message -2015.
		linearLayout_notRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearLayout_notRead.setVisibility(View.GONE);
				// Example: 35 unread with a page of 20 gives addnum 15, fetched from offset
				// mAdapter.getCount(); with 20 or fewer unread nothing is added.
				int addnum = chatroom_notread_num - Integer.parseInt(num);
				ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, "" + mAdapter.getCount(), SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), "" + addnum);
				if (addnum > 0) {
					mAdapter.addBeansfromTop(mbeans);
					mAdapter.notifyDataSetChanged();
				}
				Message msg = handler.obtainMessage();
				msg.what = -2015;
				handler.sendMessage(msg);
			}
		});
		// The capture is written to a camera cache file named by the current time;
		// onActivityResult code 2 rebuilds the same name from CameraPhoto_Num.
		sendView.setPickOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				CameraPhoto_Num = System.currentTimeMillis();
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ConsUtil.dir_appcache_camera, "Camera_" + CameraPhoto_Num + ".jpg")));
				startActivityForResult(intentCamera, 2);
			}
		});
		sendView.setPhotoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ChatMessageActivitynew.this, AlbumActivity.class);
				startActivityForResult(mIntent, 14);
			}
		});
		// Any touch on the list hides the input board; see lvOnTouchListener.
		actualListView.setOnTouchListener(lvOnTouchListener);
	}

	/**
	 * Room info is read from the database on a worker thread so onResume does not block; UI
	 * changes are posted back with runOnUiThread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateGroupInfo();
			}
		}).start();
	}

	/**
	 * Refreshes the title, the mute icon, the input bar and a pending invitation from stored room
	 * data, and appends messages stored while the room changed in the background. It runs off the
	 * UI thread.
	 */
	private void updateGroupInfo() {
		// Resets the application-wide message and person counters each time the room is shown.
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
						// The input bar is shown for room admins, or when neither the user nor the
						// group is muted; it is never hidden here.
						if (room.adminIds.contains(ConsUtil.health_chat_id) || (!room.isUserGag && !room.isGroupGag)) {
							ll_bottom.setVisibility(View.VISIBLE);
						}
						// Any isreceive value other than 1 puts a no-push icon to the right of the
						// title; 1 removes it.
						if (room.isreceive != 1) {
							tvTitle.setText(room.name);// 需要的文字
							Drawable right = new BitmapDrawable(ChatMessageActivitynew.this.getResources(), BitmapFactory.decodeResource(ChatMessageActivitynew.this.getResources(), R.drawable.icon_push_none_white));
							right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicWidth());
							tvTitle.setCompoundDrawables(null, null, right, null);// 设置文本右边添加图标
						} else {
							tvTitle.setCompoundDrawables(null, null, null, null);
						}
						if (room.userStatus != null && room.userStatus.containsKey(ConsUtil.health_chat_id)) {
							String status = room.userStatus.get(ConsUtil.health_chat_id);
							// A status containing "4" adds an invitation notice naming the last
							// message's sender and group, unless that last message is one of ours.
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
					// The title is set from chatroom_title even when room is null; any exception
					// in this block is logged and the clean-list check below still runs.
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
		// sortid starts at -1, so with an empty list the query asks for sort ids from 0; otherwise
		// it starts one past the last shown message.
		if (ConsUtil.isGroupChange) {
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
		// Both flags are cleared even when isGroupChange was false.
		ConsUtil.isGroupChange = false;
		SiXinApplication.isclickOk = false;
	}

	public void sendChat(ChatMsgEntity chat, boolean isResend) {
		sendChat(true, chat, isResend);
	}

	/**
	 * Shows and stores the message, then sends it when sendChat is true. A closed group only shows
	 * a notice. A missing login id or network shows the failure dialog without stopping the send,
	 * so the message is still stored and handed on.
	 */
	public void sendChat(final boolean sendChat, ChatMsgEntity chat, boolean isResend) {
		RoomInfoBean roominfobean = DBUtil.get_GroupInfoBean_ByGroupId(getApplicationContext(), chatroom_id, ConsUtil.health_chat_id, chatroom_type);
		if (roominfobean != null && roominfobean.isclose) {
			CordovaUtils.ShowMessageDialog(this, 1, "该群组已经关闭");
		} else {
			if (ConsUtil.health_chat_id == null || ConsUtil.health_chat_id.length() == 0 || !NetUtil.checkNet(getApplicationContext())) {
				CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
			}
			// A resend updates the existing row to status 2 instead of adding a duplicate row.
			if (isResend) {
				mAdapter.updateMsg(chat.id, 2, true);
			} else {
				mAdapter.addBean(chat);
			}
			actualListView.setSelection(actualListView.getCount() - 1);
			// The message is stored before sending, so upload completion can later look it up
			// again by id with getChatMsgByChatId.
			DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
			insertChatToLeaveMsg(chat, roominfobean);
			if (sendChat) {
				doSendSocketChat(chat);
			}
		}
	}

	/**
	 * Picks the protocol operation and message kind, then sends text and links at once or starts
	 * an upload for pictures and voice. Messages to a group in ForBidden_Speek are marked failed
	 * without sending.
	 */
	private void doSendSocketChat(ChatMsgEntity chat) {
		if (SiXinApplication.ForBidden_Speek.contains(chat.group_id)) {
			updateChagMsgSendFailed(chat.id, chat.msg_send_longdate, handler);
		} else {
			// chatType is a field, not a local, because the upload-done cases in the handler read
			// it later; discussion and organisation rooms give 1003, one-to-one rooms give 1002,
			// and any other type keeps the previous value.
			if (ConsUtil.gt_discus.equals(chat.type)) {
				chatType = 1003;
			} else if (ConsUtil.gt_oneself.equals(chat.type)) {
				chatType = 1002;
			} else if (ConsUtil.gt_org.equals(chat.type)) {
				chatType = 1003;
			}
			// 1 文本, 2 图片, 3 语音, 4 分享链接
			int MessageType = 0;
			if (chat.chatmsgtype == 5) {
				MessageType = 4;
			} else if (chat.chatmsgtype == 2) {
				MessageType = 3;
			} else if (chat.chatmsgtype == 3) {
				MessageType = 2;
			} else if (chat.chatmsgtype == 7 || chat.chatmsgtype == 6 || chat.chatmsgtype == 1) {
				MessageType = 1;
			}
			switch (MessageType) {
			case 1:
				// The collected @ user ids are cleared on each text send; they are not included in
				// the packet.
				atUserList.clear();
				Log.e(TAG, chat.id + "--内容--" + chat.text + "--chatType--:" + chat.type + "----:" + chatType);
				byte[] messageBytes = ProtocolControlor.packet2Bytes(chatType, chat.text, chat.group_id, ConsUtil.health_chat_id, Long.valueOf(System.currentTimeMillis()), "text", chat.id);
				MessageManager.getInstance().sendMessage(messageBytes, chat.id, chat.msg_send_longdate);
				break;
			case 2:
				// A picture with no local path shows a deleted notice and is not uploaded, and its
				// status is left unchanged.
				if (chat.imgaddress == null || chat.imgaddress.length() == 0) {
					CordovaUtils.ShowMessageDialog(this, 1, "图片已经被删除");
					break;
				}
				UpLoadFileBean upfile = new UpLoadFileBean();
				upfile.id = chat.id;
				upfile.filepath = chat.imgaddress;
				upfile.filetype = 3;
				upfile.msg_send_longdate = chat.msg_send_longdate;
				// The upload thread reports through the handler: WHAT_IMAGE_DONE sends the image
				// packet and WHAT_FAILED marks the message failed.
				TaskManager.getInstance().addUploadThread(upfile, handler);
				break;
			case 3:
				UpLoadFileBean upfileVoice = new UpLoadFileBean();
				upfileVoice.id = chat.id;
				upfileVoice.filepath = chat.voiceaddress;
				upfileVoice.filetype = 2;
				upfileVoice.msg_send_longdate = chat.msg_send_longdate;
				TaskManager.getInstance().addUploadThread(upfileVoice, handler);
				break;
			case 4:
				try {
					Log.e(TAG, chat.sharefile_size);
					// For links the JSON built in makeShareChatBean, kept in sharefile_size, is
					// the packet body; a failure to pack or send marks the message failed.
					byte[] messageBytes_Chat_Agency = ProtocolControlor.packet2Bytes(chatType, chat.sharefile_size, chat.group_id, ConsUtil.health_chat_id, Long.valueOf(System.currentTimeMillis()), "link", chat.id);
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
	}

	/**
	 * Records the room as a recent contact; one-to-one rooms get type 3, one member and the peer's
	 * post, department and phone data, others take their type from chatroom_type and their member
	 * count from the room.
	 */
	private void insertToRecentUserTable(RoomInfoBean roominfobean) {
		RecentUsersBean ruser;
		if (roominfobean != null) {
			ruser = new RecentUsersBean();
			ruser.belongsid = ConsUtil.health_chat_id;
			ruser.id = roominfobean.id;
			ruser.image = roominfobean.roomImageUrl;
			ruser.name = roominfobean.name;
			ruser.systime = System.currentTimeMillis();
			if (chatroom_type.equals(ConsUtil.gt_oneself)) {
				UserBean user = DBUtil.getUserBeanByUserId(getApplicationContext(), roominfobean.id);
				ruser.type = 3;
				if (user != null) {
					ruser.postname = user.postname;
					ruser.bmname = user.bmname;
					ruser.tel = user.tel_no;
					ruser.mobile = user.phone_no;
				}
				ruser.memcount = 1;
			} else {
				// parseInt throws NumberFormatException if chatroom_type is not numeric.
				ruser.type = Integer.parseInt(chatroom_type);
				ruser.memcount = roominfobean.usercount;
			}
			DBUtil.insertRecentUsersBean(getApplicationContext(), ruser);
		}
	}

	/**
	 * Appends a local notice row through handler case 15001 100 ms later, so it goes through the
	 * same near-bottom scroll check as incoming messages.
	 */
	private void addModleApply(ChatMsgEntity chatbean) {
		Message msg = handler.obtainMessage();
		msg.what = 15001;
		msg.obj = chatbean;
		handler.sendMessageDelayed(msg, 100);
	}

	/** 分享成功后更新消息发送状态 */
	@Override
	public void sharedSuccessful(Intent intent) {
		super.sharedSuccessful(intent);
		if (intent != null) {
			String chatmsgid = intent.getStringExtra("share_chatmsgid");
			if (chatmsgid != null && chatmsgid.length() > 0) {
				int status = intent.getIntExtra("share_status", 1);
				if (mAdapter != null) {
					mAdapter.updateMsg(chatmsgid, status);
				}
			}
		}
	}

	/**
	 * Keeps the picture row view for each chat id whose upload is in progress; put keeps the first
	 * view stored for an id and ignores later ones.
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

	ImageViewCache cache = new ImageViewCache();
	private int chatType = 0;
	/**
	 * Static, so code outside this activity can mark a message through it; set in setListener and
	 * cleared in onDestroy.
	 */
	public static OnCharMsgListener onCharMsgListener;
	/**
	 * Gathers messages delivered one at a time through case 5 until a message with arg1 1 flushes
	 * them onto the top of the list.
	 */
	private ArrayList<ChatMsgEntity> headfindlist = new ArrayList<ChatMsgEntity>();

	/**
	 * Runs on the thread that created the activity, so upload threads, the recorder and broadcasts
	 * all reach the views through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			// After the unread messages are added, ends the refresh and scrolls to the top.
			case -2015:
				listview_msg.onRefreshComplete();
				actualListView.smoothScrollToPosition(0);
				break;

			// Keeps the reader's place after obj older rows were put on top. Example: 20 rows
			// added, first visible 0 and one header give nPos 2, so row 22 is selected at the old
			// top offset of child 2. pos is first clamped to -1 through count - 1.
			case -2014: {
				listview_msg.onRefreshComplete();
				int pos = (Integer) msg.obj;
				if (pos < -1)
					pos = -1;
				if (pos > actualListView.getCount() - 1)
					pos = actualListView.getCount() - 1;
				int nHeaderCnt = actualListView.getHeaderViewsCount();
				int nPos = actualListView.getFirstVisiblePosition() + nHeaderCnt + 1;
				View view = actualListView.getChildAt(nPos);
				int i = (view == null) ? 0 : view.getTop();
				actualListView.setSelectionFromTop(pos + nPos, i);
				break;
			}

			case 1:
				listview_msg.onRefreshComplete();
				break;

			case 2:
				mAdapter.addBean((ChatMsgEntity) msg.obj);
				actualListView.setSelection(actualListView.getCount() - 1);
				listview_msg.onRefreshComplete();
				break;

			// Fetches the next older page from offset getCount() and puts it on top; an empty
			// result shows a no-history notice. Case 1 then ends the refresh either way.
			case 3: {// 加载更多聊天信息
				ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, "" + mAdapter.getCount(), ConsUtil.health_chat_id, num);
				if (mbeans != null && mbeans.size() > 0) {
					int size = mbeans.size();
					mAdapter.addBeansfromTop(mbeans);
					Message msga = handler.obtainMessage();
					msga.what = -2014;
					msga.obj = size;
					handler.sendMessage(msga);
				} else {
					CordovaUtils.ShowMessageDialog(ChatMessageActivitynew.this, 1, "已无历史记录");
				}
				handler.sendEmptyMessage(1);
				if (mbeans != null) {
					mbeans.clear();
				}
				break;
			}

			// Collects a message when obj is set and, when arg1 is 1, puts the collected ones on
			// top; with none collected it only ends the refresh.
			case 5:
				try {
					ChatMsgEntity chatmsg = (ChatMsgEntity) msg.obj;
					if (chatmsg != null) {
						headfindlist.add(chatmsg);
					}
					if (msg.arg1 == 1) {
						int size = headfindlist.size();
						if (size > 0) {
							mAdapter.addBeansFindMsgfromTop(headfindlist);
							Message msga = handler.obtainMessage();
							msga.what = -2014;
							msga.obj = size;
							handler.sendMessage(msga);
							headfindlist.clear();
						} else {
							listview_msg.onRefreshComplete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Clears the list and reloads the newest page, then scrolls to the end when more than
			// one row is shown.
			case 6: {
				mAdapter.clearChatBean();
				ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(getApplicationContext(), chatroom_id, chatroom_type, "0", SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), num);
				mAdapter.addBeans(mDataArrayl);
				if (actualListView.getCount() > 1) {
					actualListView.setSelection(actualListView.getCount() - 1);
				}
				break;
			}

			case 19: {// 语音音量变化
				Double amplitude = (Double) msg.obj;
				soundVolumeView.setAmplitude(amplitude);
				break;
			}

			// Sent after the recorder hits its length limit: the recording UI is reset and the
			// voice note goes out with a fixed length of 60 seconds.
			case 20: {// 自动完成语音录制功能
				soundVolumeView.hide();
				soundVolumeView.stopChronometer();
				sendView.setRecording(false);
				sendView.tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
				sendView.tv_presssay.setText("按住说话");
				actualListView.setSelection(actualListView.getCount() - 1);
				ChatMsgEntity chatVoice = madeVoiceChatBean(voiceName, 60);
				sendChat(chatVoice, false);
				break;
			}

			case 14000:
				// Shows a timeout notice only if dismissLoadingDialog reports that a dialog was
				// showing.
				if (dismissLoadingDialog()) {
					CordovaUtils.ShowMessageDialog(ChatMessageActivitynew.this, 1, "加载超时");
				}
				break;

			case 15000:
				dismissLoadingDialog();
				break;

			// Adds one message and scrolls to it only when the last visible row is among the final
			// two; with 30 rows, last visible 28 scrolls but 27 does not, so a reader looking at
			// history is not pulled down.
			case 15001: {
				boolean refush = false;
				if (actualListView.getLastVisiblePosition() > actualListView.getCount() - 3) {
					refush = true;
					Log.e(TAG, "是否刷新位置" + refush);
				}
				ChatMsgEntity entity = (ChatMsgEntity) msg.obj;
				mAdapter.addBean(entity);
				if (refush) {
					actualListView.setSelection(actualListView.getBottom());
				}
				listview_msg.onRefreshComplete();
				break;
			}

			// Marks the message failed, status 1, both on screen and in the database, using the id
			// and send time from the bundle.
			case MyUploadThread.WHAT_FAILED: {
				Bundle bundle = msg.getData();
				String chatID = bundle.getString("chatID");
				long msgsendlongdate = bundle.getLong("sendlongdate");
				if (mAdapter != null) {
					mAdapter.updateMsg(chatID, 1);
				}
				DBUtil.updateChatStatus(getApplicationContext(), chatID, 1, "" + msgsendlongdate, ConsUtil.health_chat_id);
				break;
			}

			// After a picture upload, re-reads the stored message, fills its size and server URL,
			// saves it, updates the row and sends the image packet; any exception marks the
			// message failed.
			case MyUploadThread.WHAT_IMAGE_DONE: {// 图片上传完成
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
					// Width and height are measured from the local file path in the bundle, not
					// from the upload bean's path.
					chat.img_width = ImageDispose.getWidthAndHeightByBitmap(filePath)[0];
					chat.img_height = ImageDispose.getWidthAndHeightByBitmap(filePath)[1];
					chat.text = content;
					chat.imgurl_big = bean.data;
					chat.imgurl_small = bean.data;
					DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
					mAdapter.updateMsgImageUrl(chat.id, chat.imgurl_small, chat.imgurl_big);
					// The packet carries the big image URL plus height and width, and uses
					// chatType from the last doSendSocketChat call.
					if (content != null) {
						byte[] imageBytes = ProtocolControlor.packet2Bytes(chatType, chat.imgurl_big, chat.group_id, ConsUtil.health_chat_id, Long.valueOf(System.currentTimeMillis()), "image", chat.id,
								Integer.valueOf(chat.img_height), Integer.valueOf(chat.img_width));
						MessageManager.getInstance().sendMessage(imageBytes, chat.id, chat.msg_send_longdate);
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateChagMsgSendFailed(uploadfile.id, uploadfile.msg_send_longdate, handler);
				}
				break;
			}

			// After a voice upload, stores the server URL, updates the row and sends a voice
			// packet with the note's length; a parse or lookup failure and a send failure each
			// mark the message failed.
			case MyUploadThread.WHAT_VOICE_DONE: {// 语音上传完成
				Bundle chatvoice = msg.getData();
				UpLoadFileBean uploadvoice = (UpLoadFileBean) chatvoice.getSerializable("chat");
				String jsonvoice = chatvoice.getString("json");
				Log.e(TAG, jsonvoice);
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
							byte[] voiceBytes = ProtocolControlor.packet2Bytes(chatType, chatbean.voiceaddress_url, chatbean.group_id, ConsUtil.health_chat_id, Long.valueOf(System.currentTimeMillis()), "voice",
									chatbean.id, Integer.valueOf(chatbean.voice_time));
							MessageManager.getInstance().sendMessage(voiceBytes, chatbean.id, chatbean.msg_send_longdate);
						} catch (Exception e3) {
							e3.printStackTrace();
							updateChagMsgSendFailed(chatbean.id, chatbean.msg_send_longdate, handler);
						}
					}
				} catch (Exception e1) {
					updateChagMsgSendFailed(uploadvoice.id, uploadvoice.msg_send_longdate, handler);
					e1.printStackTrace();
				}
				break;
			}

			// Sends a share message built from an EventBus vote event on the handler's thread.
			case 15006: {
				ChatMsgEntity chat = (ChatMsgEntity) msg.obj;
				sendChat(chat, false);
				break;
			}

			// Loads the first page; also triggered by request code 55 and by packet operation
			// 19998.
			case 17000:// 启动获取数据
				intentData();
				break;

			default:
				break;
			}
		}
	};

	private View.OnTouchListener lvOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sendView.hideInputBoard();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returns false so the list still scrolls and handles clicks after the input board is
			// hidden.
			return false;
		}
	};

	/**
	 * Posts WHAT_FAILED at the front of the queue, so the failure is shown before other pending
	 * messages are handled.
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

	/**
	 * Ends any running recorder and starts a fresh one on its own thread, writing to name; its
	 * volume and length-limit callbacks come back through setAudioVolume and recordAudioTooLong.
	 */
	private void start(String name) {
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
		// The file is deleted one second later, after the stopped recorder thread has had time to
		// close it; a null or empty name is ignored.
		if (del) {
			// 延迟删除录音文件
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
			}, 1000);
		}
	}

	/**
	 * Dispatches results by request code: picking an @ user, reloading, avatar changes, group
	 * notices, clearing the room, camera, image editing and album picks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose tab_type is d_tab_type_f4 adds an @ user; the user is looked up by
		// id, and a missing user makes user.username throw.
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
				if (userId != null && userImg != null && userImg.length() > 0) {
					mAdapter.changeUserImage(userId, userImg);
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
					doRequestToDelAllmsgOfGroup(chatroom_id, chatroom_type);
					mAdapter.clearChatBean();
				}
			}
		} else if (requestCode == 2) {// 拍照返回
			File f = new File(ConsUtil.dir_appcache_camera, "Camera_" + CameraPhoto_Num++ + ".jpg");
			if (f.exists() && ImageDispose.isImageFile(f.getName())) {
				Intent intent = new Intent(this, ImageEditActivity.class);
				intent.putExtra("mfile", f.getPath());
				startActivityForResult(intent, 3);
			}
		} else if (requestCode == 3) {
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
		} else if (requestCode == 14) {// 相册选图返回
			if (data != null) {
				ArrayList<PicBean> imageList = (ArrayList) data.getExtras().getSerializable("images");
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
		} else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				sendView.editText.setText(sendView.editText.getText().toString() + extras.getString("userName"));
				Editable et = sendView.editText.getText();
				Selection.setSelection(et, et.length());
			}
		}
	}

	/**
	 * A first back press is always consumed here; repeats and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doClickBackKey(true);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * When the input board was open, closing it is the only effect; otherwise audio is stopped
	 * and, if finishact is true, the screen closes.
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

	/**
	 * Builds a link message from a vote share event: endTime becomes the synopsis, and the title,
	 * URL and image, with empty id and type, go as JSON into sharefile_size.
	 */
	private ChatMsgEntity makeShareChatBean(Map<String, String> map) {
		String synopsis = map.get("endTime");
		String title = map.get("voteTitle");
		String shareUrl = map.get("voteUrl");
		String imgUrl = map.get("imgUrl");
		ChatMsgEntity chat = madeBaseChat();
		// A new UUID and timestamp replace the ones madeBaseChat just set.
		chat.id = UUID.randomUUID().toString();
		chat.msg_send_longdate = System.currentTimeMillis();
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		chat.chat_user_id = ConsUtil.health_chat_id;
		chat.chatmsgtype = 5;
		chat.sharefile_name = title;
		chat.sharefile_url = shareUrl;
		chat.sharefile_date = synopsis;
		chat.shareMsg_picpath = imgUrl;
		// Each put has its own try, so one failing key does not stop the rest from being added.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObj.put("title", title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObj.put("shareUrl", shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObj.put("imgUrl", imgUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObj.put("synopsis", synopsis);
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

	private ChatMsgEntity madeTextChatBean(String text) {
		ChatMsgEntity chat = madeBaseChat();
		chat.text = text;
		chat.setContenttype(1);
		return chat;
	}

	/**
	 * vtime is the length in seconds, and vset the local voice file path.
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
	 * Fills the fields every outgoing message shares: sender and room from the current fields, a
	 * new UUID, the next sort id from the database, the current time, send_status 2 and isComMeg
	 * true.
	 */
	private ChatMsgEntity madeBaseChat() {
		ChatMsgEntity chat = new ChatMsgEntity();
		chat.chat_user_id = ConsUtil.health_chat_id;
		chat.type = chatroom_type;
		chat.group_id = chatroom_id;
		chat.group_image = chatroom_image;
		chat.group_name = chatroom_title;
		chat.send_user_id = ConsUtil.health_chat_id;
		chat.send_user_image = ConsUtil.user_image;
		chat.send_user_name = ConsUtil.user_name;
		chat.id = UUID.randomUUID().toString();
		chat.sortid = DBUtil.getChatSortIdAsc(getApplicationContext(), ConsUtil.health_chat_id, chatroom_type, chatroom_id);
		chat.msg_send_longdate = System.currentTimeMillis();
		chat.send_status = 2;
		chat.isComMeg = true;
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		return chat;
	}

	/**
	 * Stores the first visible bottom as the baseline, then reads any later, smaller bottom as the
	 * keyboard. Example: baseline 1920 and bottom 1100 give a height of 820, saved and passed to
	 * sendView.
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

	/**
	 * Releases what this screen set up: the EventBus registration, screen lock, sensor listener,
	 * static listener, screen observer and media player, and clears the stored current room id and
	 * type.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		extinguishScreen.release();
		mSensorManager.unregisterListener(this, mSensorm);
		onCharMsgListener=null;
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
		SharedPreferencesUtil.getInstance(getApplicationContext()).putChatRoomId(null);
		SharedPreferencesUtil.getInstance(getApplicationContext()).putChatRoomType(null);
		mediaPlayerHandler.release();
		System.gc();
	}

	/**
	 * Resets the room's unread corner count to "0" before closing.
	 */
	@Override
	public void finish() {
		DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0", chatroom_id, chatroom_type, ConsUtil.user_id);
		super.finish();
	}

	/**
	 * Deletes stored chat items of type "10" for this room, removes the request row and scrolls to
	 * the end.
	 */
	@Override
	public void toDoAddAgreeOrRefuseChatBean() {
		super.toDoAddAgreeOrRefuseChatBean();
		if (mAdapter != null) {
			DBUtil.deleteChatItemByChatType(getApplicationContext(), ConsUtil.health_chat_id, chatroom_type, chatroom_id, "10");
			mAdapter.removeApplyDialog();
			actualListView.setSelection(actualListView.getCount() - 1);
		}
	}

	public static void setOnCharMsgListener(OnCharMsgListener onCharMsgListener) {
		ChatMessageActivitynew.onCharMsgListener = onCharMsgListener;
	}

	/**
	 * Only tag 10 events are handled; the share message is sent through handler case 15006.
	 */
	public void onEvent(MessageEvent event) {
		if (event.getmTag() == 10) {
			Map<String, String> str = event.getMap();
			Log.e(TAG, "投票返回页面---" + str.toString());
			ChatMsgEntity chat = makeShareChatBean(str);
			Message msg = new Message();
			msg.what = 15006;
			msg.obj = chat;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Handles socket broadcasts: incoming group messages (1003), direct messages (1002), send
	 * receipts (1005) and reload requests (19998); a socket exception flushes collected history
	 * through case 5.
	 */
	@Override
	public void onReceiverMessage(Intent intent) {
		if (intent.getAction().equals("com.norvobex.response")) {
			Packet packet = (Packet) intent.getSerializableExtra("message");
			if (packet != null) {
				if (packet.getOperation() == 1003) {
					final ChatNewGroupBean chatNewBean = new ChatNewGroupBean();
					try {
						PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
						// Group messages for other rooms are ignored.
						if (chatNewBean.to.equals(chatroom_id)) {
							if ("notice".equals(chatNewBean.type)) {
								String text = ByteUtils.byte2String(packet.getBody());
								if(text.contains("修改讨论组名称为")){
									// Takes the text after the rename marker and its trailing
									// space, nine characters in all, as the new discussion name.
									String gName = text.substring(text.indexOf("修改讨论组名称为 ")+9,text.length());
									DBUtil.updateGroupName(getApplicationContext(), gName, chatNewBean.to, ConsUtil.gt_discus, ConsUtil.health_chat_id);
									tvTitle.setText(gName);
								}
							}
							getDifUserInfo(chatNewBean.code, chatNewBean.groupCode, chatNewBean.from, chatNewBean.to);
							final UserBean userBean = DBUtil.getUserBeanByUserId(getApplicationContext(), chatNewBean.from);
							final RoomInfoBean room = DBUtil.getGroupBeanWithOutGTYPE(getApplicationContext(), ConsUtil.health_chat_id, chatroom_id);
							// The room's stored type, image and name replace the current fields; a
							// missing room makes room.type throw, and the exception is logged.
							chatroom_type = room.type + "";
							chatroom_image = room.roomImageUrl;
							chatroom_title = room.name;
							// Messages from unknown users are shown only when the sender is "0".
							if (userBean != null || "0".equals(chatNewBean.from)) {
								final ChatMsgEntity bean = DBUtil.getChatMsgByChatId(ChatMessageActivitynew.this, chatroom_id, chatroom_type, ConsUtil.health_chat_id, chatNewBean.msgId);
								if (bean != null) {
									Message msg = handler.obtainMessage();
									msg.what = 15001;
									msg.obj = bean;
									handler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (packet.getOperation() == 1002) {
					ChatNewBean chatNewBean = new ChatNewBean();
					try {
						PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final UserBean userBean;
					// The peer is the sender when the message is addressed to us, and the
					// recipient otherwise.
					if (chatNewBean.to.equals(ConsUtil.health_chat_id)) {
						userBean = DBUtil.getUserBeanByCommunicationId(this, chatNewBean.from);
					} else {
						userBean = DBUtil.getUserBeanByCommunicationId(this, chatNewBean.to);
					}
					if (chatNewBean.code != null) {
						getDifUserInfo(chatNewBean.code, "", chatNewBean.from, "");
					}
					// The message is shown only when the peer is this room's contact, looked up by
					// its id in the store.
					if (userBean != null && userBean.communicationId != null && userBean.communicationId.equals(chatroom_id)) {
						chatroom_type = ConsUtil.gt_oneself;
						chatroom_id = userBean.communicationId;
						chatroom_image = userBean.imgUrl;
						chatroom_title = userBean.username;
						if (userBean != null) {
							final ChatMsgEntity bean = DBUtil.getChatMsgByChatId(ChatMessageActivitynew.this, chatroom_id, chatroom_type, ConsUtil.health_chat_id, chatNewBean.msgId);
							if (bean != null) {
								Message msg = handler.obtainMessage();
								msg.what = 15001;
								msg.obj = bean;
								handler.sendMessage(msg);
							}
						}
					}
				} else if (packet.getOperation() == 1005) {
					ChatResponseBean chatResponseBean = new ChatResponseBean();
					int status;
					try {
						PacketUtils.wrapHeader(packet.getHeader(), chatResponseBean);
						// State 0 marks the message as sent, status 0; any other state or a header
						// error marks it failed, status 1.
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
	 * Stops without deleting the file, because case 20 then sends it as a 60-second note.
	 */
	@Override
	public void recordAudioTooLong() {
		stop(false, voiceName);
		handler.sendEmptyMessage(20);
	}

	/**
	 * Called from the recorder thread, so the value goes through the handler to update the volume
	 * view.
	 */
	@Override
	public void setAudioVolume(double value) {
		Message message = handler.obtainMessage();
		message.what = 19;
		message.obj = value;
		handler.sendMessage(message);
	}

	@Override
	public void send(String content) {
		ChatMsgEntity chat = madeTextChatBean(content);
		sendChat(chat, false);
	}

	@Override
	public void at(boolean istrue) {
	}

	@Override
	public void stopmusic() {/** 暂停音乐 */
		muteAudioFocus(true);
		stopMusic();
	}

	@Override
	public void av() {
	}

	/**
	 * Names the voice file by the current time in the voice cache folder, keeping the name in
	 * voiceName for recordFinish, case 20 and screen-off cleanup.
	 */
	@Override
	public void startRecord() {
		voiceName = ConsUtil.dir_appcache_voice + "/" + System.currentTimeMillis() + ConsUtil.voice_format;
		start(voiceName);
	}

	/**
	 * Passes a null name, so nothing is deleted and the file stays for recordFinish.
	 */
	@Override
	public void stopRecord() {
		muteAudioFocus(false);
		stop(false, null);
	}

	/**
	 * (int) time is taken before dividing, so 4500 ms gives 4 seconds and anything under 1000 ms
	 * gives 0.
	 */
	@Override
	public void recordFinish(long time) {
		actualListView.setSelection(actualListView.getCount() - 1);
		ChatMsgEntity chat = madeVoiceChatBean(voiceName, (int) time / 1000);
		sendChat(chat, false);
	}

	@Override
	public void location() {
	}

	/**
	 * Scrolls to the end 350 ms after the input gains focus rather than at once.
	 */
	@Override
	public void focus() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toSetListViewToLastPosition();
			}
		}, 350);
	}
}

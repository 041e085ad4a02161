/*
 * Chat screen for one institution conversation: it pages stored messages into a pull-to-refresh
 * list, sends text, image, voice, invite and notice messages, and plays Speex voice clips. New
 * messages are built by madeBaseChat and its variants, shown, stored through DBUtil, then packed
 * by ProtocolControlor for MessageManager or, for images and voice, uploaded by TaskManager first.
 * The shared handler is the hub: upload results, broadcasts, history refreshes and timeouts all
 * arrive as Message codes on the main thread. Room id and type come from the launching intent and
 * stay in shared preferences until onDestroy; finish saves the draft and last-message summary.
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
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatResponseBean;
import com.norvobex.bean.DraftBean;
import com.norvobex.bean.GraphicBean;
import com.norvobex.bean.HealthUploadBean;
import com.norvobex.bean.InstitutionBean;
import com.norvobex.bean.InstitutionChatHistoryBean;
import com.norvobex.bean.PicBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.broadcastreceiver.ScreenObserver;
import com.norvobex.broadcastreceiver.ScreenObserver.ScreenStateListener;
import com.norvobex.db.DBUtil;
import com.norvobex.interfaces.OnCharMsgListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.interfaces.onReSendMessageListener;
import com.norvobex.manager.MessageManager;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.ChatInstitutionHistoryRequest;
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
import com.norvobex.utile.FaceDataUtil;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.MessageSendView;
import com.norvobex.view.SoundVolumeView;
import com.norvobex.view.pulltorefresh.PullToRefreshBase;
import com.norvobex.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.norvobex.view.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * Implements three callback sets: proximity sensor events, MessageSendView input actions (send,
 * record, at, focus) and SpeexRecorder recording callbacks.
 */
public class ChatAnencyActivity extends TitleActivity implements
		SensorEventListener, MessageSendView.OnSendListener, SpeexRecorder.OnRecordListener {



	private static final String TAG = "ChatAnencyActivity";
	private RelativeLayout RelayoutBgChat;
	private ChatMsgAdapter mAdapter;
	private PullToRefreshListView listviewMsg;
	private ListView actualListView;
	/** 语音录制相关 **/
	private SpeexRecorder recorderInstance = null;
	private MediaPlayer mMediaPlayer = null;
	private SpeexPlayer mSpeexPlayer = null;
	private ScreenObserver mScreenObserver = null;
	private String voiceName;
	/** 语音录制相关  结束**/

	private String num = "10";
	private LinearLayout linearLayoutNotRead;
	/**
	 * Request code 0; the last branch of onActivityResult appends the returned "userName" to the
	 * input only when this code comes back with RESULT_OK.
	 */
	private int REQUEST_CODE = 0;
	private LinearLayout llBottom;
	private String chatroomTitle = null;// 聊天抬头
	private String chatroomId = null;// 谈此的群或用户id
	private String chatroomType = null;// 当前是单聊或群聊的标志

	private String chatroomImage = null;// 谈此的群或用户Image
	private String chatroomInvite = null;// 要邀请加入群的人员
	private int chatroomNotreadNum = 0;// 当前有多少条没有读的聊天信息
	// 要@的用户列表
	private ArrayList<String> atUserList = new ArrayList<String>();
	private MessageSendView sendView;
	/**
	 * Integer.MIN_VALUE marks that no layout pass has been measured yet; the first onGlobalLayout
	 * replaces it with the keyboard-free bottom edge.
	 */
	private int rootBottom = Integer.MIN_VALUE;// 没有弹出键盘时 整个view的底部距离屏幕最上端的距离
	private int keyboardHeight = 0;// 输入框键盘高度
	private boolean isReturnMyIns;// 返回到我的机构列表
	private boolean isReturnMaintab;// 返回到主页
	private String currentInputMethod = "moren";// 记录键盘的名字
	/**
	 * From the "loadHistory" extra; when the local database has no older page, handler case 3 asks
	 * the server only if this is true.
	 */
	private boolean loadHistory = false;

	/**
	 * Created on the activity's thread, so every case below runs on the main thread and may touch
	 * views; other threads and callbacks reach the UI by sending codes here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Ends the pull indicator and scrolls smoothly to the very first row.
			case -2015:// 历史记录刷新并滚动到顶部
			{
				listviewMsg.onRefreshComplete();
				actualListView.smoothScrollToPosition(0);
			}
				break;
			// obj is how many messages were just put above the old first row, so selecting that
			// index keeps the previously top message at the top. For example, prepending 10 rows
			// selects position 10. The index is clamped to the range -1 to count-1.
			case -2014:// 历史记录刷新并选择定位一条消息位置
			{
				listviewMsg.onRefreshComplete();
				int pos = (Integer)msg.obj;
				if (pos < -1)
					pos = -1;
				if (pos > actualListView.getCount() - 1)
					pos = actualListView.getCount() - 1;
				actualListView.setSelectionFromTop(pos, 0);
			}
				break;
			// Selecting getCount(), one past the last row, makes the list show its end.
			case 1:// 聊天数据加载完成,设置最后一行为焦点行
			{
				listviewMsg.onRefreshComplete();
				actualListView.setSelection(actualListView.getCount());
			}
				break;
			case 2:// 刷新ListView
			{
				mAdapter.addBean((ChatMsgEntity) msg.obj);
				actualListView.setSelection(actualListView.getCount() - 1);
				listviewMsg.onRefreshComplete();
			}
				break;
			// Pull-to-refresh lands here: it reads the next older page of size num below the
			// adapter's current top sort id.
			case 3:// 读取历史聊天记录
			{
				ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatHistoryListasNum(
						getApplicationContext(), chatroomId, chatroomType,
						mAdapter.getAnencyTopSortId(false)+"", ConsUtil.health_chat_id, num);
				if (mbeans != null && mbeans.size() > 0) {
					int size = mbeans.size();
					mAdapter.addBeansfromTop(mbeans);
					Message msga = handler.obtainMessage();
					msga.what = -2014;
					msga.obj = size;
					handler.sendMessage(msga);
				} else if (loadHistory) {
					try {
						doRequestChatHistory();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1,
							"没有更多历史记录");
					listviewMsg.onRefreshComplete();
				}
				if (mbeans != null) {
					mbeans.clear();
				}
			}
				break;
			// Collects entities into headfindlist one by one; a message with arg1 == 1 flushes
			// them to the top of the list. The socket-exception broadcast sends arg1 = 1 with no
			// obj, which flushes whatever was collected, or only ends the refresh when nothing
			// was.
			case 5:
				try {
					ChatMsgEntity Chatmsg = (ChatMsgEntity) msg.obj;
					if (Chatmsg != null) {
						headfindlist.add(Chatmsg);
					}
					if (msg.arg1 == 1) {
						int size = headfindlist.size();
						mAdapter.addBeansFindMsgfromTop(headfindlist);
						if (size > 0) {
							Message msga = handler.obtainMessage();
							msga.what = -2014;
							msga.obj = size;
							handler.sendMessage(msga);
							headfindlist.clear();
						} else {
							listviewMsg.onRefreshComplete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Clears the list and reloads the newest page, using the stored user id rather than
			// health_chat_id as the owner key.
			case 6:
				mAdapter.clearChatBean();
				ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(
						getApplicationContext(), chatroomId, chatroomType, "0",
						SharedPreferencesUtil.getInstance(getApplicationContext())
								.getUserId(), num);
				mAdapter.addBeans(mDataArrayl);
				if (actualListView.getCount() > 1)
					actualListView.setSelection(actualListView.getCount() - 1);
				break;
			// A failed send, from an upload thread or from updateChagMsgSendFailed: status 1
			// (failed) is written to both the adapter row and the database row keyed by chatID.
			case MyUploadThread.WHAT_FAILED:// 消息发送失败
				Bundle bundle = msg.getData();
				String chatID = bundle.getString("chatID");
				long msgsendlongdate = bundle.getLong("sendlongdate");
				if (mAdapter != null) {
					mAdapter.updateMsg(chatID, 1);
				}
				DBUtil.updateChatStatus(getApplicationContext(), chatID,
						1, msgsendlongdate+"", ConsUtil.health_chat_id);
				break;
			case MyUploadThread.WHAT_PROGRESS:
				doUpdatePercent(msg);
				break;
			// The upload thread returns the server JSON; its data field is used as the text and as
			// both image URLs. Width and height are read again from the local file, and the stored
			// row, looked up by the upload id, is rewritten before the packet is sent. Any
			// exception marks the message failed.
			case MyUploadThread.WHAT_IMAGE_DONE:
				// 上传图片成功
				Bundle chatimage = msg.getData();
				UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage
						.getSerializable("chat");
				String json = chatimage.getString("json");
				String filePath = chatimage.getString("filepath");
				try {
					HealthUploadBean bean = IssParse
							.parse_HealthUploadBean(json);
					ChatMsgEntity chat = DBUtil.getChatMsgByChatId(
							getApplicationContext(), chatroomId, chatroomType,
							ConsUtil.health_chat_id, uploadfile.id);
					String content = bean.data;
					chat.text = content;
					chat.imgurl_big = bean.data;
					chat.imgurl_small = bean.data;
					chat.img_width = ImageDispose.getWidthAndHeightByBitmap(filePath)[0];
					chat.img_height = ImageDispose.getWidthAndHeightByBitmap(filePath)[1];
					DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
					mAdapter.updateMsgImageUrl(chat.id, chat.imgurl_small ,chat.imgurl_big);
					if (content != null) {
						// For images the packet takes height before width after the message id.
						byte[] imageBytes = ProtocolControlor.packet2Bytes(
								1008, chat.imgurl_big, chat.group_id,
								ConsUtil.health_chat_id, System.currentTimeMillis(),
								"image", chat.id, chat.img_height, chat.img_width);
						MessageManager.getInstance().sendMessage(imageBytes,
										chat.id, chat.msg_send_longdate);
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateChagMsgSendFailed(uploadfile.id,uploadfile.msg_send_longdate,handler);
				}
				break;
			// Same flow as the image case; the inner try marks the message failed with the stored
			// row's id when packing or sending throws, and the outer one uses the upload bean's id
			// when parsing or lookup throws.
			case MyUploadThread.WHAT_VOICE_DONE:
				// 上传语音成功
				Bundle chatvoice = msg.getData();
				UpLoadFileBean uploadvoice = (UpLoadFileBean) chatvoice
						.getSerializable("chat");
				String jsonvoice = chatvoice.getString("json");
				try {
					HealthUploadBean bean = IssParse.parse_HealthUploadBean(jsonvoice);
					String content = bean.data;
					ChatMsgEntity chatbean = DBUtil.getChatMsgByChatId(
							getApplicationContext(), chatroomId, chatroomType,
							ConsUtil.health_chat_id, uploadvoice.id);
					chatbean.text = content;
					chatbean.voiceaddress_url = bean.data;
					DBUtil.insertChatBeantoDB(getApplicationContext(),chatbean);
					if (content != null) {
						try {
							byte[] voiceBytes = ProtocolControlor.packet2Bytes(
									1008, chatbean.voiceaddress_url,
									chatbean.group_id, ConsUtil.health_chat_id,
									System.currentTimeMillis(), "voice",
									chatbean.id, chatbean.voice_time);
							MessageManager.getInstance().sendMessage(voiceBytes,
											chatbean.id,chatbean.msg_send_longdate);
						} catch (Exception e) {
							e.printStackTrace();
							updateChagMsgSendFailed(chatbean.id,chatbean.msg_send_longdate,handler);
						}
					}
				} catch (Exception e) {
					updateChagMsgSendFailed(uploadvoice.id,uploadvoice.msg_send_longdate,handler);
					e.printStackTrace();
				}

				break;
			// The timeout notice appears only when dismissLoadingDialog returns true.
			case 14000:// 加载超时
				if (dismissLoadingDialog())
					CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1, "加载超时");
				break;
			case 15000: {
				dismissLoadingDialog();
			}
			break;
			// Whether the user was already at the last row is checked before adding, so the list
			// only auto-scrolls when the user is not reading older messages.
			case 15001: {// 收到新消息
				boolean refush=false;
				if(actualListView.getLastVisiblePosition()==actualListView.getCount()-1){
					refush=true;
				}
				ChatMsgEntity entity=(ChatMsgEntity)msg.obj;
				mAdapter.addBean(entity);
				if(refush){
					actualListView.setSelection(actualListView.getCount() - 1);
				}
				listviewMsg.onRefreshComplete();
			}
			break;
			// Posted 100 ms after initData and again on a packet with operation 19998; it rebuilds
			// the whole page through intentData.
			case 17000:// 加载页面数据
				intentData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reuses the failed message's id so the existing adapter row and database row are updated in
	 * place. It takes a fresh sort id and timestamp and sets status 2 (sending) before sendChat
	 * runs in resend mode.
	 */
	private onReSendMessageListener myResendListener = new onReSendMessageListener() {

		@Override
		public void onResend(ChatMsgEntity mbean) {
			if (mbean != null) {
				mbean.sortid = DBUtil.getChatSortIdAsc(getApplicationContext(),ConsUtil.health_chat_id,chatroomType,chatroomId);
				mbean.msg_send_longdate = System.currentTimeMillis();
				mbean.date = ConsUtil.getDate(mbean.msg_send_longdate);
				mbean.send_status = 2;
				sendChat(mbean, true);
			}
		}
	};

	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensorm;
	private RelativeLayout rvEarsspeakers;
	private TextView tvModletext;
	private TextView tvCloseEarsSpeakers;
	private ImageView ivModleicon;

	private LinearLayout voiceRcdHintRcding;
	private LinearLayout voiceRcdHintTooshort;

	/**
	 * oldBean_chatmsgid remembers the message that played last, so the adapter can clear that
	 * row's playing state when another clip starts or playback stops.
	 */
	private onPlayVoiceClickListener myplaylistener = new onPlayVoiceClickListener() {
		private String oldBean_chatmsgid = null;

		@Override
		public boolean onPlayVoice(final String voicename, String chatmsgid,boolean isVoiceStart,boolean isPlayed) {
			// A clip plays only when the path is non-empty, not the text "null", ends with the
			// voice format and is a readable file; anything else resets the row and shows the
			// "downloading" notice.
			boolean played = false ;
			if (voicename != null && voicename.length() > 0
					&& !voicename.equals("null")
					&& voicename.endsWith(ConsUtil.voice_format)) {
				mAdapter.setDataStatusByMsgId(oldBean_chatmsgid, chatmsgid);
				oldBean_chatmsgid = chatmsgid;
				File file = new File(voicename);
				if (file != null && file.exists() && file.canRead()) {
					if (mSpeexPlayer != null&& mSpeexPlayer.isPlay) {
						String filename = mSpeexPlayer.getSpxFileName();
						stopMusic();
						// Tapping the clip that is already playing only stops it and returns
						// false; tapping a different clip stops the current one and starts the new
						// one.
						if (filename != null && filename.equals(voicename)) {
							return played;
						}
					}
					playMusic(voicename, chatmsgid,isPlayed);
					played = true;
				} else {
					mAdapter.setDataOne(chatmsgid, false);
					CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1,
							"语音下载中...");
				}
			} else {
				mAdapter.setDataOne(chatmsgid, false);
				CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1,
						"语音下载中...");
			}
			return played;
		}

		@Override
		public void onStopVoice() {
			 mAdapter.setDataOne(oldBean_chatmsgid,false);
			 rvEarsspeakers.setVisibility(View.GONE);
		}
	};

	private ArrayList<ChatMsgEntity> headfindlist = new ArrayList<ChatMsgEntity>();
	private String isPlugin;

	// 播放语音啦
	private void playMusic(String name, final String chatmsgid,final boolean isPlayed) {
		try {
			if (name != null && name.endsWith(".spx")) {
				if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
					stopMusic();
				} else {
					muteAudioFocus(true);
					mSpeexPlayer = new SpeexPlayer(name,
							new OnSpeexCompletionListener() {

								// The error dialog is posted through the handler so it is shown on
								// the main thread.
								public void onError(Exception ex) {
									mAdapter.setDataOne(chatmsgid, false);
									handler.post(new Runnable() {
										public void run() {
											CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1,
													"语音下载中...");
										}
									});
								}

								@Override
								public void onCompletion(SpeexDecoder speexdecoder) {
									// 播放选中提示音
									if (mMediaPlayer == null) {
										mMediaPlayer = new MediaPlayer();
										mMediaPlayer
												.setOnCompletionListener(new OnCompletionListener() {
													@Override
													public void onCompletion(
															MediaPlayer mp) {
														if (mp != null)
															mp.release();
													}
												});
									}
									if (mMediaPlayer != null) {
										try {
											if (mMediaPlayer.isPlaying()) {
												mMediaPlayer.stop();
												mMediaPlayer.reset();
											}
											mMediaPlayer.reset();
											Resources r = getApplicationContext()
													.getResources();
											Uri uri = Uri.parse("android.resource://"
													+ r.getResourcePackageName(R.raw.time_limit)
													+ "/"
													+ r.getResourceTypeName(R.raw.time_limit)
													+ "/"
													+ r.getResourceEntryName(R.raw.time_limit));
											mMediaPlayer.setDataSource(
													getApplicationContext(), uri);
											mMediaPlayer.prepare();
											mMediaPlayer.start();
											mAdapter.setDataOne(chatmsgid,false);
											int nextposition = mAdapter.getNextPosition(chatmsgid);
											// Auto-plays the next voice message only for an
											// unplayed clip whose next position lies strictly
											// between 0 and the adapter count; otherwise the audio
											// mode returns to normal and focus is released.
											if(!isPlayed && nextposition >0 && nextposition < mAdapter.getCount() ) {
											   ChatMsgEntity mbean = mAdapter.getItem(nextposition);
											   mAdapter.doOnClickPlay(mbean);
											} else {
											   audioManager.setMode(AudioManager.MODE_NORMAL);
											   muteAudioFocus(false);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									mAdapter.setDataOne(chatmsgid, false);
								}
							});
					mSpeexPlayer.startPlay();
				}
			} else {
				mAdapter.setDataOne(chatmsgid, false);
				CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1,
						"语音下载中...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless a clip is playing. It stops the decoder, plays the same tone, resets the
	 * row through onStopVoice and drops the player so the next playMusic builds a new one, then
	 * restores the normal audio mode and releases focus.
	 */
	private void stopMusic() {
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
			mSpeexPlayer.stopPlay();
			// 播放选中提示音
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (mp != null)
							mp.release();
					}
				});
			}
			if (mMediaPlayer != null) {
				try {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}
					mMediaPlayer.reset();
					Resources r = getApplicationContext().getResources();
					Uri uri = Uri.parse("android.resource://"
							+ r.getResourcePackageName(R.raw.time_limit) + "/"
							+ r.getResourceTypeName(R.raw.time_limit) + "/"
							+ r.getResourceEntryName(R.raw.time_limit));
					mMediaPlayer.setDataSource(getApplicationContext(), uri);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			myplaylistener.onStopVoice();
			mSpeexPlayer = null;
			audioManager.setMode(AudioManager.MODE_NORMAL);
			muteAudioFocus(false);
		}
	}

	/**
	 * true requests transient focus on STREAM_MUSIC with no listener; false abandons it. The
	 * return value tells whether the request or release was granted.
	 */
	private boolean muteAudioFocus(boolean bMute) {
		boolean success = false;
		if (!isBeforeFroyo()) {
			if (SiXinLog.debug) {SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");}
		} else {
			if (bMute) {
				int result = audioManager.requestAudioFocus(null,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				success = result == AudioManager.AUDIOFOCUS_GAIN; // 是否获取focus成功
			} else {
				int result = audioManager.abandonAudioFocus(null);
				success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;// 是否释放成功
			}
			if (SiXinLog.debug) {SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" + bMute + " result=" + success);}
		}
		return success;
	}

	private boolean isBeforeFroyo() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return true;
	}

	/**
	 * Two broadcast actions reach this screen: server packets on "com.norvobex.response" and
	 * socket failures on "com.norvobex.socket.exception".
	 */
	@Override
	public void onReceiverMessage(final Intent intent) {
		if (intent.getAction().equals("com.norvobex.response")) {
			// 回执
			Packet packet = (Packet) intent.getSerializableExtra("message");
			if (packet != null) {
				// Operation 1005 is read into a ChatResponseBean. State 0 sets the row's status to
				// 0; any other state, or a header that fails to parse, sets it to 1.
				if(packet.getOperation() == 1005) {//聊天回执
					ChatResponseBean chatResponseBean = new ChatResponseBean();
					int status;
					try {
						PacketUtils.
								wrapHeader(packet.getHeader(), chatResponseBean);
						if (chatResponseBean.state == 0 ) {
						    status = 0;
							Log.e(TAG,chatResponseBean.state + "--消息发送状态---"
									+chatResponseBean.msgId+"--消息to-"+chatResponseBean.to+"-消息from--"+chatResponseBean.from+
									"---消息时间戳---"+chatResponseBean.chatTime);
						} else {
						    status = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
						status = 1;
					}
					mAdapter.updateMsg(chatResponseBean.msgId,status);
				}

                // Operations 1008, 1009 and 1010 are read as ChatNewBean. Packets whose sender is
                // not this room return early. The message is then looked up in the local database
                // by msgId rather than built from the packet, so nothing is shown when no row
                // exists.
                if(packet.getOperation() ==  1008||
						packet.getOperation() ==  1009||
						packet.getOperation() ==  1010
						) {
					  ChatNewBean chatNewBean = new ChatNewBean();
					Log.e(TAG, "一条机构消息----");
					try {
						PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
						if(!chatNewBean.from.equals(chatroomId)) {
							return;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// 直接用msgid从数据库获取聊天记录
					ChatMsgEntity bean = DBUtil.getChatMsgByChatId(this,chatroomId,chatroomType,ConsUtil.health_chat_id,chatNewBean.msgId);
					if(bean!=null) {
						Message msg = handler.obtainMessage();
						msg.what = 15001;
						msg.obj = bean;
						handler.sendMessage(msg);
					}
				}
				// Operation 19998 reloads the page after 100 ms through code 17000.
				if(packet.getOperation() ==  19998) {
					  handler.sendEmptyMessageDelayed(17000,100);
				}
			}
		} else if (intent.getAction().equals("com.norvobex.socket.exception")) {
			// 接收到Socket异常广播
			SiXinLog.log_w("Socket异常", "收到Socket异常广播=====");
			// A socket failure flushes pending found messages through code 5 with arg1 = 1.
			final Message msg = handler.obtainMessage();
			msg.what = 5;
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Inflates the chat layout, registers for screen on/off events, then applies the resize input
	 * mode and loads the saved keyboard height.
	 */
	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.act_c_chat, null));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(new ScreenStateListener() {
			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}

			@Override
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}
		});

		initSoftInputMethod();
	}

	// 处理屏幕开启事件
	private void doSomethingOnScreenOn() {
	}

	// 处理屏幕关闭事件
	private void doSomethingOnScreenOff() {
		// A visible volume view means a recording is in progress: it is cancelled, the
		// press-to-talk button is restored, and the partial file is deleted after a delay.
		// Playback is stopped as well.
		if (soundVolumeView.getVisibility() == View.VISIBLE) {

			sendView.tv_presssay.setBackgroundResource(R.drawable.bg_chatting_edit);
			soundVolumeView.hide();
			stop(true, voiceName);
		}
		stopMusic();
	}

	/**
	 * Stops proximity updates while hidden and closes the input board or stops audio without
	 * finishing; the sensor is registered again in onResume.
	 */
	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		doClickBackKey(false);
		sendView.editText.clearFocus();
		super.onPause();
	}

	/**
	 * Switches routing only while a clip plays. A proximity reading of 3.0 or less counts as near,
	 * so MODE_IN_CALL sends audio to the earpiece; a farther reading uses MODE_NORMAL. Either way
	 * the hint hides after 1 second.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
			float[] values = event.values;
			if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				if (values[0] <= 3.0) {
					tvModletext.setText("当前为听筒播放模式");
					ivModleicon.setImageResource(R.drawable.icon_ears);
					rvEarsspeakers.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							rvEarsspeakers.setVisibility(View.GONE);
						}
					}, 1000);
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				} else {
					tvModletext.setText("当前为扬声器播放模式");
					ivModleicon.setImageResource(R.drawable.icon_speakers);
					rvEarsspeakers.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							rvEarsspeakers.setVisibility(View.GONE);
						}
					}, 1000);
					audioManager.setMode(AudioManager.MODE_NORMAL);
				}
			}
		}else{
			rvEarsspeakers.setVisibility(View.GONE);

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Reads the conversation from the intent extras. It uses llBottom and tvPlugin, so initView
	 * must already have run; the page content itself is loaded later by code 17000.
	 */
	@Override
	protected void initData() {
		try {
			Intent intent = getIntent();
			chatroomTitle = intent.getStringExtra("chatroom_title");// 聊天抬头
			chatroomId = intent.getStringExtra("chatroom_id");// 聊天的ID(不是群ID就是个人ID)
			chatroomType = intent.getStringExtra("chatroom_type");// 当前聊天是单聊或群聊的标志
			chatroomImage = intent.getStringExtra("chatroom_image");// 当前聊天的群或个人的Image地址
			chatroomInvite = intent.getStringExtra("chatroom_Invite");// 邀请进群的成员列表
			chatroomNotreadNum = intent.getIntExtra("chatroom_notread_num", 0);// 当前未读信息条数
			isReturnMaintab = intent.getBooleanExtra("isreturn_maintab", true);// 是否需要返回主页面,默认返回
			isReturnMyIns = intent.getBooleanExtra("isreturn_my_ins", false);// 是否需要返回机构列表,默认不返回
			boolean hidebottom = intent.getBooleanExtra("hidebottom", false);// 是否隐藏输入框(默认false)
			loadHistory = intent.getBooleanExtra("loadHistory", false);// 本地无更多记录时是否从服务器加载历史
			isPlugin = intent.getStringExtra("isPlugin");
			pluginContent = intent.getStringExtra("PluginContent");

			if (hidebottom) {// 是否隐藏输入框
				llBottom.setVisibility(View.GONE);
			} else {
				llBottom.setVisibility(View.VISIBLE);
			}
			// Room id and type stay in shared preferences while this screen lives; onDestroy sets
			// both back to null.
			SharedPreferencesUtil.getInstance(getApplicationContext())
					.putChatRoomId(chatroomId);
			SharedPreferencesUtil.getInstance(getApplicationContext())
					.putChatRoomType(chatroomType);
			handler.sendEmptyMessageDelayed(17000,100);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any non-null room id clears every notification of the app, not only this room's.
		NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		if (chatroomId != null) {
			notificationManager.cancelAll();
		}

		if (pluginContent != null && !"".equals(pluginContent)) {
			tvPlugin.setVisibility(View.VISIBLE);
			tvPlugin.setText(pluginContent);
		}else{
			tvPlugin.setVisibility(View.GONE);
		}
	}

	// 设置初始页面各个按钮的改变和值
	private void intentData() {
		Log.e(TAG,"机构开始加载数据-----");
		if (chatroomNotreadNum > 19 && ! chatroomType.equals(ConsUtil.gt_oneself)) {// 单聊的时候不需要显示消息条数目
			linearLayoutNotRead.setVisibility(View.VISIBLE);
			TextView textView_notRead = (TextView) findViewById(R.id.textView_notRead);
			textView_notRead.setText(chatroomNotreadNum + "条信息");
		} else {

			linearLayoutNotRead.setVisibility(View.GONE);
		}
		tvTitle.setText(chatroomTitle);
		if (chatroomType != null && chatroomType.equals(ConsUtil.gt_oneself)) {
			iv_right.setImageResource(R.drawable.icon_person);
		} else {
			iv_right.setImageResource(R.drawable.icon_group);
		}

		ArrayList<ChatMsgEntity> mDataArrayl = DBUtil.getChatListAsNum(
				getApplicationContext(), chatroomId, chatroomType, "0",
				ConsUtil.health_chat_id, num);
		mAdapter.clearChatBean();
		mAdapter.addBeans(mDataArrayl);
		if (mAdapter.getCount() > 1) {
			toSetListViewToLastPosition();
		}else{
			// An empty local history with the input bar hidden requests history from the server
			// straight away.
			if(llBottom.getVisibility() == View.GONE){
				doRequestChatHistory();
			}
		}

		/*** 设置草稿 **/
		String dbDraftString = DBUtil.getDraftContent(getApplicationContext(),
				ConsUtil.health_chat_id, chatroomId);
		if (dbDraftString != null && !dbDraftString.equals("")) {
			SpannableString spannableString = FaceDataUtil.getIns(
					getApplicationContext()).getExpressionString(getApplicationContext(),
					dbDraftString, 0.7f);
			sendView.editText.setText(spannableString);
			sendView.changeBtnSendShow();
		}

		// 邀请群成员
		if (chatroomType != null
				&& !chatroomType.equals(ConsUtil.gt_oneself)
				&& chatroomInvite != null
				&& chatroomInvite.length() > 0) {
			ChatMsgEntity chat = madeInviteChat(chatroomInvite);
			sendChat(chat, false);
		}
	}

	/**
	 * The position check skips empty lists; selecting getCount() lands on the last row.
	 */
	private void toSetListViewToLastPosition() {
		int position = mAdapter.getCount() - 1;
		if (position >= 0) {
			try {
				actualListView.setSelection(actualListView.getCount());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private SoundVolumeView soundVolumeView;

	@Override
	protected void initView() {

		// Registered first so the very first layout pass records the keyboard-free bottom edge.
		layout_view_contenner.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

		iv_right.setImageResource(R.drawable.icon_group);
		iv_right.setVisibility(View.GONE);
		RelayoutBgChat = (RelativeLayout) findViewById(R.id.Relayout_bgchat);
		RelayoutBgChat.setBackgroundResource(R.drawable.bg_chat);

		listviewMsg = (PullToRefreshListView) findViewById(R.id.pullListView_chatlist);
		actualListView = listviewMsg.getRefreshableView();
		mAdapter = new ChatMsgAdapter(this, this.getApplicationContext(),
				myplaylistener, myResendListener,actualListView);
		actualListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
		actualListView.setAdapter(mAdapter);
		actualListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendView.hideInputBoard();
				}
				return false;
			}
		});
		listviewMsg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		soundVolumeView = (SoundVolumeView) findViewById(R.id.sound_volume_view);
		sendView = (MessageSendView) findViewById(R.id.send_view);
		sendView.setVoteShow(false);
		sendView.setLocationShow(false);
		// keyboardHeight was loaded by initSoftInputMethod in findViewId, so that step must come
		// first for the saved height to reach the send view.
		if (keyboardHeight > 0) {
			sendView.setKeyHeight(keyboardHeight);
		}
		sendView.init(this, soundVolumeView, this);
		
		voiceRcdHintRcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voiceRcdHintTooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorm = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		rvEarsspeakers = (RelativeLayout) findViewById(R.id.Relayout_earsspeakers);
		ivModleicon = (ImageView) findViewById(R.id.iv_modleicon);
		tvModletext = (TextView) findViewById(R.id.tv_modletext);
		tvCloseEarsSpeakers = (TextView) findViewById(R.id.tv_close);
		linearLayoutNotRead = (LinearLayout) findViewById(R.id.linearLayout_notRead);

		if (!NetUtil.checkNet(this)) {
			CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1,
					"网络连接失败,请检查网络设置!");
		}
		tvPlugin = (TextView) findViewById(R.id.tv_plugin);
	}

	/**
	 * Measures the soft keyboard. The first call stores the visible bottom as the baseline; later,
	 * a smaller bottom means the keyboard is open. For example, a 1920 baseline and a 1100 bottom
	 * give 820, which is saved under currentInputMethod and passed to the send view.
	 */
	private OnGlobalLayoutListener onGlobalLayoutListener = new OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			Rect r = new Rect();
			layout_view_contenner.getWindowVisibleDisplayFrame(r);
			if (rootBottom == Integer.MIN_VALUE) {// 初始化时候
				rootBottom = r.bottom;
			} else if (rootBottom > r.bottom) {// 软键盘弹出
				keyboardHeight = rootBottom - r.bottom;
				SharedPreferencesUtil.getInstance(getApplicationContext()).putKeyBoardHeight(currentInputMethod, keyboardHeight);
				sendView.setKeyHeight(keyboardHeight);
			}
		}
	};
	private TextView tvPlugin;
	private String pluginContent;

	/**
	 * Resize mode shrinks the visible frame when the keyboard opens, which is what onGlobalLayout
	 * measures; the stored height is keyed by the input-method name.
	 */
	private void initSoftInputMethod() {
		// 弹出键盘时调整窗口大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		keyboardHeight = SharedPreferencesUtil.getInstance(this)
				.getKeyBoardHeight(currentInputMethod);
	}

	@Override
	protected void setListener() {

		// The left button stops audio and finishes. Plugin launches with isPlugin "1" only finish;
		// otherwise, when isReturnMyIns is set, the institution list is opened with CLEAR_TOP
		// first.
		rvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSomethingOnScreenOff();// 停止音乐
				// 插件需要特殊的处理
				if (isPlugin != null && !isPlugin.equals("") && isPlugin.equals("1")) {
					finish();
				} else {
					if (isReturnMaintab) {
					}
					if (isReturnMyIns) {
						Intent intent = new Intent(ChatAnencyActivity.this, AllInstitutionListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					finish();
				}
			}
		});
		// Opens the institution details for result 109; a RESULT_OK there finishes this chat.
		rvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatAnencyActivity.this, InstitutionDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("id", chatroomId);
				intent.putExtra("name", chatroomTitle);
				startActivityForResult(intent, 109);
			}
		});

		sendView.setPickOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// The timestamp is kept in CameraPhoto_Num so onActivityResult can rebuild the
				// same file name for request code 2.
				CameraPhoto_Num = System.currentTimeMillis();
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(ConsUtil.dir_appcache_camera,
								"Camera_" + CameraPhoto_Num + ".jpg")));
				startActivityForResult(intentCamera, 2);
			}
		});

		sendView.setPhotoOnClickListener(new OnClickListener() {//从相册中选取图片

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ChatAnencyActivity.this, AlbumActivity.class);
				startActivityForResult(mIntent, 14);
			}
		});

		// Static hook that marks a message failed (status 1) by id; the update is posted to the
		// handler so it runs on the main thread whatever thread calls it.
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
		// 扬声器状态监听
		tvCloseEarsSpeakers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rvEarsspeakers.setVisibility(View.GONE);
			}
		});

		// 设置上拉刷新文本
		listviewMsg.setReleaseLabel("加载更多聊天信息");
		// Set a listener to be invoked when the list should be refreshed.
		listviewMsg.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 显示最后一次下拉更新时间
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新标签
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						"加载更多聊天信息");
				handler.sendEmptyMessage(3);
			}
		});

		listviewMsg.setOnLastItemVisibleListener(null);

		// Loads the unread messages beyond the first page. For example, 35 unread with num "10"
		// asks for 25 more, starting at the current adapter count. When the database returns none,
		// the server is asked instead.
		linearLayoutNotRead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linearLayoutNotRead.setVisibility(View.GONE);
				int addnum = chatroomNotreadNum
						- Integer.parseInt(num);
				ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListAsNum(
						getApplicationContext(), chatroomId,
						chatroomType, mAdapter.getCount()+"",
						SharedPreferencesUtil.getInstance(getApplicationContext())
								.getUserId(), addnum+"");
				if (mbeans != null && mbeans.size() > 0) {
					int selection=actualListView.getSelectedItemPosition();
					if(mAdapter.getCount()>1&&selection<0){
						selection=0;
					}
					mAdapter.addBeansfromTop(mbeans);
					// Scrolls to the top only while the target index stays inside the enlarged
					// list.
					if(mbeans != null && mbeans.size() + selection < mAdapter.getCount()){
						Message msga = handler.obtainMessage();
						msga.what= -2015;
						msga.obj = mbeans.size() + selection ;
						handler.sendMessage(msga);
					}
					listviewMsg.onRefreshComplete();
				} else {
					try {
						doRequestChatHistory();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (mbeans != null) {
					mbeans.clear();
				}
			}
		});
		tvPlugin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}



	/**
	 * Re-registers the proximity sensor and refreshes the title from the stored institution. A
	 * noNotify of null or "1" shows no icon; any other value adds the mute icon on the right.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mSensorm,
				SensorManager.SENSOR_DELAY_NORMAL);// 注册监听函数
		InstitutionBean room = DBUtil.getInstitutionBean(getApplicationContext(),ConsUtil.health_chat_id,chatroomId);
		try {
			if(room != null) {
				chatroomTitle = room.name;
				if(room.noNotify == null || room.noNotify.equals("1")) {
					tvTitle.setCompoundDrawables(null,null,null,null);
				} else {
					tvTitle.setText(room.name);
					Drawable right = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_push_none_white));
					right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
					tvTitle.setCompoundDrawables(null, null,right, null);
				}
			}
			tvTitle.setText(chatroomTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The network check only shows a notice and does not stop the send, so an offline message is
	 * still stored and later shows its status. A resend marks the existing row as sending (2); a
	 * new message is appended.
	 */
	public void sendChat(ChatMsgEntity chat, boolean isResend) {
		InstitutionBean insbean = DBUtil.getInstitutionBean(getApplicationContext(),ConsUtil.health_chat_id,chatroomId);
		if(insbean!=null) {
	        RoomInfoBean roominfobean = new RoomInfoBean();
			roominfobean.belongsId = ConsUtil.health_chat_id;
			roominfobean.bigurl = insbean.bigLogoUrl;
			roominfobean.name = insbean.name;
			roominfobean.id = insbean.id;
			roominfobean.roomImageUrl = insbean.logoUrl;
			roominfobean.type=6;
			if(insbean.noNotify != null && insbean.noNotify.equals("0")) {
				roominfobean.isreceive = 0 ;// 群聊接收并提示
				Log.e(TAG,"机构号免打扰打开");
			} else {
				Log.e(TAG,"机构号免打扰关闭");
				roominfobean.isreceive = 1;//机构号关闭了免打扰不接收并不弹出
			}
			if(insbean.toTop != null && insbean.toTop.equals("1")) {
				roominfobean.isup = 1;//置顶
			} else {
				roominfobean.isup = 0;
			}
		}

		if (ConsUtil.health_chat_id == null || ConsUtil.health_chat_id.length() == 0 || !NetUtil.checkNet(getApplicationContext())) {
			CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1, "网络连接失败,请检查网络设置!");
		}
		if (isResend) {
			mAdapter.updateMsg(chat.id, 2, true);
		} else {
			mAdapter.addBean(chat);
		}
		actualListView.setSelection(actualListView.getCount() - 1);
		// Stored before sending because the upload-done handler cases reload this row by id.
		DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
		doSendSocketChat(chat);
	}

	/**
	 * Chooses the route from chatmsgtype: 1, 6 and 7 are sent at once as text packets, 3 goes to
	 * image upload and 2 goes to voice upload. Upload results return through the handler.
	 */
	private void doSendSocketChat(ChatMsgEntity chat) {
		int MessageType = 0;
		if (chat.chatmsgtype == 5) {
			MessageType = 4;
		} else if (chat.chatmsgtype == 2) {

			MessageType = 3;

		} else if (chat.chatmsgtype == 3) {
			MessageType = 2;

		} else if (chat.chatmsgtype == 7
				|| chat.chatmsgtype == 6 || chat.chatmsgtype == 1) {

			MessageType = 1;
		}
		switch (MessageType) {
		case 1: {// 文字聊天
			try {
				// Pending @ mentions are dropped on every text send.
				atUserList.clear();
				Log.e(TAG,
						chat.id + "--内容--" + chat.text
								+ "--chatType--:" + chat.type);
				byte[] messageBytes = ProtocolControlor.packet2Bytes(
						1008, chat.text, chat.group_id,
						ConsUtil.health_chat_id ,System.currentTimeMillis(),
						"text", chat.id);
				MessageManager.getInstance().sendMessage(messageBytes,
								chat.id,chat.msg_send_longdate);
			} catch (Exception e) {
				e.printStackTrace();
				updateChagMsgSendFailed(chat.id,chat.msg_send_longdate,handler);
			}
		}
			break;
		case 2: {// 图片
			if (chat.imgaddress != null && chat.imgaddress.length() != 0) {
				UpLoadFileBean upfile = new UpLoadFileBean();

				upfile.id = chat.id;
				upfile.filepath = chat.imgaddress;
				// filetype 3 marks an image upload and 2 a voice upload; the upload thread reports
				// WHAT_IMAGE_DONE or WHAT_VOICE_DONE back to this handler.
				upfile.filetype = 3;
				upfile.msg_send_longdate = chat.msg_send_longdate;
				TaskManager.getInstance().addUploadThread(upfile, handler);
			} else {
				CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1, "图片已经被删除");
			}
		}
			break;
		case 3: {// 语音
			UpLoadFileBean upfileVoice = new UpLoadFileBean();
			upfileVoice.id = chat.id;
			upfileVoice.filepath = chat.voiceaddress;
			upfileVoice.filetype = 2;
			upfileVoice.msg_send_longdate = chat.msg_send_longdate;
			TaskManager.getInstance().addUploadThread(upfileVoice, handler);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Queued at the front so the failure status is applied before messages already waiting in the
	 * handler.
	 */
	private void updateChagMsgSendFailed(String send_msgid,long send_date, Handler rhandler) {
		Message msg = rhandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("chatID", send_msgid);
		bundle.putLong("sendlongdate", send_date);
		msg.what = MyUploadThread.WHAT_FAILED;
		msg.setData(bundle);
		rhandler.sendMessageAtFrontOfQueue(msg);
	}

	/**
	 * Stops any running recorder, starts a new SpeexRecorder on its own thread, then switches
	 * recording on.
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

	/**
	 * Stops recording; when del is true the file is deleted one second later on the handler. Null
	 * or empty names are ignored.
	 */
	private void stop(boolean del, final String filename) {
		if (recorderInstance != null) {
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}
		if (del) {
			// 延迟1秒删除文件
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (filename != null && filename.length() > 0) {
						File file = new File(filename);if (file.exists()){file.delete();}
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the details screen (109) closes this chat, first opening MainActivity
		// with CLEAR_TOP when isReturnMaintab is set.
		if(resultCode == RESULT_OK && requestCode == 109) {
			if(isReturnMaintab) {
				Intent intent = new Intent (this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
		}
		else if (requestCode == 30) {
			if (data != null) {
                // The member picker (30) returns a user id; the name is added to the input as an @
                // mention and the id to atUserList.
                int tabtype = data.getIntExtra("tab_type",
                            ConsUtil.d_tab_type_f1);
                if (tabtype == ConsUtil.d_tab_type_f4) {
                            String uid = data.getStringExtra("userId");
                            UserBean user = DBUtil
                                        .getUserBeanByUserId(getApplicationContext(), uid);
                            sendView.addAtUser(user.username);
                            atUserList.add(uid);
                }
			}
        }  else if (requestCode == 108) {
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
					doRequestToDelAllmsgOfGroup(chatroomId,
							chatroomType);
					mAdapter.clearChatBean();
				}
			}
		} else if (requestCode == 2) {// 调用相机拍照
			// Rebuilds the camera file name from the stored timestamp; the post-increment uses the
			// current value and then advances it. Only an existing image file goes on to the
			// editor for request code 3.
			File f = new File(ConsUtil.dir_appcache_camera, "Camera_"
					+ (CameraPhoto_Num++) + ".jpg");
			if (f.exists() && ImageDispose.isImageFile(f.getName())) {// 如果是图片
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
						ChatMsgEntity chat = madePicChatBean(path_compress,
								path_big);
						sendChat(chat, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 14) {//这是从相册中选取图片
			// Album picks (14) send one image message per selected picture and skip pictures whose
			// compressed file is missing.
			if (data != null) {
              @SuppressWarnings("unchecked")
				ArrayList<PicBean> imageList = (ArrayList<PicBean>) data.getExtras().getSerializable("images");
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
								ChatMsgEntity chat = madePicChatBean(path_compress,
										path_big);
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
	 * Only the first back press is consumed by doClickBackKey; repeated back events go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_key = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doClickBackKey(true);
		} else {
			return_key = super.onKeyDown(keyCode, event);
		}
		return return_key;
	}

	/**
	 * Back first closes an open input board; only when there was nothing to hide does it stop
	 * audio and, if finishact is true, finish. onPause calls it with false so the screen stays.
	 */
	private void doClickBackKey(boolean finishact) {
		try {
			boolean hided = sendView.hideInputBoard();
			if(!hided) {
				doSomethingOnScreenOff();
				if (finishact) {
					if (isReturnMaintab) {
					}
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享成功回调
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
	 * The user counts as admin when the room's adminIds contain the user's id; the picker returns
	 * through request code 30.
	 */
	private void showGroupMembersChose() {
		try {
			RoomInfoBean roominfobean = DBUtil.getGroupBeanById(getApplicationContext(),
					ConsUtil.health_chat_id, chatroomType, chatroomId);
			boolean isAdmin = false;
			if (roominfobean.adminIds.contains(ConsUtil.health_chat_id)) {
				isAdmin = true;
			}
			Intent intent_m = new Intent(ChatAnencyActivity.this,GroupMemberActivity.class);
			intent_m.putExtra("gid",chatroomId);
			intent_m.putExtra("gtype", roominfobean.type);
			intent_m.putExtra("isAdmin", isAdmin);
			intent_m.putExtra("tab_type", ConsUtil.d_tab_type_f4);
			startActivityForResult(intent_m, 30);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.null_anim);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Invite message with content type 7, holding the invite list as text.
	 */
	private ChatMsgEntity madeInviteChat(String invitestr) {
		ChatMsgEntity chat = madeBaseChat();
		chat.text = invitestr;
		chat.setContenttype(7);
		return chat;
	}

	private ChatMsgEntity madeTextChatBean(String text) {
		ChatMsgEntity chat = madeBaseChat();
		chat.text = text;
		chat.setContenttype(1);
		return chat;
	}

	/**
	 * Voice message with content type 2; vtime is in whole seconds and vset is the local .spx
	 * path.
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

	/**
	 * Notice message with content type 6.
	 */
	private ChatMsgEntity madeNoticeChat(String gnotice) {
		ChatMsgEntity chat = madeBaseChat();
		chat.text = gnotice;
		chat.setContenttype(6);
		return chat;
	}

	/**
	 * Common fields for outgoing messages. It uses a random UUID as id and the database's current
	 * sort id plus 1, so the new message sorts after stored ones. Status 2 means sending until a
	 * receipt or failure changes it.
	 */
	private ChatMsgEntity madeBaseChat() {
		ChatMsgEntity chat = new ChatMsgEntity();
		chat.chat_user_id = ConsUtil.health_chat_id;
		chat.type = chatroomType;
		chat.group_id = chatroomId;
		chat.group_image = chatroomImage;
		chat.group_name = chatroomTitle;
		chat.send_user_id = ConsUtil.health_chat_id;
		chat.send_user_image = ConsUtil.user_image;
		chat.send_user_name = ConsUtil.user_name;
		chat.id = UUID.randomUUID().toString();
		chat.sortid = DBUtil.getChatSortIdAsc(getApplicationContext(),ConsUtil.health_chat_id,chatroomType,chatroomId)+1;
		chat.msg_send_longdate = System.currentTimeMillis();
		chat.send_status = 2;
		chat.isComMeg = true;
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		return chat;
	}

	/**
	 * Clears the static listener, whose anonymous listener refers to this activity and its
	 * handler, stops screen updates, frees adapter bitmaps and clears the stored room.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		onCharMsgListener = null;
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
		if (mAdapter != null) {
			mAdapter.cleanBitmap();
		}
		SharedPreferencesUtil.getInstance(getApplicationContext())
				.putChatRoomId(null);
		SharedPreferencesUtil.getInstance(getApplicationContext())
				.putChatRoomType(null);
	}

	/**
	 * Resets the room's unread count to "0". With an empty input it stores the last message as the
	 * room summary, replacing voice, image and link text with placeholders on the adapter item.
	 * Otherwise the draft becomes the summary. The draft is saved even when empty.
	 */
	@Override
	public void finish() {
		DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0", chatroomId,
				chatroomType, ConsUtil.health_chat_id);
		RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(),
				ConsUtil.health_chat_id, chatroomType, chatroomId);
		String draftString = sendView.editText.getText().toString().trim();
		if (draftString.equals("")) {
			ChatMsgEntity bean = null;
			if (mAdapter.getCount() > 0) {
				bean = mAdapter.getItem(mAdapter.getCount() - 1);
				if(bean.chatmsgtype == 2) {
					bean.text = "[语音]";
				} else if(bean.chatmsgtype == 3) {
					bean.text = "[图片]";
				} else if (bean.chatmsgtype == 5) {
					bean.text = "[链接]";
				}
			}
			String content = "",username="";
			String msgid = null;
			long longdate = System.currentTimeMillis();
			int sendstatus = 0;
			if (bean != null) {
				content = bean.text;
				username = bean.send_user_name;
				msgid = bean.id;
				longdate = bean.msg_send_longdate;
				sendstatus = bean.send_status;
			}
			DBUtil.updateLeaveMsgContent(getApplicationContext(),
					ConsUtil.health_chat_id, chatroomId, content, chatroomType,
					"3", username,msgid,longdate+"",sendstatus);
		} else {
			madeLeaveMsgByGroupInfo(getApplicationContext(), room, "", draftString, 2);
		}
		// 将草稿写到数据库中
		DraftBean draftbean=new DraftBean();
		draftbean.user_id=ConsUtil.health_chat_id;
		draftbean.group_id=chatroomId;
		draftbean.group_type=chatroomType;
		draftbean.content=draftString;
		DBUtil.insertDraftBean(getApplicationContext(), draftbean);
		/*** 停止音乐 **/
		stopMusic();
		super.finish();
	}

	/**
	 * Requests messages older than the adapter's top time. On result code "1" each entry becomes a
	 * ChatMsgEntity sent by the institution, is typed by msgType and added at the top, and code
	 * -2014 keeps the view position.
	 */
	private void doRequestChatHistory() {

		String lastMsgTime =  mAdapter.getAnencyTopTime(true);

		RequestManager.getInstance().sendRequest(
				new ChatInstitutionHistoryRequest(chatroomId, lastMsgTime)
				.withResponse(InstitutionChatHistoryBean.class, new AppCallback<InstitutionChatHistoryBean>() {
					@Override
					public void callback(InstitutionChatHistoryBean result) {
						if ("1".equals(result.result_code)) {
							try {
								 List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();

                                    for (int i = 0 ; i < result.object.size() ; i++) {
                                    	InstitutionChatHistoryBean.InsChatEntity insChatEntity = result.object.get(i);
								    	ChatMsgEntity entity = madeBaseGroupChatBean(chatroomId);
										entity.id = insChatEntity.sendId;
										entity.type = ConsUtil.gt_institution;
										try {
											long time = insChatEntity.createTime;
											entity.msg_send_longdate = time;
										} catch (Exception e) {
											entity.msg_send_longdate = System.currentTimeMillis();
											e.printStackTrace();
										}
										if("text".equals(insChatEntity.msgType)){
											InstitutionChatHistoryBean.Article textarticles = insChatEntity.content.articles;
											doProcessTextArticles(entity, textarticles);
										}else if("image".equals(insChatEntity.msgType)){
                                            InstitutionChatHistoryBean.Article imagearticles = insChatEntity.content.articles;
                                            doProcessImageArticles(entity, imagearticles);
										}else if("imagetext".equals(insChatEntity.msgType)){
                                            InstitutionChatHistoryBean.Article artivles = insChatEntity.content.articles;
                                            doProcessGraphicArticles(entity, artivles);
										}
										list.add(entity);
									}
								 if(list.size() > 0) {
									 for(int i = 0 ; i < list.size() ; i ++) {
										 ChatMsgEntity chat = list.get(i);
										 mAdapter.addBeanTop(chat);
									 }
									 mAdapter.notifyDataSetChanged();
									 Message msga = handler.obtainMessage();
									 msga.what= -2014;
									 msga.obj = list.size();
									 handler.sendMessage(msga);
								 } else {
									 CordovaUtils.ShowMessageDialog(ChatAnencyActivity.this, 1, "没有更多历史记录");
								 }
								listviewMsg.onRefreshComplete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}



					@Override
					public void onError(Exception e) {
					}

					@Override
					public void callbackString(String str) {

					}
				}));
	}


	// 监听对象
	public static void setOnCharMsgListener(OnCharMsgListener onCharMsgListener) {
		ChatAnencyActivity.onCharMsgListener = onCharMsgListener;
	}

	// 监听对象
	public static OnCharMsgListener onCharMsgListener;

	/**
	 * The recording hit its length limit: the file is kept and code 20 is sent to the handler.
	 */
	@Override
	public void recordAudioTooLong() {
		stop(false, voiceName);
		handler.sendEmptyMessage(20);
	}

	/**
	 * Forwards the recorder's volume level to the handler as code 19 with the value in obj.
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

	/**
	 * Takes audio focus, then stops playback; stopMusic releases focus again only when a clip was
	 * playing.
	 */
	@Override
	public void stopmusic() {
		muteAudioFocus(true);
		stopMusic();
	}

	// 开始录音
	@Override
	public void startRecord() {
		voiceName = ConsUtil.dir_appcache_voice + "/" + System.currentTimeMillis()+ ConsUtil.voice_format;
		start(voiceName);
	}

	@Override
	public void stopRecord() {
		muteAudioFocus(false);
		stop(false, null);
	}

	/**
	 * The cast applies before the division, so the length is in whole seconds and truncated; for
	 * example 4700 ms gives 4.
	 */
	@Override
	public void recordFinish(long time) {
		actualListView.setSelection(actualListView.getCount() - 1);
		ChatMsgEntity chat = madeVoiceChatBean(voiceName, (int) time / 1000);
		sendChat(chat, false);
	}

	/**
	 * Scrolls to the last row 350 ms after the input gains focus.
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

	@Override
	public void at(boolean b) {
		if (b) {
			showGroupMembersChose();
		}
	}

	@Override
	public void location() {

	}

	@Override
	public void av() {

	}
	/**
	 * Graphic message (content type 9): the main article comes first in graphics, then each
	 * sub-message, each getting the chat's date. The "ins" marker goes in sharefile_url.
	 */
	private ChatMsgEntity doProcessGraphicArticles(ChatMsgEntity chat, InstitutionChatHistoryBean.Article articles) throws JSONException, UnsupportedEncodingException, IllegalAccessException {

			chat.setContenttype(9);
			chat.graphics = new ArrayList<GraphicBean>();
			GraphicBean gb = new GraphicBean();
			gb.id = articles.id;
			gb.newurl = articles.url;
			gb.pic = articles.picUrl;
			gb.title = articles.title;
			chat.graphics.add(gb);
			List<GraphicBean> subMsg = articles.submsg;
			if(subMsg != null && subMsg.size() > 0){
				for(int h = 0;h<subMsg.size();h++){
					GraphicBean graphicBean = subMsg.get(h);
					graphicBean.date = chat.date;
					chat.graphics.add(graphicBean);
				}
			}
			chat.text = "您有一条消息";
			chat.sharefile_url = "ins";
			return chat;
	}

	//文字类型消息
	private void doProcessTextArticles(ChatMsgEntity chat, InstitutionChatHistoryBean.Article articles) {

		chat.setContenttype(1);
		String desc = articles.desc;
		chat.text = desc;
		chat.sharefile_url = "ins";

	}
	//图片类型消息
	private void doProcessImageArticles(ChatMsgEntity chat, InstitutionChatHistoryBean.Article articles){
		chat.setContenttype(3);
		String width = null;
		String height = null;
		String[] urls = articles.url.split(",");
		width = articles.width;
		height = articles.height;
		chat.img_width = Integer.valueOf(width);
		chat.img_height = Integer.valueOf(height);
		chat.imgurl_big = urls[0];
		chat.imgurl_small = urls[1];
		chat.sharefile_url = "ins";
		chat.text = "[图片]";
	}
	/**
	 * Base for server history entries: the institution itself is the sender and status is 0. When
	 * no stored institution exists, the intent's id, title and image are used, with type
	 * gt_institution instead of "6".
	 */
	private ChatMsgEntity madeBaseGroupChatBean(String InsId) {
		ChatMsgEntity chat = new ChatMsgEntity();
		InstitutionBean insroom = DBUtil.getInstitutionBean(getApplicationContext(),ConsUtil.health_chat_id,InsId);
		if(insroom != null) {
			RoomInfoBean room = new RoomInfoBean();
			room.id = insroom.id;
			room.name = insroom.name;
			room.roomImageUrl = insroom.logoUrl;
			room.type=6;
			room.belongsId = ConsUtil.health_chat_id;
			room.bigurl = insroom.bigLogoUrl;
			if(insroom.noNotify != null && insroom.noNotify.equals("0")) {
				room.isreceive = 0 ;// 群聊接收并提示
			} else {
				room.isreceive = 1;//机构号关闭了免打扰不接收并不弹出
			}
			chat.img_width = ConsUtil.picture_compressWidth;
			chat.img_height = ConsUtil.picture_compressHeight;
			chat.chat_user_id = ConsUtil.health_chat_id;
			chat.group_id = room.id;
			chat.group_name = room.name;
			chat.group_image = room.roomImageUrl;
			chat.type = room.type+"";
			chat.send_status = 0;
			chat.send_user_id = room.id;
			chat.send_user_image = room.roomImageUrl;
			chat.send_user_name = room.name;

		} else {
			chat.img_width = ConsUtil.picture_compressWidth;
			chat.img_height = ConsUtil.picture_compressHeight;
			chat.chat_user_id = ConsUtil.health_chat_id;
			chat.group_id = chatroomId;
			chat.group_name = chatroomTitle;
			chat.group_image = chatroomImage;
			chat.type = ConsUtil.gt_institution;
			chat.send_status = 0;
			chat.send_user_id = chatroomId;
			chat.send_user_image = chatroomImage;
			chat.send_user_name = chatroomTitle;
		}
		return chat;
	}
}

/*
 * Drives hold-to-talk voice recording for a chat screen: a touch listener on a press-to-speak view
 * passes each MotionEvent to handleTouchEvent, which starts a SpeexRecorder on its own thread on
 * press and stops it on release. While recording, a Chronometer tick shows elapsed seconds, counts
 * down the last ten seconds of a 60-second limit and ends the take itself. A repeating handler
 * post feeds the recorder's amplitude to the microphone view. The fields flag, flagAuto, isShosrt
 * and shortInterval carry state between touch events, and one shared instance is reused.
 */
package com.norvobex.speex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.RecordView;

import java.io.File;
import java.util.UUID;

public class VoiceRecorder {
	private RecordView iv_microphone;
	private TextView tv_slipon_Prompt;
	private TextView tv_sliponcancel_Prompt;
	private ImageView iv_voiceCancle;

	private LinearLayout voice_rcd_hint_rcding;
	private LinearLayout voice_rcd_hint_tooshort;
	/**
	 * True when a press lands under 1000 ms after the previous accepted press; such a press shows
	 * the popup and runs the chronometer but starts no recorder and builds no message.
	 */
	private boolean shortInterval;
	/**
	 * Time of the last accepted press in elapsedRealtime milliseconds; it starts at 0, so the
	 * first press gets a large interval.
	 */
	private long timeelapsed;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	 /**
	  * Reposted by setSpeekVoiceListener every 100 ms while the popup is visible, which forms the
	  * amplitude polling loop.
	  */
	 private Runnable mUpdateMicStatusTimer = new Runnable() {
		
		public void run() {
			setSpeekVoiceListener();
		}
	};

	private Chronometer chronometer_s;// 秒表
	
	private View rcChat_popup;
	private boolean isShosrt = false;

	private String voiceName;
	private SpeexRecorder recorderInstance=null;
	private View viewPressSay;
	private AudioManager audioManager;
	
	//钩子事件
	onPlayVoiceClickListener myplaylistener;
	
	
	private static VoiceRecorder singleton =null;
	
	Activity activity;
	
	/**
	 * The instance is created once, but activity and audioManager are rebound on each call, so the
	 * latest caller's activity is used for dialogs, vibration and resources.
	 */
	public static synchronized VoiceRecorder getInstance(Activity mcontext) {
	   if(singleton ==null)
		   singleton = new VoiceRecorder();
	   singleton.activity =mcontext;
	   singleton.audioManager= (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
	   return singleton;
	}
	
	private VoiceRecorder() {
		super();
	}
	public void recorder(View viewPressSay) {
		this.viewPressSay=viewPressSay;
		// Returning true consumes the whole gesture, so the ACTION_UP that stops recording reaches
		// handleTouchEvent.
		this.viewPressSay.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			      handleTouchEvent(event);
				return true;
			}
		});
	}
 
	public void play(String path){
		
	}
	/**
	 * Set when the time limit ends a take, so the ACTION_UP that follows does not stop or send
	 * again; cleared on the next press.
	 */
	private boolean flagAuto = false;
	/**
	 * 1 means ready for ACTION_DOWN; 2 means a press inside the view is active and ACTION_UP will
	 * be handled.
	 */
	private int flag = 1;
	public  boolean handleTouchEvent(MotionEvent event) {
		if (!Environment.getExternalStorageDirectory().exists()) {
			
			CordovaUtils.ShowMessageDialog(activity,1, "No SDCard");
			//发送结果，代表失败
			return false;
		}
		ConsUtil.creatAppDir(activity);
		if (isVocie) {
			stopMusic();
			int[] location = new int[2];
			viewPressSay.getLocationInWindow(location);
			int btn_rc_Y = location[1];
			int[] del_location = new int[2];
			voice_rcd_hint_rcding.getLocationInWindow(del_location);
			// The x bound comes from the press view's own location, so both axes are tested
			// against that view.
			int del_x=location[0];
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				flagAuto = false;
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(activity, "No SDCard",
							Toast.LENGTH_LONG).show();
					return false;
				}
				// The bounds are strict, so a touch exactly on an edge counts as outside and
				// starts nothing.
				if (event.getRawY() > btn_rc_Y && event.getRawY() < btn_rc_Y + viewPressSay.getHeight()&& event.getRawX()>del_x&&event.getRawX()<del_x+viewPressSay.getWidth()) {						
						// Example: accepted presses at 5000 ms and 5600 ms give ltime 600, so the
						// second press is short.
						long ltime = SystemClock.elapsedRealtime()- timeelapsed;
						timeelapsed = SystemClock.elapsedRealtime();
						shortInterval = ltime < 1000;
						viewPressSay.setBackgroundResource(R.drawable.btn_presay_p);
						if (!shortInterval) {
							// After 300 ms the recording hint and amplitude loop start, unless the
							// too-short hint is still showing.
							handler.postDelayed(new Runnable() {	
								public void run() {
									if(!isShosrt){
										voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
										setSpeekVoiceListener();
									}
								}
							},300);
							
							tv_slipon_Prompt.setText("手指向上滑，取消发送");
							tv_slipon_Prompt.setVisibility(View.VISIBLE);
							tv_sliponcancel_Prompt.setVisibility(View.GONE);
							iv_microphone.setVisibility(View.VISIBLE);
							iv_voiceCancle.setVisibility(View.GONE);
							// Path is the voice cache dir, the current millis and the format
							// suffix; a short-interval press keeps the previous name.
							voiceName = ConsUtil.dir_appcache_voice + "/"
									+ System.currentTimeMillis()+ ConsUtil.voice_format;
							chronometer_s.setVisibility(View.VISIBLE);
							}
						
						rcChat_popup.setVisibility(View.VISIBLE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						chronometer_s.setBase(SystemClock.elapsedRealtime());
						chronometer_s.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
							public void onChronometerTick(Chronometer chronometer) {
								// saytime is elapsed ms since the base set on press; time is what
								// remains of 60000 ms.
								long saytime=SystemClock.elapsedRealtime()- chronometer.getBase();
								long time=60000-saytime;
								// Example: saytime 50500 gives time 9500, which vibrates and shows
								// 10 seconds left; from then on only the countdown text changes,
								// since later ticks fall at or below 9000.
								if (time> 500&&time<=10000) {// 剩余时间不足十秒，显示倒计时
									if(time>9000){
										Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
											  long [] pattern = {800,40,400,30}; // 停止 开启 停止 开启
											   vibrator.vibrate(pattern,-1);
									}
									tv_slipon_Prompt.setText(null);
									chronometer_s.setText("还可以说"+Math.round((float)time/1000)+"秒");	
								} else if(time<=500){//录音时间已到，自动结束
									voice_rcd_hint_rcding.setVisibility(View.GONE);
									stop(false,null);
									flag = 1;
									madeVoiceChatBean(voiceName,Math.round((float)saytime/1000));
									rcChat_popup.setVisibility(View.GONE);
									viewPressSay.clearFocus();
									viewPressSay.setBackgroundResource(R.drawable.bg_chatting_edit);
									flagAuto = true;
									chronometer_s.stop();

								}else
								{
									chronometer_s.setText(Math.round((float)saytime/1000)+"秒");	
								}
							}
						});
						chronometer_s.start();
						if (!shortInterval) {
							start(voiceName);
						}
						// flag becomes 2 only for a press inside the view, so a release without a
						// valid press is ignored.
						flag = 2;
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP&& flag == 2&& !flagAuto) {
					// The button background is restored on every handled release, inside or
					// outside.
					viewPressSay.setBackgroundResource(R.drawable.bg_chatting_edit);
					if (event.getRawY() > btn_rc_Y&& event.getRawY() < btn_rc_Y + viewPressSay.getHeight() && event.getRawX()>del_x&&event.getRawX()<del_x+viewPressSay.getWidth()) {							
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						stop(false,null);
						flag = 1;
						// Whole seconds, truncated: a 999 ms hold gives 0 and counts as too short.
						int time=(int) (SystemClock.elapsedRealtime()- chronometer_s.getBase())/1000;
						// Too short: the recorder is already stopped and no message is built;
						// isShosrt keeps the delayed recording hint hidden while the too-short
						// hint shows for 500 ms.
						if(time<1){//录音时间不足一秒
							isShosrt  = true;
							rcChat_popup.setVisibility(View.VISIBLE);
							voice_rcd_hint_rcding.setVisibility(View.GONE);
							voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
							handler.postDelayed(new Runnable() {	
								public void run() {
									voice_rcd_hint_tooshort.setVisibility(View.GONE);
									rcChat_popup.setVisibility(View.GONE);
									isShosrt = false;
								}
							},500);
							chronometer_s.stop();
							return false;
						}
						chronometer_s.setBase(SystemClock.elapsedRealtime());
						if (!shortInterval) {
							madeVoiceChatBean(voiceName,time);
						}
						rcChat_popup.setVisibility(View.GONE);

					} else {
						// Release outside the view cancels: the normal UI is restored and the file
						// is scheduled for deletion.
						rcChat_popup.setVisibility(View.GONE);
						tv_slipon_Prompt.setVisibility(View.VISIBLE);
						chronometer_s.setVisibility(View.VISIBLE);
						tv_sliponcancel_Prompt.setVisibility(View.GONE);
						iv_microphone.setVisibility(View.VISIBLE);
						iv_voiceCancle.setVisibility(View.GONE);
						stop(true,voiceName);
						//取消发送，消除不必要的录音文件
						flag = 1;
					}
					chronometer_s.stop();
				}

				// Runs for every event, including moves, switching between the slide-up prompt and
				// the cancel icon as the finger enters or leaves the view.
				if (event.getRawY() > btn_rc_Y && event.getRawY() < btn_rc_Y + viewPressSay.getHeight()&& event.getRawX()>del_x&&event.getRawX()<del_x+viewPressSay.getWidth()) 
				{
					tv_slipon_Prompt.setVisibility(View.VISIBLE);
					chronometer_s.setVisibility(View.VISIBLE);
					tv_sliponcancel_Prompt.setVisibility(View.GONE);
					iv_microphone.setVisibility(View.VISIBLE);
					iv_voiceCancle.setVisibility(View.GONE);
				} else {
					tv_slipon_Prompt.setVisibility(View.GONE);
					tv_sliponcancel_Prompt.setVisibility(View.VISIBLE);
					chronometer_s.setVisibility(View.GONE);
					iv_microphone.setVisibility(View.GONE);
					iv_voiceCancle.setVisibility(View.VISIBLE);
				}
			}

		// Every path that passes the storage check ends here, returning the activity's own touch
		// result.
		return activity.onTouchEvent(event);
	}
	/**
	 * 停止录音
	 * 
	 * @param isDel
	 *            是否删除文件
	 * @param filename
	 *            文件名
	 */
	private void stop(final boolean isDel, final String filename) {
		// The recorder is only told to stop and the reference dropped; deletion is posted 1000 ms
		// later, after that stop signal.
		if (recorderInstance!=null) {
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}
		if(isDel){
			handler.postDelayed(new Runnable() {
				public void run() {
					if (filename != null && filename.length() > 0) {
						File file = new File(filename);
						if (file.exists()) {
							file.delete();
						}
					}

				}
			},1000);
			
		}
		
	}

	private SpeexPlayer mSpeexPlayer = null;
	private void stopMusic() {
		// Acts only while a SpeexPlayer is playing: it stops it, plays the time_limit sound,
		// notifies the listener, restores normal audio mode and releases focus.
		if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
			mSpeexPlayer.stopPlay();
			if (mMediaPlayer != null) {
				try {
					if (mMediaPlayer.isPlaying())
						mMediaPlayer.stop();
					mMediaPlayer.reset();
					Resources r = activity.getResources();
					// Builds package/type/entry for an android.resource URI that points at the raw
					// time_limit sound.
					String dstr = r.getResourcePackageName(R.raw.time_limit)
							+ "/" + r.getResourceTypeName(R.raw.time_limit)
							+ "/" + r.getResourceEntryName(R.raw.time_limit);
					Uri readyUri = Uri.parse("android.resource://" + dstr);
					mMediaPlayer.setDataSource(activity, readyUri);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					mMediaPlayer.setOnCompletionListener(null);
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
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	@SuppressWarnings("unused")
	private boolean muteAudioFocus(boolean bMute) {
		boolean bool = false;
		if (!isBeforeFroyo()) {
			if (SiXinLog.debug)
				SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");
			return false;
		}
		if (bMute) {
			int result = audioManager.requestAudioFocus(null,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			int result = audioManager.abandonAudioFocus(null);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		if (SiXinLog.debug)
			SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" + bMute
					+ " result=" + bool);
		return bool;
	}
	private boolean isVocie = false;
	private boolean isBeforeFroyo() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
		}
		return true;
	}
	private ChatMsgEntity madeVoiceChatBean(String vset, int vtime) {
		// A voice message is a base message with content type 2, placeholder text, duration in
		// seconds and the file path.
		ChatMsgEntity chat = madeBaseChat();
		chat.text = "[语音]";
		chat.setContenttype(2);
		chat.voice_time = vtime;
		chat.voiceaddress=vset;
		return chat;
	}
	private ChatMsgEntity madeBaseChat() {
		// Fills sender fields from ConsUtil, a random UUID id, send time in millis with its
		// formatted date, and send_status 2.
		ChatMsgEntity chat = new ChatMsgEntity();
		chat.chat_user_id = ConsUtil.user_id;
		chat.send_user_id =  ConsUtil.user_id;;
		chat.send_user_image = ConsUtil.user_image;
		chat.send_user_name = ConsUtil.user_name;
		chat.id = UUID.randomUUID().toString();
		chat.msg_send_longdate = System.currentTimeMillis();
		chat.send_status = 2;
		chat.isComMeg = true;
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		return chat;
	}
	/**
	 * 改变说话时的图片大小,模拟音波摄像
	 */
	private void setSpeekVoiceListener(){
		// The loop stops on its own once the popup is hidden; amplitude is read only while a
		// recorder exists.
		if(rcChat_popup.getVisibility()==View.VISIBLE){
			if(recorderInstance!=null){
				double voice = recorderInstance.getAmplitude();
				iv_microphone.setValue(voice);
			}
			handler.postDelayed(mUpdateMicStatusTimer, 100);
		}
		
	}
	/**
	 * 开始录音
	 * 
	 * @param name
	 *            文件名称全路径
	 */
	private void start(String name) {
		// Any previous recorder is signaled to stop first, so only the new one is asked to record;
		// the check below is then always true.
		if (recorderInstance!=null) {
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}

		if (recorderInstance==null) {
			recorderInstance = new SpeexRecorder(name);
			Thread th = new Thread(recorderInstance);
			th.start();
		}
		recorderInstance.setRecording(true);
	
	}
	
}

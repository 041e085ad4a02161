/*
 * Shows a stored chat conversation from the database in a pull-to-refresh list and plays its Speex
 * voice messages. The history is loaded once from the intent's chat entity. Pulling the header or
 * footer posts a code to handler, which fetches rows relative to the first or last item and
 * prepends or appends them. Voice taps from the adapter reach myplaylistener, which checks the
 * file and calls playMusic. Both completion and stopMusic play a short cue through the shared
 * MediaPlayer and clear the row's playing flag. While a Speex player is active, proximity readings
 * switch the audio mode between earpiece and speaker.
 */
package com.norvobex.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ChatMsgAdapter;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.broadcastreceiver.ScreenObserver;
import com.norvobex.db.DBUtil;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.speex.OnSpeexCompletionListener;
import com.norvobex.speex.SpeexDecoder;
import com.norvobex.speex.SpeexPlayer;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.view.pulltorefresh.PullToRefreshBase;
import com.norvobex.view.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements SensorEventListener itself so initData can register the activity for proximity events
 * and onPause can unregister it.
 */
public class ChatHistoryActivity extends TitleActivity implements SensorEventListener{
	
	private RelativeLayout RelayoutBgchat;
	public PullToRefreshListView listviewMsg;
	private ListView actualListView;
	private ChatMsgAdapter mAdapter;
	
	/**
	 * Message codes handled by handler; RefereshSelection is negative so it cannot collide with
	 * the two pull codes.
	 */
	private static final int PullDownReferesh = 3;//下拉刷新
	private static final int PullUpReferesh = 4;//上拉加载
	private static final int RefereshSelection = -2014;
	
	private AudioManager audioManager;
	
	private SensorManager mSensorManager;
	private Sensor mSensorm;
	
	private RelativeLayout rvEarsSpeakers;
	private ImageView ivModleIcon;
	private TextView tvModleText;
	
	/**
	 * Dialog text shown whenever a voice file is missing, unreadable, in the wrong format or fails
	 * to decode.
	 */
	private final String voicePro = "语音下载中...";
	
	@Override
	protected void findViewId() {
		iv_back.setVisibility(View.VISIBLE);
		addView(View.inflate(getApplicationContext(), R.layout.act_c_chat, null));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initentView();
		// Screen-off events stop any playing voice; onDestroy stops these updates.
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
	}

	public void initentView(){
		rvRight.setVisibility(View.GONE);
		RelayoutBgchat = (RelativeLayout) findViewById(R.id.Relayout_bgchat);
		RelayoutBgchat.setBackgroundResource(R.drawable.bg_chat);
		
		listviewMsg= (PullToRefreshListView)findViewById(R.id.pullListView_chatlist);
		actualListView=listviewMsg.getRefreshableView();
		// The adapter receives myplaylistener, so play taps in its rows run this activity's
		// playback logic.
		mAdapter=new ChatMsgAdapter(this,getApplicationContext(),myplaylistener,null,actualListView);
		actualListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
		actualListView.setAdapter(mAdapter);
		// BOTH enables pulling from the header and the footer; onRefresh tells the two apart with
		// isShownHeader and isShownFooter.
		listviewMsg.setMode(PullToRefreshBase.Mode.BOTH);
		
		findViewById(R.id.rl_bottom).setVisibility(View.GONE);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE); 
		// getDefaultSensor returns null on devices without a proximity sensor.
		mSensorm = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
		rvEarsSpeakers = (RelativeLayout) findViewById(R.id.Relayout_earsspeakers);
		ivModleIcon = (ImageView) findViewById(R.id.iv_modleicon);
		tvModleText = (TextView) findViewById(R.id.tv_modletext);
	}
	
	ChatMsgEntity chatBean;
	@Override
	protected void initData() {
		// Registered here and unregistered in onPause, so proximity switching only runs while the
		// screen is in front.
		mSensorManager.registerListener(this, mSensorm, SensorManager.SENSOR_DELAY_NORMAL);
		
		// Expects a "chatbean" extra; its group_name becomes the title, and the entity selects
		// which messages DBUtil loads.
		chatBean = (ChatMsgEntity) getIntent().getSerializableExtra("chatbean");
		ArrayList<ChatMsgEntity> chatlist = DBUtil.getChatListByChatBean(getApplicationContext(), chatBean);
		mAdapter.addBeans(chatlist);
		mAdapter.notifyDataSetChanged();
		
		tvTitle.setText(chatBean.group_name);
	}

	@Override
	protected void initView() {
		if(!NetUtil.checkNet(this)){
			CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
		}
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSomethingOnScreenOff();
				finish();
			}
		});
		
		listviewMsg.setReleaseLabel("加载更多聊天信息");
		listviewMsg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With an empty list no message is posted, so neither pull direction loads
				// anything.
				if(mAdapter.getAll().size() != 0){
					if(refreshView.isShownHeader()){
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshView.getLoadingLayoutProxy().setReleaseLabel("加载更多聊天信息");
						
						// The database read happens in handler under PullDownReferesh rather than
						// inside this callback.
						handler.sendEmptyMessage(PullDownReferesh);
					}else if(refreshView.isShownFooter()){
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshView.getLoadingLayoutProxy().setReleaseLabel("加载更多聊天信息");
						
						handler.sendEmptyMessage(PullUpReferesh);
					}
				}
			}
		});
		
		// No automatic loading when the last row appears; only explicit pulls fetch more rows.
		listviewMsg.setOnLastItemVisibleListener(null);
	}
	
	/**
	 * Stops playback and finishes the activity; any exception is only printed.
	 */
	private void doClickBackKey(boolean finishact){
		try {
			doSomethingOnScreenOff();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private ScreenObserver mScreenObserver = null;
	
	private void doSomethingOnScreenOff(){
		stopMusic();//停止语音播放
	}

	/**
	 * Single player used only for the R.raw.time_limit cue; each use resets it first, because
	 * MediaPlayer accepts setDataSource only in the idle state.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Null until a voice plays and again after stopMusic; its isPlay flag decides whether a tap
	 * stops or starts playback.
	 */
	private SpeexPlayer mSpeexPlayer = null;
	//播放语音
	private void playMusic(String name,final String chatmsgid,final boolean isPlayed) {
		// Acts as a toggle: a tap while Speex audio is playing stops it, otherwise a new
		// SpeexPlayer starts on the file.
		try {
			if(name != null && name.endsWith(".spx")){
				if(mSpeexPlayer != null && mSpeexPlayer.isPlay){
					stopMusic();//停止语音播放
				}else{
					mSpeexPlayer = new SpeexPlayer(name,new OnSpeexCompletionListener() {
						@Override
						public void onError(Exception ex) {
							mAdapter.setDataOne(chatmsgid, false);
							// The error dialog is posted through handler so it is shown on the
							// thread that owns handler.
							handler.post(new Runnable() {
								@Override
								public void run() {
									CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, voicePro);
								}
							});
						}
						@Override
						public void onCompletion(SpeexDecoder decoder) {
							if(mMediaPlayer != null){
								try {
									if(mMediaPlayer.isPlaying()){
										mMediaPlayer.stop();
										mMediaPlayer.reset();
									}
									// Reset runs even when the player was idle, so setDataSource
									// below always starts from the idle state.
									mMediaPlayer.reset();
									Resources r = getApplicationContext().getResources();
									Uri voiceReadyUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
									                +"://"+r.getResourcePackageName(R.raw.time_limit)
									                +"/"+ r.getResourceTypeName(R.raw.time_limit) +"/"
									                +r.getResourceEntryName(R.raw.time_limit));
									mMediaPlayer.setDataSource(getApplicationContext(), voiceReadyUri);
									mMediaPlayer.prepare();
									mMediaPlayer.start();
									mMediaPlayer.setOnCompletionListener(null);
									
									mAdapter.setDataOne(chatmsgid, false);
									
									// Auto-advance: if the row at position 4 finishes,
									// getNextPosition returns 5 and the list has 8 rows, row 5
									// goes to doOnClickPlay. If isPlayed is true, or the next
									// position is 0 or past the end, the chain stops and the audio
									// mode returns to normal.
									int nextposition = mAdapter.getNextPosition(chatmsgid);
									
									if(!isPlayed && nextposition>0 && nextposition<mAdapter.getCount()){
										ChatMsgEntity mbean = mAdapter.getItem(nextposition);
										mAdapter.doOnClickPlay(mbean);
									}else{
										audioManager.setMode(AudioManager.MODE_NORMAL);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Cleared again outside the try so the row stops showing as playing
							// even if the cue failed.
							mAdapter.setDataOne(chatmsgid, false);
						}
					});
					mSpeexPlayer.startPlay();
				}
			}else{
				// Names not ending in ".spx" are never played; the row is reset and the download
				// dialog is shown.
				mAdapter.setDataOne(chatmsgid, false);
				CordovaUtils.ShowMessageDialog(this, 1, voicePro);
			}
        } catch (Exception e) {  
            e.printStackTrace();  
        }
	}
	
	//停止语音播放
	private void stopMusic() {
		// Does nothing unless a Speex player is actively playing, so repeated calls from
		// screen-off, back and pause are harmless.
		if(mSpeexPlayer != null && mSpeexPlayer.isPlay){
			mSpeexPlayer.stopPlay();
			if(mMediaPlayer != null){
				try {
					if(mMediaPlayer.isPlaying()){
						mMediaPlayer.stop();
					}
					mMediaPlayer.reset();
					
					Resources r = getApplicationContext().getResources();
					Uri voiceReadyUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
					                +"://"+r.getResourcePackageName(R.raw.time_limit)
					                +"/"+ r.getResourceTypeName(R.raw.time_limit) +"/"
					                +r.getResourceEntryName(R.raw.time_limit));
					mMediaPlayer.setDataSource(getApplicationContext(), voiceReadyUri);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					mMediaPlayer.setOnCompletionListener(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// onStopVoice clears the last tapped row and hides the earpiece/speaker banner;
			// clearing mSpeexPlayer makes the next tap start fresh.
			myplaylistener.onStopVoice();
			mSpeexPlayer = null;
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Only the first back event stops playback and closes the screen; key repeats and other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doClickBackKey(true);
		} else {
			result= super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
	}
	
	@Override
	protected void onPause() {
		// Leaving the foreground also stops playback and finishes the activity through
		// doClickBackKey.
		mSensorManager.unregisterListener(this);
		doClickBackKey(false);
		super.onPause();
	}
	
	/**
	 * Entry point for play taps from the adapter; returns true only when a new playback was
	 * started.
	 */
	private onPlayVoiceClickListener myplaylistener = new onPlayVoiceClickListener() {
				// Message id of the row tapped last, used to clear its state on the next tap and
				// in onStopVoice.
				private String oldBeanChatMsgId = null;
				@Override
				public boolean onPlayVoice(String voicename, String chatmsgid, boolean isVoiceStart,boolean isPlayed) {
					boolean b = false ;
					// The literal "null" is rejected as well as null and empty, and the name must
					// end with ConsUtil.voice_format.
					if(voicename!=null && voicename.length()>0 && !voicename.equals("null") && voicename.endsWith(ConsUtil.voice_format)){
						//清除旧元素状态
						mAdapter.setDataStatusByMsgId(oldBeanChatMsgId,chatmsgid);
						oldBeanChatMsgId = chatmsgid;
						
						File file = new File(voicename);
						if(file != null && file.exists() && file.canRead()){
							if(mSpeexPlayer != null){
								if(mSpeexPlayer.isPlay){
									String filename = mSpeexPlayer.getSpxFileName();
									stopMusic();//停止语音播放
									// Tapping the file that is already playing only stops it and
									// returns false; a different file is stopped and replaced.
									if(filename != null && filename.equals(voicename)){
										b = false;
									}else{
										playMusic(voicename,chatmsgid,isPlayed);
										b = true;
									}
								}else{
									playMusic(voicename,chatmsgid,isPlayed);
									b = true;
								}
							}else{
								playMusic(voicename,chatmsgid,isPlayed);
								b = true;
							}
						}else{
							mAdapter.setDataOne(chatmsgid, false);
							CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, voicePro);
						}
					}else{
						mAdapter.setDataOne(chatmsgid, false);
						CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, voicePro);
					}
					
					return b;
				}

				@Override
				public void onStopVoice() {
					mAdapter.setDataOne(oldBeanChatMsgId, false);
					rvEarsSpeakers.setVisibility(View.GONE);
				}
			};

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Proximity readings matter only during Speex playback; otherwise the mode banner is just
		// hidden.
		if(mSpeexPlayer != null && mSpeexPlayer.isPlay){
			float[] values = event.values;
			if(values==null)return;
			if(event.sensor.getType() == Sensor.TYPE_PROXIMITY){		//距离传感器
				
				// Readings at or below 3.0 count as near, for example a phone held to the ear, and
				// route sound to the earpiece via MODE_IN_CALL.
				if(values[0] <= 3.0){	//距离较近时切换为听筒播放
					tvModleText.setText("当前为听筒播放模式");
					ivModleIcon.setImageResource(R.drawable.icon_ears);
					rvEarsSpeakers.setVisibility(View.VISIBLE);
					
					// The mode banner is hidden again 1000 ms after each reading.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							rvEarsSpeakers.setVisibility(View.GONE);
						}
					}, 1000);
					
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}else{
					tvModleText.setText("当前为扬声器播放模式");
					ivModleIcon.setImageResource(R.drawable.icon_speakers);
					rvEarsSpeakers.setVisibility(View.VISIBLE);
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							rvEarsSpeakers.setVisibility(View.GONE);
						}
					}, 1000);
					
					audioManager.setMode(AudioManager.MODE_NORMAL);
				}
			}
		}else{
			rvEarsSpeakers.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created on the activity's thread, so these cases, including the database reads, run on that
	 * thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RefereshSelection:
				listviewMsg.onRefreshComplete();
				// Clamps the count of prepended rows to the range -1 to getCount() - 1 before
				// repositioning.
				int pos = (Integer) msg.obj;
				if (pos < -1)
					pos = -1;
				if (pos > actualListView.getCount() - 1)
					pos = actualListView.getCount() - 1;

				int nHeaderCnt = actualListView.getHeaderViewsCount();
				// Example: after 10 rows are prepended with first visible 0 and one header, nPos
				// is 2, so row 12 is selected at child 2's top offset, keeping the previously
				// shown rows in place.
				int nPos = actualListView.getFirstVisiblePosition() + nHeaderCnt + 1;

				int viewTop = 0;
				View view = actualListView.getChildAt(nPos);
				if (view != null)
					viewTop = view.getTop();
				actualListView.setSelectionFromTop(pos + nPos, viewTop);
				break;
			case PullDownReferesh:
				int size = 0;
				// Rows are fetched relative to the current first item and prepended, then
				// RefereshSelection restores the scroll position.
				ChatMsgEntity chat = mAdapter.getItem(0);
				if(chat != null){
					ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListByChatBeanWithOutSelf(getApplicationContext(),chat);
					if (mbeans != null && mbeans.size() > 0) {
						size = mbeans.size();
						mAdapter.addBeansfromTop(mbeans);
						Message msgMessage = handler.obtainMessage();
						msgMessage.what = RefereshSelection;
						msgMessage.obj = size;
						handler.sendMessage(msgMessage);
					} else
						CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, "已无历史记录");
					
					listviewMsg.onRefreshComplete();
					
					if (mbeans != null) {
						mbeans.clear();
					}
				}else{
					CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, "已无历史记录");
				}
				break;
			case PullUpReferesh:
				// Rows are fetched relative to the current last item and appended; no
				// repositioning is needed because rows are added below.
				ChatMsgEntity chatLast = mAdapter.getItem(mAdapter.getCount()-1);
				if(chatLast != null){
					ArrayList<ChatMsgEntity> mbeans = DBUtil.getChatListByChatBeanWithBehindOutSelf(getApplicationContext(),chatLast);
					if (mbeans != null && mbeans.size() > 0) {
						size = mbeans.size();
						mAdapter.addLastChangeBean(mbeans);
					} else
						CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, "已无历史记录");

					listviewMsg.onRefreshComplete();
					
					if (mbeans != null) {
						mbeans.clear();
					}
				}else{
					CordovaUtils.ShowMessageDialog(ChatHistoryActivity.this, 1, "已无历史记录");
				}
				break;
			default:
				break;
			}
		}
	};
}

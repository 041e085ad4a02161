/*
 * Cordova plugin that records Speex voice files, plays, pauses and stops them, and uploads or
 * downloads them, answering through the CallbackContext of the latest call. execute dispatches on
 * the action name. Each branch checks API permission through the base class, validates the
 * argument array with CordovaContest, and then works on fields shared by all actions: the
 * recorder, the single MediaPlayer and the id of the last played file. Recording runs a
 * SpeexRecorder on its own thread, which calls back recordAudioTooLong and setAudioVolume.
 * Playback first decodes the .spx file to WAV with spx2wav and then plays that WAV. Uploads report
 * back through uphandler, and downloads report directly from their worker thread, with an optional
 * progress dialog in both cases.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.net.IssParse;
import com.norvobex.net.IssPluginLoadingDialog;
import com.norvobex.speex.OnSpeexCompletionListener;
import com.norvobex.speex.SpeexDecoder;
import com.norvobex.speex.SpeexFileDecoderHelper;
import com.norvobex.speex.SpeexPlayer;
import com.norvobex.speex.SpeexRecorder;
import com.norvobex.speex.WaveFileReader;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.TaskManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.HttpDownloader;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.SoundVolumeView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：录音的操作
 */
public class SXAudioPlugin extends SXPlugin implements SpeexRecorder.OnRecordListener{
	private static final String TAG = "SoundRecordingPlugin";
	private Long startTime =0L; // 发话时间
	private Long sayTime =0L; // 发话时间
	/**
	 * One player is reused across calls through reset(). The play, pause and stop branches and
	 * stopMusic all act on this instance, so starting a new voice ends the previous one.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();;  //播放声音
	/**
	 * Recreated at the start of every execute call, together with cordovaContest; validation
	 * results are stored back into it.
	 */
	private CordovaResCode cordovaResCode; //接收返回码
	private CordovaContest cordovaContest; //接收调用参数
	/**
	 * Overwritten by each execute call. Results that arrive later from uphandler, the download
	 * thread, playback completion or recordAudioTooLong go to whichever call came last.
	 */
	private CallbackContext callbackContext;
	private Activity activity;
	/**
	 * Non-null while a recording runs. onRecord refuses to start another while it is set, and
	 * release() or stop() clear it.
	 */
	private SpeexRecorder recorderInstance; //录音对象
	private Thread audioRecorderThread; //录音执行线程
	/**
	 * Path of the last recording. Nothing clears it, so stopRecord returns it as localId even when
	 * no recording is active.
	 */
	private String fileName; //录音文件名
	private SoundVolumeView soundVolumeView; //录音显示view
	private Handler handler; 
	/**
	 * Set by stopRecord and recordAudioTooLong. In the too-long stop path it takes
	 * maxRecordingTime; elsewhere it takes the view's record time.
	 */
	private long endTime =0 ; //录音时长
	/**
	 * Set by recordAudioTooLong when the recorder reaches its limit. The next stopRecord reads it
	 * so it does not stop a recorder that has already ended, and then clears it; onRecord also
	 * clears it.
	 */
	private boolean tooLong =false; //录音超时
	AudioManager audioManager;//声音管理器
	/**
	 * Id of the file last passed to the play action. Pause and stop act only when their localId
	 * equals it, and a different id resets isPause so the new file is prepared from the start.
	 */
	private String playids; //当前播放的录音id
	/**
	 * Assigned by stopVoice and reported as localId by the Speex completion callback in playMusic.
	 */
	private Object playid; //当前播放的录音id
	/**
	 * Samples of the first channel of the decoded WAV, read by spx2wav.
	 */
	private int[] wavData; //播放录音数组
	private SpeexPlayer mSpeexPlayer =null; //录音播放
	private boolean playcomplete = false; //录音是否播放完成
	/**
	 * Both paths are written by spx2wav. audiowav is the file that the play action passes to
	 * playMusics.
	 */
	private String amrFile;  //录音AMR路径
	private String audiowav; //录音wav文件路径
	/**
	 * Once an upload or download action has run, exactly one of these two flags is true. The
	 * dialog's cancel listener reads them to choose which cancel message to send.
	 */
	private boolean uploadREcord = false;  //判断是不是保存录音接口
	private boolean downREcord = false;  //判断是不是下载录音接口
	/**
	 * True after a successful pause. playMusics then resumes with start() instead of preparing
	 * again, and stopVoice and stopMusic treat a paused player as stoppable.
	 */
	private boolean isPause = false;  //判断录音是不是暂停
	/**录音最大时长*/
	private int maxRecordingTime;
	//判断录音是不是已经提前关闭
	private boolean stopRecord =false;

	/**
	 * Looks up the volume view once from the activity layout, creates the main-looper handler and
	 * fetches the AudioManager used by muteAudioFocus. Later code uses soundVolumeView without a
	 * null check, so the view must be in the layout by now.
	 */
	@Override
	protected void pluginInitialize() {
		//加载声音振幅控件
		soundVolumeView = (SoundVolumeView)cordova.getActivity().findViewById(R.id.sound_volume_view);
		// Bound to the main looper so the delayed hide Runnable posted by onRecord runs on the UI
		// thread. handleMessage adds nothing to the default behaviour.
		handler = new Handler(cordova.getActivity().getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			};
		};
		audioManager = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE); 
	}

	/**
	 * 
	 * 方法描述：回调函数
	 * @param action Cordova要执行的行为
	 * @param args 传递过来的参数
	 * @param callbackContext 用于回传的回调上下文
	 * @return 是否执行action
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Kept in fields because the asynchronous paths answer through them later, not through the
		// parameter.
		this.callbackContext = callbackContext;
		activity=cordova.getActivity();
		cordovaResCode= new CordovaResCode();
		cordovaContest =new CordovaContest();
		// Each argument object is read for maxRecordingTime. When the key is absent or empty,
		// CordovaUtils.DEFAULT_VALUE_RECORD_TIME is used; otherwise judgeIntMax receives that
		// default, 0 and MAX_VALUE_RECORD_TIME as bounds. Example: {maxRecordingTime: 30} yields
		// 30, which becomes 30000 ms for both the view and the recorder.
		if(action.equals(SXPluginUntil.onRecord)){ // 开始录音
			// Cleared so that, unless stopRecord comes first, recordAudioTooLong sends the localId
			// itself when the limit is reached.
			stopRecord =false;
			tooLong =false;
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){  //判断参数是否正确
					// Each pass can start a recording. Once one has started, the recorderInstance
					// check makes a later pass return early.
					for(int i=0;i<args.length();i++){
						JSONObject json = args.getJSONObject(i);
						Object obj = json.opt("maxRecordingTime");
						if(obj != null && !obj.equals("")){
							obj = cordovaContest.defualt(obj,1);
							if (obj != null && !obj.equals("")) {
								//判断录音长度
								maxRecordingTime =cordovaContest.judgeIntMax(obj, CordovaUtils.DEFAULT_VALUE_RECORD_TIME,0,CordovaUtils.MAX_VALUE_RECORD_TIME);
							}else{
								maxRecordingTime = CordovaUtils.DEFAULT_VALUE_RECORD_TIME;
							}
						}else{
							maxRecordingTime = CordovaUtils.DEFAULT_VALUE_RECORD_TIME;
						}
						// A recording already in progress is not restarted: the caller gets the
						// enable message and the current recording continues.
						if(recorderInstance != null){
							sendPluginEnable( activity, callbackContext, CordovaUtils.RESMSG_ENABLE_RECORD);
							return true;
						}
						// Any playback is stopped before the microphone is used.
						stopMusic(); //停止正在播放的声音

						soundVolumeView.setAudiotime(maxRecordingTime*1000, "plugin");//秒转毫秒

						Long time =soundVolumeView.getRecordTime();
						// A recorder starts only when the view reports more than 1000. Otherwise
						// the view is hidden 700 ms later and this branch sends no callback.
						if(time>1000){
							// The name is the plugin prefix, the current time in milliseconds and
							// the voice format suffix, placed in the plugin voice folder. That is
							// the folder isVoiceFile accepts for playback and upload.
							String name = CordovaUtils.SX_PLUGIN_VOICE_NAME_FORMAT + System.currentTimeMillis() + ConsUtil.voice_format;
							fileName = ConsUtil.SX_STRING_PLUGIN_VOICE_FOLDER + "/" + name;
							// The recorder gets its time limit and its recording flag before its
							// thread starts. This plugin receives its OnRecordListener callbacks.
							recorderInstance = new SpeexRecorder(fileName,this);
							audioRecorderThread = new Thread(recorderInstance);
							recorderInstance.setSpeexTime(maxRecordingTime*1000, "plugin");//秒转毫秒

							recorderInstance.setRecording(true);
							audioRecorderThread.start();
							sendPluginEnable( activity, callbackContext, CordovaUtils.RESMSG_ENABLE_RECORD);

						}else{
							handler.postDelayed(new Runnable() {//延迟录音处理函数
								@Override
								public void run() {
									soundVolumeView.hide();
								}
							}, 700);
						}
					}
					return true;
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}else{
				sendPluginError(activity, callbackContext, cordovaResCode.toString());
			}
		}else if(action.equals(SXPluginUntil.stopRecord)){ 	// 停止录音
			// Set first so recordAudioTooLong knows this caller is ending the recording and does
			// not send its own success.
			stopRecord =true;
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				stopMusic();
				// If the time limit already stopped the recorder, endTime takes maxRecordingTime
				// and the flag is cleared. Otherwise the live recorder is stopped and released
				// here.
				if(tooLong){
					endTime = maxRecordingTime;
					tooLong = false;
				}else{
					endTime = soundVolumeView.getRecordTime();
					if(recorderInstance != null){
						recorderInstance.setRecording(false);
						release();
					}
				}
				// The error is returned only before the first recording, since fileName keeps the
				// last path afterwards.
				if(fileName!=null){
					Map<Object, Object> map = new HashMap<Object, Object>();
					map.put("localId", fileName);
					sendPluginSuccess(activity, callbackContext, map);
				}else{
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_RECORDING, CordovaUtils.RESMSG_NO_RECORDING);
				}
				return true;
			}
		}else if(action.equals(SXPluginUntil.onPlayVoice)){
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){  //判断参数是否正确
					for(int i=0;i<args.length();i++){
						JSONObject json = args.getJSONObject(i);
						Object obj = json.opt("localId");
						if (obj != null && !obj.equals("")) {
							String playid = obj.toString();
							cordovaContest.judgeNull(playid, "localId");
							if(cordovaResCode.isOK){ //判断是否有调用的接口参数
								if(cordovaContest.necessary(obj, 0) && isVoiceFile(playid)){ //判断参数不能为空
									sendPluginEnable(activity, callbackContext, CordovaUtils.RESMSG_ENABLE_PLAY_VOICE);
									// A different id clears isPause so playMusics prepares the new
									// file. Playing the same id again while it is paused resumes
									// it.
									if(!playid.equals(playids)){
										isPause = false;
									}
									playids = playid;
									// spx2wav sets audiowav. If decoding throws IOException,
									// audiowav keeps its previous value and that file is played.
									spx2wav(playids); //spx转wav
									playMusics(audiowav); //播放音频

								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(0,"localId");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}else if(action.equals(SXPluginUntil.pauseVoice)){
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				// mMediaPlayer is created at field initialisation and set to null only when
				// onDestroy releases it.
				if(mMediaPlayer==null){
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_VOICE_PLAYING, CordovaUtils.RESMSG_NO_VOICE_PAUSE);
					return true;
				} 
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){  //判断参数是否正确
					for(int i=0;i<args.length();i++){
						JSONObject json = args.getJSONObject(i);
						Object obj = json.opt("localId");
						if (obj != null && !obj.equals("")) {
							String localId = obj.toString();
							cordovaResCode = cordovaContest.judgeNull(localId, "localId");
							if(cordovaResCode.isOK){ //判断是否有调用的接口参数
								Object objplay = cordovaContest.defualt(obj, 0);
								if (objplay != null && !objplay.equals("")) {
									// A localId other than the last played one gets the
									// no-recording code with the pause message.
									if(obj.toString().equals(playids)){
										// When the id matches but nothing is playing, the error
										// says there is no voice to pause.
										if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
											// Success is sent before pause() runs. isPause then
											// lets a later play of the same id resume at the
											// paused position.
											sendPluginSucces(activity, callbackContext);
											mMediaPlayer.pause();
											isPause = true;
										}else{
											sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_VOICE_PLAYING, CordovaUtils.RESMSG_NO_VOICE_PAUSE);
										}
									}else{
										sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_RECORDING, CordovaUtils.RESMSG_NO_VOICE_PAUSE);
									}
								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(0,"localId");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}else if(action.equals(SXPluginUntil.stopVoice)){
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				if(mMediaPlayer==null){
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_RECORDING, CordovaUtils.RESMSG_NO_VOICE_STOP);
					return true;
				}
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){  //判断参数是否正确
					for(int i=0;i<args.length();i++){
						JSONObject json = args.getJSONObject(i);
						Object obj = json.opt("localId");
						if (obj != null && !obj.equals("")) {
							String localId = obj.toString();
							cordovaResCode = cordovaContest.judgeNull(localId, "localId");
							if(cordovaResCode.isOK){ //判断是否有调用的接口参数
								if(cordovaContest.necessary(obj, 0)){ //判断参数不能为空
									if(obj.toString().equals(playids)){
										// Kept for the Speex completion callback, which reports it
										// as localId.
										playid = localId;

										if(mMediaPlayer!=null && (mMediaPlayer.isPlaying() || isPause)){
											sendPluginSucces(activity, callbackContext);
											// stopMusic already stops the player and clears
											// isPause. The following stop() and reset() leave it
											// Idle, so the next play sets its data source again.
											stopMusic();
											isPause = false;
											mMediaPlayer.stop();
											mMediaPlayer.reset();
										}else{
											sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_RECORDING, CordovaUtils.RESMSG_NO_VOICE_STOP);
										}

									}else{
										sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_RECORDING, CordovaUtils.RESMSG_NO_VOICE_STOP);
									}
								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(0,"localId");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}else if(action.equals(SXPluginUntil.uploadVoice)){
			uploadREcord =true;
			downREcord =false;
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){  //判断参数是否正确
					for(int i=0;i<args.length();i++){
						JSONObject json = args.getJSONObject(i);
						Object obj = json.opt("localId");
						if (obj != null && !obj.equals("")) {
							final Object objfile = cordovaContest.defualt(obj, 0);
							if (objfile != null && !objfile.equals("")) {
								String localId = obj.toString();
								cordovaResCode = cordovaContest.judgeNull(localId, "localId");
								if(cordovaResCode.isOK && isVoiceFile(objfile.toString())){ //判断是否有调用的接口参数
									Object isShowProgressTips = json.opt("isShowProgressTips");
									if (isShowProgressTips != null && !isShowProgressTips.equals("")) {

										// defualt with type 2 and conversionBoolean, with
										// DEFAULT_BOOL_SHOW_PROGRESS_TIPS as fallback, decide
										// whether the dialog appears. When the key is missing or
										// empty, no dialog is shown.
										Object isShow = cordovaContest.defualt(isShowProgressTips, 2);
										if (isShow != null && !isShow.equals("")) {
											String showSuccess = isShow.toString();
											if(cordovaContest.conversionBoolean(showSuccess, CordovaUtils.DEFAULT_BOOL_SHOW_PROGRESS_TIPS))  
												createLoadingDialog("上传语音中...",uphandler);
										}
									}
									// A worker thread stops playback and queues the upload through
									// TaskManager with filetype 2. Progress, completion and
									// failure come back to uphandler.
									new Thread(new Runnable() {
										public void run() {
											stopMusic();
											UpLoadFileBean upfile = new UpLoadFileBean();
											upfile.filepath = objfile.toString();
											upfile.filetype = 2;
											TaskManager.getInstance().addUploadThread(upfile, uphandler);
										}
									}).start();

								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(0,"localId");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1,"localId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
				// Returns true even after an error was sent, so SXPlugin.execute is not reached
				// for this action.
				return true;
			}
		}else if(action.equals(SXPluginUntil.downloadVoice)){

			uploadREcord =false;
			downREcord =true;
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if(Api){ //判断是不是有使用这个接口的权限
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){  //判断参数是否正确
					for(int i=0;i<args.length();i++){
						JSONObject json = args.getJSONObject(i);
						Object obj = json.opt("serverId");
						if (obj != null && !obj.equals("")) {
							if(cordovaContest.necessary(obj, 0)){ //判断参数不能为空
								String serverId = obj.toString();
								cordovaResCode = cordovaContest.judgeNull(serverId, "serverId");
								if(cordovaResCode.isOK){ //判断是否有调用的接口参数
									Object isShowProgressTips = json.opt("isShowProgressTips");
									final String  downvoiceId = serverId;
									if (isShowProgressTips != null && !isShowProgressTips.equals("")) {
										Object isShow = cordovaContest.defualt(isShowProgressTips, 2);
										if (isShow != null && !isShow.equals("")) {
											String showSuccess = isShow.toString();
											if(cordovaContest.conversionBoolean(showSuccess, CordovaUtils.DEFAULT_BOOL_SHOW_PROGRESS_TIPS))  
												createLoadingDialog("下载语音中...",uphandler);
										}
									}
										// The download runs on its own thread and answers the
										// callback from that thread. Only a result of 3002 from
										// downpluginfile counts as success, which returns the
										// serverId. Any other result sends the download-failed
										// error; the dialog is dismissed in both cases.
										new Thread(new Runnable() {
											public void run() {
												stopMusic();
												try {
													HttpDownloader downloadvoice =new HttpDownloader();
													String voiceCachePath =ConsUtil.SX_STRING_PLUGIN_VOICE_FOLDER;
													String voicename =downvoiceId.substring(downvoiceId.lastIndexOf("/")+1);
													int result = downloadvoice.downpluginfile(downvoiceId,voiceCachePath,voicename, uphandler);
													if(3002==result){
														dismissLoadingDialog();
														Map<Object, Object> map = new HashMap<Object, Object>();
														map.put("serverId", downvoiceId);
														sendPluginSuccess(activity, callbackContext, map);
														if(SiXinLog.debug){
															SiXinLog.SystemOut("司信下载音频文件成功=="+voiceCachePath +"/"+voicename+"===="+downvoiceId);
														}
													}else{
														dismissLoadingDialog();
														sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_DOWNLOAD_FILE_FAILED, CordovaUtils.RESMSG_DOWNLOAD_VOICE_FAILED);
														if(SiXinLog.debug){
															SiXinLog.SystemOut("司信下载音频文件失败=="+voiceCachePath +"/"+voicename+"===="+downvoiceId);
														}
													}
												} catch (Exception e) {
												} 
											}
										}).start();
								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(0,"serverId");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1,"serverId");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1,"serverId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
				return true;
			}
		}
		// Reached by actions not matched above and by every branch that does not return earlier.
		// That includes the normal paths of play, pause and stop and the permission-denied paths;
		// its result becomes the return value.
		return super.execute(action, args, callbackContext);
	}

	/**
	 * Created with the no-argument Handler constructor during field initialisation, so it uses the
	 * looper of the thread that builds the plugin. It receives download progress from FileUtils
	 * and upload progress, completion and failure from MyUploadThread.
	 */
	private Handler uphandler = new Handler() {  //上传进度条的处理函数
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FileUtils.WHAT_PROGRESS:
					Log.e(TAG,"走没走 : what_progress");
					// The float progress is truncated to an int in arg1: 57.9 becomes 57. The
					// dialog is updated only if it exists.
					Float profloat = msg.getData().getFloat("progress");
					Message promsg = new Message();
					promsg.arg1 = profloat.intValue();
					if(loadingDialog !=null)
						doUpdatePercent(promsg);
				break;
			// The server JSON is parsed into a NormalBean, and its object field is sent back as
			// serverId. If parsing throws, serverId is sent as null.
			case MyUploadThread.WHAT_VOICE_DONE:  //音频上传服务器接口返回信息
				dismissLoadingDialog(); 
				String json = msg.getData().getString("json");
				String fileurl =null ;
				try {
					NormalBean bean = IssParse.parse_NormalBean(json);
					fileurl = bean.object;
				} catch (Exception e) {
					e.printStackTrace();
				}
				Map<Object, Object> map = new HashMap<Object, Object>();
				map.put("serverId", fileurl);
				sendPluginSuccess(activity, callbackContext, map);
				break;
			case MyUploadThread.WHAT_FAILED:
				dismissLoadingDialog(); 
				// Upload failure closes the dialog and sends the upload-failed code with the
				// save-voice message.
				sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_UPLOAD_FILE_FAILED, CordovaUtils.RESMSG_SAVE_VOICE_FAILED);
				break;
			case MyUploadThread.WHAT_PROGRESS://上传中更新进度条
				if(loadingDialog !=null)
					doUpdatePercent(msg);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Shows arg1 as the dialog percentage and closes the dialog only at exactly 100. Completion
	 * and failure messages close it as well. Callers check loadingDialog for null first, because
	 * this method dereferences it directly.
	 */
	public void doUpdatePercent(Message msg) {
		int percent = msg.arg1;
		loadingDialog.setPluginLoadingMessage(percent);
		Log.e(TAG,"进度:"+percent);
		if(percent == 100){
			dismissLoadingDialog();
		}

	}
	/**
	 * Created lazily and reused for every upload and download.
	 */
	public IssPluginLoadingDialog loadingDialog=null;
	/**
	 * Shows the shared dialog with the given text and makes it cancelable. Cancelling only reports
	 * the cancel result chosen from uploadREcord and downREcord; it does not touch the worker
	 * thread or TaskManager.
	 */
	public  void createLoadingDialog(String loadingmsg,Handler handler){
		if(loadingDialog==null)
			loadingDialog =new IssPluginLoadingDialog(activity);
		loadingDialog.setCancelable(true);
		loadingDialog.setLoadingMessage(loadingmsg);
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(uploadREcord){
					sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCEL_UPLOAD_VOICE);
				}else if(downREcord){
					sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCEL_DOWNLOAD_VOICE);
				}
			}
		}); 
		//超时检测
		if(handler != null){
			handler.sendEmptyMessageDelayed(14000, SiXinApplication.timeout);
		} 
	}

	/**
	 * 描述：取消loading  或  dialog
	 * @return
	 */
	public boolean dismissLoadingDialog(){ 
		boolean flag = false;
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			flag = true;
		} 
		return flag;
	}

	/**
	 * 显示录音
	 */
	private void soundVolumeViewShow(){
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				soundVolumeView.showRecording();
				soundVolumeView.setSliponPromptText("松开手指,结束录音!");
				soundVolumeView.startChronometer();
			}
		});
	}

	/**
	 * 隐藏录音
	 */
	private void soundVolumeViewHide(){
		// Uses runOnUiThread so it can be called from recorder callbacks running off the UI
		// thread.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				soundVolumeView.hide();
				soundVolumeView.stopChronometer();
			}
		});
	}

	/**
	 * 
	 * 方法描述：录音生命周期结束
	 */
	private void release() {
		recorderInstance = null;
		audioRecorderThread = null;
	}

	/**
	 * 判断文件是否位于插件录音目录下
	 */
	private boolean isVoiceFile(String path) {
		try {
			File base = new File(ConsUtil.SX_STRING_PLUGIN_VOICE_FOLDER).getCanonicalFile();
			File parent = new File(path).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}



	/**spx转wav*/
	private void spx2wav(String voiceurl){
		SpeexFileDecoderHelper freader;
		try {
			freader = new SpeexFileDecoderHelper(voiceurl);
			String wav =freader.decode();
			audiowav=wav;
			String amr = freader.wav2amr(wav);
			WaveFileReader aa = new WaveFileReader(wav);
			int[][] data = aa.getData();
			wavData = data[0];
			amrFile =amr;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：播放声音
	 * @param path wav的文件路径
	 */
	private void playMusics(String path){
		if(mMediaPlayer!=null){
			try {
				if(isPause){
					mMediaPlayer.start();
				}else{
					if(mMediaPlayer.isPlaying()){
						mMediaPlayer.stop();
						mMediaPlayer.reset();
					}
					// MediaPlayer accepts a new data source only in the Idle state, so reset()
					// runs whatever state the previous play left.
					mMediaPlayer.reset();
					Uri uri = Uri.parse(path);
					mMediaPlayer.setDataSource(cordova.getActivity() , uri);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							playcomplete = true;
							isPause= false;
							if(playcomplete){
								sendPluginSucces(activity, callbackContext);
							}
							muteAudioFocus(false);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 

	/**
	 * 方法描述：播放声音
	 * @param path spx的文件路径
	 */
	private void playMusic(String path){
		try {
			if (path != null && path.endsWith(".spx")) {
				if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
					stopMusic();
				} else {
					muteAudioFocus(true);
					mSpeexPlayer = new SpeexPlayer(path,new OnSpeexCompletionListener() {
						@Override
						public void onError(Exception paramException) {
						}
						@Override
						public void onCompletion(SpeexDecoder paramSpeexDecoder) {
							playcomplete = true;
							if(mMediaPlayer!=null){
								try {
									if(mMediaPlayer.isPlaying()){
										mMediaPlayer.stop();
										mMediaPlayer.reset();
									}
									mMediaPlayer.reset();
									Resources r = cordova.getActivity().getResources();
									Uri uri = Uri.parse("android.resource://" + r.getResourcePackageName(R.raw.time_limit) + "/" + r.getResourceTypeName(R.raw.time_limit) + "/" + r.getResourceEntryName(R.raw.time_limit));
									mMediaPlayer.setDataSource(cordova.getActivity() , uri);
									mMediaPlayer.prepare();
									mMediaPlayer.start();
									mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(MediaPlayer mp) {
										}
									});
									if(playcomplete){
										sendPluginEnable( activity , callbackContext,  CordovaUtils.RESMSG_ENABLE_PLAY_VOICE);
										Map<Object, Object> map = new HashMap<Object, Object>();
										map.put("localId", playid);
										sendPluginSuccess(activity, callbackContext, map);
									}
									muteAudioFocus(false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					mSpeexPlayer.startPlay(false);
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：连接角音频播放的焦点
	 * @param bMute 是否静音
	 * @return 正常状态返回true
	 */
	private boolean muteAudioFocus(boolean bMute) {
		boolean bool = false;
		if (!isBeforeFroyo()) {//只有android 2.1及以上版本才支持
			if(SiXinLog.debug){
				SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");
			} 
		} else {
			if (bMute) {
				int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				bool = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
			} else {
				int result = audioManager.abandonAudioFocus(null);
				bool = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
			}
			if(SiXinLog.debug){
				SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" + bMute + " result=" + bool);
			}
		}
		return bool;
	}

	@SuppressWarnings("deprecation")
	private boolean isBeforeFroyo() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return true;
	}

	/**
	 * 停止播放音频
	 */
	private void stopMusic() { 
		// Stops the speex player while it plays; otherwise stops a voice playing (or paused) in
		// MediaPlayer, leaving it stopped so the next play prepares its source again.
		if(mSpeexPlayer != null &&mSpeexPlayer.isPlay){
			// After Speex stops, the time_limit resource plays through MediaPlayer with no
			// completion listener, and audio focus is abandoned. Clearing mSpeexPlayer lets the
			// next playMusic create a new player.
			mSpeexPlayer.stopPlay();

			if(mMediaPlayer!=null){
				try {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}
					mMediaPlayer.reset();
					Resources r = cordova.getActivity().getResources();
					Uri uri = Uri.parse("android.resource://" + r.getResourcePackageName(R.raw.time_limit) + "/" + r.getResourceTypeName(R.raw.time_limit) + "/" + r.getResourceEntryName(R.raw.time_limit));
					mMediaPlayer.setDataSource(cordova.getActivity() , uri);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					mMediaPlayer.setOnCompletionListener(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mSpeexPlayer = null;
			muteAudioFocus(false);
		}else if(mMediaPlayer!=null && (mMediaPlayer.isPlaying() || isPause)){
			// Clearing isPause stops a later play of the same id from resuming. playMusics resets
			// and prepares the source again instead.
			mMediaPlayer.stop();
			isPause = false;
		}
	}

	/* 接口实现  start*/
 
	/**
	 * 监听录音时长超过最大时间后自动停止
	 */
	@Override
	public void recordAudioTooLong() { 
		Log.e("ssss", "结束录音!!!!!!!!!!!!!!!");
		if(stopRecord){
			stop();
			soundVolumeViewHide();
			tooLong =true;
		}else{
			stop();
			soundVolumeViewHide(); 
			tooLong =true;
			if(tooLong){
				Log.e("SoundRecordingPlugin", "结束录音----"+ fileName);
				endTime = soundVolumeView.getRecordTime();
				Log.e("SoundRecordingPlugin", "录音时间------"+ (int)(endTime/1000));
				if(recorderInstance != null){
					recorderInstance.setRecording(false);
					release();
				} 
				Map<Object, Object> map = new HashMap<Object, Object>();
				map.put("localId", fileName);
				sendPluginSuccess(activity, callbackContext, map);
				soundVolumeViewHide(); 
			}
		}
	} 

	/**
	 * Ends recording and clears recorderInstance so onRecord can start a new one.
	 * audioRecorderThread is left untouched.
	 */
	private void stop(){
		if(recorderInstance != null){
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}
	}

	/**
	 * 设置音频振幅
	 */
	@Override
	public void setAudioVolume(final double values) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				soundVolumeView.setAmplitude(values); 
			}
		});
	}

	/**
	 * After the release below, mMediaPlayer is null: pause and stop answer with errors, and
	 * playMusics does nothing.
	 */
	@Override
	public void onDestroy() {
		Log.e(TAG,"----onDestroy----");
		// Pause, reset and destroy all stop the playing voice (speex or MediaPlayer) so audio does
		// not continue after the page is gone.
		stopMusic();
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Stops playback when the activity pauses. An active recording is not stopped here.
	 */
	@Override
	public void onPause(boolean multitasking) {
		Log.e(TAG,"----onPause----");
		stopMusic();
	}

	/**
	 * Cordova calls this before the WebView loads a new page, so a voice from the old page does
	 * not keep playing.
	 */
	@Override
	public void onReset() {
		Log.e(TAG,"----onReset----");
		stopMusic();
	}
}

/*
 * Records, uploads and plays back Speex voice notes for the web page. "start" runs a SpeexRecorder
 * on its own thread, writing to a timestamped file. "end" stops the recorder and reports the
 * length in seconds, and "updata" uploads the latest file with that length on Cordova's thread
 * pool. "playVoice" downloads a voice file and plays it with SpeexPlayer; stopping or finishing
 * playback plays a short raw cue through a shared MediaPlayer and releases audio focus. fileName
 * and endTime persist between calls, so an upload depends on an earlier start and end.
 */
package com.norvobex.plugins;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvobex.R;
import com.norvobex.speex.OnSpeexCompletionListener;
import com.norvobex.speex.SpeexDecoder;
import com.norvobex.speex.SpeexPlayer;
import com.norvobex.speex.SpeexRecorder;
import com.norvobex.uploadfile.SxHttpClient;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.HttpDownloader;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.SoundVolumeView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App录音控制类
 *
 */
public class SoundRecordingPlugin extends CordovaPlugin implements SpeexRecorder.OnRecordListener  {


    private static final String TAG="SoundRecordingPlugin";
    /**
     * Non-null from start until end or the too-long callback; setting recording to false is what
     * stops it.
     */
    private SpeexRecorder recorderInstance;
    private Thread audioRecorderThread;

    private Long startTime = 0L; // 开始录音时间
    private Long sayTime = 0L; // 需要录音的时间

    /**
     * A single player is reused for the cue sound; it is reset before each new data source because
     * MediaPlayer only accepts setDataSource in its idle state.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();//系统播放器
    /**
     * Null when nothing is playing; its isPlay flag decides whether stopMusic and playMusic stop
     * playback instead of starting it.
     */
    private SpeexPlayer mSpeexPlayer=null;//语音播放器
    /**
     * Recording length in milliseconds from the last end action, later sent as whole seconds by
     * upLoadFile.
     */
    private long endTime = 0;
    private SoundVolumeView soundVolumeView;
    /**
     * Path of the latest recording; it is reused for upload and as the fallback when playVoice
     * fails.
     */
    private String fileName;
    private Handler handler;
    /**
     * Set by recordAudioTooLong and cleared by the next end, which then reports 60 seconds.
     */
    private boolean tooLong = false;
    AudioManager audioManager;

    @Override
    protected void pluginInitialize() {
        // Looked up in the activity's layout; the start and end actions use it without a null
        // check.
        soundVolumeView=(SoundVolumeView) cordova.getActivity().findViewById(R.id.sound_volume_view);
        // Bound to the main looper so that delayed tasks posted through it run on the UI thread.
        handler=new Handler(cordova.getActivity().getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        audioManager = (android.media.AudioManager) cordova.getActivity().getSystemService(
                Context.AUDIO_SERVICE);
    }

    @Override
    public boolean execute(String action, JSONArray args,final CallbackContext callbackContext) throws JSONException {
        boolean result=false;
        if("start".equals(action)){
            // 移动应用程序中的音频播放停止
            stopMusic();

            //最小录音时间限制
            Long time= soundVolumeView.getRecordTime();
            // getRecordTime gates the start: at 1000 ms or less no recorder starts and the view is
            // hidden 700 ms later; e.g. 800 hides it, while 1500 starts recording.
            if(time>1000){

                // The timestamp gives each recording its own file in the voice cache directory.
                fileName = ConsUtil.dir_appcache_voice+"/"+System.currentTimeMillis()+ConsUtil.voice_format;
                 recorderInstance = new SpeexRecorder(fileName,this);
                 audioRecorderThread = new Thread(recorderInstance);
                recorderInstance.setRecording(true);
                audioRecorderThread.start();
                Log.e(TAG, "开始录音----" + fileName);
                SoundRecordingPlugin.this.soundVolumeViewShow();
            }else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundRecordingPlugin.this.soundVolumeView.hide();
                    }
                },700);
            }
            result=true;
        }else if("end".equals(action)){
            // 移动应用程序中的音频播放停止
            stopMusic();
            // After recordAudioTooLong the recorder is already stopped, so the length is fixed at
            // 60000 ms instead of being read from the view.
            if(tooLong){
                endTime =60* 1000l;
                tooLong = false;
            }else{
                Log.e(TAG, "结束录音----" + fileName);
                endTime = soundVolumeView.getRecordTime();
                Log.e(TAG, "录音时间------" + (int) (endTime / 1000));

                if (recorderInstance != null) {
                    recorderInstance.setRecording(false);
                    SoundRecordingPlugin.this.release();
                }
            }

            // Reports whole seconds as a string; e.g. 4500 ms becomes "4".
            callbackContext.success("" + (int) (endTime / 1000));
            SoundRecordingPlugin.this.soundVolumeViewHide();
            result=true;
        }else if("updata".equals(action)){

            //移动应用程序中的音频播放停止
            stopMusic();
            final String url=ConsUtil.httpUploadUrl+"institution/tasktrack/add.do";
            // args[0] is a JSON string carrying executorId, taskId and unit; a malformed string
            // throws JSONException out of execute.
            String s=args.getString(0);
            Log.e(TAG,"s:"+s);
            final JSONObject jb=new JSONObject(s);
            // The upload runs on Cordova's thread pool; a JSONException there is only printed, so
            // the page gets no callback.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        upLoadFile(callbackContext, url, jb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            result=true;
        }else if("playVoice".equals(action)){

            // 移动应用程序中的音频播放停止
            stopMusic();

            try{
                String s=args.getString(0);
                Log.e("下载录音-----",s);
                JSONObject jb=new JSONObject(s);
                // Any failure here, including a missing voicePath, lands in the catch, which plays
                // the last local recording instead.
                String path= jb.getString("voicePath");
                HttpDownloader downloadvoice =new HttpDownloader();
                String filePath=ConsUtil.dir_appcache_voice;
                // The local file is named after the last path segment of the URL.
                String filename=path.substring(path.lastIndexOf("/")+1);
                int downloadResult=downloadvoice.downfile(path, filePath, filename,null);

                // 3002 is the result the code logs as a successful download; both branches then
                // play the same local path, so the check only affects logging.
                if(3002 == downloadResult){
                    if (SiXinLog.debug) SiXinLog.SystemOut("司信下载音频文件成功=="+filePath+"/"+filename+"===="+path);

                    if(mSpeexPlayer!=null&&mSpeexPlayer.isPlay){
                        stopMusic();
                    }
                    playMusic(filePath+"/"+filename);
                }else{

                    if (SiXinLog.debug) SiXinLog.SystemOut("司信下载音频文件失败=="+filePath+"/"+filename+"===="+path);

                    if(mSpeexPlayer!=null&&mSpeexPlayer.isPlay){
                        stopMusic();
                    }

                    playMusic(filePath + "/" + filename);
                }

            }catch (Exception e){
                // fileName is null if nothing has been recorded yet, and playMusic then does
                // nothing.
                this.playMusic(fileName);

                Log.e("SoundRecordingPlugin", "播放本地录音------" + fileName);
            }
            result=true;
        }
        // Unknown actions return false.
        return result;
    }

    /**
     * 上传文件
     */
    private void upLoadFile(final CallbackContext callbackContext, String url, JSONObject jb) throws JSONException {
        // The listener answers the page with the server's JSON on success or the exception text on
        // failure; progress is ignored.
        SxHttpClient http = new SxHttpClient();
        http.setProgressListener(new SxHttpClient.ProgressListener() {

            @Override
            public void onSuccess(String json){
                callbackContext.success(json);
            }
            @Override
            public void onFailure(Exception ex) {
                callbackContext.error(ex.toString());
            }

            @Override
            public void onProcess(long pos, long total) {
            }
        });

        Map<String,String> param = new HashMap<String,String>();
        param.put("suffix", "spx");
        // getInt and getString throw JSONException when a key is missing or cannot be converted,
        // before any request is sent.
        param.put("executorId", "" + jb.getInt("executorId"));
        param.put("taskId", "" + jb.getInt("taskId"));
        param.put("unit", jb.getString("unit"));
        Log.e("SoundRecordingPlugin", "上传时间------" + (int) (endTime / 1000));
        // The length comes from the last end action, so end must run before updata for the value
        // to match the file.
        param.put("sec", "" + (int) (endTime / 1000));
        // Checked after the parameters are built; without an earlier start there is no file to
        // send.
        if (fileName == null) {
            callbackContext.error("no recording");
            return;
        }
        http.uploadFile(url, param, new File(fileName));
    }

    /**
     * 录音音量控件显示
     */
    private void soundVolumeViewShow(){
        // View updates are posted to the UI thread so that callers off that thread can use this
        // method.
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
     * 录音音量控件隐藏
     */
    private void soundVolumeViewHide(){
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SoundRecordingPlugin.this.soundVolumeView.hide();
                SoundRecordingPlugin.this.soundVolumeView.stopChronometer();
            }
        });
    }

    /**
     * Only drops references; the recorder has already been told to stop, and the thread is not
     * joined.
     */
    private void release(){
        recorderInstance = null;
        audioRecorderThread = null;
    }


    /**
     * 播放录音
     */
    private void playMusic(String path){
        try {
            // Only .spx paths are played; anything else, including null, is ignored.
            if (path != null && path.endsWith(".spx")) {
                // A call made while playback is running acts as a toggle and stops playback
                // instead of starting the new file.
                if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
                    stopMusic();
                } else {

                    // Transient focus is requested before playback and abandoned in the completion
                    // callback after the cue starts.
                    muteAudioFocus(true);
                    mSpeexPlayer = new SpeexPlayer(path, new OnSpeexCompletionListener() {
                        @Override
                        public void onCompletion(SpeexDecoder speexdecoder) {
                            // On completion the time_limit raw sound is played, addressed by an
                            // android.resource URI built from its package, type and entry names.
                            if(mMediaPlayer != null){
                                try {
                                    if(mMediaPlayer.isPlaying()){
                                        mMediaPlayer.stop();
                                        mMediaPlayer.reset();
                                    }
                                    mMediaPlayer.reset();

                                    Resources r = cordova.getActivity().getResources();
                                    Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                            r.getResourcePackageName(R.raw.time_limit) + "/" + r.getResourceTypeName(R.raw.time_limit) + "/" +
                                            r.getResourceEntryName(R.raw.time_limit));

                                    mMediaPlayer.setDataSource(cordova.getActivity(), uri);
                                    mMediaPlayer.prepare();
                                    mMediaPlayer.start();
                                    mMediaPlayer.setOnCompletionListener(null);
                                    muteAudioFocus(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                    mSpeexPlayer.startPlay(false);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * @param bMute 1锁 | 0解锁
     */
    private boolean muteAudioFocus(boolean bMute){
        boolean bool = false;
        // isBeforeFroyo returns true, so this early return is never taken.
        if(!isBeforeFroyo()){
            // Android 2.1 and below can not handle this
            if (SiXinLog.debug) SiXinLog.SystemOut("ANDROID_LAB Android 2.1 and below can not stop music");
            return bool;
        }
        if (bMute) {
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Reports true only when the AudioManager call returns 2.
            if (result == 2) {
                bool = true;
            } else {
                bool = false;
            }
        } else {
            int result = audioManager.abandonAudioFocus(null);
            if (result == 2) {
                bool = true;
            } else {
                bool = false;
            }
        }
        if (SiXinLog.debug) SiXinLog.SystemOut("ANDROID_LAB pauseMusic bMute=" + bMute + " result=" + bool);
        return bool;
    }

    //兼容问题
    private boolean isBeforeFroyo() {
        int currentApiVersion = 0;
        try {
            currentApiVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
        }
        return true;
    }

    // 停止音乐播放
    private void stopMusic(){
        // Does nothing unless a Speex playback is active; otherwise it stops that playback, plays
        // the cue sound, clears the player and releases focus.
        if(mSpeexPlayer!=null&&mSpeexPlayer.isPlay) {
            mSpeexPlayer.stopPlay();

            if(mMediaPlayer != null){
                try {
                    if(mMediaPlayer.isPlaying()){
                        mMediaPlayer.stop();
                    }
                    // reset returns the player to idle so that setDataSource is allowed whether or
                    // not it was playing.
                    mMediaPlayer.reset();

                    Resources r = cordova.getActivity().getResources();
                    Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            r.getResourcePackageName(R.raw.time_limit) + "/" + r.getResourceTypeName(R.raw.time_limit) + "/" +
                            r.getResourceEntryName(R.raw.time_limit));

                    mMediaPlayer.setDataSource(cordova.getActivity(), uri);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clearing the reference lets the next playMusic call start a new player.
            mSpeexPlayer = null;
            muteAudioFocus(false);
        }
    }

    /**
     * Recorder callback for an overlong recording: it stops the recorder and hides the view, and
     * the page must still call end, which then reports 60 seconds.
     */
    @Override
    public void recordAudioTooLong() {
        this.stop();
        this.soundVolumeViewHide();
        tooLong = true;
    }

    /**
     * Stops and drops the recorder; unlike release, it leaves audioRecorderThread set.
     */
    private void stop(){
        if(recorderInstance!=null){
            recorderInstance.setRecording(false);
            recorderInstance=null;
        }
    }

    @Override
    public void setAudioVolume(double value) {
        // Copied into a final local for the anonymous Runnable, which updates the view on the UI
        // thread.
        final double values=value;
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SoundRecordingPlugin.this.soundVolumeView.setAmplitude(values);
            }
        });
    }

    /**
     * 再次进入时调用---停止播放录音
     */
    public void onReset(){
        // Cordova calls this when the page reloads or navigates away; any Speex playback stops.
        Log.e(TAG, "----onReset----");

        // 移动应用程序中的语音播放暂停
        stopMusic();
    }


    /**
     * 应用页面退出时---停止播放录音
     */
    public void onDestroy(){
        // Stops any Speex playback when the activity is destroyed.
        Log.e(TAG, "----onDestroy----");

        // 移动应用程序中的语音播放暂停
        stopMusic();
    }

    /**
     * 应用页面退出时---停止播放录音
     */
    public void onPause(boolean multitasking){
        // Called as the app goes to the background; playback stops, but a running recording
        // continues.
        Log.e(TAG, "----onPause----");

        // 移动应用程序中的语音播放暂停
        stopMusic();
    }

}

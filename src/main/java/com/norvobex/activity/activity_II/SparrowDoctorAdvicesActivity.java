/*
 * Shows a doctor's name, title, hospital and department from a Data object passed in the launching
 * intent, and the title bar's back button closes the screen. It also holds helpers for recording
 * audio through SpeexRecorder on a background thread and for playing .spx files through
 * SpeexPlayer. When a clip finishes, a shared MediaPlayerHandler plays a bundled raw sound, and
 * onDestroy releases that handler. A Handler created with the activity lets those helpers post
 * work back to the main thread.
 */
package com.norvobex.activity.activity_II;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.helper.MediaPlayerHandler;
import com.norvobex.speex.OnSpeexCompletionListener;
import com.norvobex.speex.SpeexDecoder;
import com.norvobex.speex.SpeexPlayer;
import com.norvobex.speex.SpeexRecorder;
import com.norvobex.utile.CordovaUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 医生医嘱
 * */
public class SparrowDoctorAdvicesActivity extends TitleActivity implements View.OnClickListener, SpeexRecorder.OnRecordListener {

    /**
     * Doctor record read from the "data" intent extra; setPrivateDoctorData reads its fields
     * directly, so the extra has to be present.
     */
    private Data data;

    @Override
    protected void findViewId() {
        // The layout is added to the TitleActivity container first so that the findViewById calls
        // below can reach its views.
        View view = View.inflate(this, R.layout.sparrow_search_inquiry_online_advice, null);
        addView(view);

        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorPart = (TextView) findViewById(R.id.tv_doctor_part);//科室
        tvAnswerPart = (TextView) findViewById(R.id.tv_answer_part);
        tvTitle.setText("在线咨询");
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        // One MediaPlayerHandler instance is fetched here and reused by the spx completion
        // callback; onDestroy releases it.
        mediaPlayerHandler = MediaPlayerHandler.getInstance(this);
    }

    @Override
    protected void initData() {
        // The views bound in findViewId must already exist, because setPrivateDoctorData writes
        // into them at once.
        data = (Data) getIntent().getSerializableExtra("data");
        setPrivateDoctorData(data);
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button is the only click handled, and it just closes the
            // screen.
            case R.id.rv_title_left:
                this.finish();
                break;
        }
    }

    /**
     * 开始录音，保存的是spx格式的语音
     */
    private SpeexRecorder recorderInstance = null;

    /**
     * Any recorder still held is told to stop and is dropped, so at most one recorder is
     * referenced at a time. The new one runs on its own thread and is switched into recording mode
     * after that thread starts.
     */
    private void start(String filename) {
        if (recorderInstance != null) {
            recorderInstance.setRecording(false);
            recorderInstance = null;
        }
        if (recorderInstance == null) {
            recorderInstance = new SpeexRecorder(filename, this);
            Thread th = new Thread(recorderInstance);
            th.start();
        }
        recorderInstance.setRecording(true);
    }

    /**
     * Stops and forgets the current recorder. When needRemove is set, the file is deleted one
     * second later on the handler's thread; a null or empty name, or a missing file, leads to no
     * action.
     */
    private void stop(boolean needRemove, final String filename) {
        if (recorderInstance != null) {
            recorderInstance.setRecording(false);
            recorderInstance = null;
        }
        // 延时删除录音文件
        if (needRemove) {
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

    private int isRecording = 0;

    @Override
    public void recordAudioTooLong() {
    }

    @Override
    public void setAudioVolume(double arg0) {
        // Each volume reading is forwarded to the handler as a boxed double in msg.obj instead of
        // being handled on the recorder's thread.
        Message msg = handler.obtainMessage();
        msg.what = 19;

        msg.obj = arg0;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs posted
     * work on the main thread's looper; playback errors and delayed file deletion both go through
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    private SpeexPlayer mSpeexPlayer = null;


    /**
     * Only names ending in .spx are played; null or any other name returns quietly. A call made
     * while a clip is playing stops that clip and returns without starting the new one, so
     * repeated calls act as a toggle. Exceptions thrown during setup are printed and swallowed.
     */
    private void playMusic(String filename) {
        try {
            if (filename == null) {
                return;
            }
            if (!filename.endsWith(".spx")) {
                return;
            }
            // 播放spx音乐流
            if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
                stopMusic();
                return;
            }
            mSpeexPlayer = new SpeexPlayer(filename, new OnSpeexCompletionListener() {
                @Override
                public void onError(Exception exception) {
                    // The dialog is posted through the handler so it appears on the main thread,
                    // whatever thread reports the error.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CordovaUtils.ShowMessageDialog(SparrowDoctorAdvicesActivity.this, 1, "语音下载中...");
                        }
                    });
                }

				@Override
				public void onCompletion(SpeexDecoder speexdecoder) {
					Resources r = getApplicationContext().getResources();
					  mediaPlayerHandler.startPlay("android.resource://"
							  + r.getResourcePackageName(R.raw.time_limit) + "/"
							  + r.getResourceTypeName(R.raw.time_limit) + "/"
							  + r.getResourceEntryName(R.raw.time_limit), false);
				}

            });
            mSpeexPlayer.startPlay(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 停止播放spx
    private void stopMusic() {
        // Only a player that reports isPlay is stopped and cleared; an idle player object is left
        // in place.
        if (mSpeexPlayer != null && mSpeexPlayer.isPlay) {
            mSpeexPlayer.stopPlay();
            mSpeexPlayer = null;
        }
    }

    private MediaPlayerHandler mediaPlayerHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerHandler.release();
    }


    /**
     * private医生信息
     */
    private ImageView ivDoctorHeaderIcon;
    private TextView tvDoctorName, tvPosition, tvDoctorHospital, tvDoctorPart, tvAnswerPart;

    private void setPrivateDoctorData(Data data) {
        // A null or empty logo URL loads the bundled default image with no transform. A URL is
        // loaded with the rounded transform and falls back to the same default on error.
        if (data.userLogo == null || "".equals(data.userLogo)) {// 男医生头像
            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).into(ivDoctorHeaderIcon);
        } else {
            Picasso.with(getApplicationContext()).load(data.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoRoundTransform).into(ivDoctorHeaderIcon);
        }
        tvDoctorName.setText(data.fullName);
        tvPosition.setText(data.roleName);
        tvDoctorHospital.setText(data.hospitalName);
        tvDoctorPart.setText(data.departmentName);
    }
}

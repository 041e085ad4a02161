/*
 * Keeps the band's Bluetooth services alive with a scheduled job that checks whether BleService
 * and BleRemoteService are running and whether the Bluetooth SDK reports a connection. If any
 * check fails, it starts both services. startJob schedules the job under a fixed id. Below Android
 * N the job repeats on its own; on N and later it fires once and onStartJob schedules it again.
 * Each run also reads and may reset ConsUtil.testTime, which BleService sets after each successful
 * heart-rate upload.
 */
package com.norvobex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import com.norvobex.R;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ServiceUtils;
import com.norvobex.utile.SharedPreferencesUtil;

/**
 * 长时间后台设备保活JobService
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BleJobScheduleService extends JobService {

    private static final String TAG = "BleJobScheduleService";

    /**
     * Both players are created again on every startJob call, replacing whatever these shared
     * static fields held before.
     */
    private static MediaPlayer mplayerOneHour = null;
    private static MediaPlayer mplayerTen = null;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startJob(Context context) {

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        // Job id 10 is fixed, so each schedule call replaces the pending job instead of adding a
        // second one. setPersisted keeps the job across device reboots.
        JobInfo.Builder builder = new JobInfo.Builder(10, new ComponentName(context.getPackageName(), BleJobScheduleService.class.getName()))
                .setPersisted(true);

        mplayerOneHour = MediaPlayer.create(context, R.raw.offline_onhour);
        mplayerTen = MediaPlayer.create(context, R.raw.offline_tenmin);
        // 1000 * 60 * 3 = 180000 ms. Below N the job is periodic. On N and later it is a one-shot
        // job with that minimum delay, and onStartJob schedules it again, which keeps the same
        // 3-minute cycle going.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //每间隔3分钟启动服务，持续唤醒
            builder.setPeriodic(1000 * 60 * 3);
        } else {
            //设置Job最小延时(7.0)
            builder.setMinimumLatency(1000 * 60 * 3);
        }

        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.e(TAG, "jobSchedule 轮训");
        //检测蓝牙数据获取任务是否存在，如不存在则启动服务
        boolean isBleRunning = ServiceUtils.isRunningService(BleJobScheduleService.this, BleService.class.getName());
        boolean isRemoteRunning = ServiceUtils.isRunningService(BleJobScheduleService.this, BleRemoteService.class.getName());

        // A testTime of 0 skips both branches. Otherwise the ten-minute preference is checked
        // first, and the one-hour branch is reached only when that preference is off. Either
        // branch moves testTime to the current time.
        long currentTime = System.currentTimeMillis();

        // 设备离线10分钟检测
        if (ConsUtil.testTime != 0 && SharedPreferencesUtil.getInstance(getApplicationContext()).getTenNotify()) {
            if (currentTime - ConsUtil.testTime >= 10 * 60 * 1000) {
            }
            ConsUtil.testTime = currentTime;
            // 设备离线一小时检测
        } else if (ConsUtil.testTime != 0 && SharedPreferencesUtil.getInstance(getApplicationContext()).getTwentyNotify()) {
            if (currentTime - ConsUtil.testTime > 60 * 60 * 1000) {
            }
            ConsUtil.testTime = currentTime;
        }

        // Any single failing check restarts both services. Calling startService on a service that
        // is already running only delivers a new onStartCommand, which for BleService means
        // another connect attempt to the stored address.
        if (!isBleRunning || !isRemoteRunning || !BluetoothSDK.isConnected()) {
            Log.e(TAG, "jobSchedule 拉活");
            Intent service = new Intent(this, BleService.class);
            startService(service);
            Intent service1 = new Intent(this, BleRemoteService.class);
            startService(service1);

        }
        // On N and later the one-shot job has to be scheduled again here, or polling stops after
        // its first run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startJob(this);
        }
        // Returning false tells the scheduler the work finished inside this call, so no
        // jobFinished call is needed.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry a job that was stopped while running.
        return false;
    }

    /**
     * The value "0" selects the ten-minute offline text and "1" selects the one-hour text. Any
     * other value leaves the content empty. Because id 99 is reused, a later alert replaces the
     * earlier one instead of stacking.
     */
    private void makeNotification(String args) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(BleJobScheduleService.this);
        String content = "";
        if (TextUtils.equals(args, "0")) {
            content = "温馨提示:您的健康手环已离线10分钟";
        } else if (TextUtils.equals(args, "1")) {
            content = "温馨提示:您的健康手环已离线一小时";
        }

        mBuilder.setContentTitle("麻雀健康提醒")
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.appicon_launcher))
                .setSmallIcon(R.mipmap.appicon_launcher)
                .setWhen(System.currentTimeMillis())
                .setTicker("您的健康手环已离线")
                .setDefaults(Notification.DEFAULT_SOUND);

        manager.notify(99, mBuilder.build());
    }
}

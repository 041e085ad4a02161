/*
 * Keeps the IM socket connection in a service. onCreate connects to the IM server, and each start
 * command starts the socket, heartbeat and reconnect managers with the application context.
 * onDestroy resets all three managers and sends a local broadcast so listeners in the process
 * learn the service has stopped. The static service field points to the live instance and is
 * cleared on destroy.
 */
package com.norvobex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import com.norvobex.bean.Head;
import com.norvobex.manager.HeartBeatManager;
import com.norvobex.manager.ReconnectManager;
import com.norvobex.manager.SocketManager;

/**
 * 数据准备服务
 */
public class PerpareDataService extends Service {

    private static final String TAG = "PerpareDataService";
    public static PerpareDataService service;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        SocketManager.getInstance().connectIMServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
        SocketManager.getInstance().reset();
        HeartBeatManager.getInstance().reset();
        ReconnectManager.getInstance().reset();
        Intent intent = new Intent();
        intent.setAction("com.norvobex.imservice.service.destory");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void restartService(Context ctx) {
        Intent intent = new Intent(ctx, PerpareDataService.class);
        // If the service is already running, only onStartCommand runs again, restarting the three
        // managers.
        ctx.startService(intent);
    }

    public static boolean doSendSocketBean(Head head) {
        return false;
    }

    public static boolean doSendSocketBean(byte[] head) {
        // Sends raw bytes through the socket manager's shared instance and returns whatever that
        // manager reports.
        return SocketManager.getInstance().sendRequest(head);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context ctx = getApplicationContext();
        SocketManager.getInstance().onStartIMManager(ctx);
        HeartBeatManager.getInstance().onStartIMManager(ctx);
        ReconnectManager.getInstance().onStartIMManager(ctx);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and connects again.
        return START_STICKY;
    }
}

/*
 * Partner service to BleService. Each start command binds to BleService, and when that binding
 * drops, this service starts and rebinds BleService. onCreate creates the binder and the
 * connection before any start command can use them. It then enters the foreground with an empty
 * notification under id 10 and starts InnerService, which takes the same id and stops itself at
 * once.
 */
package com.norvobex.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alnotia.IMyAidlInterface;

public class BleRemoteService extends Service {

    private static final String TAG = "BleRemoteService";
    MyBinder myBinder;
    ServiceConnection serviceConnection;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder's AIDL method does nothing. Returning it only lets BleService hold a binding
        // to this service.
        return myBinder;
    }

    @Override
    public void onCreate() {
        myBinder = new MyBinder();
        serviceConnection = new MyServiceConnection();
        startForeground(10, new Notification());
        startService(new Intent(this, BleRemoteService.InnerService.class));
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent intent1 = new Intent(this, BleService.class);
        // This runs on every start command, so repeated starts call bindService again with the
        // same connection object.
        bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
        return super.onStartCommand(intent, flags, startId);
    }

    class MyBinder extends IMyAidlInterface.Stub {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "主进程断开，拉活");
            // onServiceDisconnected fires when BleService's process goes away. This recreates
            // BleService and binds again with the same connection, so the watch continues.
            startService(new Intent(BleRemoteService.this, BleService.class));
            bindService(new Intent(BleRemoteService.this, BleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }


    public static class InnerService extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            // Takes the same id 10 as the outer service's foreground notification, then stops
            // itself right after.
            startForeground(10, new Notification());
            stopSelf();
            super.onCreate();
        }
    }
}

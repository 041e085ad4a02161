/*
 * Runs the Bluetooth link to the heart-rate band. Each start command connects to the MAC address
 * stored in preferences, and the shared resultCallBack handles every SDK result. On connect, the
 * service configures the band, turns on real-time heart rate and starts task1, a handler loop that
 * fetches the band's stored heart-rate records every 3 minutes. Fetched records are uploaded to
 * the server. Only after the server answers are they deleted from the band and ConsUtil.testTime
 * updated. Results reach the UI as EventBus events, and the static service field exposes the
 * running instance.
 */
package com.norvobex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.HeartRateData;

import com.alnotia.IMyAidlInterface;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.event.MessageEvent;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthUpdateMonitorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

public class BleService extends Service {

    private static final String TAG = "BleService";
    /**
     * Created while the service is constructed on the main thread, so task1 runs on the main
     * looper.
     */
    private Handler handler = new Handler();
    MyBinder myBinder;
    ServiceConnection serviceConnection;
    /**
     * Points to the most recently created instance; in this class only onCreate writes it.
     */
    public static BleService service;
    private int tempNum = 0;
    private int tempTest = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        myBinder = new MyBinder();
        serviceConnection = new MyServiceConnection();
        // Enters the foreground with an empty notification under id 10. InnerService then takes
        // the same id and stops itself.
        startForeground(10, new Notification());
        startService(new Intent(this, BleService.InnerService.class));
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "开始连接手环了" + SharedPreferencesUtil.getInstance(getApplicationContext()).getBleAddress());
        // Every start command issues a new connect, including restarts from the job and from the
        // partner service, and results arrive in resultCallBack. START_STICKY asks the system to
        // recreate the service after it is killed.
        BluetoothSDK.connectByMAC(resultCallBack, SharedPreferencesUtil.getInstance(getApplicationContext()).getBleAddress());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop before disconnecting, so no scheduled fetch runs against a closed
        // link.
        handler.removeCallbacks(task1);
        tempNum = 0;
        BluetoothSDK.setRealHeartRateCallBack(resultCallBack, false);
        BluetoothSDK.disConnect(resultCallBack);
    }

    /**
     * One callback object is passed to every SDK call, so results of all operations are told apart
     * only by the type code i.
     */
    ResultCallBack resultCallBack = new ResultCallBack() {
        @Override
        public void onSuccess(int i, Object[] objects) {
            switch (i) {
                case ResultCallBack.TYPE_CONNECT: // 已连接
                    Toast.makeText(BleService.this, "连接成功", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "connected");
                    sendBroadCastConnect(0);
                    sendBroadCastConnectPacket(0);
                    // ConsUtil.isClick selects the full bind sequence: bindStart, time, heart-rate
                    // frequency, language, bindEnd, and then marking the stored address as bound
                    // in preferences. Otherwise only language, time and frequency are sent. The
                    // flag is cleared afterwards, so later reconnects take the short path.
                    if (ConsUtil.isClick) {
                        BluetoothSDK.bindStart(resultCallBack);
                        // Calendar.MONTH is zero-based, hence the + 1. Each field is read from its
                        // own Calendar.getInstance() call.
                        BluetoothSDK.setDeviceTime(resultCallBack, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
                                Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND),
                                1, 1, 8, 0);
                        BluetoothSDK.setAutoHeartRateFrequency(resultCallBack, 5);
                        BluetoothSDK.setLanguage(resultCallBack, "zh");
                        BluetoothSDK.bindEnd(resultCallBack);
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putIsBind(SharedPreferencesUtil.getInstance(getApplicationContext()).getBleAddress(), true);

                    } else {
                        BluetoothSDK.setLanguage(resultCallBack, "zh");
                        BluetoothSDK.setDeviceTime(resultCallBack, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
                                Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND),
                                1, 1, 8, 0);
                        BluetoothSDK.setAutoHeartRateFrequency(resultCallBack, 5);
                    }
                    ConsUtil.isClick = false;
                    // Each connect removes any pending task1 before posting it again, so
                    // reconnects keep a single 3-minute polling loop.
                    tempNum = 0;
                    BluetoothSDK.setRealHeartRateCallBack(resultCallBack, true);
                    handler.removeCallbacks(task1);
                    handler.post(task1);
                    break;
                case ResultCallBack.TYPE_DISCONNECT: // 已断开
                    Log.e(TAG, "disconnected");
                    break;
                case ResultCallBack.TYPE_DELETE_HEART_RATE_DATA: // 删除心率数据成功
                    Log.e(TAG, "delete heart rate data success");
                    break;
                case ResultCallBack.TYPE_GET_HEART_RATE_DATA: // 同步心率数据成功
                    // An empty result posts 0 on the heart-rate display channel and returns before
                    // any upload, so nothing is deleted from the band.
                    if (objects == null || objects.length == 0) {
                        Log.e(TAG, "没有心率数据");
                        sendBroadCastShow(0);
                        return;
                    }
                    List<HeartRateData> heartRateDataList = (List<HeartRateData>) objects[0];
                    Log.e(TAG, "心率数据:" + heartRateDataList.toString());
                    // The UI receives the avg of the last record in the list.
                    sendBroadCast(heartRateDataList.get(heartRateDataList.size() - 1).avg);
                    // Several records are joined into two parallel comma lists of values and
                    // times, skipping zero averages. For avgs 72, 0, 80, the values become "72,80"
                    // and the times hold only the first and third timestamps.
                    if (heartRateDataList.size() > 1) {
                        StringBuffer sd = new StringBuffer();
                        StringBuffer st = new StringBuffer();
                        for (int j = 0; j < heartRateDataList.size(); j++) {
                            // The timestamp is multiplied by 1000 to get milliseconds for the
                            // formatter. The L suffix makes the product long, so it cannot
                            // overflow as an int.
                            long time = heartRateDataList.get(j).timestamp * 1000L;
                            String timeString = SiXinApplication.sdf.format(time);
                            if (j == heartRateDataList.size() - 1) {
                                if (heartRateDataList.get(j).avg != 0) {
                                    sd.append(heartRateDataList.get(j).avg);
                                    st.append(timeString);
                                }
                            } else {
                                if (heartRateDataList.get(j).avg != 0) {
                                    sd.append(heartRateDataList.get(j).avg + ",");
                                    st.append(timeString + ",");
                                }
                            }
                        }
                        updateData(sd.toString(), "心率", st.toString());

                    } else {
                        // A single record goes through the two-argument upload, with no time
                        // string.
                        updateData(heartRateDataList.get(0).avg, "心率");
                    }
                    break;
                case ResultCallBack.TYPE_REAL_TIME_HEART_RATE_DATA: //实时心率回调
                    Log.e(TAG, "real time heart rate : " + objects[0]);
                    // objects[0] must be an Integer. The cast unboxes it, and any other type
                    // throws.
                    int avg = (int) objects[0];
                    sendBroadCastShow(avg);
                    break;
            }
        }

        @Override
        public void onFail(int i) {
            Log.i(TAG, "error" + i);
            // Any failed operation, not only a connect, posts status 1 on both connection
            // channels.
            sendBroadCastConnect(1);
            sendBroadCastConnectPacket(1);
        }
    };

    /**
     * Requests the band's stored heart-rate records, which arrive as TYPE_GET_HEART_RATE_DATA,
     * then schedules task1 180000 ms later. Because task1 calls back into this method, the loop
     * continues until removeCallbacks runs in the connect case or in onDestroy.
     */
    public void testECG() {
        /// 获取心率数据，间隔3分钟一次
        BluetoothSDK.getHeartRateData(resultCallBack);
        handler.postDelayed(task1, 3 * 60 * 1000);
    }

    // 3分钟检测任务
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "获取五分钟一次心率数据");
            testECG();
        }
    };

    /**
     * Uploads the comma-joined values with their times. Only the success callback deletes the
     * records from the band, sets ConsUtil.testTime for the offline checks in
     * BleJobScheduleService and posts a refresh event. On an error or a string reply, the records
     * stay on the band.
     */
    private void updateData(String value, String type, String time) {
        RequestManager.getInstance().sendRequest(new HealthUpdateMonitorRequest(type, value, time).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                Log.e(TAG, type + "上传成功");
                ConsUtil.testTime = System.currentTimeMillis();
                BluetoothSDK.deleteHeartRateData(resultCallBack);
                sendBroadCastUpdate(0);
            }

            @Override
            public void callbackString(String result) {

            }

            @Override
            public void onError(Exception error) {

            }
        }));
    }


    /**
     * Handles success the same way as the three-argument version, for a single value sent as text
     * with no time.
     */
    private void updateData(int value, String type) {
        RequestManager.getInstance().sendRequest(new HealthUpdateMonitorRequest(type, String.valueOf(value)).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                Log.e(TAG, type + "上传成功");
                ConsUtil.testTime = System.currentTimeMillis();
                BluetoothSDK.deleteHeartRateData(resultCallBack);
                sendBroadCastUpdate(0);
            }

            @Override
            public void callbackString(String result) {

            }

            @Override
            public void onError(Exception error) {

            }
        }));
    }

    /**
     * Returns early for heart-rate alerts when the ECG notification preference is off. Content is
     * set only for values above 100; any lower value leaves it empty.
     */
    private void makeNotification(String type, int num) {
        if (TextUtils.equals(type, "心率") && !SharedPreferencesUtil.getInstance(getApplicationContext()).getEcgNotify()) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(BleService.this);
        String content = "";
        if (TextUtils.equals(type, "心率")) {
            if (num >= 110) {
                content = "温馨提示:您的心率大于110bpm已红色预警，当前心率为:" + num + "bpm";

            } else if (num > 100 && num < 110) {
                content = "温馨提示:您的心率大于110bpm已红色预警，当前心率为:" + num + "bpm";

            }
        }

        mBuilder.setContentTitle("麻雀健康提醒")
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.appicon_launcher))
                .setSmallIcon(R.mipmap.appicon_launcher)
                .setWhen(System.currentTimeMillis())
                .setTicker("您的" + type + "异常")
                .setDefaults(Notification.DEFAULT_SOUND);

        manager.notify(10, mBuilder.build());
    }

    /**
     * Each sendBroadCast method posts a MessageEvent on the default EventBus. Subscribers tell
     * them apart by the string tag, and the int carries either a reading or a status; above, 0 is
     * sent on connect and 1 on failure.
     */
    public void sendBroadCast(int avg) {
        Log.e(TAG, "再次发送广播");
        EventBus.getDefault().post(new MessageEvent(avg, "心率"));
    }

    public void sendBroadCastUpdate(int avg) {
        Log.e(TAG, "再次发送广播");
        EventBus.getDefault().post(new MessageEvent(avg, "刷新"));
    }

    public void sendBroadCastShow(int avg) {
        Log.e(TAG, "再次发送广播showEcg");
        EventBus.getDefault().post(new MessageEvent(avg, "心率显"));
    }

    public void sendBroadCastConnect(int data) {
        Log.e(TAG, "再次发送广播ecg");
        EventBus.getDefault().post(new MessageEvent(data, "connect"));
    }

    /**
     * Also reports connection status, as a Packet whose version field carries the status and whose
     * operation is 1021.
     */
    public void sendBroadCastConnectPacket(int num) {
        Log.e(TAG, "再次发送广播mainFragment");
        Packet packet = new Packet();
        packet.setVersion(num);
        packet.setOperation(1021);
        EventBus.getDefault().post(packet);
    }


    /**
     * Empty AIDL stub. It is returned from onBind so BleRemoteService can bind here.
     */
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
            Log.e(TAG, "子进程断开，拉活");
            // Restarts BleRemoteService and rebinds with the same connection object.
            startService(new Intent(BleService.this, BleRemoteService.class));
            bindService(new Intent(BleService.this, BleRemoteService.class), serviceConnection, Context.BIND_AUTO_CREATE);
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
            // Takes the same id 10 as BleService's foreground notification, then stops itself at
            // once.
            startForeground(10, new Notification());
            stopSelf();
            super.onCreate();
        }
    }
}

/*
 * Dispatches on the broadcast action. At boot it starts PerpareDataService. On the periodic
 * check-state action, sent by the ServiceUtils alarm, it asks ServiceUtils.isWorked and restarts
 * the service if it is not running. Screen on and off are only logged. A connection-error action
 * posts a delayed Handler message unless SiXinApplication.canBeStopServeice is set.
 */
package com.norvobex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.norvobex.app.SiXinApplication;
import com.norvobex.service.PerpareDataService;

public class BootBroadcastReceiver extends BroadcastReceiver{

	private static final String TAG = "BootBroadcastReceiver";
	static final String ACTION = "android.intent.action.BOOT_COMPLETED"; // 开机启动

	/**
	 * ServiceUtils.initAlarmManager sets this action on its repeating alarm, which ties the check
	 * to that alarm.
	 */
	static final String CHECK_STATE = "com.kestrel.broadcast.checkstate";

	@Override
	public void onReceive(Context context, Intent mIntent) {

		String action = mIntent.getAction();
		if (action.equals(ACTION)) {
			Intent service = new Intent(context, PerpareDataService.class);
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(service);
			Log.e("test", "开机自动服务自动启动.....");
		} else if(CHECK_STATE.equals(action)) {
			Log.i(TAG, "监听service是否还在连接 心跳检查");
			if(ServiceUtils.isWorked(context)) {
				Log.e(TAG, "服务正在运行");
			} else {
				Log.e(TAG, "需要重启服务");
				PerpareDataService.restartService(context);
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			Log.i(TAG, "屏幕关闭");
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Log.i(TAG, "屏幕开启");
		}else if("com.norvobex.no.connect".equals(action)){
			Log.i(TAG, "socket 链接异常广播监听到了；");
			if(!SiXinApplication.canBeStopServeice){
				Handler mHandler = new Handler();
				// Message 17001 is queued on the current thread's looper, to be delivered 5000 ms
				// later.
				mHandler.sendEmptyMessageDelayed(17001, 5000);
			}
		}else if(action.equals("com.norvobex.imservice.service.destory")){
            Log.i(TAG, "SERVICE_DESTORY_BROAD 重启服务开始了；");
		}

	}
}

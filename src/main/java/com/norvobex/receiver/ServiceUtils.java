/*
 * Runs the watchdog for the data service. initPush registers BootBroadcastReceiver for screen on
 * and off and schedules a repeating alarm that sends CHECK_STATE to that receiver. On each check,
 * isWorked scans the running services for the class name in ConsUtil.PerparedataService.
 */
package com.norvobex.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;

public class ServiceUtils {
	protected static final String TAG = ServiceUtils.class.getName();

	public static void initPush(Context context) {
		if (context != null) {
			registerScreenActionReceiver(context); // 注册广播
			initAlarmManager(context);
		}
	}

	/***************
	 * 用 alarmManager 定时任务的形式来定时执行push
	 * 
	 * @param context
	 */
	private static void initAlarmManager(Context context) {
		Intent intent = new Intent(context, BootBroadcastReceiver.class);
		intent.setAction(BootBroadcastReceiver.CHECK_STATE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		// The first alarm fires 4 seconds from now on the elapsed-time clock, and
		// ELAPSED_REALTIME_WAKEUP wakes the device for it.
		long firstime = SystemClock.elapsedRealtime();
		firstime += 4 * 1000;// 5秒一个周期，不停的发送广播
        int pushMonitoring = 5*1000;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, pushMonitoring, sender);
	}

	/***************
	 * 判断服务是否在运行
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWorked(Context context) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 running services are returned, so a service outside that list reports as not
		// running.
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(100);
		int i = 0;
		for (ActivityManager.RunningServiceInfo info : runningService) {
			i++;
			String serviceName = info.service.getClassName();
			if (serviceName.equals(ConsUtil.PerparedataService)) {
				Log.i("Service1进程", "" + info.service.getClassName());
				return true;
			}
		}
		return false;
	}


	/***************
	 * 注册屏幕唤醒时的广播
	 * 
	 * @param context
	 */
	private static void registerScreenActionReceiver(Context context) {
		BootBroadcastReceiver receiver = new BootBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on and off broadcasts are delivered only to receivers registered at runtime, not
		// to those declared in the manifest.
		context.registerReceiver(receiver, filter);
	}

	
}

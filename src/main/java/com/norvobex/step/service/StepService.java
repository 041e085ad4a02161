package com.norvobex.step.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.norvobex.step.config.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps with the hardware step counter. A bound screen sends
 * Constant.MSG_FROM_CLIENT with replyTo set and gets Constant.MSG_FROM_SERVER back, whose data
 * holds "step", the steps since midnight (the counter's value less its value at the day's first
 * reading, kept in preferences across restarts of the service and of the phone).
 */
public class StepService extends Service implements SensorEventListener {
	private static final String PREFS = "step_counter";

	private SensorManager sensorManager;
	private SharedPreferences prefs;
	private int todaySteps;

	/**
	 * This runs on the main looper, the thread where listener callbacks registered without a
	 * Handler arrive, so replies read todaySteps on the thread that writes it.
	 */
	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.MSG_FROM_CLIENT && msg.replyTo != null) {
				Message reply = Message.obtain(null, Constant.MSG_FROM_SERVER);
				Bundle data = new Bundle();
				data.putInt("step", todaySteps);
				reply.setData(data);
				try {
					msg.replyTo.send(reply);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Keeps the saved count only if it was saved today. Otherwise todaySteps stays 0 until the
		// first sensor reading.
		if (today().equals(prefs.getString("date", null))) {
			todaySteps = prefs.getInt("steps", 0);
		}
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		// Without a step counter the service still binds, but it always replies 0.
		if (counter != null) {
			sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
			return;
		}
		// The step counter reports steps since boot as a float.
		int counter = (int) event.values[0];
		String today = today();
		int base;
		if (!today.equals(prefs.getString("date", null))) {
			// first reading of the day: count from here
			base = counter;
		} else {
			// For example, base 5000 and counter 5300 give 300 steps today.
			base = prefs.getInt("base", counter);
			if (counter < base) {
				// the counter starts again from 0 after a reboot: keep the steps already counted
				base = -todaySteps;
			}
		}
		todaySteps = counter - base;
		// Date, base and steps are written together so the next reading and onCreate see one
		// consistent state. apply() writes asynchronously.
		prefs.edit().putString("date", today).putInt("base", base).putInt("steps", todaySteps).apply();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Locale.US keeps the digits ASCII so stored dates compare equal. The day changes at midnight
	 * in the device time zone.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}

package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen off while a voice plays through the earpiece with the phone at the ear
 * (screenExtinguish) and on again when it moves away (screenLight), with the proximity wake
 * lock. release() lets the screen go back to normal; the object stays usable.
 */
public class ExtinguishScreen {
	private static ExtinguishScreen singleton = null;

	private PowerManager.WakeLock wakeLock;

	private ExtinguishScreen(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The screen turns off only while the proximity sensor reports something near.
		wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "sixin:earpiece");
		// The lock is not reference counted, so one release undoes any number of acquire calls.
		wakeLock.setReferenceCounted(false);
	}

	public static synchronized ExtinguishScreen getSingleton(Activity activity) {
		if (singleton == null) {
			// The application context is used so that the singleton does not keep the first
			// Activity alive.
			singleton = new ExtinguishScreen(activity.getApplicationContext());
		}
		return singleton;
	}

	public void screenExtinguish() {
		if (!wakeLock.isHeld()) {
			// There is no timeout; the lock stays until release() or screenLight() is called.
			wakeLock.acquire();
		}
	}

	public void screenLight() {
		release();
	}

	public void release() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}

/*
 * Watches the display state for one activity. requestScreenStateUpdate registers a receiver for
 * the screen-on and screen-off broadcasts and forwards each one to the listener, and
 * stopScreenStateUpdate unregisters it.
 */
package com.norvobex.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the display turns on or off, from the system's SCREEN_ON / SCREEN_OFF
 * broadcasts, between requestScreenStateUpdate and stopScreenStateUpdate.
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	private final Context mContext;
	private ScreenStateListener mScreenStateListener;
	private BroadcastReceiver mScreenReceiver;

	public ScreenObserver(Activity activity) {
		mContext = activity;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		// Any earlier receiver is removed first, so repeated requests keep one registration and
		// one listener.
		stopScreenStateUpdate();
		mScreenStateListener = listener;
		mScreenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The listener is read at each broadcast, so a broadcast that arrives after stop
				// has cleared it is dropped.
				ScreenStateListener l = mScreenStateListener;
				if (l == null) {
					return;
				}
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					l.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					l.onScreenOff();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	public void stopScreenStateUpdate() {
		// With no receiver registered this only clears the listener, so calling stop twice, or
		// before any request, does not unregister anything.
		if (mScreenReceiver != null) {
			mContext.unregisterReceiver(mScreenReceiver);
			mScreenReceiver = null;
		}
		mScreenStateListener = null;
	}
}

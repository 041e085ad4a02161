/*
 * Matches the SEND_SERVICE action but does nothing with it.
 */
package com.norvobex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceReceiver extends BroadcastReceiver {
	private static final String TAG = "ServiceReceiver";
	static final String ACTION_SERVICE = "com.kestrel.broadcast.SEND_SERVICE";

	@Override
	public void onReceive(Context context, Intent mIntent) {

		String action = mIntent.getAction();
		if (action.equals(ACTION_SERVICE)) {

		}
	}

}

/*
 * Keeps one Volley request queue for the whole app, created lazily on the first call.
 */
package com.norvobex.utile;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用共用的一个 Volley 请求队列
 */
public class VolleyUtil {
	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			// It is built from the application context, so the shared queue does not keep the
			// first caller's Activity alive.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}

/*
 * Retries the server connection after a delay using a one-thread scheduler. Each run checks
 * network and socket state. If there is no network, or a connection is already in progress, it
 * schedules itself again. If the socket is live it stops; otherwise it asks SocketManager to
 * connect. reset disables scheduling so pending runs return at once, and onStart re-enables it.
 */
package com.norvobex.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norvobex.manager.event.ReconnectEvent;
import com.norvobex.manager.event.SocketEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReconnectManager extends IMManager implements Runnable {
	private static final String TAG = "ReconnectManager";

	private static ReconnectManager inst = new ReconnectManager();

	public static final long INIT_RECONNECT_INTERVAL = 3 * 1000;
	public static final long MAX_RECONNECT_INTERVAL = 60 * 1000;

	private ScheduledExecutorService service = Executors
			.newScheduledThreadPool(1);

	private ReconnectEvent status = ReconnectEvent.NONE;
	private boolean scheduleReconnect = true;
	/**
	 * Stays at its 3-second start value, as nothing in this class changes it.
	 */
	private long reconnectInterval = INIT_RECONNECT_INTERVAL;

	private ReconnectManager() {
	}

	public static ReconnectManager getInstance() {
		return inst;
	}

	/**
	 * 尝试重新连接
	 */
	public void tryReconnect() {
		scheduleReconnect();

	}

	/**
	 * 计划重新连接
	 */
	private void scheduleReconnect() {
		if (!scheduleReconnect) {
			return;
		}
		service.schedule(this, reconnectInterval, TimeUnit.MILLISECONDS);
	}

	@Override
	public void run() {
		if (!scheduleReconnect) {
			return;
		}
		// Needs the context set by onStartIMManager, so the manager must have been started before
		// a run fires.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

		if (activeNetInfo == null) {
			Log.e(TAG, "无网络连接");
			scheduleReconnect();
			return;
		}

		synchronized (this) {
			if (activeNetInfo.isAvailable()) {
				if (SocketManager.getInstance().isSocketConnect()) {
					Log.e(TAG, "连接正常, 不需要重连");
					return;
				}

				SocketEvent socketEvent = SocketManager.getInstance()
						.getSocketEvent();

				if (socketEvent == SocketEvent.CONNECTING) {
					Log.e(TAG, "正在重连中...");
					scheduleReconnect();
					return;
				}

				// Reached only with a network, no live socket and no attempt already CONNECTING.
				handleReconnectServer();
				return;
			}
			Log.e(TAG, "网络不可用");
			// The network exists but is unavailable: the status is recorded and another attempt is
			// scheduled.
			status = ReconnectEvent.DISABLE;
			scheduleReconnect();
		}
	}

	private void handleReconnectServer() {
		SocketManager.getInstance().connectIMServer();
	}

	public void onNormalLoginOk() {
		status = ReconnectEvent.SUCCESS;
	}

	@Override
	void onStart() {
		scheduleReconnect = true;
	}

	@Override
	public void reset() {
		scheduleReconnect = false;
		status = ReconnectEvent.NONE;
	}
}

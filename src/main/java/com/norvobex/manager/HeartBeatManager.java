/*
 * Keeps the IM connection alive with a one-thread scheduler that sends a heartbeat packet every
 * five seconds, registering a listener keyed by the packet's timestamp. SocketManager matches the
 * reply to that listener through the timestamp echoed in the reply header. A reply triggers an
 * operation-1007 packet sent through MessageManager, and a send failure disconnects at once.
 * Timeouts are counted in SiXinApplication.HeartBeatNUM until the limit is exceeded.
 * SocketManager.onLoginOk starts the schedule, while disconnect and reset cancel it.
 */
package com.norvobex.manager;

import android.util.Log;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.OfflinechatBean;
import com.norvobex.manager.callback.PacketListener;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatManager extends IMManager {
	private static final String TAG = "HeartBeatManager";

	private static HeartBeatManager instance = new HeartBeatManager();

	private ScheduledExecutorService service = Executors
			.newSingleThreadScheduledExecutor();

	public static final int HEARTBEAT_TIMEOUT = 15 * 1000;
	public static final int HEARTBEAT_INTERVAL = 5 * 1000;

	/**
	 * 超过心跳次数，默认断开与服务器的连接
	 */
	public static final int heartBeatNum = 3;

	public static HeartBeatManager getInstance() {
		return instance;
	}

	ScheduledFuture<?> scheduledFuture;

	public void scheduleHeartBeat() {
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
		}
		// Any earlier schedule is cancelled first, so repeated logins leave one beat running; the
		// first beat fires five seconds after this call.
		scheduledFuture = service.scheduleAtFixedRate(command,
				HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL,
				TimeUnit.MILLISECONDS);
	}

	private Runnable command = new Runnable() {
		@Override
		public void run() {

			int timeout = HEARTBEAT_TIMEOUT;

			// The send time doubles as the listener key, passed as a string and echoed in the
			// reply header's third field.
			long uuTime = System.currentTimeMillis();
			byte[] packages = ProtocolControlor.packet2BytesNoBody(
					9999, ConsUtil.user_id,
					SharedPreferencesUtil.getInstance(context).getDeviceId(),
					uuTime);

			SocketManager.getInstance().sendRequest(packages,
					String.valueOf(uuTime), new PacketListener<Packet>(timeout) {

						@Override
						public boolean onSuccess(Packet data) {
							try {
								OfflinechatBean offlinebean = new OfflinechatBean();
								
								String msgId = UUID.randomUUID().toString();
								byte[] bytes = ProtocolControlor
										.packet2BytesNoBody(
												1007,
												ConsUtil.communicationId, "");
								MessageManager.getInstance().sendMessage(bytes,
										msgId, System.currentTimeMillis());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Returning true tells SocketManager.packetDispatch the reply is
							// consumed, so it never reaches MsgHandler.readMessage.
							return true;
						}

						@Override
						public void onFailed() {
							
							SocketManager.getInstance().onMsgServerDisconn();
						}

						@Override
						public void onTimeOut() {
							
							Log.e(TAG, "timeout");
							// Counting from 0, timeouts raise the counter to 4; the next one sees
							// 4 > 3, resets it and disconnects.
							if (SiXinApplication.HeartBeatNUM > heartBeatNum) {
								SiXinApplication.HeartBeatNUM = 0;
								SocketManager.getInstance().onMsgServerDisconn();
							} else {
								SiXinApplication.HeartBeatNUM++;
							}
						}
					});
		}
	};

	public void cancelHeartBeat() {
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
		}
	}

	public void onMsgServerDisconn() {
		cancelHeartBeat();
	}

	@Override
	void onStart() {

	}

	@Override
	public void reset() {
		cancelHeartBeat();
	}
}

/*
 * Owns the socket link to the IM server and routes everything sent and received over it.
 * connectIMServer runs a SocketConnectRunnable on a single-thread executor, and its callback
 * drives the lifecycle. On connect it logs in again, and incoming data is dispatched. A disconnect
 * stops the heartbeat, closes the link and schedules a reconnect, while an exception is broadcast.
 * Requests that expect a reply register a PacketListener under a key that packetDispatch rebuilds
 * from the reply; unmatched or unconsumed packets go to MsgHandler, which onStart must set first.
 */
package com.norvobex.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.norvobex.bean.ChatResponseBean;
import com.norvobex.manager.callback.ListenerQueue;
import com.norvobex.manager.callback.PacketListener;
import com.norvobex.manager.event.SocketEvent;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.service.SocketCallback;
import com.norvobex.service.SocketClient;
import com.norvobex.service.SocketConnectRunnable;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketManager extends IMManager {
	
	private static final String TAG = "SocketManager";

	private static SocketManager sInstance = new SocketManager();

	private MsgHandler msgHandler;

	protected ExecutorService exec = Executors.newSingleThreadExecutor();

	private SocketConnectRunnable connect;

	private Gson gson = new Gson();

	/**
	 * Read by ReconnectManager so it does not start a second connection attempt while one is
	 * CONNECTING.
	 */
	private SocketEvent socketEvent = SocketEvent.NONE;

	private ListenerQueue listenerQueue = ListenerQueue.instance();

	private SocketManager() {

	}

	@Override
	void onStart() {
		msgHandler = MsgHandler.getInstance(context);
	}

	@Override
	public void reset() {
		// Unlike onMsgServerDisconn, this closes the link without scheduling a reconnect.
		disconnectMsgServer();
		socketEvent = SocketEvent.NONE;
	}

	public static SocketManager getInstance() {
		return sInstance;
	}

	public void setSocketEvent(SocketEvent event) {
		socketEvent = event;
	}

	public SocketEvent getSocketEvent() {
		return socketEvent;
	}

	private void sendSocketException() {
		Intent intent = new Intent();
		intent.setAction("com.norvobex.socket.exception");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private void packetDispatch(Packet packet) {
		String uuTime = getMsgId(packet);
		// The listener is removed as it is matched; if it returns true, the packet goes no
		// further.
		PacketListener listener = listenerQueue.pop(uuTime);
		if (listener != null) {
			boolean consume = listener.onSuccess(packet);
			if (consume) {
				return;
			}
		}

		msgHandler.readMessage(packet);
	}

	private String getMsgId(Packet packet) {
		String msgId = null;
		// 9999: 心跳, 1005: 消息发送回执
		if (packet.getOperation() == 9999) {
			try {
				Object[] response = PacketUtils.wrapHeader(packet.getHeader(),
						String.class, String.class, Long.class);
				// The third header field is the send time HeartBeatManager used as its key; for
				// example, 123456789L becomes "123456789".
				msgId = String.valueOf(((Long) response[2]).longValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (packet.getOperation() == 1005) {
			ChatResponseBean cResponse = new ChatResponseBean();
			try {
				PacketUtils.wrapHeader(packet.getHeader(), cResponse);
				msgId = cResponse.msgId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Any other operation, or a header that fails to parse, returns null.
		return msgId;
	}

	public void connectIMServer() {
		SiXinLog.log_e(TAG, "连接服务器.....");
		// Set before anything else, so ReconnectManager sees an attempt under way.
		socketEvent = SocketEvent.CONNECTING;
		if (connect != null && connect.isConnect) {
			connect.disconnect();
		}
		connect = new SocketConnectRunnable(mSocketCallback);
		connect.setAddress(SocketClient.LOGIN_IP, SocketClient.PORT);
		// With one executor thread, the new runnable starts only after the previous one's run has
		// returned.
		exec.execute(connect);
	}

	public boolean sendRequest(byte[] head, PacketListener listener) {

		return true;
	}

	public boolean sendRequest(byte[] head, String uuTime,
			PacketListener packetListener) {
		// Registered before the write so that even an immediate reply finds its listener.
		listenerQueue.push(uuTime, packetListener);

		boolean success = sendRequest(head);
		// On a failed write the listener hears onFailed at once and is removed; for the heartbeat,
		// that means disconnecting.
		if (!success) {
			if (packetListener != null) {
				packetListener.onFailed();
			}
			listenerQueue.pop(String.valueOf(uuTime));
		}
		return success;
	}

	public boolean sendRequest(byte[] head) {
		return sendRequest(head, false);
	}

	/**
	 * 发送数据包（底层）
	 */
	public boolean sendRequest(byte[] head, boolean first) {
		boolean success = false;
		// Writes only when a connection exists and reports it is writable; otherwise, or if
		// writing throws, false is returned.
		if (connect != null && connect.isWrite) {
			try {
				SocketConnectRunnable.SXMessage msg = new SocketConnectRunnable.SXMessage();
				msg.data = head;
				if (first) {
					success = connect.writeToFirst(msg);
				} else {
					success = connect.write(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	private SocketCallback mSocketCallback = new SocketCallback() {

		@Override
		public void onSocketConnected() {
			SiXinLog.log_e(TAG, "建立连接");

			socketEvent = SocketEvent.CONNECT_SUCCESS;

			if (msgHandler != null) {
				// Login is resent on each new connection once onStart has run, restoring the
				// server session after reconnects.
				msgHandler.relogin();
			}
		}

		@Override
		public void onReceiveData(Packet packet) {
			packetDispatch(packet);
		}

		@Override
		public void onSocketDisconnect() {
			SiXinLog.log_e(TAG, "连接断开");
			socketEvent = SocketEvent.DISCONNECT;
			onMsgServerDisconn();
		}

		@Override
		public void onSocketException(Exception e) {
			SiXinLog.log_e(TAG, "连接异常");
			// No reconnect is scheduled here; the failure is only recorded and broadcast.
			socketEvent = SocketEvent.CONNECT_FAILED;

			sendSocketException();
		}
	};

	private void startHeartBeat() {
		SharedPreferencesUtil shareUtil = SharedPreferencesUtil
				.getInstance(context);

		String username = shareUtil.getLoginName();
		String password = shareUtil.getLoginPwd();
		if (username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0) {
			return;
		}
		onLoginOk();

	}

	public void onLoginOk() {

		// Called when MsgHandler sees a successful login result; it starts the heartbeat, message
		// processing and the listener queue.
		HeartBeatManager.getInstance().scheduleHeartBeat();
		msgHandler.onStart();
		listenerQueue.onStart();
	}

	public void onMsgServerDisconn() {
		// Heartbeats stop first, then pending listeners are dropped and the link closed, and only
		// then is the delayed reconnect scheduled.
		HeartBeatManager.getInstance().onMsgServerDisconn();
		disconnectMsgServer();
		ReconnectManager.getInstance().tryReconnect();
	}

	public void disconnectMsgServer() {
		listenerQueue.onDestroy();

		if (connect != null && connect.isConnect) {
			connect.disconnect();
		}
	}

	public boolean isSocketConnect() {
		if (connect != null && connect.isConnect) {
			return true;
		}
		return false;
	}
}

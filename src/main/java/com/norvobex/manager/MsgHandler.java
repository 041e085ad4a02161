/*
 * Singleton that handles incoming packets and owns the ProcessMessageThread that processes them.
 * readMessage handles operation 1001 itself: with saved credentials and a result of 0 it starts
 * the logged-in services through SocketManager.onLoginOk and copies header fields into global
 * settings, then broadcasts the packet locally. Other packets are queued to the thread. relogin
 * builds the 1001 packet from stored credentials. Ack, failure, share-receipt and group calls pass
 * straight to the thread.
 */
package com.norvobex.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norvobex.activity.LoginActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.ProcessMessageThread;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MsgHandler {
	private final String TAG = "MsgHandler";

	private Context context;
	private SharedPreferencesUtil shareUtil;

	private static MsgHandler instance;

	/**
	 * The first caller's context fixes the instance; later calls ignore their argument.
	 */
	public static MsgHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MsgHandler(context);
		}
		return instance;
	}

	private MsgHandler(Context context) {
		// Only the application context is kept here; the preferences helper and thread receive the
		// context as given.
		this.context = context.getApplicationContext();
		shareUtil = SharedPreferencesUtil.getInstance(context);
		processMessageThread = new ProcessMessageThread(context);
	}

	private ProcessMessageThread processMessageThread;

	public void onStart() {
		// Starts the thread only when it isn't running, so repeated login results don't start it
		// twice.
		if (!processMessageThread.isAlive()) {
			processMessageThread.setCanProcess(true);
			processMessageThread.start();
		}
	}

	public void onStop() {
		processMessageThread.setCanProcess(false);
	}

	/**
	 * 登录响应直接广播, 其余消息放到消息队列中处理
	 * 
	 * @param packet
	 */
	public void readMessage(Packet packet) {
		// While this flag is set, every packet that reaches here is dropped, login replies
		// included.
		if (LoginActivity.CANCEL_LOGIN)
			return;
		String formatBase = "MsgHander-readMessage:\t-----";
		SiXinLog.log_e(TAG, formatBase + "operation:---"
				+ packet.getOperation());
		if (packet.getOperation() == 1001) {
			String username = shareUtil.getLoginName();// 获取已保存的用户名
			String password = shareUtil.getLoginPwd();// 获取保存的密码
			// Without both a saved name and password, the login reply is neither processed nor
			// broadcast.
			if (username == null || username.trim().length() == 0
					|| password == null || password.trim().length() == 0)
				return;
			byte[] headers = packet.getHeader();
			try {
				// The header's first field is read as an Integer; 0 is treated as success, and any
				// other value skips straight to the broadcast.
				int reloginResult = (Integer) PacketUtils.wrapHeaderSingle(
						headers, Integer.class);
				if (reloginResult == 0) {
					// socket连接managger设置
					SocketManager.getInstance().onLoginOk();
					// Header layout is an Integer then four Strings; fields 1, 3 and 4 go to
					// globals, and field 2 is read but not used.
					Object[] header = PacketUtils.wrapHeader(headers,
							Integer.class, String.class, String.class,
							String.class, String.class);
					
					shareUtil.putLoginStatus(String.valueOf(reloginResult));
					
					ConsUtil.health_chat_id = (String) header[1];
					SiXinApplication.ForBidden_Speek = (String) header[3];
					ConsUtil.health_org_id = (String) header[4];
					ConsUtil.user_id = SharedPreferencesUtil.getInstance(
							context).getConsUtil_UserId();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The broadcast goes out for any result code, and also after an encoding exception, so
			// the receiver decides what failure means.
			Intent intent = new Intent();
			intent.putExtra("message", packet);
			intent.setAction("com.norvobex.response");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			return;
		}
		if (processMessageThread != null && processMessageThread.isAlive()) {
			processMessageThread.addHeadMsg(packet);
		} else {
			processMessageThread.start();

			processMessageThread.addHeadMsg(packet);
		}
	}

	public void relogin() {
		String userName = SharedPreferencesUtil.getInstance(context)
				.getLoginName();

		String password = SharedPreferencesUtil.getInstance(context)
				.getLoginPwd();

		// An empty user name or a null password skips the send; an empty password string is still
		// sent.
		if (TextUtils.isEmpty(userName) || password == null)
			return;

		// 重连码为空时，重连字段发送 "false"
		byte[] packages = null;
		if (TextUtils.isEmpty(ConsUtil.DeviceId)) {
			// Field order: name, password, "1", device id, app version, current time in
			// milliseconds, reconnect field, "0".
			packages = ProtocolControlor.packet2BytesNoBody(
					1001, userName,
					password, "1", SharedPreferencesUtil
							.getInstance(context).getDeviceId(),
					PhoneInfo.getAppVersion(context)
							+ "",
					System.currentTimeMillis() + "", "false", "0");
		}
		else {
			packages = ProtocolControlor.packet2BytesNoBody(
					1001, userName,
					password, "1", SharedPreferencesUtil
							.getInstance(context).getDeviceId(),
					PhoneInfo.getAppVersion(context)
							+ "",
					System.currentTimeMillis() + "", ConsUtil.DeviceId, "0");
		}
		// Sent without a listener, so the server's reply is expected through readMessage's 1001
		// branch.
		SocketManager.getInstance().sendRequest(packages);
	}

	/**
	 * 处理收到的ack
	 * 
	 * @param head
	 * @param time
	 */
	public void receiveAck(Packet head, long time) {
		try {
			// A JSONException while processing the ack is printed and otherwise ignored.
			processMessageThread.onReceiveAck(head, time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息在指定时间内没有收到ack则任务失败
	 * 
	 * @param msgId
	 * @param time
	 */
	public void onMsgFailed(String msgId, long time) {
		processMessageThread.onMsgFailed(msgId, time);
	}

	public void addMsgToThreadForShareReceipt(String msgid, String share) {
		processMessageThread.addMsgToThreadForShareReceipt(msgid, share);
	}

	public void removeMsgFromThreadForShareReceipt(String msgid) {
		processMessageThread.removeMsgFromThreadForShareReceipt(msgid);
	}

	public void addMsgToThreadForGroupIDs(String gid, long time) {
		processMessageThread.addMsgToThreadForGroupIDs(gid, time);
	}
}

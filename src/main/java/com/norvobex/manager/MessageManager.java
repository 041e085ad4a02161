/*
 * Sends chat packets that need a server acknowledgement and routes the outcome to MsgHandler.
 */
package com.norvobex.manager;

import com.norvobex.manager.callback.PacketListener;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.SiXinLog;

public class MessageManager extends IMManager {
	private static final String TAG = "MessageManager";
	private static MessageManager instance = new MessageManager();

	MsgHandler msgHandler = MsgHandler.getInstance(context);

	public static MessageManager getInstance() {
		return instance;
	}

	private MessageManager() {
	}

	/**
	 * 发送消息需要等待Server返回的ack
	 */
	public boolean sendMessage(final byte[] head, final String msgId,
			final long time) {
		// The listener is keyed by msgId with a 5-second timeout; success passes the ack and the
		// original send time to receiveAck, while failure and timeout both report onMsgFailed.
		return SocketManager.getInstance().sendRequest(head, msgId,
				new PacketListener<Packet>(5 * 1000) {
					@Override
					public boolean onSuccess(Packet head) {
						SiXinLog.log_e(TAG, "发送消息成功");
						msgHandler.receiveAck(head, time);
						// Returning false lets SocketManager also pass the ack packet on to
						// MsgHandler.readMessage.
						return false;
					}

					@Override
					public void onFailed() {
						msgHandler.onMsgFailed(msgId, time);
					}

					@Override
					public void onTimeOut() {
						msgHandler.onMsgFailed(msgId, time);
					}
				});
	}

	@Override
	void onStart() {

	}

	@Override
	public void reset() {

	}

}

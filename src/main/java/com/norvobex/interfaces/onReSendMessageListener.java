/*
 * Callback handed the chat message item the user wants sent again.
 */
package com.norvobex.interfaces;

import com.norvobex.bean.ChatMsgEntity;

public interface onReSendMessageListener {

	/**
	 * 重发消息监听
	 */
	void onResend(ChatMsgEntity item);
}

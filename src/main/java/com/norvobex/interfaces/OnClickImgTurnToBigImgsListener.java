/*
 * Callback passed the chat message item whose image was clicked.
 */
package com.norvobex.interfaces;

import com.norvobex.bean.ChatMsgEntity;

public interface OnClickImgTurnToBigImgsListener {
	void onClickImgTurnToBigImgsListener(ChatMsgEntity item);
}

/*
 * Callback that receives a single string of message content.
 */
package com.norvobex.interfaces;

public interface OnCharMsgListener {
	void onCharMsgListener(String content);
}

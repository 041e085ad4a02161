/*
 * Callback that receives the list position of a message item to delete.
 */
package com.norvobex.interfaces;

/**
 * 删除消息 Item接口
 */
public interface DeletMsgItemListener {

	public void deletTheMsgItem (int position);
}

package com.norvobex.interfaces;

public interface OnRefushAdapterListener {
	/**
	 * 刷新 会话 列表
	 * 
	 * @param communicationId
	 *            会话ID
	 */
	void onRefushAdapter(String communicationId);
}

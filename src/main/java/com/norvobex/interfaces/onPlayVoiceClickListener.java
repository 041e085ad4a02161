package com.norvobex.interfaces;

/**
 * Pairs starting playback of a voice file with stopping it.
 */
public interface onPlayVoiceClickListener {
	/**
	 * 音频播放
	 * 
	 * @param filePath
	 *            文件地址
	 * @param messageId
	 *            消息ID
	 */
	boolean onPlayVoice(String filePath, String messageId, boolean isLeft,
			boolean isEnd);

	/**
	 * 停止播放音频
	 */
	void onStopVoice();
}

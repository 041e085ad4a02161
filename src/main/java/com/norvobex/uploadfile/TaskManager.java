/*
 * Tracks one upload thread per chat message id in a static map, so a file that is already
 * uploading is not started twice. addUploadThread either attaches a Handler to the running thread
 * or creates, registers and starts a new one. registerHandler points existing threads at a new
 * Handler, and removeThread interrupts a thread and drops its entry.
 */
package com.norvobex.uploadfile;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件上传任务管理
 * 
 */
public class TaskManager {
	private static TaskManager mTaskManager = null;
	private static Map<String, MyUploadThread> downloadObjMap = new HashMap<String, MyUploadThread>();

	public Map<String, MyUploadThread> getUploadObjMap() {
		return downloadObjMap;
	};

	/**
	 * Created lazily on first call, but the map is static, so every caller sees the same entries
	 * anyway.
	 */
	public static TaskManager getInstance() {
		if (mTaskManager == null) {
			mTaskManager = new TaskManager();
		}
		return mTaskManager;
	}

	/**
	 * 获取上传线程
	 * 
	 * @param chatID
	 * @return
	 */
	public static MyUploadThread getUploadThreadByChatID(String chatID) {
		return downloadObjMap.get(chatID);
	}

	/**
	 * 刷新
	 */
	public void registerHandler(Handler mHandler, String chatID) {
		MyUploadThread downthread = this.getUploadThreadByChatID(chatID);
		if (downthread != null) {
			downthread.registerHandler(mHandler);
		}

	}

	public void registerHandler(Handler mHandler) {
		Iterator<?> it = downloadObjMap.keySet().iterator();
		while (it.hasNext()) {
			MyUploadThread downthread = downloadObjMap.get(it.next());
			if (downthread != null) {
				downthread.registerHandler(mHandler);
			}
		}
	}

	/**
	 * 删除上传线程
	 * 
	 * @param mChatID
	 */
	public void removeThread(String mChatID) {
		// For an unknown id the interrupt is skipped, and the map removal does nothing.
		MyUploadThread downthread = this.getUploadThreadByChatID(mChatID);
		if (downthread != null) {
			downthread.interrupt();
		}
		TaskManager.downloadObjMap.remove(mChatID);

	}

	/**
	 * 增加一个上传线程
	 * 
	 * @param chat
	 */
	public MyUploadThread addUploadThread(UpLoadFileBean chat, Handler mHandler) {
		// Returns the existing thread when the id is already mapped, a newly started one
		// otherwise, or null when chat is null.
		MyUploadThread upthread =null;
		if (chat != null) {
			upthread = TaskManager.getUploadThreadByChatID(chat.id);
			if (upthread != null) {// 说明此文件正在上传
				registerHandler(mHandler, chat.id);// 刷新
			} else {
				upthread = new MyUploadThread();
				upthread.setBook(chat);
				upthread.registerHandler(mHandler);
				downloadObjMap.put(chat.id, upthread);
				upthread.start();
			}
		}
		return upthread;

	};

}

/*
 * Uploads one UpLoadFileBean's file to Upload_Url through SxHttpClient.upload, sending "suffix"
 * and "filetype" with the file as "file". The progress callback turns bytes into a percentage and
 * posts a message only when that percentage changes. At the end, a done or failed message goes to
 * whichever Handler is registered at that moment. The book's entry is then removed from
 * TaskManager's upload map on success or failure. setBook must be called before start, while
 * registerHandler may be called or swapped during the run.
 */
package com.norvobex.uploadfile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.utile.SiXinLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天里的语音（filetype 2）或图片（filetype 3）上传线程，由 TaskManager 按聊天 id 管理。
 * 发给注册的 Handler：15002 进度（obj 聊天 id，arg1 百分比）；上传完成时语音 15005、图片 15004
 * （data: "chat" 上传对象，"json" 服务器回复，"filepath" 本地路径）；失败 15003（"chatID"，"sendlongdate"）。
 */
public class MyUploadThread extends Thread {
	private static final String TAG = "MyUploadThread";
	public static final int WHAT_PROGRESS = 15002;
	public static final int WHAT_FAILED = 15003;
	public static final int WHAT_IMAGE_DONE = 15004;
	public static final int WHAT_VOICE_DONE = 15005;

	private UpLoadFileBean book;
	/**
	 * Volatile so a handler registered from another thread after start is seen by the upload
	 * thread; when it is null, messages are dropped.
	 */
	private volatile Handler handler;
	private volatile int progress;
	/** The local file behind book.filepath */
	private File file;

	public void setBook(UpLoadFileBean book) {
		this.book = book;
	}

	public void registerHandler(Handler handler) {
		this.handler = handler;
	}

	/** 已上传的百分比 */
	public int getProgress() {
		return progress;
	}

	@Override
	public void run() {
		try {
			// callers hand either a path or a "file:///" address (the album screen)
			file = new File(book.filepath.startsWith("file:") ? android.net.Uri.parse(book.filepath).getPath() : book.filepath);
			Map<String, String> params = new HashMap<String, String>();
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// For "a.b.jpg" the suffix is "jpg"; a name without a dot sends an empty suffix.
			params.put("suffix", dot >= 0 ? name.substring(dot + 1) : "");
			params.put("filetype", String.valueOf(book.filetype));
			String json = SxHttpClient.upload(HttpRequestUtil.Upload_Url, params, "file", file,
					new ProgressInputStream.Listener() {
						@Override
						public void onProgress(long pos, long total) {
							// A pos of 512 with a total of 2048 gives 25; a total of 0 counts as
							// 100.
							int p = total > 0 ? (int) (pos * 100 / total) : 100;
							if (p != progress) {
								progress = p;
								Handler h = handler;
								if (h != null) {
									h.sendMessage(h.obtainMessage(WHAT_PROGRESS, p, 0, book.id));
								}
							}
						}
					});
			// Set to 100 even if the callback never reached it.
			progress = 100;
			// Any filetype other than 2 is reported as an image.
			send(book.filetype == 2 ? WHAT_VOICE_DONE : WHAT_IMAGE_DONE, json);
		} catch (Exception e) {
			SiXinLog.log_e(TAG, "upload failed: " + e);
			// Any exception, including one from the upload call, is reported as a failure.
			send(WHAT_FAILED, null);
		} finally {
			TaskManager.getInstance().getUploadObjMap().remove(book.id);
		}
	}

	private void send(int what, String json) {
		// Read once into a local so the null check and the send use the same handler even if
		// registerHandler runs concurrently.
		Handler h = handler;
		if (h == null) {
			return;
		}
		Message msg = h.obtainMessage(what);
		Bundle data = new Bundle();
		if (what == WHAT_FAILED) {
			data.putString("chatID", book.id);
			data.putLong("sendlongdate", book.msg_send_longdate);
		} else {
			data.putSerializable("chat", book);
			data.putString("json", json);
			data.putString("filepath", file.getPath());
		}
		msg.setData(data);
		h.sendMessage(msg);
	}
}

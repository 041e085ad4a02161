/*
 * Fetches and unpacks a light app's zip in two stages that the caller runs in order: first
 * downloaderZip, then doZipExtractorWork. Downloads run one after another on a single background
 * thread. A zip whose MD5 matches the local copy is reused; otherwise it is streamed into a
 * ".part" file, renamed into place and checked against the MD5. Progress and results are reported
 * to the caller's Handler through send. zipFile is the only place the local path is worked out, so
 * both stages always look at the same file.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.h5Task.ZipExtractorTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轻应用 zip 的下载与解压。zip 地址是 htmlFile，MD5 是 filemd5；下载到
 * ConsUtil.dir_appcache_h5_inspector，解压到 ConsUtil.dir_data_h5_inspector。
 * 给 handler 的消息（obj 都是该应用）：
 * 102 开始下载；100 下载进度（arg1 百分比，arg2 为 0），下载完成时 arg2 为调用方的标记；
 * 101 解压完成（arg2 为标记）；500 下载或解压失败。
 * 本地已有 MD5 相同的 zip 时不再下载。
 */
public class DownZipUtils {
	private static final String TAG = "DownZipUtils";
	public static final int WHAT_START = 102;
	public static final int WHAT_DOWNLOAD = 100;
	public static final int WHAT_FAILED = 500;
	/** 一次只下一个，同一个 zip 不会被同时写 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * The start message is sent on the calling thread before the work is queued, so it always
	 * arrives before any progress message. flag is carried back to the caller only in the final
	 * message or the failure message.
	 */
	public static void downloaderZip(final ExplorationAppsBean bean, final Context context, final Handler handler, final int flag) {
		if (bean == null) {
			return;
		}
		send(handler, WHAT_START, bean, 0, 0);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(bean.htmlFile)) {
					// 没有 zip 的应用（直接打开网址），按已就绪处理
					send(handler, ZipExtractorTask.WHAT_EXTRACTED, bean, 0, flag);
					return;
				}
				File zip = zipFile(bean);
				// isSame is false whenever filemd5 is empty, so a zip with no MD5 is downloaded
				// again on every call.
				if (!isSame(zip, bean.filemd5)) {
					try {
						download(bean, zip, handler);
					} catch (IOException e) {
						Log.e(TAG, "download failed: " + bean.htmlFile, e);
						zip.delete();
						send(handler, WHAT_FAILED, bean, 0, flag);
						return;
					}
					// The MD5 is checked only when one was given. A mismatch deletes the file so
					// that a later call does not reuse it.
					if (!TextUtils.isEmpty(bean.filemd5) && !isSame(zip, bean.filemd5)) {
						Log.e(TAG, "md5 mismatch: " + bean.htmlFile);
						zip.delete();
						send(handler, WHAT_FAILED, bean, 0, flag);
						return;
					}
				}
				// Both the cached path and the fresh-download path end here, so the caller always
				// gets one 100% message carrying flag.
				bean.progress = 100;
				send(handler, WHAT_DOWNLOAD, bean, 100, flag);
			}
		});
	}

	/**
	 * 解压已下载的 zip，完成后发 101（arg2 为 0）。
	 */
	public static void doZipExtractorWork(ExplorationAppsBean bean, Handler handler, Activity activity) {
		doZipExtractorWork(bean, handler, activity, 0);
	}

	public static void doZipExtractorWork(final ExplorationAppsBean bean, final Handler handler, final Context context, final int flag) {
		if (bean == null) {
			return;
		}
		if (TextUtils.isEmpty(bean.htmlFile)) {
			send(handler, ZipExtractorTask.WHAT_EXTRACTED, bean, 0, flag);
			return;
		}
		// The path comes from zipFile, the same method the downloader used, so extraction reads
		// the file that was written.
		final String zipPath = zipFile(bean).getPath();
		Runnable start = new Runnable() {
			@Override
			public void run() {
				new ZipExtractorTask(bean, zipPath, ConsUtil.dir_data_h5_inspector, context, true, handler, flag).execute();
			}
		};
		// AsyncTask 须从主线程启动
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// On the main thread the task starts at once; from any other thread it is posted to
			// the main looper.
			start.run();
		} else {
			new Handler(Looper.getMainLooper()).post(start);
		}
	}

	/** zip 在本地的位置：缓存目录下，文件名取地址的最后一段 */
	static File zipFile(ExplorationAppsBean bean) {
		// Any query string is dropped and the last path segment is kept: "a/b.zip?v=2" gives
		// "b.zip". A URL ending in '/' leaves an empty name, so bean.id + ".zip" is used instead.
		String name = bean.htmlFile;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = bean.id + ".zip";
		}
		return new File(ConsUtil.dir_appcache_h5_inspector, name);
	}

	private static void download(ExplorationAppsBean bean, File zip, Handler handler) throws IOException {
		File dir = zip.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// Data is written to "<zip>.part" and renamed only after the whole body has been read, so
		// an interrupted download never leaves a partial file under the real zip name.
		File part = new File(zip.getPath() + ".part");
		HttpURLConnection conn = (HttpURLConnection) new URL(bean.htmlFile).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the length is unknown; in that case no progress
			// messages are sent until the final 100.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8 * 1024];
				long done = 0;
				int n;
				int last = -1;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// For example, 8192 bytes done of 200000 gives 819200 / 200000 = 4%. The
						// long arithmetic keeps done * 100 from overflowing.
						int progress = (int) (done * 100 / total);
						// A message is sent only when the percentage changes, and never at 100
						// here, so downloaderZip's final message is the only one that reports
						// completion and carries flag.
						if (progress != last && progress < 100) {
							last = progress;
							bean.progress = progress;
							send(handler, WHAT_DOWNLOAD, bean, progress, 0);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// Any older zip is deleted first, because renameTo can fail when the target already
		// exists. A failed rename is then reported as an IOException.
		if (zip.exists()) {
			zip.delete();
		}
		if (!part.renameTo(zip)) {
			throw new IOException("cannot rename " + part);
		}
	}

	/** 文件存在且（给了 MD5 时）MD5 相同 */
	private static boolean isSame(File file, String md5) {
		if (!file.isFile()) {
			return false;
		}
		if (TextUtils.isEmpty(md5)) {
			return false;
		}
		// The given MD5 is lower-cased because fileMd5 produces lowercase hex; a null result from
		// fileMd5 never matches.
		return md5.toLowerCase(Locale.US).equals(fileMd5(file));
	}

	/**
	 * Reads the file in 8 KB blocks and returns 32 lowercase hex characters, or null if the file
	 * cannot be read.
	 */
	static String fileMd5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8 * 1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					digest.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// "%02x" keeps the leading zero, so a byte 0x0a becomes "0a" and not "a".
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null handler means nobody is listening, and every message is silently dropped.
	 */
	private static void send(Handler handler, int what, ExplorationAppsBean bean, int arg1, int arg2) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what);
		msg.obj = bean;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		handler.sendMessage(msg);
	}
}

/*
 * Runs ZipUtils.unZip on a background thread through AsyncTask and reports the outcome to a
 * Handler on the main thread. doInBackground only calls extract(), which can also be called
 * directly to get a result at once. onPostExecute turns that result into a message that carries
 * the app bean and the caller's flag.
 */
package com.norvobex.utile.h5Task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * 在后台把轻应用的 zip 解压到 www 目录（ConsUtil.dir_data_h5_inspector）。
 * 解压完成后给 handler 发 101（obj 为应用，arg2 为调用方的标记），失败发 500。
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "ZipExtractorTask";
	public static final int WHAT_EXTRACTED = 101;
	public static final int WHAT_FAILED = 500;

	private final ExplorationAppsBean bean;
	private final String zipPath;
	private final String outPath;
	private final Context context;
	/** true：覆盖已有的同名文件 */
	private final boolean replaceAll;
	private final Handler handler;
	private final int flag;

	public ZipExtractorTask(ExplorationAppsBean bean, String zipPath, String outPath, Context context,
			boolean replaceAll, Handler handler, int flag) {
		this.bean = bean;
		this.zipPath = zipPath;
		this.outPath = outPath;
		this.context = context;
		this.replaceAll = replaceAll;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return extract();
	}

	/**
	 * 解压；zip 不存在或损坏时返回 false。
	 */
	public boolean extract() {
		File zip = new File(zipPath);
		// A missing path, or a path that is a directory, returns false before anything is created.
		if (!zip.isFile()) {
			Log.e(TAG, "zip not found: " + zipPath);
			return false;
		}
		File out = new File(outPath);
		if (!out.exists()) {
			out.mkdirs();
		}
		try {
			// replaceAll maps to ZipUtils' 1/0 flag. Any IOException, including one for an entry
			// that would escape the target directory, gives false.
			ZipUtils.unZip(zipPath, outPath, replaceAll ? 1 : 0);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "unzip failed: " + zipPath, e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (handler == null) {
			return;
		}
		// Success and failure both carry the bean and the flag, so the receiver can tell which app
		// finished.
		Message msg = handler.obtainMessage(ok ? WHAT_EXTRACTED : WHAT_FAILED);
		msg.obj = bean;
		msg.arg2 = flag;
		handler.sendMessage(msg);
	}
}

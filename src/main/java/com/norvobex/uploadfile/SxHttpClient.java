/*
 * Sends one file plus optional text fields as a multipart POST and passes the reply, any failure
 * and byte progress to a ProgressListener. uploadFile wraps the static upload method, which builds
 * the request, streams the file through ProgressInputStream and returns the reply body only for
 * status 200. Progress callbacks fire from inside the file reads, so they run on the thread that
 * called uploadFile, before onSuccess or onFailure.
 */
package com.norvobex.uploadfile;

import com.norvobex.httpclient.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 上传一个文件（multipart：表单项加 "file"），结果与进度交给 ProgressListener。
 * uploadFile 在调用线程上同步执行。
 */
public class SxHttpClient {

	public interface ProgressListener {
		void onSuccess(String json);

		void onFailure(Exception ex);

		void onProcess(long pos, long total);
	}

	private static final int TIMEOUT = 60 * 1000;
	private ProgressListener listener;

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void uploadFile(String url, Map<String, String> params, File file) {
		try {
			// The listener field is checked on every progress event, so while it is null, progress
			// is simply dropped.
			String json = upload(url, params, "file", file, new ProgressInputStream.Listener() {
				@Override
				public void onProgress(long pos, long total) {
					if (listener != null) {
						listener.onProcess(pos, total);
					}
				}
			});
			if (listener != null) {
				listener.onSuccess(json);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onFailure(e);
			}
		}
	}

	/** 发出上传请求，返回回复原文；非 200 时抛出 IOException */
	static String upload(String url, Map<String, String> params, String fileField, File file,
						 ProgressInputStream.Listener progress) throws IOException {
		HttpRequest hr = HttpRequest.post(url);
		try {
			hr.connectTimeout(TIMEOUT);
			hr.readTimeout(TIMEOUT);
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					hr.part(e.getKey(), e.getValue());
				}
			}
			InputStream in = new ProgressInputStream(new FileInputStream(file), file.length(), progress);
			hr.part(fileField, file.getName(), null, in);
			int code = hr.code();
			String body = hr.body("UTF-8");
			if (code != 200) {
				throw new IOException("HTTP " + code + ": " + body);
			}
			return body;
		} catch (HttpRequest.HttpRequestException e) {
			// Unwraps the client's runtime exception so callers only ever see its IOException
			// cause.
			throw e.getCause();
		} finally {
			hr.disconnect();
		}
	}
}

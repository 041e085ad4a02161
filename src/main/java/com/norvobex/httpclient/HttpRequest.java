/*
 * Builds one HTTP request over HttpURLConnection through chained calls. The connection is opened
 * lazily by getConnection, so timeouts and headers must be set before the first part is added.
 * Each part call writes straight into the request body, starting multipart mode on the first call.
 * code(), ok(), stream() and body() all pass through code(), which closes the body once with the
 * closing boundary and then reads the response status. Every IOException is rethrown wrapped in
 * HttpRequestException.
 */
package com.norvobex.httpclient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次 HTTP 请求（HttpURLConnection 上的链式封装）：get/post 建请求，header/part 设置请求头和
 * multipart 表单项，ok/body/stream 发出请求并读取回复。出错时抛出不受检的 HttpRequestException。
 */
public class HttpRequest {

	private static final String CRLF = "\r\n";
	/**
	 * The same boundary goes into the Content-Type header and into every delimiter written in
	 * startPart and closeOutput.
	 */
	private static final String BOUNDARY = "00content0boundary00";

	/** 包装网络错误的运行时异常 */
	public static class HttpRequestException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public HttpRequestException(IOException cause) {
			super(cause);
		}

		@Override
		public IOException getCause() {
			return (IOException) super.getCause();
		}
	}

	private final URL url;
	private final String method;
	private HttpURLConnection connection;
	private OutputStream output;
	/**
	 * multipart is set by the first part, and closed makes sure the body is finished only once.
	 */
	private boolean multipart;
	private boolean closed;

	public HttpRequest(String url, String method) {
		try {
			this.url = new URL(url);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		this.method = method;
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url, "GET");
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, "POST");
	}

	public HttpURLConnection getConnection() {
		// Opened on first use and reused after that, so the request method is set exactly once.
		if (connection == null) {
			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod(method);
			} catch (IOException e) {
				throw new HttpRequestException(e);
			}
		}
		return connection;
	}

	public HttpRequest connectTimeout(int timeout) {
		getConnection().setConnectTimeout(timeout);
		return this;
	}

	public HttpRequest readTimeout(int timeout) {
		getConnection().setReadTimeout(timeout);
		return this;
	}

	/**
	 * Call this before any part or code(). Once the output stream or response is opened the
	 * connection is connected, and HttpURLConnection then rejects new request properties with
	 * IllegalStateException.
	 */
	public HttpRequest header(String name, String value) {
		getConnection().setRequestProperty(name, value);
		return this;
	}

	/** 文本表单项 */
	public HttpRequest part(String name, String value) {
		try {
			startPart(name, null, null);
			// String.valueOf turns a null value into the text "null".
			output.write(String.valueOf(value).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}

	/** 文件表单项 */
	public HttpRequest part(String name, String filename, File part) {
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(part));
			return part(name, filename, null, in);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	/** 流表单项（读完后关闭流）；contentType 为 null 时按 application/octet-stream */
	public HttpRequest part(String name, String filename, String contentType, InputStream part) {
		try {
			startPart(name, filename, contentType == null ? "application/octet-stream" : contentType);
			copy(part, output);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		} finally {
			try {
				// The caller's stream is closed even when the copy fails, and errors from closing
				// it are swallowed.
				part.close();
			} catch (IOException ignored) {
			}
		}
		return this;
	}

	private void startPart(String name, String filename, String contentType) throws IOException {
		// The first part sets doOutput, sets the boundary header and opens the stream, then writes
		// the opening delimiter. Later parts start with CRLF, which also ends the previous part's
		// data.
		if (!multipart) {
			multipart = true;
			HttpURLConnection conn = getConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			output = conn.getOutputStream();
			output.write(("--" + BOUNDARY + CRLF).getBytes("UTF-8"));
		} else {
			output.write((CRLF + "--" + BOUNDARY + CRLF).getBytes("UTF-8"));
		}
		// For example, name "a" with filename "x.png" writes Content-Disposition: form-data;
		// name="a"; filename="x.png", then the Content-Type line, then an empty line before the
		// data.
		StringBuilder sb = new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (filename != null) {
			sb.append("; filename=\"").append(filename).append('"');
		}
		sb.append(CRLF);
		if (contentType != null) {
			sb.append("Content-Type: ").append(contentType).append(CRLF);
		}
		sb.append(CRLF);
		output.write(sb.toString().getBytes("UTF-8"));
	}

	/** 结束请求体（multipart 收尾） */
	private void closeOutput() throws IOException {
		// The guard makes repeated calls harmless; ok(), stream() and body() each go through
		// code().
		if (closed) {
			return;
		}
		closed = true;
		if (output != null) {
			if (multipart) {
				// The final delimiter ends in "--".
				output.write((CRLF + "--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
			}
			output.close();
		}
	}

	public int code() {
		try {
			closeOutput();
			return getConnection().getResponseCode();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public boolean ok() {
		return code() == HttpURLConnection.HTTP_OK;
	}

	/** 回复体的流（错误码时是错误流） */
	public InputStream stream() {
		try {
			// Codes below 400 read the normal stream. For 400 and above the error stream is used,
			// falling back to getInputStream when it is null, which throws for error codes and is
			// wrapped.
			if (code() < HttpURLConnection.HTTP_BAD_REQUEST) {
				return getConnection().getInputStream();
			}
			InputStream err = getConnection().getErrorStream();
			return err != null ? err : getConnection().getInputStream();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public String body(String charset) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			InputStream in = stream();
			try {
				copy(in, bos);
			} finally {
				in.close();
			}
			// A null charset is read as UTF-8.
			return bos.toString(charset == null ? "UTF-8" : charset);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public String body() {
		return body("UTF-8");
	}

	public void disconnect() {
		getConnection().disconnect();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8 * 1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	@Override
	public String toString() {
		return method + ' ' + url;
	}
}

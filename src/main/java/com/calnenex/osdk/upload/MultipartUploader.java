/*
 * Builds and posts a multipart/form-data body over HttpURLConnection. upload writes the text parts
 * from buildFormPart, then the file part from buildFilePart, which also carries the closing
 * boundary, and reads a 200 reply into an HttpResult. The timeouts depend on whether a file was
 * passed, and the reply code is kept even when the body is not read.
 */
package com.calnenex.osdk.upload;

import com.calnenex.osdk.transport.HttpResult;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式 POST 表单字段和文件
 */
public final class MultipartUploader {

	public static HttpResult upload(String path, LinkedHashMap<String, String> values, File file,
			LinkedHashMap<String, String> headerMap) throws Exception {
		// A random UUID per call serves as the part boundary in both the header and the body.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Without a file both timeouts are 30000 ms; with one they are 10 * 5 * 6000 = 300000 ms,
		// which is five minutes.
		if (file == null) {
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
		} else {
			conn.setReadTimeout(10 * 5 * 6000);
			conn.setConnectTimeout(10 * 5 * 6000);
		}
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "utf-8");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		// Caller headers are set after the defaults, so a key such as Content-Type given here
		// replaces the default value.
		if (null != headerMap) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// Getting the output stream starts the request, so every request property must be set
		// before this line.
		OutputStream outputStream = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(outputStream);
		// The form part carries no closing boundary; the file part writes the final
		// "--boundary--", or it is written here when no file part is sent.
		if (null != values && !values.isEmpty()) {
			dos.write(buildFormPart(values, boundary).getBytes());
		}
		// A missing or unreadable file is silently skipped, and the closing boundary is then
		// written on its own.
		boolean closed = false;
		if (null != file && file.exists() && file.canRead()) {
			byte[] bytes = buildFilePart(file, boundary);
			if (null != bytes) {
				dos.write(bytes);
				closed = true;
			}
		}
		if (!closed) {
			dos.write(("--" + boundary + "--\r\n").getBytes());
		}
		dos.flush();
		// Reading the code completes the request; for any code other than 200 the body stays
		// empty.
		int responseCode = conn.getResponseCode();
		StringBuilder builder = new StringBuilder();
		if (responseCode == 200) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// readLine drops line breaks, so a multi-line reply is joined into one string, decoded
			// with the platform default charset.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		}
		HttpResult result = new HttpResult();
		result.code = responseCode;
		result.body = builder.toString();
		result.url = path;
		return result;
	}

	/**
	 * Lays out a single part named "fname" with the file name, a blank line, the raw bytes, CRLF
	 * and the closing boundary. Returns null if the file does not exist.
	 */
	private static byte[] buildFilePart(File file, String boundary) throws IOException {
		byte[] fileBytes = null;
		if (null != file && file.exists()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StringBuffer fileStr = new StringBuffer();
			fileStr.append("--").append(boundary).append("\r\n");
			fileStr.append("Content-Disposition: form-data; name=\"fname\"; filename=\"" + file.getName() + "\"\r\n");
			fileStr.append("Content-Type: application/octet-stream; charset=utf-8\r\n");
			fileStr.append("\r\n");
			bos.write(fileStr.toString().getBytes());
			InputStream is = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			bos.write("\r\n".getBytes());
			bos.write(("--" + boundary + "--\r\n").getBytes());
			fileBytes = bos.toByteArray();
		}
		return fileBytes;
	}

	/**
	 * Emits one part per entry in insertion order, with the name unquoted and the value as given;
	 * no closing boundary is added.
	 */
	private static String buildFormPart(LinkedHashMap<String, String> params, String boundary) {
		Set<String> keys = params.keySet();
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			String paramDesc = "name=" + key;
			sb.append("--" + boundary + "\r\nContent-Disposition: form-data; " + paramDesc + "\r\n\r\n" + value + "\r\n");
		}
		return sb.toString();
	}
}

/*
 * Sends form fields, an optional file and headers to a URL, and returns the result or throws.
 */
package com.calnenex.osdk.transport;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 发送请求：表单字段、可选文件与请求头；upload.MultipartUploader::upload 即是一种实现
 */
public interface RequestSender {

	HttpResult send(String url, LinkedHashMap<String, String> fields, File file,
			LinkedHashMap<String, String> headers) throws Exception;
}

/*
 * Builder for a request's ordered form fields, optional file and headers, filled by chained
 * addField calls.
 */
package com.calnenex.osdk.transport;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 请求内容：表单字段（按加入顺序）、文件（可为空）、请求头
 */
public final class UploadRequest {

	private final LinkedHashMap<String, String> formFields = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	public File file;

	public final UploadRequest addField(String name, String value) {
		// Null becomes an empty string; a repeated name replaces the value but keeps its first
		// position.
		formFields.put(name, value == null ? "" : value);
		return this;
	}

	public final LinkedHashMap<String, String> getFormFields() {
		return formFields;
	}

	public final LinkedHashMap<String, String> getHeaders() {
		return headers;
	}
}

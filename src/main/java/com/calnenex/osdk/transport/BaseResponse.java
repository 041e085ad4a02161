/*
 * Holds one HTTP result and reads its fields through a supplied FieldReader. setResponse stores a
 * non-null result and then runs the subclass parse, so parse can rely on getResponse. A null
 * result is ignored.
 */
package com.calnenex.osdk.transport;

/**
 * 请求返回基类
 */
public abstract class BaseResponse {
	
	private HttpResult response;
	private FieldReader reader = null;
	
	public BaseResponse(FieldReader reader) {
		this.reader = reader;
	}

	public abstract void parse();

	public final String getField(String field, String source) {
		return reader.getField(field, source);
	}

	public final void setResponse(HttpResult httpResult) throws Exception {
		if(null != httpResult) {
			response = httpResult;
			parse();
		}
	}

	public static boolean isBlank(String str) {
		return str == null || str.equals("") || str.equals("[]") || str.equals("{}");
	}

	public final HttpResult getResponse() {
		return response;
	}
	
	public final int getResponseCode() {
		return null == response ? 0 : response.code;
	}
}

/*
 * Plain holder of an HTTP status code, response body and request URL.
 */
package com.calnenex.osdk.transport;

/**
 * 一次 HTTP 请求的结果：状态码、应答体、请求地址
 */
public final class HttpResult {

	public int code;
	public String body;
	public String url;

	@Override
	public String toString() {
		return "HttpResult[" + code + " " + url + " " + body + "]";
	}
}

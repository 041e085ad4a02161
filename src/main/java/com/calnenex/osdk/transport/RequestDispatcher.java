/*
 * Posts an upload request's form fields, file and headers through the RequestSender. When a result
 * comes back and a response object was given, it is stored there, which runs that object's parse.
 */
package com.calnenex.osdk.transport;

/**
 * 请求转发器
 */
public final class RequestDispatcher {

	RequestSender sender = null;

	public RequestDispatcher(RequestSender sender) {
		this.sender = sender;
	}

	public final void dispatch(String url, UploadRequest request, BaseResponse response) throws Exception {
		HttpResult httpResult = sender.send(url, request.getFormFields(), request.file, request.getHeaders());
		if (null != httpResult) {
			if (null != response) {
				response.setResponse(httpResult);
			} else {
				httpResult.toString();
			}
		}
	}
}

/*
 * Parses the common reply envelope of data, code, msg and mark from the JSON body. It also turns
 * HTTP failures and shared business codes into an ErrInfo, which each subclass's own error method
 * builds on.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.transport.BaseResponse;
import com.calnenex.osdk.transport.FieldReader;
import com.calnenex.osdk.util.RecordFiles;

public class ApiResponse extends BaseResponse {

	protected String data; //data里面的内容，jsonString
	protected int code;
	protected String message;
	protected String mark;

	public final int getCode() {
		return code;
	}

	public ApiResponse(FieldReader reader) {
		super(reader);
	}

	@Override
	public void parse() {
		// Assumes setResponse has stored a result; data keeps the nested object as a string for
		// subclasses to read further.
		String respStr = getResponse().body;
		data = getField("data", respStr);
		code = RecordFiles.parseInt(getField("code", respStr));
		message = getField("msg", respStr);
		mark = getField("mark", respStr);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ").append(getClass().getSimpleName()).append("::").append(" code:").append(code).append(",")
				.append(" data:").append(data).append(",").append(" msg:").append(message).append(",")
				.append(" mark:").append(mark).append(" ]");
		return sb.toString();
	}

	public final boolean isSuccess() {
		// Tests the business code read from the body, not the HTTP status.
		return 200 == code;
	}

	/**
	 * A non-200 HTTP status wins; otherwise only the listed codes map, and any other code, 200
	 * included, gives null so the subclass chooses. For example HTTP 200 with code 905 returns
	 * null.
	 */
	protected final ErrInfo toErrInfo() {
		ErrInfo errInfo = null;
		if (getResponseCode() != 200) {
			errInfo = new ErrInfo(ErrInfo.SYS_SERVER_ERROR, "服务器错误 code:" + getResponseCode());
		} else {
			switch (code) {
			case 951:
				errInfo = new ErrInfo(ErrInfo.SYS_REPEAT_COMMIT);
				break;
			case 0:
				errInfo = new ErrInfo(ErrInfo.SYS_SERVER_ERROR);
				break;
			case 900:
				errInfo = new ErrInfo(ErrInfo.SYS_APP_AUTHORIZE_FAILED);
				break;
			case 901:
				errInfo = new ErrInfo(ErrInfo.SYS_ACCOUNT_FROZEN);
				break;
			case 902:
				errInfo = new ErrInfo(ErrInfo.SYS_PACKAGE_MISMATCH);
				break;
			case 910:
				errInfo = new ErrInfo(ErrInfo.SYS_TOKEN_INVALIDATION);
				break;
			case 950:
				errInfo = new ErrInfo(ErrInfo.SYS_PARAM_MISSING_OR_FORMAT_ERR);
			}
		}
		return errInfo;
	}
}

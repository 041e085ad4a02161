/*
 * Adds the login fields token, user_id and user_state, read from the nested data string. Maps
 * login failure codes to a LoginErr after the shared checks.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.transport.FieldReader;

public final class LoginResponse extends ApiResponse {

    public String token = "";
    public String userId = "";
    public String userState = "";

    public LoginResponse(FieldReader reader) {
        super(reader);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append("-[")
                .append(" token:").append(token).append(",")
                .append(" user_id:").append(userId).append(",")
                .append(" user_state:").append(userState).append(" ]");
        return sb.toString();
    }

    @Override
    public final void parse() {
        super.parse();
        // When data is blank the three fields keep their "" defaults.
        if(!isBlank(this.data)) {
            token = getField("token", this.data);
            userId = getField("user_id", this.data);
            userState = getField("user_state", this.data);
        }
    }

	/**
	 * Shared errors come first, then 905 and 906. Every other code, including success code 200,
	 * yields an unknown-error entry carrying the code, so the result is never null.
	 */
	public final LoginErr toLoginErr() {
		ErrInfo errInfo = toErrInfo();
		LoginErr err = null;
		if(null != errInfo) {
			err = new LoginErr(errInfo.getCode(), errInfo.getMsg());
		} else {
			switch (code) {
			case 905:
				err = new LoginErr(LoginErr.LOGIN_ACCOUNT_PWD_MISMATCH);
				break;
			case 906:
				err = new LoginErr(LoginErr.LOGIN_USER_NOT_EXIST);
				break;
			default:
				err = new LoginErr(ErrInfo.SYS_UNKNOWN_ERROR, "未知错误:" + code);
			}
		}
		return err;
	}
}

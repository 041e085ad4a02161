/*
 * Uses only the shared envelope parse and maps registration failure codes to a RegisterErr after
 * the shared checks. toString adds the class name and user id to the base text.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.RegisterErr;
import com.calnenex.osdk.transport.FieldReader;

public final class RegisterResponse extends ApiResponse {

    private String userId;

    public RegisterResponse(FieldReader reader) {
        super(reader);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append("==[").append(getClass().getSimpleName())
                .append(" user_id:").append(userId).append("]");
        return sb.toString();
    }

    @Override
    public final void parse() {
        super.parse();
    }

	/**
	 * Shared errors come first. 903 means the user exists, 904 is reported as a server error
	 * naming the code, and every other code, 200 included, becomes an unknown error with the code.
	 */
	public final RegisterErr toRegisterErr() {
		RegisterErr err = null;
		ErrInfo errInfo = toErrInfo();
		if(null != errInfo) {
			err = new RegisterErr(errInfo.getCode(), errInfo.getMsg());
		} else {
			switch (code) {
			case 903:
				err = new RegisterErr(RegisterErr.REGISTER_USER_EXIST);
				break;
			case 904:
				err = new RegisterErr(ErrInfo.SYS_SERVER_ERROR, "服务器错误:904");
				break;
			default:
				err = new RegisterErr(ErrInfo.SYS_UNKNOWN_ERROR, "未知错误:" + code);
			}
		}
		return err;
	}
}

/*
 * Login failure error whose getMsg adds defaults for wrong credentials (40001) and an unknown user
 * (40002) after ErrInfo's explicit-message and system-code lookup. Parcel data is only the
 * inherited code and message, and CREATOR recreates a LoginErr.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LoginErr extends ErrInfo implements Parcelable {
    public static final int LOGIN_ACCOUNT_PWD_MISMATCH = 40001;
    public static final int LOGIN_USER_NOT_EXIST = 40002;

    public static final Creator<LoginErr> CREATOR = new Creator<LoginErr>() {
        @Override
        public LoginErr createFromParcel(Parcel in) {
            return new LoginErr(in);
        }

        @Override
        public LoginErr[] newArray(int size) {
            return new LoginErr[size];
        }
    };

    @Override
    public String getMsg() {
        String msg = super.getMsg();
        if (TextUtils.isEmpty(msg)) {
            switch (getCode()) {
                case LOGIN_ACCOUNT_PWD_MISMATCH:
                    msg = "用户名或密码错误";
                    break;
                case LOGIN_USER_NOT_EXIST:
                    msg = "用户不存在";
                    break;
                default:
                    // Any other code, such as 40003, yields the unknown-error prefix followed by
                    // the runtime simple class name, so this getMsg never returns an empty string.
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    public LoginErr(int code) {
        super(code);
    }

    public LoginErr(int code, String errMsg) {
        super(code, errMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    protected LoginErr(Parcel in) {
        super(in);
    }
}

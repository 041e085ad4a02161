/*
 * Registration error codes and messages; RegisterInfo.checkParams returns codes 30010–30016, one
 * per failed field, and uses REGISTER_ERR_NO (30010) to mean every check passed. getMsg layers its
 * table over ErrInfo's, so an explicit message or a system code wins over the registration
 * defaults. It is Parcelable through ErrInfo, writes only the inherited code and message, and
 * CREATOR restores a RegisterErr.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RegisterErr extends ErrInfo {
    public static final int REGISTER_USER_EXIST = 30001;
    /**
     * Marks success rather than a failure, and getMsg still maps it to a text, so a non-empty
     * message does not by itself signal an error.
     */
    public static final int REGISTER_ERR_NO = 30010;
    public static final int REGISTER_ERR_USER_NAME = 30011;
    public static final int REGISTER_ERR_PASSWORD = 30012;
    public static final int REGISTER_ERR_AGE = 30013;
    public static final int REGISTER_ERR_SEX = 30014;
    public static final int REGISTER_ERR_PHONE = 30015;
    public static final int REGISTER_ERR_EMAIL = 30016;

    public static final Creator<RegisterErr> CREATOR = new Creator<RegisterErr>() {
        @Override
        public RegisterErr createFromParcel(Parcel in) {
            return new RegisterErr(in);
        }

        @Override
        public RegisterErr[] newArray(int size) {
            return new RegisterErr[size];
        }
    };

    @Override
    public String getMsg() {
        String msg = super.getMsg();
        if (TextUtils.isEmpty(msg)) {
            // The age message restates the 0–120 inclusive range that RegisterInfo.checkParams
            // enforces directly, while the 32-character limits in the name, password and email
            // messages correspond to Validator.exceedsMaxLength checks there.
            switch (getCode()) {
                case REGISTER_USER_EXIST:
                    msg = "用户已存在";
                    break;
                case REGISTER_ERR_NO:
                    msg = "没有错误";
                    break;
                case REGISTER_ERR_USER_NAME:
                    msg = "用户名为空或长度超过32位";
                    break;
                case REGISTER_ERR_PASSWORD:
                    msg = "密码为空或长度超过32位";
                    break;
                case REGISTER_ERR_AGE:
                    msg = "年龄必须在0-120范围之内";
                    break;
                case REGISTER_ERR_SEX:
                    msg = "性别入参只能是 1（男） 和 2（女）";
                    break;
                case REGISTER_ERR_PHONE:
                    msg = "手机号格式不对";
                    break;
                case REGISTER_ERR_EMAIL:
                    msg = "email格式不对 或 长度超过32位";
                    break;
                default:
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    public RegisterErr(int code) {
        super(code);
    }

    public RegisterErr(int code, String errMsg) {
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

    protected RegisterErr(Parcel in) {
        super(in);
    }
}

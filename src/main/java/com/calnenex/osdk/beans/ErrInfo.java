/*
 * Base error value shared by the per-operation error classes: an integer code plus an optional
 * message, resolved to text by getMsg and flattened to a Parcel. getMsg prefers the explicit
 * message, then a default for the system codes 10001–10012, and otherwise returns an empty string
 * so that subclasses can detect the miss and apply their own tables. Subclasses reuse
 * writeToParcel and the Parcel constructor unchanged, so the parcel layout is defined only here.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 异常监听的公共类,其他异常类的父类
 */
public class ErrInfo implements Parcelable {
    public static final String NAME = "ErrInfo";


    /**
     * > 系统错误码
     */
    public static final int SYS_OSDK_INIT_ERROR = 10001;
    public static final int SYS_PARAM_MISSING_OR_FORMAT_ERR = 10002;
    public static final int SYS_APP_AUTHORIZE_FAILED = 10003;
    public static final int SYS_ACCOUNT_FROZEN = 10004;
    public static final int SYS_PACKAGE_MISMATCH = 10005;
    public static final int SYS_TOKEN_INVALIDATION = 10006;
    public static final int SYS_SERVER_ERROR = 10007;
    public static final int SYS_NETWORK_ERR = 10008;
    public static final int SYS_NOT_LOGIN = 10009;
    public static final int SYS_REPEAT_COMMIT = 10010;
    public static final int SYS_UNKNOWN_ERROR = 10011;
    public static final int SYS_USER_ABNORMAL_STATE = 10012;

    private int code;
    /**
     * Stays null when built with the single-argument constructor; getMsg treats null and empty
     * alike through TextUtils.isEmpty.
     */
    private String errMsg = null;

    public ErrInfo(int code) {
        this.code = code;
    }

    public ErrInfo(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changing the code after construction changes which default message getMsg returns, unless an
     * explicit message is set.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        String errMsg;
        if (!TextUtils.isEmpty(this.errMsg)) {
            errMsg = this.errMsg;
        } else {
            // 若接口提供报错信息则优先显示,否则显示默认信息
            switch (code) {
                case SYS_OSDK_INIT_ERROR:
                    errMsg = " OSDK 未初始化";
                    break;
                case SYS_PARAM_MISSING_OR_FORMAT_ERR:
                    errMsg = "参数缺失 或 格式错误";
                    break;
                case SYS_APP_AUTHORIZE_FAILED:
                    errMsg = "APPID APPSCRET 验证失败";
                    break;
                case SYS_ACCOUNT_FROZEN:
                    errMsg = "开发者账户冻结";
                    break;
                case SYS_PACKAGE_MISMATCH:
                    errMsg = "包名不匹配";
                    break;
                case SYS_TOKEN_INVALIDATION:
                    errMsg = "登录token失效";
                    break;
                case SYS_SERVER_ERROR:
                    errMsg = "服务器错误";
                    break;
                case SYS_NETWORK_ERR:
                    errMsg = "网络错误";
                    break;
                case SYS_NOT_LOGIN:
                    errMsg = "未登录,请登录";
                    break;
                case SYS_REPEAT_COMMIT:
                    errMsg = "重复提交";
                    break;
                case SYS_UNKNOWN_ERROR:
                    errMsg = "系统未知错误";
                    break;
                case SYS_USER_ABNORMAL_STATE:
                    errMsg = "账号状态异常";
                    break;
                // Returning "" instead of text is the signal the subclasses check with
                // TextUtils.isEmpty before consulting their own codes; e.g. 20004 falls through
                // here and is resolved by CollectErr's table.
                default:
                    errMsg = "";
                    break;
            }
        }
        return errMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the reads in ErrInfo(Parcel): the int first, then the
        // nullable string.
        parcel.writeInt(code);
        parcel.writeString(errMsg);
    }

    protected ErrInfo(Parcel in) {
        code = in.readInt();
        errMsg = in.readString();
    }

}

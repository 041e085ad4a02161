/*
 * Outcome codes for sending an ECG file for a report (50001–50013), spanning local file problems
 * (missing, unreadable, MD5 failure, bad format, over one minute), upload and report-creation
 * failures, and status values such as sent, unanswered and answered. getMsg takes ErrInfo's result
 * first, so an explicit message or a shared system code overrides the defaults here, and the table
 * below applies only when that result is empty. Parceling writes only the inherited code and
 * message, and CREATOR restores a SendErr.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SendErr extends ErrInfo implements Parcelable {
    public static final int SEND_USER_INFO_EMPTY = 50001;
    public static final int SEND_FILE_NOT_EXIST = 50002;
    public static final int SEND_FILE_READ_ERROR = 50003;
    public static final int SEND_FILE_FORMAT_MD5 = 50004;
    public static final int SEND_FILE_FORMAT_ERROR = 50005;
    public static final int SEND_FILE_DURATION_LIMIT = 50006;
    public static final int SEND_NOT_SUPPORT_READ_ECG = 50007;
    public static final int SEND_FILE_UPLOAD_FAIL = 50008;
    public static final int SEND_CREATE_REPORT_FAIL = 50009;
    public static final int SEND_REPORT_FAIL = 50010;
    /**
     * Codes 50011–50013 report a successful or already-handled send rather than a failure, yet
     * travel in the same type and get ordinary texts from the switch.
     */
    public static final int SEND_SUCCESS = 50011;
    public static final int SEND_NOT_REPLY = 50012;
    public static final int SEND_REPLIED = 50013;

    public static final Creator<SendErr> CREATOR = new Creator<SendErr>() {
        @Override
        public SendErr createFromParcel(Parcel in) {
            return new SendErr(in);
        }

        @Override
        public SendErr[] newArray(int size) {
            return new SendErr[size];
        }
    };

    @Override
    public String getMsg() {
        String msg = super.getMsg();
        // TextUtils.isEmpty covers both null and empty, but ErrInfo.getMsg never returns null, so
        // in practice this catches the "" from its default case.
        if (TextUtils.isEmpty(msg)) {
            switch (getCode()) {
                case SEND_USER_INFO_EMPTY:
                    msg = "用户信息为空";
                    break;
                case SEND_FILE_NOT_EXIST:
                    msg = "文件不存在";
                    break;
                case SEND_FILE_READ_ERROR:
                    msg = "文件读取错误";
                    break;
                case SEND_FILE_FORMAT_MD5:
                    msg = "文件生成MD5失败";
                    break;
                case SEND_FILE_FORMAT_ERROR:
                    msg = "文件格式不正确";
                    break;
                case SEND_FILE_DURATION_LIMIT:
                    msg = "文件时长超过1分钟";
                    break;
                case SEND_NOT_SUPPORT_READ_ECG:
                    msg = "SDK暂不支持读图服务";
                    break;
                case SEND_FILE_UPLOAD_FAIL:
                    msg = "文件上传失败";
                    break;
                case SEND_CREATE_REPORT_FAIL:
                    msg = "生成诊断信息失败";
                    break;
                case SEND_REPORT_FAIL:
                    msg = "发送报告失败";
                    break;
                case SEND_SUCCESS:
                    msg = "发送成功";
                    break;
                case SEND_NOT_REPLY:
                    msg = "已发送未回复";
                    break;
                case SEND_REPLIED:
                    msg = "已发送已回复";
                    break;
                default:
                    // For example, a code of 50020 gives the unknown-error prefix followed by the
                    // runtime class name.
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    public SendErr(int code) {
        super(code);
    }

    public SendErr(int code, String errMsg) {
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

    protected SendErr(Parcel in) {
        super(in);
    }
}

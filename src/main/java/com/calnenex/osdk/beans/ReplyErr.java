/*
 * Result codes for replying to a report (70001–70008), covering both failures and outcomes such as
 * success (70005) or an already-answered or expired report. Message resolution goes through
 * ErrInfo first, so an explicit message or a system code 10001–10012 is returned as is; only an
 * empty result reaches the reply table. Parceling stores the inherited code and message, and
 * CREATOR rebuilds a ReplyErr.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ReplyErr extends ErrInfo implements Parcelable {
    public static final int REPLY_NO_REPORT_ID = 70001;
    public static final int REPLY_NO_CONTENT = 70002;
    public static final int REPLY_NO_REPORT = 70003;
    public static final int REPLY_CAN_NOT_REPLY = 70004;
    /**
     * A success outcome carried in an error object; getMsg gives it the reply-succeeded text like
     * any other code.
     */
    public static final int REPLY_SUCCESS = 70005;
    public static final int REPLY_REPLIED = 70006;
    public static final int REPLY_EXPIRED = 70007;
    public static final int REPLY_FAILED = 70008;


    public static final Creator<ReplyErr> CREATOR = new Creator<ReplyErr>() {
        @Override
        public ReplyErr createFromParcel(Parcel in) {
            return new ReplyErr(in);
        }

        @Override
        public ReplyErr[] newArray(int size) {
            return new ReplyErr[size];
        }
    };

    @Override
    public String getMsg() {
        String msg = super.getMsg();
        // Example: new ReplyErr(10008) returns the shared network-error text from super and never
        // reaches this switch, while new ReplyErr(70007) gets the expired-report text here;
        // unknown codes end in the default with the class name appended.
        if (TextUtils.isEmpty(msg)) {
            switch (getCode()) {
                case REPLY_NO_REPORT_ID:
                    msg = "无诊断ID";
                    break;
                case REPLY_NO_CONTENT:
                    msg = "无回复内容";
                    break;
                case REPLY_NO_REPORT:
                    msg = "报告不存在";
                    break;
                case REPLY_CAN_NOT_REPLY:
                    msg = "非测试报告不可回复";
                    break;
                case REPLY_SUCCESS:
                    msg = "回复成功";
                    break;
                case REPLY_REPLIED:
                    msg = "报告已被回复";
                    break;
                case REPLY_EXPIRED:
                    msg = "报告已过期";
                    break;
                case REPLY_FAILED:
                    msg = "回复失败";
                    break;
                default:
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    public ReplyErr(int code) {
        super(code);
    }

    public ReplyErr(int code, String errMsg) {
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

    protected ReplyErr(Parcel in) {
        super(in);
    }
}

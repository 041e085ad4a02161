/*
 * Error and status codes for report queries (60001–60006), where several codes describe a report's
 * state (sent but unanswered, answered, expired) rather than only failures. getMsg first takes
 * ErrInfo's result, which covers an explicit message and the system codes, and falls back to the
 * table below only when that result is empty. Code and message are parceled by the superclass, and
 * CREATOR rebuilds a QueryErr.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class QueryErr extends ErrInfo implements Parcelable {
    public static final int QUERY_NO_REPORT_ID = 60001;
    public static final int QUERY_NO_REPORT = 60002;
    public static final int QUERY_NOT_REPLY = 60003;
    public static final int QUERY_REPLIED = 60004;
    public static final int QUERY_EXPIRED = 60005;
    public static final int QUERY_FAILED = 60006;


    public static final Creator<QueryErr> CREATOR = new Creator<QueryErr>() {
        @Override
        public QueryErr createFromParcel(Parcel in) {
            return new QueryErr(in);
        }

        @Override
        public QueryErr[] newArray(int size) {
            return new QueryErr[size];
        }
    };

    @Override
    public String getMsg() {
        String msg = super.getMsg();
        // Example: new QueryErr(60004) has a null message and a non-system code, so super returns
        // "" and the case for an answered report supplies the text; new QueryErr(60004, "x")
        // returns "x" unchanged.
        if (TextUtils.isEmpty(msg)) {
            switch (getCode()) {
                case QUERY_NO_REPORT_ID:
                    msg = "无诊断ID";
                    break;
                case QUERY_NO_REPORT:
                    msg = "报告不存在";
                    break;
                case QUERY_NOT_REPLY:
                    msg = "已发送未回复";
                    break;
                case QUERY_REPLIED:
                    msg = "已发送已回复";
                    break;
                case QUERY_EXPIRED:
                    msg = "已发送已过期";
                    break;
                case QUERY_FAILED:
                    msg = "查询失败";
                    break;
                default:
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    public QueryErr(int code) {
        super(code);
    }

    public QueryErr(int code, String errMsg) {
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

    protected QueryErr(Parcel in) {
        super(in);
    }
}

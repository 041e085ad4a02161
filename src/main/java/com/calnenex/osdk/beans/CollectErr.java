/*
 * Carries a recording-collection error code (20003–20005) and resolves it to a display message,
 * adding its own defaults on top of the shared ones in ErrInfo. The code and any explicit message
 * go into a Parcel through the superclass, and CREATOR rebuilds the object as a CollectErr.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CollectErr extends ErrInfo implements Parcelable {
    public static final int RECORD_NOT_CONNECTED = 20003;
    public static final int RECORD_NOT_FIND_DATA = 20004;
    public static final int RECORD_IS_RUNNING = 20005;

    public static final Creator<CollectErr> CREATOR = new Creator<CollectErr>() {
        @Override
        public CollectErr createFromParcel(Parcel in) {
            return new CollectErr(in);
        }

        @Override
        public CollectErr[] newArray(int size) {
            return new CollectErr[size];
        }
    };

    @Override
    public String getMsg() {
        // An explicit message or a system code (10001–10012) already yields text here, so the
        // switch below runs only when both are absent; e.g. new CollectErr(20004) reaches the case
        // for missing ECG data.
        String msg = super.getMsg();
        if (TextUtils.isEmpty(msg)) {
            switch (getCode()) {
                case RECORD_NOT_CONNECTED:
                    msg = "设备没有连接";
                    break;
                case RECORD_NOT_FIND_DATA:
                    msg = "没有发现心电数据";
                    break;
                case RECORD_IS_RUNNING:
                    msg = "已有记录采集中";
                    break;
                default:
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    public CollectErr(int code) {
        super(code);
    }

    public CollectErr(int code, String errMsg) {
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

    protected CollectErr(Parcel in) {
        super(in);
    }
}

/*
 * Describes why a device connection failed or ended, mapping codes in the 80001–80010 range to
 * default messages when no explicit message was given. Message lookup defers first to ErrInfo, so
 * an explicit message or a shared system code always takes priority. Parceling stores only the
 * code and message through the superclass, and CREATOR restores the ConnectErr type.
 */
package com.calnenex.osdk.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ConnectErr extends ErrInfo implements Parcelable {
    /**
     * 主动断开
     */
    public static final int CONNECT_FAIL_ACTIVE = 80001;
    /**
     * sn 为空
     */
    public static final int CONNECT_FAIL_DEVICE_SN_EMPTY = 80002;
    /**
     * 此sdk 不支持的设备
     */
    public static final int CONNECT_FAIL_NOT_SUPPORT_DEVICE = 80003;
    /**
     * usb 设备脱落
     */
    public static final int CONNECT_FAIL_USB_DEVICE_OUT = 80004;

    /**
     * 其他错误
     */
    public static final int CONNECT_FAIL_OTHER_ERR = 80010;


    public static final Creator<ConnectErr> CREATOR = new Creator<ConnectErr>() {
        @Override
        public ConnectErr createFromParcel(Parcel in) {
            return new ConnectErr(in);
        }

        @Override
        public ConnectErr[] newArray(int size) {
            return new ConnectErr[size];
        }
    };

    public ConnectErr(int code) {
        super(code);
    }

    public ConnectErr(int code, String errMsg) {
        super(code, errMsg);
    }

    @Override
    public String getMsg() {
        String msg = super.getMsg();
        if (TextUtils.isEmpty(msg)) {
            // Reached only when super.getMsg() came back empty, which for a ConnectErr without a
            // message means any code outside 10001–10012.
            switch (getCode()) {
                case CONNECT_FAIL_ACTIVE:
                    msg = "主动断开";
                    break;
                case CONNECT_FAIL_DEVICE_SN_EMPTY:
                    msg = "设备序列号为空，尝试重新连接 或 联系示例科技";
                    break;
                case CONNECT_FAIL_NOT_SUPPORT_DEVICE:
                    msg = "非SDK专属设备";
                    break;
                case CONNECT_FAIL_USB_DEVICE_OUT:
                    msg = "USB设备脱落";
                    break;
                // CONNECT_FAIL_OTHER_ERR (80010) has no case of its own and lands here, giving the
                // unknown-error text followed by the runtime class name.
                default:
                    msg = "其他未知错误:" + getClass().getSimpleName();
                    break;
            }
        }
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected ConnectErr(Parcel in) {
        super(in);
    }
}

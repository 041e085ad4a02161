/*
 * Shared entry point for network calls, created lazily and holding an IssRequest built from the
 * first Context given. getContants fetches a user's JSON through IssRequest and turns it into a
 * SucAddressBean with the static IssParse method, while disConnectHttpRequest forwards to the same
 * request object.
 */
package com.norvobex.net;

import android.content.Context;

import com.norvobex.bean.SucAddressBean;
import com.norvobex.httpclient.HttpRequest;

import org.json.JSONException;

public class IssNetLib {
    private static IssNetLib mLib;
    private IssRequest mRequest;
    private IssParse mParse;

    private IssNetLib(Context context) {
        this.mRequest = new IssRequest(context);
        this.mParse = new IssParse();
    }

    public static IssNetLib getInstance(Context context) {
        // Later calls ignore their context argument and return the instance made from the first
        // one.
        if (mLib == null) {
            mLib = new IssNetLib(context);
        }
        return mLib;
    }



    public SucAddressBean getContants(String userid) throws
            HttpRequest.HttpRequestException, JSONException, Exception {
        SucAddressBean bean = null;
        // A null userid returns null without sending any request.
        if (userid != null) {
            String json = mRequest.findContants(userid);
            bean = IssParse.getContants(json);
        }
        return bean;

    }

    // 取消所有请求链接
    public void disConnectHttpRequest() {
        if (mRequest != null) {
            mRequest.disConnectHttpRequest();
        }
    }
}

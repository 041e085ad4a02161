/*
 * Wraps a caller-supplied endpoint and method code with a set of signing values. url() returns the
 * given address unchanged, method() narrows the code to 1 or 0, and getParameter packs appId,
 * nonceStr, timestamp, signature and weburl into a fresh map.
 */
package com.norvobex.net.Request;

import java.util.HashMap;
import java.util.Map;

public class GetCordovaConfigNetworkRequest extends Request {

    /**
     * This is the endpoint the request targets; it is distinct from weburl, which goes into the
     * parameters under the key "url".
     */
    private String url;
    private int method;
    private String appId;
    private String timestamp;
    private String nonceStr;
    private String signature;
    private String weburl;
    private String debug;

    public GetCordovaConfigNetworkRequest(String url, int method, String appId, String timestamp,
                                          String nonceStr, String signature, String weburl){
        this.url = url;
        this.method = method;
        this.appId = appId;
        this.timestamp = timestamp;
        this.nonceStr = nonceStr;
        this.signature = signature;
        this.weburl = weburl;
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public int method() {
        // Any code other than 1 falls back to 0; for example, 2 or -1 yields 0.
        if(this.method==1){
            return 1;
        }else if(this.method==0){
            return 0;
        }
        return 0;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map=new HashMap<String, String>();
        map.put("appId", this.appId);
        map.put("nonceStr", this.nonceStr);
        map.put("timestamp", this.timestamp);
        map.put("signature", this.signature);
        // The parameter key "url" holds weburl, not the endpoint field url.
        map.put("url", this.weburl);
        return map;
    }
}

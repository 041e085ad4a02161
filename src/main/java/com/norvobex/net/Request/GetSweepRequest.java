/*
 * Splits an address string at its first "=": the part before it becomes the endpoint and the part
 * after becomes qrid. getParameter pairs qrid with the current user id.
 */
package com.norvobex.net.Request;

import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class GetSweepRequest extends Request {

    private static final String TAG = "GetSweepRequest";

    private String url;
    private String qrid;

    public GetSweepRequest(String url) {
        // For example, "a?id=7" gives url "a?id" and qrid "7", and "x=1=2" gives qrid "1=2". With
        // no "=", indexOf returns -1 and substring(0, -1) throws.
        this.url = url.substring(0, url.indexOf("="));
        this.qrid = url.substring(url.indexOf("=") + 1, url.length());
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", ConsUtil.user_id);
        map.put("qrid", this.qrid);
        return map;
    }
}

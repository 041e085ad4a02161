/*
 * Fetches system notification messages for the given userName from the system message endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知
 */

public class HealthSystemInfoRequest extends Request {
    private String userName;

    public HealthSystemInfoRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("msg/system_msg.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The map holds only this one key, and a new map is built on each call.
        map.put("userName", userName);
        return map;
    }

}

/*
 * Fetches user info for the new home page's profile tab. Its endpoint and single userName
 * parameter are identical to HealthMeRequest, so the two send the same request.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 新首页的我页面
 */

public class HealthNewMeRequest extends Request {
    private String userName;

    public HealthNewMeRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/getUserInfo.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        return map;
    }
}

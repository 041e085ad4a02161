/*
 * Records a sign-in for the given user by sending userName to the userSign sign path.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户签到
 */

public class HealthUserSignRequest extends Request {
    private String userName;

    public HealthUserSignRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        // The path is written in the same form as HealthPunchRequest's userSign path, with a
        // leading slash and a trailing question mark.
        return IssRequest.buildUrl("/userSign/sign.do?");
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

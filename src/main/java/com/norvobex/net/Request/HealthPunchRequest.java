/*
 * Fetches a user's health check-in records by sending userName to the userSign newList path.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户健康打卡记录
 */

public class HealthPunchRequest extends Request {

    private String userName;
    public HealthPunchRequest(String userName) {
        this.userName = userName;
    }
    @Override
    public String url() {

        return  IssRequest.buildUrl("/userSign/newList.do?");

    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // This is the only key the request sends.
        map.put("userName", userName);
        return map;
    }
}

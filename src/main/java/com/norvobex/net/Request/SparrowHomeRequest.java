/*
 * Sends a one-entry POST form to sparrow_home_data, carrying the user name the caller supplied.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页数据：私人医生、用户、健康积分
 */
public class SparrowHomeRequest extends Request {
    private String userName;

    public SparrowHomeRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_home_data);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The stored ConsUtil.user_id is not read here. Only the constructor argument is sent, and
        // a null one is dropped.
        map.put("userName", userName);
        return map;
    }
}

/*
 * Fetches the latest health data for a user from the latest-data endpoint, sending userName as the
 * only parameter.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取最新健康数据
 */

public class HealthrelationshipsdateRequest extends Request {
    private String userName;

    public HealthrelationshipsdateRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("healthdata/latest_data.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // A null userName is put into the map as a null value.
        map.put("userName", userName);
        return map;
    }
}

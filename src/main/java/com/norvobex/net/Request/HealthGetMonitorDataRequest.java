/*
 * Fetches health monitoring history of one type for the current user. The user comes from the
 * static ConsUtil.user_id, not from a constructor argument.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据类型获取健康监测数据
 */

public class HealthGetMonitorDataRequest extends Request{
    private String type;

    public HealthGetMonitorDataRequest(String type) {
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userMonitoringHistory/list.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The user id is read when getParameter runs, not at construction, so any change to
        // ConsUtil.user_id in between shows up in the request.
        map.put("userName", ConsUtil.user_id);
        map.put("type", type);
        return map;
    }
}

/*
 * Queries a user's sleep-monitoring state, sending only the user name passed to the constructor.
 * Unlike some sibling requests, it takes the name from its caller rather than from ConsUtil.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@name SparrowSleepTypeRequest
 *@conent 用户睡眠监测状态是/否
 */
public class SparrowSleepTypeRequest extends Request {

    private String userName;

    public SparrowSleepTypeRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("/sleep/monitor.do");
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

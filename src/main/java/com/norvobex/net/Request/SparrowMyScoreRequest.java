/*
 * Posts user name, start time, end time and type to sparrow_my_score. SparrowScoreMoreRequest
 * sends the same four keys to doctorScorelist, so the two classes differ only in endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的积分
 */
public class SparrowMyScoreRequest extends Request {
    private String userName;
    private String startTime;
    private String endTime;
    private String type;

    public SparrowMyScoreRequest(String userName, String startTime, String endTime, String type) {
        this.userName = userName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_my_score);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // Both times are passed through as plain strings. Neither their format nor their order is
        // checked, and a null one is left out of the form.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        return map;
    }
}

/*
 * Posts user name, start time, end time and type to doctorScorelist. These are the same four keys
 * SparrowMyScoreRequest sends to sparrow_my_score.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 一段时间内的积分明细
 */
public class SparrowScoreMoreRequest extends Request {
    private String userName;
    private String startTime;
    private String endTime;
    private String type;

    public SparrowScoreMoreRequest(String userName, String startTime, String endTime, String type) {
        this.userName = userName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.doctorScorelist);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // The time range is sent exactly as given. An end earlier than the start is not caught
        // here, and a null bound drops that part from the form.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        return map;
    }
}

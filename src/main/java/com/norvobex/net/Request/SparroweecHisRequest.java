/*
 * Asks the ecglist endpoint for one page of a user's records inside a time window. The window and
 * the page number travel together as four form fields.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 心电历史记录，分页
 */
public class SparroweecHisRequest extends Request {
    private String userName;
    private String startTime;
    private String endTime;
    private String currentPage;

    public SparroweecHisRequest(String userName, String startTime, String endTime, String currentPage) {
        this.userName = userName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.ecglist);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // There are no setters, so fetching the next page means building a new request with the
        // next currentPage string and the same window.
        map.put("currentPage", currentPage);
        return map;
    }
}

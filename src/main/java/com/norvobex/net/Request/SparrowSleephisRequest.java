/*
 * Fetches sleep data over a time range for a phone number. The three constructor values go
 * unchanged into the map under keys that match their field names, and are sent to the monthReport
 * endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowSleephisRequest extends Request {
    private String phone;
    private String startTime;
    private String endTime;

    public SparrowSleephisRequest(String phone, String startTime, String endTime) {
        this.phone = phone;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("sleep/monthReport.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // Nothing checks that startTime precedes endTime or that either is set. The strings are
        // passed exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        return map;
    }
}

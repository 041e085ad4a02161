/*
 * Requests the health report for a user by sending userName to the health report endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthRecordsRequest extends Request{
    private String userName;

    public HealthRecordsRequest(String userName) {
        this.userName = userName;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("users/healthReport.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // userName is stored as given, so a null value is passed through into the map.
        map.put("userName", userName);
        return map;
    }

}

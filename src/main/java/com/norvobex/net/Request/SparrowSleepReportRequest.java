/*
 * Requests one day's sleep report. The user name and time given to the constructor are sent by
 * getParameter to the reportDay endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowSleepReportRequest extends Request {
    private String userName;
    private String time;

    public SparrowSleepReportRequest(String userName, String time) {
        this.userName = userName;
        this.time = time;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("sleep/reportDay.do?");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The userName value goes out under the key userId, so the key differs from the field
        // name.
        map.put("userId", userName);
        map.put("time",time);
        return map;
    }
}

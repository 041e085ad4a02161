/*
 * Requests the top monitoring data for one user. The name given to the constructor is stored and
 * sent as the only parameter, userName, in a new map each time getParameter runs; a null name is
 * put as is.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowMonitorRequest extends Request {
    private String userName;

    public SparrowMonitorRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("index/top/monitoring.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        return params;
    }
}

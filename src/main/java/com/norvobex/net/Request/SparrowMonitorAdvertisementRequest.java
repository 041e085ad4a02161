/*
 * Requests the advertisement list for one user. The name given to the constructor is stored and
 * sent as the only parameter, userName, each time getParameter builds a new map; a null name still
 * becomes a key mapped to null.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowMonitorAdvertisementRequest extends Request {
    private String userName;

    public SparrowMonitorAdvertisementRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("advertisement/list.do");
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

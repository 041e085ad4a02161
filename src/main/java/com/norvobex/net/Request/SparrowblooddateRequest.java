/*
 * Sends a single id to the bloodPressureType endpoint. The request holds only that id, and
 * getParameter puts it into a new map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowblooddateRequest extends Request {

    private String id;

    public SparrowblooddateRequest(String id) {
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("/users/bloodPressureType.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        return map;
    }
}

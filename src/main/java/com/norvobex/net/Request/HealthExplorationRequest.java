/*
 * Requests the discovery list from a path that IssRequest.buildUrl turns into a full address. It
 * sends no parameters, so getParameter returns an empty map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现列表
 */

public class HealthExplorationRequest extends Request {

    @Override
    public String url() {
        return IssRequest.buildUrl("disappinfo/list.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        return new HashMap<>();
    }
}

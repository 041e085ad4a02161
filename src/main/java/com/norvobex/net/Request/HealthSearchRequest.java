/*
 * Sends a keyword search to the hospital search endpoint, with the search text as the only
 * parameter.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索关键字
 */

public class HealthSearchRequest extends Request {
    private String searchContent;

    public HealthSearchRequest(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/search.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // No trimming or empty check happens here, so an empty string is sent as an empty value.
        map.put("searchContent", searchContent);
        return map;
    }
}

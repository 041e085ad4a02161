/*
 * Fetches the common family relationships from a path that IssRequest.buildUrl expands. The
 * request carries no parameters, so getParameter returns a new empty map on every call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取家庭常用关系
 */

public class HealthrelationshipsRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("userRelationship/relationships.do");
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

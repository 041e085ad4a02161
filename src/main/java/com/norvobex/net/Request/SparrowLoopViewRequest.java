/*
 * Requests the list from the sp/list.do path with no parameters. getParameter returns a new,
 * empty, mutable map on every call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowLoopViewRequest extends Request {
    private String userName;

    @Override
    public String url() {
        return IssRequest.buildUrl("sp/list.do");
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

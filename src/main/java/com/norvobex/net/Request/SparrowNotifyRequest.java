/*
 * Fetches the notice list with no parameters. getParameter returns a new, empty map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowNotifyRequest extends Request{
    @Override
    public String url() {
        return IssRequest.buildUrl("notice/list.do");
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

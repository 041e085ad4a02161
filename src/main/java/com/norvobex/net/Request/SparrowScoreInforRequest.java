/*
 * Fetches the score items from doctorScore/items.do with no parameters. getParameter returns a
 * new, empty map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowScoreInforRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("doctorScore/items.do");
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

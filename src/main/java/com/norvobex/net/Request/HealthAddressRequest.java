/*
 * Builds a request to the organization list endpoint that carries no parameters: url() resolves
 * the path through IssRequest.buildUrl, and getParameter returns a new empty map each time.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthAddressRequest extends Request{
    @Override
    public String url() {
        return IssRequest.buildUrl("organization/findList.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();

        return map;
    }
}

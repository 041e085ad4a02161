/*
 * Posts one type value, unchanged, to the sparrow_home_dict endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 字典表
 */
public class SparrowHomeDictRequest extends Request {
    private String type;

    public SparrowHomeDictRequest(String type) {
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_home_dict);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // Two instances built with the same type produce equal parameter maps. A null type sends
        // an empty form.
        map.put("type", type);
        return map;
    }
}

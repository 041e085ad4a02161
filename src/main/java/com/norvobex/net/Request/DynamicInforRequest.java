/*
 * POSTs a request for one dynamic's details to the address built from IssRequest.detail.
 * dynamicId, type and userId are passed through unchanged as form fields.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条动态的详情
 */
public class DynamicInforRequest extends Request {
    private String dynamicId;
    private String type;
    private String userId;

    public DynamicInforRequest(String dynamicId, String type, String userId) {
        this.dynamicId = dynamicId;
        this.type = type;
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.detail);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // Each call returns a fresh HashMap; null constructor arguments stay null values.
        Map<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        map.put("type", type);
        map.put("userId", userId);
        return map;
    }
}

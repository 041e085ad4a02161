/*
 * Posts a user name and a type to sparrow_healthTracking. The user is whoever the caller passes
 * in, not ConsUtil.user_id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 私人医生的健康跟踪记录
 */
public class SparrowHealthTrackingRequest extends Request {
    private String userName;
    private String type;

    public SparrowHealthTrackingRequest(String userName, String type) {
        this.userName = userName;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_healthTracking);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // userName comes from the constructor argument. A null value is left out of the form.
        map.put("userName", userName);
        map.put("type", type);
        return map;
    }
}

/*
 * POSTs a profile lookup by user name to the address built from IssRequest.getUserInfo. The single
 * userName field is the whole form.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 按用户名取医生或用户资料
 */
public class SparrowDoctorUserInfoRequest extends Request {
    private String userName;

    public SparrowDoctorUserInfoRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.getUserInfo);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new one-entry map on every call; a null userName is kept as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        return map;
    }
}

/*
 * POSTs a request for a user's followed doctors to the address built from
 * IssRequest.userDoctorList. It sends only the userId given to the constructor.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注（签约）的医生列表
 */
public class SparrowDoctorlistRequest extends Request {
    private String userId;

    public SparrowDoctorlistRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.userDoctorList);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // Each call returns a fresh map holding only userId.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return map;
    }
}

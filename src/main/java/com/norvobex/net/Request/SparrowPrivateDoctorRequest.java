/*
 * Requests the user's private doctors from privateDoctor/myDoctor.do, the same path and single
 * userName parameter used by SparrowMyFollowRequest. The stored name is put into a new map on
 * every call, and null is put unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowPrivateDoctorRequest extends Request {
    private String userName;

    public SparrowPrivateDoctorRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("privateDoctor/myDoctor.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        return params;
    }
}

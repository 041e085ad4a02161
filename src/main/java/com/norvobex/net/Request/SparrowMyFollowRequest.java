/*
 * Requests the user's followed doctors from privateDoctor/myDoctor.do. The stored user name is the
 * only parameter, sent as userName in a new map built on every getParameter call; a null name is
 * put unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowMyFollowRequest extends Request {
    private String userName;

    public SparrowMyFollowRequest(String userName) {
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

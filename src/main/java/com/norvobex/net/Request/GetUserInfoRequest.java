/*
 * Builds a user/getuser.do request with two ids, userId and toUserId, each stored under its own
 * field name in a fresh map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class GetUserInfoRequest extends Request {

    private String userId;
    private String toUserId;

    public GetUserInfoRequest(String userId, String toUserId) {
        this.userId = userId;
        this.toUserId = toUserId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("user/getuser.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        // Both keys are always present; a null id is kept as a null value, since HashMap allows
        // it.
        map.put("userId", userId);
        map.put("toUserId", toUserId);
        return map;
    }
}

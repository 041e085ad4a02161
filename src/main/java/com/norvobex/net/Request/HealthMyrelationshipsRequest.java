/*
 * Requests the list of family contact relationships for a user by posting userName to the
 * my-relationships endpoint built by IssRequest.buildUrl.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 家庭常用联系人
 */

public class HealthMyrelationshipsRequest extends Request{
    private String userName;

    public HealthMyrelationshipsRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userRelationship/my_relationships.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // HealthDeleMyrelationshipsRequest sends this same userName key, plus an id.
        map.put("userName", userName);
        return map;
    }
}

/*
 * Builds the request that deletes one family contact relationship. The relationship is identified
 * by the owning userName and the relationship id, and both are sent as given.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除家庭常用联系人
 */

public class HealthDeleMyrelationshipsRequest extends Request{
    private String userName;
    private String id;

    public HealthDeleMyrelationshipsRequest(String userName,String id) {
        this.userName = userName;
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userRelationship/del_relationships.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is built on each call, so a caller may change the result without affecting
        // later calls.
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("id", id);
        return map;
    }

}

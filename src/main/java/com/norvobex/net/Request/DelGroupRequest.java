/*
 * Builds a group/delGroup.do request carrying a group id and an admin id; url() resolves the path
 * through IssRequest.buildUrl and method() reports code 1.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class DelGroupRequest extends Request {

    private String groupId;
    private String adminId;

    public DelGroupRequest(String groupId, String adminId) {
        this.groupId = groupId;
        this.adminId = adminId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("group/delGroup.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // Null ids are still stored as keys with null values, since HashMap accepts null values.
        Map<String, String> map=new HashMap<String, String>();
        map.put("groupId", groupId);
        map.put("adminId", adminId);
        return map;
    }
}

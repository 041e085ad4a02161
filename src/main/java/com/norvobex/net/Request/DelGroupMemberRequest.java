/*
 * Builds a group/deleteUser.do request naming the group, the user and the admin id. getParameter
 * returns these three values under keys equal to their field names.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class DelGroupMemberRequest extends Request {

	private String groupId;
	private String userId;
	private String adminId;

    public DelGroupMemberRequest(String groupId, String userId, String adminId) {
        this.groupId = groupId;
        this.userId = userId;
        this.adminId = adminId;
    }

    @Override
	public String url() {
        return IssRequest.buildUrl("group/deleteUser.do");
	}

	@Override
	public int method() {
		return 1;
	}

    @Override
    public Map<String, String> getParameter() {
        // A new map is made per call, so changing the returned map does not affect this request
        // object.
        Map<String, String> map=new HashMap<String, String>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        map.put("adminId", adminId);
        return map;
    }
}

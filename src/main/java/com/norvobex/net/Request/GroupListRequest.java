/*
 * Builds a group/findGroupListByUser.do request from an optional group id and a user id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class GroupListRequest extends Request {

	private String groupId;
	private String userId;

    public GroupListRequest(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
	public String url() {
        return IssRequest.buildUrl("group/findGroupListByUser.do");
	}

	@Override
	public int method() {
		return 1;
	}

	@Override
	public Map<String, String> getParameter() {
		Map<String, String> map=new HashMap<String, String>();
        // groupId is omitted when null, leaving only userId, which is always put even when null;
        // this is the same rule as FindGroupRequest at a different endpoint.
        if(groupId!=null){
            map.put("groupId", groupId);
        }
        map.put("userId", userId);
		return map;
	}
}

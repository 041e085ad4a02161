/*
 * Builds a group/findGroupInfo.do lookup from an optional group id and a user id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class FindGroupRequest extends Request {

	private String groupId;
	private String userId;

    public FindGroupRequest(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
	public String url() {
        return IssRequest.buildUrl("group/findGroupInfo.do");
	}

	@Override
	public int method() {
		return 1;
	}

	@Override
	public Map<String, String> getParameter() {
		Map<String, String> map=new HashMap<String, String>();
        // When groupId is null it is left out entirely, so the map holds only userId; userId is
        // always put, even when it is null.
        if(groupId!=null){
            map.put("groupId", groupId);
        }
        map.put("userId", userId);
		return map;
	}
}

/*
 * Describes one group/addUser.do request: url() builds the address through IssRequest.buildUrl,
 * method() reports code 1, and getParameter copies the five constructor strings into a fresh map
 * on every call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class AddGroupMemeberRequest extends Request {

	private String groupId;
	private String userIds;
	private String orgIds;
	private String myuid;
	private String type;

	public AddGroupMemeberRequest(String groupId, String userIds, String orgIds, String myuid,
			String type){
		this.groupId=groupId;
		this.userIds=userIds;
		this.orgIds=orgIds;
		this.myuid=myuid;
		this.type=type;
	}

	@Override
	public String url() {
		return IssRequest.buildUrl("group/addUser.do");
	}

	@Override
	public int method() {
		return 1;
	}

	@Override
	public Map<String, String> getParameter() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("groupId", groupId);
		map.put("userIds", userIds);
		// The key is lowercase "orgids" although the field is orgIds; callers reading the map must
		// use the key as written here.
		map.put("orgids", orgIds);
		map.put("myuid", myuid);
		map.put("type",type);
		return map;
	}
}

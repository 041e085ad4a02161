/*
 * Builds an officialgroup/settingAllGag.do request for a group and a user. isgag is passed as a
 * string exactly as given, so the caller decides its text form.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class GroupSettingSilentRequest extends Request {

	private String groupId;
	private String userId;
	private String isgag;

    public GroupSettingSilentRequest(String groupId, String userId, String isgag) {
        this.groupId = groupId;
        this.userId = userId;
        this.isgag = isgag;
    }

    @Override
	public String url() {
        return IssRequest.buildUrl("officialgroup/settingAllGag.do");
	}

	@Override
	public int method() {
		return 1;
	}

	@Override
	public Map<String, String> getParameter() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("groupId", groupId);
		map.put("userId", userId);
		map.put("isgag", isgag);
		return map;
	}
}

/*
 * Builds a group/groupSetting.do request that carries a group id, a user id, a type string and an
 * int on value.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class DiscussSettingRequest extends Request {

	private String groupId;
	private String userId;
	private String type;
	private int on;

    public DiscussSettingRequest(String groupId, String userId, String type, int on) {
        this.groupId = groupId;
        this.userId = userId;
        this.type = type;
        this.on = on;
    }

    @Override
	public String url() {
        // Uses the same parameter set as GroupSettingRequest but a different path: group/ here,
        // officialgroup/ there.
        return IssRequest.buildUrl("group/groupSetting.do");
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
        map.put("type", type);
        // on is stored as decimal text; for example, 1 becomes "1".
        map.put("on", String.valueOf(on));
        return map;
    }
}

/*
 * Builds a group/createGroup.do request from a group name, a member id string, an admin id, an
 * introduction and two int flags. getParameter returns all six values as strings in a new map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateGroupRequest extends Request {

	private String name;
	private String userIds;
    private String adminId;
    private String introduction;
    private int isreceive;
    private int isup;

    public CreateGroupRequest(String name, String userIds, String adminId, String introduction, int isreceive, int isup) {
        this.name = name;
        this.userIds = userIds;
        this.adminId = adminId;
        this.introduction = introduction;
        this.isreceive = isreceive;
        this.isup = isup;
    }

    @Override
	public String url() {
        return IssRequest.buildUrl("group/createGroup.do");
	}

	@Override
	public int method() {
		return 1;
	}

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map=new HashMap<String, String>();
        map.put("name", name);
        map.put("userIds", userIds);
        map.put("adminId", adminId);
        map.put("introduction", introduction);
        // The int flags become decimal strings because the map holds only strings; for example,
        // isreceive 1 becomes "1" and isup 0 becomes "0".
        map.put("isreceive", String.valueOf(isreceive));
        map.put("isup", String.valueOf(isup));
        return map;
    }
}

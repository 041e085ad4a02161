/*
 * POSTs a group rename to the address built from IssRequest.url_editGroupName. The group id, new
 * name and user id go out unchanged under their own names.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改讨论组名称
 */
public class EditGroupNameRequest extends Request {
    private String groupId;
    private String groupName;
    private String userId;

    public EditGroupNameRequest(String groupId, String groupName, String userId) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.url_editGroupName);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // No trimming or length check happens here; groupName is sent exactly as given, null
        // included.
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("groupName", groupName);
        map.put("userId", userId);
        return map;
    }
}

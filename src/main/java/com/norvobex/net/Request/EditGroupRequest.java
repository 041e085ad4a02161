/*
 * Builds an officialgroup/editGroupInfo.do request that sends the groupId, type and content
 * strings unchanged in a fresh map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class EditGroupRequest extends Request {

    private String groupId;
    private String type;
    private String content;

    public EditGroupRequest(String groupId, String type, String content) {
        this.groupId = groupId;
        this.type = type;
        this.content = content;
    }

    @Override
    public String url() {
        // The path is passed to buildUrl with a leading slash, unlike most of the other requests
        // in this package.
        return IssRequest.buildUrl("/officialgroup/editGroupInfo.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupId", groupId);
        map.put("type", type);
        map.put("content", content);
        return map;
    }
}

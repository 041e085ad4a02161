/*
 * POSTs the answer to a chat request to the address IssRequest.buildUrl makes from url_chat_apply.
 * The user, group and state strings are sent unchanged under keys of the same names.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 信任申请：同意或拒绝一个聊天申请 (state "1" 同意)
 */
public class ApplyOrRefuseChatRequest extends Request {
    private String userId;
    private String groupId;
    private String state;

    public ApplyOrRefuseChatRequest(String userId, String groupId, String state) {
        this.userId = userId;
        this.groupId = groupId;
        this.state = state;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.url_chat_apply);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is built on each call, and a null argument goes in as a null value, which
        // HashMap permits.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("groupId", groupId);
        map.put("state", state);
        return map;
    }
}

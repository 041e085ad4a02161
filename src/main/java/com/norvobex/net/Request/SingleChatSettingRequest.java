/*
 * Posts the pair userId and relaUserId to relation/findUserRelation.do to fetch the settings for a
 * one-to-one chat between two users.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 单聊设置数据请求
 */
public class SingleChatSettingRequest extends Request {
    private String userId = "";
    private String relaUserId = "";

    public SingleChatSettingRequest(String userId, String relaUserId) {
        this.userId = userId;
        this.relaUserId = relaUserId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("relation/findUserRelation.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A fresh map is built on every call, so changing the returned map does not alter the
        // request's fields.
        Map<String, String> m = new HashMap<>();
        m.put("userId",userId);
        m.put("relaUserId",relaUserId);
        return m;
    }
}

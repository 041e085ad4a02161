/*
 * Builds a user/findUserHeadUrl.do request sending a user id and a group id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取个人头像url
 */
public class GetUserHeadUrlRequest extends Request {

    private String userId;
    private String groupId;

    public GetUserHeadUrlRequest(String userId, String groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public String url() {
        // The path is passed to buildUrl with a leading slash, unlike most requests in this
        // package.
        return IssRequest.buildUrl("/user/findUserHeadUrl.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        // userId is stored under the key "uid", not "userId".
        map.put("uid", userId);
        map.put("groupId", groupId);
        return map;
    }
}

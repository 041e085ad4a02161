/*
 * Packs the values needed to fetch one dynamic post's detail with comments into a POST form for
 * the dynamicDetail endpoint. The constructor stores five strings, and each getParameter call
 * copies them into a new map, keyed by the field names.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态详情，带评论页
 */
public class SparrowDynamicDetailRequest extends Request {
    private String userId;
    private String dynamicId;
    private String type;
    private String currentPage;
    private String commentId;

    public SparrowDynamicDetailRequest(String userId, String dynamicId, String type, String currentPage, String commentId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.type = type;
        this.currentPage = currentPage;
        this.commentId = commentId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.dynamicDetail);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // When HttpClientProxy.send builds the form, it skips any entry whose value is null, so a
        // null field sends no part at all.
        map.put("userId", userId);
        map.put("dynamicId", dynamicId);
        map.put("type", type);
        map.put("currentPage", currentPage);
        map.put("commentId", commentId);
        return map;
    }
}

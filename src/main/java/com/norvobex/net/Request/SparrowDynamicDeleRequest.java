/*
 * POSTs a delete of a dynamic to the address built from IssRequest.dynamicDel. It sends the
 * dynamic id with the user id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除自己的动态
 */
public class SparrowDynamicDeleRequest extends Request {
    private String dynamicId;
    private String userId;

    public SparrowDynamicDeleRequest(String dynamicId, String userId) {
        this.dynamicId = dynamicId;
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.dynamicDel);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // Only these two fields are sent, and nothing here confirms that the user owns the
        // dynamic.
        Map<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        map.put("userId", userId);
        return map;
    }
}

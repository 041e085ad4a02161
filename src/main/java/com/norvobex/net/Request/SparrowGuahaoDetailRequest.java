/*
 * Requests one record from sparrow_guahao_detail, chosen by the id given at construction, together
 * with the current user's id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取挂号、预约的详细信息
 * userName is the signed-in user (ConsUtil.user_id), read when the parameters are built.
 */
public class SparrowGuahaoDetailRequest extends Request {
    private String id;

    public SparrowGuahaoDetailRequest(String id) {
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_guahao_detail);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is built on every call, so the user id is read again each time this request is
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userName", ConsUtil.user_id);
        return map;
    }
}

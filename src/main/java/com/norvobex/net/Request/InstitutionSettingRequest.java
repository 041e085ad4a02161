/*
 * Sets whether an institution is pinned for a user by sending the user id, the institution id and
 * a top flag to the update-top endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 机构置顶设置
 */

public class InstitutionSettingRequest extends Request {
    private String userId;
    private String institutionId;
    /**
     * top is held as an int, unlike the string fields in the sibling requests, so getParameter
     * converts it to text.
     */
    private int top;

    public InstitutionSettingRequest(String userId, String institutionId, int top) {
        this.userId = userId;
        this.institutionId = institutionId;
        this.top = top;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("institution/updatetop.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("institutionId", institutionId);
        // String.valueOf turns the int into decimal text; for example, top 1 becomes "1" and top 0
        // becomes "0".
        map.put("top", String.valueOf(top));
        return map;
    }
}

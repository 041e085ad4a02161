/*
 * Pins a related person by sending relaUserId, userId and an isup string to the pin endpoint. It
 * has the same shape as PersonDisturbSettingRequest, with isup in place of state.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 人员置顶
 */

public class PersonUpRequest extends Request {
    private String relaUserId;
    private String userId;
    private String isup;

    public PersonUpRequest(String relaUserId, String userId, String isup) {
        this.relaUserId = relaUserId;
        this.userId = userId;
        this.isup = isup;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("relation/userup.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("relaUserId", relaUserId);
        map.put("userId", userId);
        // isup is already a string, not an int like InstitutionSettingRequest's top, so the caller
        // supplies its text form directly.
        map.put("isup", isup);
        return map;
    }
}

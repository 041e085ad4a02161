/*
 * Sets message do-not-disturb by sending the related user id, the user id and a state string,
 * given as-is, to the do-not-disturb endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息免打扰
 */

public class PersonDisturbSettingRequest extends Request {
    private String relaUserId;
    private String userId;
    private String state;

    /**
     * The argument order relaUserId, userId, state matches PersonUpRequest's order of relaUserId,
     * userId, isup.
     */
    public PersonDisturbSettingRequest(String relaUserId, String userId, String state) {
        this.relaUserId = relaUserId;
        this.userId = userId;
        this.state = state;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("relation/userdnd.do");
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
        map.put("state", state);
        return map;
    }
}

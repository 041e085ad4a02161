/*
 * Fetches the questions awaiting a reply for one user. The id is sent under the key userId, not
 * userName as several sibling requests use.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthQustionRequest extends Request {

    private String userId;
    public HealthQustionRequest(String userId) {
        this.userId = userId;
    }
    @Override
    public String url() {

        return  IssRequest.buildUrl("userQuestion/userWaitReply.do");

    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return map;
    }
}

/*
 * Asks the sleep endpoint for a user's online state, sending a single identifying value.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取在线状态
 */

public class HealthSleeptypeRequest extends Request {
    private String userName;

    public HealthSleeptypeRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("sleep/onlineState.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The constructor's userName is sent under the key phone. A caller must therefore pass
        // whatever value belongs under that key, whatever the argument is named.
        map.put("phone", userName);
        return map;
    }
    
}

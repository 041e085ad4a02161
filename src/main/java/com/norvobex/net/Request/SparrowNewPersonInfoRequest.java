/*
 * Asks for the signed-in user's profile. The request takes no arguments and reads ConsUtil.user_id
 * each time getParameter runs, so the value sent reflects that field at call time, not when the
 * request was created.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowNewPersonInfoRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("users/new_getUserInfo.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", ConsUtil.user_id);
        return params;
    }
}

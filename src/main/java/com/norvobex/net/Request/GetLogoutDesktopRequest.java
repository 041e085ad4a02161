/*
 * Builds a sys/logout.do request through IssRequest.buildDesktopUrl, carrying a state string and
 * the current user id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class GetLogoutDesktopRequest extends Request {


    private String state;

    public GetLogoutDesktopRequest(String state) {
        this.state = state;
    }

    @Override
    public String url() {
        return IssRequest.buildDesktopUrl("sys/logout.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map=new HashMap<String, String>();
        map.put("state", state);
        // This is read from ConsUtil.user_id on each call, so a changed user id is picked up
        // without rebuilding the request.
        map.put("uid", ConsUtil.user_id);
        return map;
    }
}

/*
 * Builds a qrLogin/ensure.do request through IssRequest.buildDesktopUrl rather than buildUrl,
 * combining the four constructor values with the current user id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class GetLoginDesktopRequest extends Request {

    private String state;
    private String recentChat;
    private String uuid;
    private String source;

    public GetLoginDesktopRequest(String state, String recentChat, String uuid, String source) {
        this.state = state;
        this.recentChat = recentChat;
        this.uuid = uuid;
        this.source = source;
    }

    @Override
    public String url() {
        return IssRequest.buildDesktopUrl("qrLogin/ensure.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("state", state);
        map.put("recentChat", recentChat);
        // uuid is stored under the key "qrid", not "uuid".
        map.put("qrid", uuid);
        map.put("source", source);
        // ConsUtil.user_id is read when getParameter runs, not at construction, so it reflects the
        // user id at the time of the call.
        map.put("uid", ConsUtil.user_id);
        return map;
    }
}

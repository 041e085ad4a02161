/*
 * Fetches one appointment's detail by its id. getParameter pairs that id with ConsUtil.user_id,
 * read at call time, and sends both to the myRegistrationDetail endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

//预约语音详情
public class SparrowVoiceYuyueDetailRequest extends Request {

    private String id;

    public SparrowVoiceYuyueDetailRequest(String id) {
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("doctor/myRegistrationDetail.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("userName",ConsUtil.user_id);
        return map;
    }
}

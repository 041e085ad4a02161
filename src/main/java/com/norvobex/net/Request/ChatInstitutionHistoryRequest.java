/*
 * Builds an institution/getInsHistoryMessage.do request that passes an institution id and a time
 * value from the caller.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class ChatInstitutionHistoryRequest extends Request {

    private String insId;
    private String lastMsgTime;

    public ChatInstitutionHistoryRequest(String insId, String lastMsgTime) {
        this.insId = insId;
        this.lastMsgTime = lastMsgTime;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("institution/getInsHistoryMessage.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        // Field names differ from the map keys: insId is stored under "institutionId" and
        // lastMsgTime under "createTime".
        map.put("institutionId", insId);
        map.put("createTime", lastMsgTime);
        return map;
    }

}

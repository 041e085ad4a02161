/*
 * Builds an institution/info.do request from an institution id and a user id, placed in a fresh
 * map under keys equal to their field names. url() goes through IssRequest.buildUrl and method()
 * reports code 1.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class GetInstitutionDetailRequest extends Request {

    private String institutionId;
    private String userId;

    public GetInstitutionDetailRequest(String institutionId, String userId) {
        this.institutionId = institutionId;
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("institution/info.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("institutionId", institutionId);
        map.put("userId", userId);
        return map;
    }
}

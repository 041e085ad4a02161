/*
 * Fetches the health score ranking list for one user. The stored name is the only parameter, sent
 * as userName in a fresh map each time getParameter runs.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowScoreRankRequest extends Request{
    private String userName;
    public SparrowScoreRankRequest(String userName){
        this.userName=userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("healthScore/rankingList.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        return params;
    }
}

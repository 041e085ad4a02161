/*
 * Looks up one ECG report by id for a user name. The constructor takes the user name first and the
 * id second, and getParameter sends both to ecg/detail.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

//ECG心电报告查询
public class SparroweecFindRequest extends Request {

    private String id;

    private String userName;

    public SparroweecFindRequest(String userName, String id) {
        this.userName = userName;
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("ecg/detail.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        map.put("userName",userName);
        return map;
    }

}

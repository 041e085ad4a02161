package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the live list filtered by type, paged from the date anchor time when one is given.
 */
public class SparrowLiveListRequest extends Request {
    private String type;
    private String time;
    public SparrowLiveListRequest(String type){
        this.type=type;
    }
    public SparrowLiveListRequest(String type, String time){
        this.type=type;
        this.time=time;
    }
    @Override
    public String url() {
        // This path starts with a slash, unlike most others here, so buildUrl must cope with a
        // leading slash.
        return IssRequest.buildUrl("/live/list.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        // Sent as given; a null value is left out of the request.
        params.put("type",type);
        params.put("time",time);
        return params;
    }
}

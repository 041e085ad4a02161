/*
 * Builds the POST form for the sparrow_find_list endpoint from three strings fixed at
 * construction.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现：文章列表 (type 0 刷新, 1 加载 time 之前的)
 */
public class SparrowFindListRequest extends Request {
    private String time;
    private String type;
    private String dataType;

    public SparrowFindListRequest(String time, String type, String dataType) {
        this.time = time;
        this.type = type;
        this.dataType = dataType;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_find_list);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // None of the three values is checked or given a default here. time, type and dataType
        // must already be in the form the endpoint expects, and a null one is omitted from the
        // form.
        map.put("time", time);
        map.put("type", type);
        map.put("dataType", dataType);
        return map;
    }
}

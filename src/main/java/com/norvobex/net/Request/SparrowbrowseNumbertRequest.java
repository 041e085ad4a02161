/*
 * Sends one dynamic item's id to the browseNumber endpoint. The id is the only parameter and is
 * passed through without any check.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

//动态浏览次数增加接口
public class SparrowbrowseNumbertRequest extends Request {
    private String id;

    public SparrowbrowseNumbertRequest(String id) {
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("dynamic/browseNumber.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        return map;
    }
}

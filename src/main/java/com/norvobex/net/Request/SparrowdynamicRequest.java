/*
 * Pages through dynamic content for a user name, filtered by type. The three constructor values
 * are sent to the dynamic/list endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@name SparrowdynamicRequest
 *@conent 便查询所有的动态内容
 */

public class SparrowdynamicRequest extends Request {
    private String currentPage;
    private String type;
    private String userName;

    public SparrowdynamicRequest(String userName, String type, String currentPage) {

        this.currentPage = currentPage;
        this.type = type;
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("dynamic/list.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // This uses the same endpoint and keys as SparrowdynamicinforRequest, so the two classes
        // build identical maps from identical inputs.
        Map<String, String> map = new HashMap<>();
        map.put("userName",userName);
        map.put("type",type);
        map.put("currentPage", currentPage);
        return map;
    }
}

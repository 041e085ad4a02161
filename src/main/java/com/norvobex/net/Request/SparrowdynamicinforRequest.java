/*
 * Pages through dynamic article content. The user name, type and page go to the same dynamic/list
 * endpoint as SparrowdynamicRequest, so any difference in results comes only from the values
 * passed in.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@name SparrowdynamicinforRequest
 *@conent 便查询所有的动态文章内容
 */

public class SparrowdynamicinforRequest extends Request {
    private String currentPage;
    private String type;
    private String userName;

    public SparrowdynamicinforRequest(String userName, String type, String currentPage) {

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
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("type", type);
        map.put("userName", userName);
        return map;
    }
}

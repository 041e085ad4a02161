/*
 * Lists a user's published items page by page. The userId, type and page come from the constructor
 * and go to the programList endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@name SparrowdArticleRequest
 *@conent 便查询我发布的文章接口
 */

public class SparrowdArticleRequest extends Request {
    private String utype;
    private String currentPage;
    private String userId;
    private String type;


    /**
     * The argument order is userId, type, currentPage. All three are strings, so swapped arguments
     * compile without any error.
     */
    public SparrowdArticleRequest(String userId, String type, String currentPage) {
        this.currentPage = currentPage;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("dynamic/programList.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The userId argument is sent under the key userName. utype is always the literal "0".
        map.put("userName",userId);
        map.put("utype","0");
        map.put("currentPage", currentPage);
        map.put("type",type);
        return map;
    }
}

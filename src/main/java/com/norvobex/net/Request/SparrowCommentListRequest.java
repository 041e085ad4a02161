/*
 * Fetches one page of comments on the item named by dynamicId from dynamicComment/commentList.do,
 * posting dynamicId and currentPage.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowCommentListRequest extends Request {
    private String currentPage = "";
    private String dynamicId = "";

    /**
     * The id comes first and the page second; the page string is forwarded as is, with no parsing
     * or range check.
     */
    public SparrowCommentListRequest(String dynamicId, String currentPage) {
        this.currentPage = currentPage;
        this.dynamicId = dynamicId;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("dynamicComment/commentList.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("currentPage",currentPage);
        m.put("dynamicId",dynamicId);
        return m;
    }
}

/*
 * Fetches one page of a comment's details from dynamicComment/commentDetail.do by posting
 * commentId and currentPage.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowCommentDetailRequest extends Request{
    private String currentPage = "";
    private String commentId = "";

    /**
     * commentId comes before currentPage here, the reverse of the field order; the page is a
     * string and is sent without any parsing or range check.
     */
    public SparrowCommentDetailRequest(String commentId, String currentPage) {
        this.currentPage = currentPage;
        this.commentId = commentId;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("dynamicComment/commentDetail.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("currentPage",currentPage);
        m.put("commentId",commentId);
        return m;
    }
}

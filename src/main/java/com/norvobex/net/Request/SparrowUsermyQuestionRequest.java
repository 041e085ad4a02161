/*
 * Pages through the questions asked by one user. The user ID and page number go unchanged to the
 * myQuestion endpoint under the keys userId and currentPage.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@name SparrowUsermyQuestionRequest
 *@conent 我的提问
 */
public class SparrowUsermyQuestionRequest extends Request {

    private String userId;
    private String currentPage;

    /**
     * The page is a string, so a numeric page such as 2 must be converted by the caller before
     * construction.
     */
    public SparrowUsermyQuestionRequest(String userId, String currentPage) {
        this.userId = userId;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userQuestion/myQuestion.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("currentPage", currentPage);
        return map;
    }
}

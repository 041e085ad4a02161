/*
 * Fetches the detail of one question, page by page, for a given user. The constructor stores the
 * question id, user id, type and page as strings. getParameter puts the question id, user id and
 * page into a new map on each call, passing them through without checks.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowQuestionDetailRequest extends Request {
    private String questionId;
    private String userId;
    private String type;
    private String currentPage;

    public SparrowQuestionDetailRequest(String questionId, String userId, String type, String currentPage) {
        this.questionId = questionId;
        this.userId = userId;
        this.type = type;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userQuestion/programQuestionDetail.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("userId", userId);
        params.put("type",  "0");
        params.put("currentPage",currentPage);

        return params;
    }
}

/*
 * Fetches one page of the question list for a doctor. The constructor keeps the doctor id, page
 * number and type as strings, and getParameter copies all three unchanged into a new map. Any
 * paging arithmetic must therefore happen before construction.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowMyQuestionRequest extends Request {

    private String doctorId;
    private String currentPage;
    private String type;

    public SparrowMyQuestionRequest(String doctorId, String currentPage, String type) {
        this.doctorId = doctorId;
        this.currentPage = currentPage;
        this.type = type;

    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userQuestion/questionList.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("currentPage", currentPage);
        params.put("type", type);
        return params;
    }
}

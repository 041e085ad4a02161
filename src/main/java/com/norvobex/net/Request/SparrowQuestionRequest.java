/*
 * Fetches one page of questions for a user from userQuestion/doctorQuestion.do. The constructor
 * takes the user name and page number as strings, and getParameter sends both unchanged; a null
 * value is still put as a null entry.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowQuestionRequest extends Request {
    private String userName;
    private String currentPage;
    public SparrowQuestionRequest(String userName,String currentPage){
        this.userName=userName;
        this.currentPage=currentPage;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("userQuestion/doctorQuestion.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("currentPage",currentPage);

        return params;
    }
}

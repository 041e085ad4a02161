/*
 * Uploads a step count for a user. The count arrives as a string, so any number formatting happens
 * before construction. getParameter sends it with the user name to the userStepCounter endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@content 上传计步数
 */
public class SparrowStepUpRequest extends Request {

    private String userName;
    private String number;

    public SparrowStepUpRequest(String userName, String number) {
        this.userName = userName;
        this.number = number;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/userStepCounter.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("number", number);
        return map;
    }
}

/*
 * Saves a user's labels. The constructor takes the user name first and the labels string second,
 * and getParameter sends them as userName and labels. Any joining of several labels into that one
 * string is left to the caller.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowSaveDictRequest extends Request {
    private String labels;
    private String username;
    public SparrowSaveDictRequest(String username,String labels){
        this.username=username;
        this.labels=labels;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/userLabels.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("labels",labels);
        return params;
    }
}

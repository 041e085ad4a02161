/*
 * Describes a parameterless POST request aimed at the URL IssRequest.buildUrl makes from
 * doctorScore, returning a new empty parameter map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分项目
 */
public class SparrowScoreRequest extends Request {

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.doctorScore);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        return new HashMap<>();
    }
}

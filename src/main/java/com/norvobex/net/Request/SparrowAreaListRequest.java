/*
 * Fetches the list of areas from areas/list.do with a POST that carries no form fields, so
 * getParameter returns a new empty map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取区域列表
 */
public class SparrowAreaListRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("areas/list.do");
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

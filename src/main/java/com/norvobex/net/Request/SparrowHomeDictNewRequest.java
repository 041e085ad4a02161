/*
 * Describes a POST request with no parameters whose URL IssRequest.buildUrl makes from
 * sparrow_home_new_dict; getParameter hands back a new empty map every time.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 新字典表：文章分类
 */
public class SparrowHomeDictNewRequest extends Request {

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_home_new_dict);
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

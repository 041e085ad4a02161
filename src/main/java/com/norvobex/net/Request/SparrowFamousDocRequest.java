/*
 * Posts a page number and the signed-in user's id to the sparrow_doc_list endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户未确认的医生申请列表
 * userName is the signed-in user (ConsUtil.user_id), read when the parameters are built.
 */
public class SparrowFamousDocRequest extends Request {
    private String currentPage;

    public SparrowFamousDocRequest(String currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_doc_list);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        // RequestManager calls getParameter inside sendRequest, so this is the id at send time. A
        // null id means the userName part is left out of the form.
        map.put("userName", ConsUtil.user_id);
        return map;
    }
}

/*
 * Posts one currentPage value to the famousDoctor endpoint, unchecked and unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 名医列表
 */
public class SparrowFamousDoctorRequest extends Request {
    private String currentPage;

    public SparrowFamousDoctorRequest(String currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.famousDoctor);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // A null page is skipped by HttpClientProxy, so the form then goes out with no fields.
        map.put("currentPage", currentPage);
        return map;
    }
}

/*
 * Posts a hospital id to sparrow_hospitalDepartments. SparrowHostpitonDepartmentRequest builds the
 * same form but sends it to hospitalDepartments.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 一家医院的科室（带子科室）
 */
public class SparrowHospitalDepartmentRequest extends Request {
    private String hospitalId;

    public SparrowHospitalDepartmentRequest(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_hospitalDepartments);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // This is the only form field. HttpClientProxy leaves it out if hospitalId is null.
        map.put("hospitalId", hospitalId);
        return map;
    }
}

/*
 * Sends a hospital id and a department id as a POST form to the endpoint held in
 * IssRequest.sparrow_pay_sub.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 医院科室的号类（门诊号别）列表
 */
public class SparrowHZQueryClinicListRequest extends Request {
    private String hospitalId;
    private String deptId;

    public SparrowHZQueryClinicListRequest(String hospitalId, String deptId) {
        this.hospitalId = hospitalId;
        this.deptId = deptId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_pay_sub);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // Both keys are always put in the map, but HttpClientProxy skips either one whose value is
        // null when it builds the form.
        map.put("hospitalId", hospitalId);
        map.put("deptId", deptId);
        return map;
    }
}

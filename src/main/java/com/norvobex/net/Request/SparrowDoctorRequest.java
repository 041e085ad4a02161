/*
 * Describes a single POST to the IssRequest.doctors endpoint, sending hospitalId, diseaseId and
 * currentPage as parameters. The strings are passed unchanged, and a null argument becomes a null
 * map value.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 医院里看某种病的医生
 */
public class SparrowDoctorRequest extends Request {
    private String hospitalId;
    private String diseaseId;
    private String currentPage;

    public SparrowDoctorRequest(String hospitalId, String diseaseId, String currentPage) {
        this.hospitalId = hospitalId;
        this.diseaseId = diseaseId;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.doctors);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is built on every call, so changing the returned map does not affect the
        // stored fields.
        Map<String, String> map = new HashMap<>();
        map.put("hospitalId", hospitalId);
        map.put("diseaseId", diseaseId);
        map.put("currentPage", currentPage);
        return map;
    }
}

/*
 * POSTs a doctor detail query to the address built from IssRequest.sparrow_doctor_detail. It sends
 * userName, doctorId and userId unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生详情
 */
public class SparrowDoctorDetailRequest extends Request {
    private String userName;
    private String doctorId;
    private String userId;

    public SparrowDoctorDetailRequest(String userName, String doctorId, String userId) {
        this.userName = userName;
        this.doctorId = doctorId;
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_doctor_detail);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // Three separate identifiers go out; none is derived from another here, so the caller must
        // fill each one.
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("doctorId", doctorId);
        map.put("userId", userId);
        return map;
    }
}

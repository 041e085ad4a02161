/*
 * POSTs an unfollow of a doctor to the address built from IssRequest.usercancelfollow, sending
 * doctorId and userId. It is the reverse of SparrowDoctorFollowRequest, which sends the same two
 * fields.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消关注医生
 */
public class SparrowDoctorCancelfollowRequest extends Request {
    private String doctorId;
    private String userId;

    public SparrowDoctorCancelfollowRequest(String doctorId, String userId) {
        this.doctorId = doctorId;
        this.userId = userId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.usercancelfollow);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is built per call from the two fields; null values are kept.
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("userId", userId);
        return map;
    }
}

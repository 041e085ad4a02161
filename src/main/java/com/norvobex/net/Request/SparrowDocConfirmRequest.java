/*
 * POSTs the patient's answer to a private doctor request to the address built from
 * IssRequest.sparrow_private_doctor_confirm. doctorId, userName and isConfirm are sent exactly as
 * passed in.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 接受或拒绝医生的私人医生申请
 */
public class SparrowDocConfirmRequest extends Request {
    private String doctorId;
    private String userName;
    private String isConfirm;

    public SparrowDocConfirmRequest(String doctorId, String userName, String isConfirm) {
        this.doctorId = doctorId;
        this.userName = userName;
        this.isConfirm = isConfirm;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_private_doctor_confirm);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("userName", userName);
        // isConfirm is a string chosen by the caller; this class does not map or check it.
        map.put("isConfirm", isConfirm);
        return map;
    }
}

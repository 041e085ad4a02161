/*
 * POSTs a doctor appointment to the address built from IssRequest.sparrow_registration. All seven
 * constructor strings go out under keys of the same names.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约医生（电话或语音咨询的时段）
 */
public class SparrowDoctorRegistrationRequest extends Request {
    private String userName;
    private String doctorId;
    private String registrationTime;
    private String remark;
    private String startTime;
    private String endTime;
    private String type;

    public SparrowDoctorRegistrationRequest(String userName, String doctorId, String registrationTime, String remark, String startTime, String endTime, String type) {
        this.userName = userName;
        this.doctorId = doctorId;
        this.registrationTime = registrationTime;
        this.remark = remark;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_registration);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // Times are sent as the strings the caller formatted; nothing here parses them or checks
        // that startTime comes before endTime. A null remark or any other null argument stays a
        // null value in the map.
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("doctorId", doctorId);
        map.put("registrationTime", registrationTime);
        map.put("remark", remark);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        return map;
    }
}

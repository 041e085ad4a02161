/*
 * Sends user name, doctor phone, start time, end time and type to sparrow_settingDoctorInfo as a
 * POST form. All five are fixed at construction.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生在 startTime 到 endTime 之间的排班和已约时段
 */
public class SparrowSetDoctorInfoRequest extends Request {
    private String userName;
    private String doctorPhone;
    private String startTime;
    private String endTime;
    private String type;

    public SparrowSetDoctorInfoRequest(String userName, String doctorPhone, String startTime, String endTime, String type) {
        this.userName = userName;
        this.doctorPhone = doctorPhone;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_settingDoctorInfo);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("doctorPhone", doctorPhone);
        // The range is not validated here. An end before the start is sent as is, and a null bound
        // is left out of the form by HttpClientProxy.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        return map;
    }
}

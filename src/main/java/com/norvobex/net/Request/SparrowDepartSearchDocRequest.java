/*
 * Posts four filter strings, hospitalId, departmentsId, roleIds and times, to hospital/doctors.do.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页 查询可挂号的医生
 */
public class SparrowDepartSearchDocRequest extends Request {
    private String hospitalId="";
    private String departmentsId="";
    private String roleIds="";
    private String times="";

    /**
     * The short parameter names map onto the fields by position: hospital, department, roles and
     * time become hospitalId, departmentsId, roleIds and times; each is one string, passed through
     * without parsing.
     */
    public SparrowDepartSearchDocRequest(String hospital,String department,String roles,String time) {
        hospitalId = hospital;
        departmentsId = department;
        roleIds = roles;
        times = time;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/doctors.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("hospitalId",hospitalId);
        m.put("departmentsId",departmentsId);
        m.put("roleIds",roleIds);
        m.put("times",times);
        return m;
    }
}

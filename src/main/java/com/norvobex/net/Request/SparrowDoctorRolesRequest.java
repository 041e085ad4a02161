/*
 * Describes a POST request with no parameters, its URL taken from IssRequest.buildUrl for the
 * sparrow_doctor_roles entry; getParameter returns a fresh empty map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户角色（医生职称）列表
 */
public class SparrowDoctorRolesRequest extends Request {

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_doctor_roles);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        return new HashMap<>();
    }
}

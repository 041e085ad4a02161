/*
 * Updates a registration record. All five values, including the user name, come from the caller
 * rather than from ConsUtil. getParameter copies each value into the map under its own field name.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowUpdateRegisterRequest extends Request {
    private String doctorId;
    private String userName;
    private String whenLong;
    private String id;
    private String status;

    public SparrowUpdateRegisterRequest(String doctorId, String userName, String whenLong, String id, String status) {
        this.doctorId = doctorId;
        this.userName = userName;
        this.whenLong = whenLong;
        this.id = id;
        this.status = status;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("doctor/updateRegistration.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // Each value goes in as given. A null argument becomes a null map value, which HashMap
        // allows.
        Map<String, String> map = new HashMap<>();
        map.put("doctorId",doctorId);
        map.put("userName", userName);
        map.put("whenLong",whenLong);
        map.put("id",id);
        map.put("status",status);
        return map;
    }
}

/*
 * Looks up the clinic index for one department of one hospital. The constructor takes the hospital
 * id first and the department id second, and getParameter sends both unchanged under hospitalId
 * and deptId in a new map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowQueryClinicListRequest extends Request{
    private String hospitalId;
    private String deptId;
    public SparrowQueryClinicListRequest(String hospitalId,String deptID){
        deptId=deptID;
        this.hospitalId=hospitalId;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("info/query_clinicindex.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("deptId", deptId);
        params.put("hospitalId", hospitalId);
        return params;
    }
}

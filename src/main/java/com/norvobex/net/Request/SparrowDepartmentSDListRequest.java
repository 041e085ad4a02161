/*
 * Posts one deptId to hospital/departmentHospitals.do; the constructor argument deptID is stored
 * as deptId and sent under that key unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**获取该特殊科室的医院列表*/
public class SparrowDepartmentSDListRequest extends Request {
    private String deptId="";
    public SparrowDepartmentSDListRequest(String deptID){
        this.deptId = deptID;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/departmentHospitals.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A fresh map is built per call, and a null deptId is sent as a null value.
        HashMap<String,String> m = new HashMap<>();
        m.put("deptId",deptId);
        return m;
    }

}

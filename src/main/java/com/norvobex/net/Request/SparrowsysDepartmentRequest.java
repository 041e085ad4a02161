/*
 * Lists the departments of one hospital. The single constructor value cp is sent under the key cp
 * to the hospitalDepartments endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@content 查询某个医院的科室信息列表
 */

public class SparrowsysDepartmentRequest extends Request {

    private String cp;

    public SparrowsysDepartmentRequest(String cp) {
        this.cp = cp;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("/hospital/hospitalDepartments.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // A fresh map is built on each call, so the returned map can be changed without affecting
        // this request.
        Map<String, String> map = new HashMap<>();
        map.put("cp", cp);
        return map;
    }
}

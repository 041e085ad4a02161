/*
 * Fetches one page of doctors in a department from /doctor/sysDoctors.do, posting deptId and
 * currentPage.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowDepartmentSearchDoctorRequest extends Request {
    private String deptId = "";
    private String currentPage = "";
    /**
     * The id comes first and the page second, matching the field order; the page is a string sent
     * without parsing or range check.
     */
    public SparrowDepartmentSearchDoctorRequest(String id,String currentPage){
        this.deptId = id;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("/doctor/sysDoctors.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("deptId",deptId);
        m.put("currentPage",currentPage);
        return m;
    }
}

/*
 * Pages through the doctors linked to one disease. The constructor stores the disease ID and the
 * page number. getParameter later copies both into a fresh map for the dieseaseDoctors endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

// 查询该病，所有的医生接口
public class SparrowSearchDoctorRequest extends Request {
    private String diseaseId; // 病症ID
    private String currentPage;// 当前第几页

    public SparrowSearchDoctorRequest(String diseaseId,String currentPage){
        this.diseaseId = diseaseId;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("/doctor/dieseaseDoctors.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is built on each call, so a caller can change the returned map without
        // affecting this request or later calls.
        Map<String, String> map = new HashMap<>();
        map.put("diseaseId", diseaseId);
        map.put("currentPage", currentPage);
        return map;
    }
}

/*
 * Queries the paged detail list for one dynamic item. A doctor ID, a type, a page and a dynamic ID
 * are stored and then sent to the programListDetail endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *@name SparrowdoctorListDetailRequest.java
 *@conent 审核动态
 */
public class SparrowdoctorListDetailRequest extends Request {
    private String currentPage;
    private String type;
    private String userName;
    private String dynamicId;

    /**
     * The doctorId argument is stored in userName and sent under the key userName, so callers pass
     * a doctor's ID wherever that key is sent.
     */
    public SparrowdoctorListDetailRequest(String doctorId, String type, String currentPage,String dynamicId) {
        this.userName = doctorId;
        this.type = type;
        this.currentPage = currentPage;
        this.dynamicId = dynamicId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("dynamic/programListDetail.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName",userName);
        map.put("type",type);
        map.put("currentPage", currentPage);
        map.put("dynamicId",dynamicId);
        return map;
    }
}

/*
 * Fetches one page of items from dynamic/udDynamicList.do for a user and a doctor, posting
 * userName, doctorId, currentPage and type exactly as passed to the constructor.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowDiyictRequest extends Request{
    private String userName ="";
    private String doctorId ="";
    private String currentPage = "";
    private String type = "";
    /**
     * The order is userName, doctorId, currentPage, type; the user is supplied by the caller
     * rather than read from ConsUtil, so the caller decides whose list is asked for.
     */
    public SparrowDiyictRequest(String userName,String doctorId,String currentPage,String type){
        this.userName = userName;
        this.doctorId = doctorId;
        this.currentPage = currentPage;
        this.type = type;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("dynamic/udDynamicList.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("userName", userName);
        m.put("doctorId", doctorId);
        m.put("currentPage",currentPage);
        m.put("type",type);
        return m;
    }
}

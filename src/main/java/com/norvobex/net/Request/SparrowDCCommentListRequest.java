/*
 * Fetches one page of feedback for a doctor from /doctor/dflist.do, posting the page value cp and
 * the doctorId exactly as the constructor received them.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowDCCommentListRequest extends Request{
    private String cp ="";
    private String doctorId ="";
    /**
     * cp comes first and doctorId second; both are strings with no check.
     */
    public SparrowDCCommentListRequest(String cp,String doctorId){
        this.cp = cp;
        this.doctorId = doctorId;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("/doctor/dflist.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("cp", cp);
        m.put("doctorId", doctorId);
        return m;
    }
}

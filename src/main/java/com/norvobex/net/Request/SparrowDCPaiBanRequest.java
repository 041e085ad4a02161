/*
 * Queries a doctor's clinic schedule for a time range, posting doctorId, clinicLabel, startTime,
 * endTime and the current user from ConsUtil.user_id.
 */
package com.norvobex.net.Request;

import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowDCPaiBanRequest extends Request{
    private String doctorId = "";
    private String clinicLabel = "";
    private String endTime = "";
    private String startTime = "";
    /**
     * endTime comes before startTime in this list; passing start then end would swap the range.
     */
    public SparrowDCPaiBanRequest(String doctorId,String clinicLabel,String endTime,String startTime){
        this.doctorId = doctorId;
        this.clinicLabel = clinicLabel;
        this.endTime = endTime;
        this.startTime = startTime;
    }
    @Override
    public String url() {
        // A fixed absolute address, not IssRequest.buildUrl, so base-address changes made there do
        // not reach this request.
        return "http://clinic.example/info/query_clinic_form_regist.do";
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("doctorId",doctorId);
        m.put("clinicLabel",clinicLabel);
        m.put("startTime",startTime);
        m.put("endTime",endTime);
        m.put("userName", ConsUtil.user_id);
        return m;
    }

}

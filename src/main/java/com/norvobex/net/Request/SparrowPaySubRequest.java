/*
 * Queries the registration form for a clinic and hospital within a time window. It posts to a
 * fixed absolute address rather than one from IssRequest.buildUrl. The constructor takes endTime
 * before startTime; both are passed through unchanged, with the current ConsUtil user id added.
 */
package com.norvobex.net.Request;

import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowPaySubRequest extends Request {
    private String clinicLabel;
    private String hospitalId;
    private String endTime;
    private String startTime;

    public SparrowPaySubRequest(String clinicLabel,String hospitalId,String endTime,String startTime){
        this.clinicLabel=clinicLabel;
        this.hospitalId=hospitalId;
        this.endTime=endTime;
        this.startTime=startTime;
    }

    @Override
    public String url() {
        return "https://his.example/info/query_clinic_form_regist.do";//表单
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("clinicLabel",clinicLabel);
        params.put("hospitalId",hospitalId);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("userName", ConsUtil.user_id);
        return params;
    }
}

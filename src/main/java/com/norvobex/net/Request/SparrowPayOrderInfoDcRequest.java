/*
 * Submits an appointment registration to a fixed absolute address instead of one built with
 * IssRequest.buildUrl. The visit date, clinic label, time description and pay type given to the
 * constructor are sent unchanged. The current ConsUtil user id, read when getParameter runs, is
 * added under userName.
 */
package com.norvobex.net.Request;

import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowPayOrderInfoDcRequest extends Request {
    private String visit_date;
    private String clinic_label;
    private String doctor;
    private String visit_time_desc;
    private String payType;

    public SparrowPayOrderInfoDcRequest(String visit_date,String clinic_label,String visit_time_desc,String payType){
        this.visit_date=visit_date;
        this.clinic_label=clinic_label;
        this.visit_time_desc=visit_time_desc;
        this.payType=payType;

    }

    @Override
    public String url() {
        return "https://his.example/his_register/appointment.do";//预约挂号
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("visit_date",visit_date);
        params.put("clinic_label",clinic_label);
        params.put("visit_time_desc",visit_time_desc);
        params.put("payType",payType);
        params.put("userName", ConsUtil.user_id);
        return params;
    }
}

/*
 * Builds the parameters for an inpatient appointment submission. The constructor stores the
 * caller's form values, and url() and method() report the endpoint and method code. getParameter()
 * turns the stored values into a fresh map on each call and adds the current user id, read from
 * ConsUtil at that moment rather than at construction.
 */
package com.norvobex.net.Request;

import android.text.TextUtils;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowInHospitalRequest extends Request {
    private String userName;
    private String contacts;
    private String contactsPhone;
    private String hospitalizationDept;
    private String hospitalizationTime;
    private String hospitalizationDesc;

    public SparrowInHospitalRequest(String contacts, String contactsPhone, String hospitalizationDept, String hospitalizationTime, String hospitalizationDesc){
        this.contacts=contacts;
        this.contactsPhone=contactsPhone;
        this.hospitalizationDept=hospitalizationDept;
        this.hospitalizationTime=hospitalizationTime;
        this.hospitalizationDesc=hospitalizationDesc;

    }

    @Override
    public String url() {
        return IssRequest.buildUrl("appointmentHospital/appointment.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("contacts",contacts);
        params.put("contactsPhone",contactsPhone);
        // Department and description are optional. TextUtils.isEmpty is true for both null and "",
        // so either case leaves the key out of the map. Contacts, phone and time are put even when
        // they are null.
        if (!TextUtils.isEmpty(hospitalizationDept))
            params.put("hospitalizationDept",hospitalizationDept);
        if (!TextUtils.isEmpty(hospitalizationDesc))
            params.put("hospitalizationDesc",hospitalizationDesc);
        params.put("hospitalizationTime",hospitalizationTime);
        params.put("userName", ConsUtil.user_id);
        return params;
    }
}

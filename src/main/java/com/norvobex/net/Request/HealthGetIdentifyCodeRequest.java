/*
 * Asks for a verification code to be sent to a phone. The phone and type strings are passed
 * through as given, with no checking in this class.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码
 */

public class HealthGetIdentifyCodeRequest extends Request {
    private String phone;
    private String type;

    public HealthGetIdentifyCodeRequest(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/sendVerificationCode.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // A null phone or type is still put into the map, because HashMap accepts null values.
        map.put("phone", phone);
        map.put("type", type);
        return map;
    }

}

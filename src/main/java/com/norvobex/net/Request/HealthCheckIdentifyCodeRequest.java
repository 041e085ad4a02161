/*
 * Carries a phone number and a verification code to the check-verification-code endpoint. The
 * constructor stores both values, and getParameter copies them into a new map under the keys phone
 * and verificationCode.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验验证码
 */

public class HealthCheckIdentifyCodeRequest extends Request {
    private String phone;
    private String verificationCode;

    public HealthCheckIdentifyCodeRequest(String phone, String verificationCode) {
        this.phone = phone;
        this.verificationCode = verificationCode;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/checkVerificationCode.do");
    }

    @Override
    public int method() {
        // Uses the same method code 1 as the other request classes here.
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verificationCode", verificationCode);
        return map;
    }

}

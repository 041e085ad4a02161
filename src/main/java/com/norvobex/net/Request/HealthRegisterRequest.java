/*
 * Registers a user who arrives through WeChat. The phone and verification code are sent together
 * with the WeChat openid and a full name in one call to the WeChat register endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信注册接口
 */

public class HealthRegisterRequest extends Request {
    private String phone;
    private String verificationCode;
    private String openid;
    private String fullname;

    public HealthRegisterRequest(String phone, String verificationCode, String openid, String fullname) {
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.openid = openid;
        this.fullname = fullname;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/wxRegister.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // All four fields are put unconditionally. Unlike HealthSignUpRequest, no password is sent
        // and nothing is hashed.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verificationCode", verificationCode);
        map.put("openid", openid);
        map.put("fullname", fullname);
        return map;
    }

}

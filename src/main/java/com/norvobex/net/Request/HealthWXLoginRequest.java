/*
 * Logs in through WeChat using only the openid. The constructor sets only that field, and
 * getParameter sends openid alone.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录接口
 */

public class HealthWXLoginRequest extends Request{
    private String phone;
    private String verificationCode;
    private String openid;
    private String fullname;

    public HealthWXLoginRequest(String openid) {
        this.openid = openid;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/wxLogin.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // phone, verificationCode and fullname are never assigned in this class, and none of them
        // is put into the map.
        map.put("openid", openid);
        return map;
    }

}

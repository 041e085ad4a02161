/*
 * Registers a new user with phone, name, ID card, organization id, verification code and password.
 * The constructor hashes the password with MD5Util.md5Hex, so the object only holds and sends the
 * hex digest.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册接口
 */

public class HealthSignUpRequest extends Request {
    private String phone;
    private String fullname;
    private String idCard;
    private String verificationCode;
    private String orgId;
    private String password;

    /**
     * The argument order is phone, fullname, idCard, password, orgId, verificationCode, which
     * differs from the field order. Callers must follow this signature, not the field layout.
     */
    public HealthSignUpRequest(String phone, String fullname, String idCard, String password, String orgId, String verificationCode) {
        this.phone = phone;
        this.fullname = fullname;
        this.idCard = idCard;
        this.verificationCode = verificationCode;
        this.orgId = orgId;
        this.password = MD5Util.md5Hex(password);
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/register.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns a null orgId into the text "null" rather than a
        // null value.
        map.put("orgId", "" + orgId);
        map.put("phone", phone);
        map.put("fullname", fullname);
        map.put("idCard", idCard);
        map.put("verificationCode", verificationCode);
        map.put("password", password);
        return map;
    }
}

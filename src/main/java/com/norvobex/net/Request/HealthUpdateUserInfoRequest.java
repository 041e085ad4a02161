/*
 * Updates a user's profile through one endpoint in two modes chosen by type. When type is "1",
 * only userName, type and password are sent; any other type sends the full profile. Each
 * constructor fills the fields for one mode, and getParameter chooses the key set by comparing
 * type to "1".
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新用户个人信息
 */

public class HealthUpdateUserInfoRequest extends Request{
    private String userName;
    private String fullName;
    private String password;
    private String isMarry;
    private String occupation;
    private String height;
    private String weight;
    private String type;
    private String realname;
    private String idCard;
    private String sex;
    private String userLogo;

    /**
     * Fills the profile fields read by the non-"1" branch; password stays null, which that branch
     * does not read.
     */
    public HealthUpdateUserInfoRequest(String userName, String realname, String fullName, String idCard, String isMarry, String occupation, String height, String weight, String sex, String userLogo,String type) {
        this.userName = userName;
        this.realname = realname;
        this.fullName = fullName;
        this.idCard = idCard;
        this.isMarry = isMarry;
        this.occupation = occupation;
        this.height = height;
        this.weight = weight;
        this.type = type;
        this.sex = sex;
        this.userLogo = userLogo;

    }
    /**
     * The argument order is userName, type, fullName, password. With type "1", fullName is stored
     * but that branch does not send it.
     */
    public HealthUpdateUserInfoRequest(String userName, String type,String fullName, String password) {
        this.userName = userName;
        this.fullName = fullName;
        this.password = password;
        this.isMarry = isMarry;
        this.occupation = occupation;
        this.height = height;
        this.weight = weight;
        this.type = type;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("users/finishUserInfo.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // "1".equals(type) cannot throw on a null type; a null type falls through to the profile
        // branch.
        if ("1".equals(type)) {
            map.put("userName", userName);
            map.put("type", type);
            map.put("password", password);
        } else {
            map.put("userName", userName);
            map.put("realname", realname);
            map.put("type", type);
            map.put("idCard", idCard);
            // The fullName field is sent under the lower-case key fullname, and realname is sent
            // separately.
            map.put("fullname", fullName);
            map.put("isMarry", isMarry);
            map.put("occupation", occupation);
            map.put("height", height);
            map.put("weight", weight);
            map.put("sex", sex);
            map.put("userLogo", userLogo);
        }
        return map;
    }
}

/*
 * Builds a users/updateUserInfo.do request whose parameter map holds the four constructor strings
 * under keys equal to their field names; url() goes through IssRequest.buildUrl and method()
 * reports code 1.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeHeadRequest extends Request {

    private String userName;
    private String type;
    private String userLogo;
    private String password;

    public ChangeHeadRequest(String userName, String type, String userLogo,
                             String password) {
        this.userName = userName;
        this.type = type;
        this.userLogo = userLogo;
        this.password = password;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/updateUserInfo.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        map.put("type", type);
        map.put("userLogo", userLogo);
        // The password is put into the map as given; this class applies no hashing or encoding to
        // it.
        map.put("password", password);
        return map;
    }
}

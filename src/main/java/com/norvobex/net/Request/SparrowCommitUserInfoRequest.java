/*
 * Submits the current user's details to users/newFinishUserInfo.do; the user is read from
 * ConsUtil.user_id and the caller supplies the name, code and sex.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowCommitUserInfoRequest extends Request{
    private String userPhone ="";
    private String realName = "";
    private String chinaCode = "";
    private String sex = "";
    public SparrowCommitUserInfoRequest(String userPhone, String realName, String chinaCode,String sex){
        this.userPhone = userPhone;
        this.realName = realName;
        this.chinaCode = chinaCode;
        this.sex = sex;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/newFinishUserInfo.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // Field names differ from keys: realName goes out as fullName and chinaCode as idCard, so
        // a renamed server key must be changed here, not in the fields.
        HashMap<String,String> m = new HashMap<>();
        m.put("userName", ConsUtil.user_id);
        m.put("fullName",realName);
        m.put("idCard",chinaCode);
        m.put("sex",sex);
        return m;
    }
}

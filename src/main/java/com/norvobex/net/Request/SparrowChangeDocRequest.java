/*
 * Posts a doctorId and a userName to privateDoctor/replaceApplication.do to apply for replacing a
 * private doctor; unlike several requests here, the user name is passed in by the caller rather
 * than read from ConsUtil.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowChangeDocRequest extends Request{
    private String doctorId ="";
    private String userName = "";

    public SparrowChangeDocRequest(String doctorId,String userName){
        this.doctorId = doctorId;
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("privateDoctor/replaceApplication.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("doctorId",doctorId);
        m.put("userName",userName);
        return m;
    }
}

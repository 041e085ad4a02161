/*
 * Removes a followed doctor through privateDoctor/delAttentionDoctor.do, posting the userName and
 * doctorId given to the constructor; the user comes from the caller, not from ConsUtil.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowDelFollowRequest extends Request {
    private String userName = "";
    private String doctorId = "";
    /**
     * userName comes first and doctorId second, and both are sent unchecked.
     */
    public SparrowDelFollowRequest(String userName,String doctorId){
        this.userName = userName;
        this.doctorId = doctorId;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("privateDoctor/delAttentionDoctor.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("userName", userName);
        m.put("doctorId", doctorId);
        return m;
    }
}

/*
 * Sends a feedback text about one doctor to /doctor/feedback.do, posting the content, the doctorId
 * and the current user from ConsUtil.user_id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowCommentDcRequest extends Request{
    private String content="";
    private String doctorId="";
    /**
     * content comes first and doctorId second; swapping them would send the text as the doctor id.
     */
    public SparrowCommentDcRequest(String content,String doctorId){
        this.content = content;
        this.doctorId = doctorId;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("/doctor/feedback.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("content", content);
        m.put("doctorId", doctorId);
        m.put("userName", ConsUtil.user_id);
        return m;
    }
}

/*
 * Asks /users/doctorRelationship.do about the link between the current user and one doctor,
 * posting userName from ConsUtil.user_id and the given doctorId.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowDCRelationshipRequest extends Request{
    private String doctorId = "";
    public SparrowDCRelationshipRequest(String doctorId){
        this.doctorId = doctorId;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("/users/doctorRelationship.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        // The user is read on each getParameter call, so the value follows ConsUtil.user_id at
        // send time.
        m.put("userName", ConsUtil.user_id);
        m.put("doctorId", doctorId);
        return m;
    }
}

/*
 * Cancels one registration by posting its id to userRegister/cancel.do, together with the current
 * user taken from ConsUtil.user_id when the parameters are built.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowCancelGuahaoRequest extends Request{
    private String id = "";
    public SparrowCancelGuahaoRequest(String id){
        this.id = id;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("userRegister/cancel.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("id", id);
        // Reading user_id here rather than in the constructor means a change of user before
        // sending is picked up.
        m.put("userName", ConsUtil.user_id);
        return m;
    }
}

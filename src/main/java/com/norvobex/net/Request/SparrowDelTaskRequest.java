/*
 * Deletes one timed task by posting its type and tid to usertimer/delTask.do, plus the current
 * user taken from ConsUtil.user_id.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowDelTaskRequest extends Request{
    private String type ="";
    private String tid ="";
    public SparrowDelTaskRequest(String type,String tid){
        this.type = type;
        this.tid = tid;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("usertimer/delTask.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // A new map is made per call, and userName is read at that moment rather than stored with
        // the request.
        HashMap<String,String> m = new HashMap<>();
        m.put("type",type);
        m.put("tid",tid);
        m.put("userName", ConsUtil.user_id);
        return m;
    }


}

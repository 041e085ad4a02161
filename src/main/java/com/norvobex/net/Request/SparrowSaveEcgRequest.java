/*
 * Uploads one ECG reading for the current user. The heart data string given to the constructor is
 * sent under the key hr. It goes together with the ConsUtil user id, read at call time, and a
 * source fixed at "0".
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowSaveEcgRequest extends Request {

    private String  heartData;

    public SparrowSaveEcgRequest(String heartData){
        this.heartData=heartData;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("monitoring/saveEcg.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params=new HashMap<>();
        params.put("userName", ConsUtil.user_id);
        params.put("hr", heartData);
        params.put("source","0");
        return params;
    }
}

/*
 * Removes a saved item by posting its dynamicId, the acting userId and a type code to
 * dynamicCollect/canCollent.do; all three come straight from the constructor.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowCancelCollentRequest extends Request{
    private String dynamicId ="";
    private String userId ="";
    private String type = "";

    public SparrowCancelCollentRequest(String dynamicId, String userId, String type) {
        this.dynamicId = dynamicId;
        this.userId = userId;
        this.type = type;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("dynamicCollect/canCollent.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // No argument is checked, so an empty or null value is sent as given.
        HashMap<String,String> m = new HashMap<>();
        m.put("dynamicId",dynamicId);
        m.put("userId",userId);
        m.put("type",type);
        return m;
    }
}

/*
 * Fetches a user's summed score for one data type. The constructor takes the user name and the
 * data type as strings, and getParameter sends both unchanged under userName and dataType in a new
 * map on each call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowScoreNuberRequest extends Request {
    private String userName;
    private String dataType;
    public SparrowScoreNuberRequest(String userName,String dataType){
        this.userName=userName;
        this.dataType=dataType;

    }
    @Override
    public String url() {
        return IssRequest.buildUrl("/doctorScore/sumFraction.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName",userName);
        params.put("dataType",dataType);
        return params;
    }
}

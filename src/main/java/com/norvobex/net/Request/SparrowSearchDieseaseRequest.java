/*
 * Looks up the departments for one disease. The id given to the constructor is sent unchanged as
 * the id parameter in a new map on each getParameter call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowSearchDieseaseRequest extends Request{
    private String id;
    public SparrowSearchDieseaseRequest(String id){
        this.id=id;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("/hospital/diseaseDept.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("id",id);
        return params;
    }
}

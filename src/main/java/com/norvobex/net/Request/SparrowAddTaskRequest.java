/*
 * Creates a timed task for the signed-in user by posting its type, open status, id, name, number,
 * unit, cycle and details to usertimer/create.do.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowAddTaskRequest extends Request{
    private String type ="";
    private String tid ="";
    private String tname="";
    private String tnumber="";
    private String unit="";
    private String cycle="";
    private String details="";
    private String openStatus="";

    /**
     * openStatus is the second argument and tid the third, an order that differs from the field
     * order, so callers must follow this parameter list rather than the field list.
     */
    public SparrowAddTaskRequest(String type,String openStatus,String tid,String tname,String tnumber,String unit,String cycle,String details){
        this.type = type;
        this.tid = tid;
        this.tname = tname;
        this.tnumber = tnumber;
        this.unit = unit;
        this.cycle = cycle;
        this.details = details;
        this.openStatus = openStatus;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("usertimer/create.do");
    }

    @Override
    public int method() {
        return Request.RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("details",details);
        m.put("type",type);
        m.put("tid",tid);
        m.put("tname",tname);
        m.put("tnumber",tnumber);
        m.put("unit",unit);
        m.put("cycle",cycle);
        m.put("openStatus",openStatus);
        // userName is read from ConsUtil.user_id when getParameter runs, not at construction, so
        // it reflects whichever user is set at send time.
        m.put("userName", ConsUtil.user_id);
        return m;
    }
}

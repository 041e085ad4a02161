/*
 * Fetches equipment types from equipment/types.do with one form field, userName, read from
 * ConsUtil.user_id each time getParameter runs, so the list is asked for whichever user is current
 * at send time.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/** 获取设施类型*/
public class SparrowDevicesListRequest extends Request{
    @Override
    public String url() {
        return IssRequest.buildUrl("equipment/types.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("userName", ConsUtil.user_id);
        return m;
    }


}

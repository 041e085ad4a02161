/*
 * POSTs a blood pressure history query to the address built from
 * IssRequest.sparrow_bloodPressure_list. The time range and type come from the constructor, while
 * the user is taken from global state.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 血压测量历史记录：当前用户在 startTime 到 endTime 之间的记录
 * userName is the signed-in user (ConsUtil.user_id), read when the parameters are built.
 */
public class SparrowBloodPressureListRequest extends Request {
    private String startTime;
    private String endTime;
    private String type;

    public SparrowBloodPressureListRequest(String startTime, String endTime, String type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_bloodPressure_list);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        // Read at call time rather than in the constructor, so a login change before sending
        // changes whose records are asked for. A null user_id goes in as a null value.
        map.put("userName", ConsUtil.user_id);
        return map;
    }
}

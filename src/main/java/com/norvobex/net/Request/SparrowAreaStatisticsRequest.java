/*
 * Posts a single areaId to hospital/areaStatistics.do to get statistics for one area; the id given
 * to the constructor is sent unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**区域统计*/
public class SparrowAreaStatisticsRequest extends Request {
    private String areaId = "";

    public SparrowAreaStatisticsRequest(String aId) {
        // A null argument replaces the empty default and then goes into the map as a null value.
        areaId = aId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/areaStatistics.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("areaId",areaId);
        return m;
    }
}

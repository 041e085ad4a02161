/*
 * Uploads one health monitoring reading of a given type for the current user, tagged with
 * deviceType android. The user is read from ConsUtil.user_id when the parameters are built. A time
 * is added only if one was supplied.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传健康监测数据
 */

public class HealthUpdateMonitorRequest extends Request{
    private String type;
    private String monitoringValue;
    private String time;

    /**
     * Leaves time null, so requests built this way omit the time key.
     */
    public HealthUpdateMonitorRequest(String type, String monitoringValue) {
        this.type = type;
        this.monitoringValue = monitoringValue;
    }
    public HealthUpdateMonitorRequest(String type, String monitoringValue, String time) {
        this.type = type;
        this.monitoringValue = monitoringValue;
        this.time = time;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userMonitoringHistory/save.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", ConsUtil.user_id);
        map.put("monitoringValue", monitoringValue);
        map.put("type", type);
        map.put("deviceType", "android");
        // The key is skipped only when time is null; an empty string is still sent as an empty
        // time value.
        if (time != null){
            map.put("time", time);
        }
        return map;
    }
}

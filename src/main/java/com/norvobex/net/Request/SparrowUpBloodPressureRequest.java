/*
 * Uploads one blood-pressure reading. The constructor stores the readings, coordinates, time and
 * source. getParameter assembles them with the current user ID from ConsUtil, read at call time,
 * and a fixed device type.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *@content 血压接口
 */
public class SparrowUpBloodPressureRequest extends Request {

    private String did;
    private String systolic;//收缩压
    private String diastolic;//舒张压
    private String pulse;//脉搏
    private String bloodpressure;
    private String longitude;//经纬坐标
    private String latitude;//经纬坐标
    private String time;//测试时间
    private String source;//测试来源

    public SparrowUpBloodPressureRequest(String did, String systolic, String diastolic, String pulse, String bloodpressure, String longitude, String latitude, String time,String source) {
        this.did = did;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.bloodpressure = bloodpressure;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.source = source;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("/users/create_bloodpressure.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // HashMap keeps no insertion order, so the order of the put calls below has no effect on
        // the resulting parameters.
        Map<String, String> map = new HashMap<>();
        map.put("pulse", pulse);
        map.put("diastolic", diastolic);
        map.put("systolic", systolic);
        map.put("did", "");
        map.put("userName", ConsUtil.user_id);
        map.put("bloodpressure", bloodpressure);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // deviceType is always the literal "android", whatever the caller supplies.
        map.put("deviceType", "android");
        map.put("time", time);
        map.put("source", source);
        return map;
    }
}

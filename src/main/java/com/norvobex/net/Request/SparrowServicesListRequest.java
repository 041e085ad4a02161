/*
 * Asks for the services the current user bought recently. It takes no constructor arguments
 * because getParameter reads ConsUtil.user_id when called, so it uses whatever ID that field holds
 * at that moment.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

//查询用户近期购买的服务接口
public class SparrowServicesListRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("/userMonitoringService/monitoring_info.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", ConsUtil.user_id);
        return map;
    }
}

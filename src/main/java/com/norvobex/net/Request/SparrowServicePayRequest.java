/*
 * Builds the parameters for a service purchase. The constructor keeps the type, the
 * monitoring-service flag and the pay type. getParameter adds the current user ID from ConsUtil,
 * reading it at call time.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowServicePayRequest extends Request {
    private String types;
    private String isPurchaseMonitoringService;

    /**
     * The payType field is declared below this constructor but is set here like the other two.
     */
    public SparrowServicePayRequest(String types, String isPurchaseMonitoringService, String payType) {
        this.types = types;
        this.isPurchaseMonitoringService = isPurchaseMonitoringService;
        this.payType = payType;
    }

    private String payType;

    @Override
    public String url() {
        return IssRequest.buildUrl("equipment_pay/purchase.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", ConsUtil.user_id);
        map.put("payType", payType);
        map.put("types", types);
        // An empty flag leaves the key out entirely. A null flag fails this check and is put as a
        // null value. For example, "" sends three keys and "1" sends four.
        if (!"".equals(isPurchaseMonitoringService)){
            map.put("isPurchaseMonitoringService", isPurchaseMonitoringService);
        }

        return map;
    }
}

/*
 * Posts a device lease to equipment_pay/lease.do, sending the current user from ConsUtil.user_id
 * together with the pay type, the operating user and the equipment code.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowBindDevicesListRequest extends Request{
    private String operationUser = "";
    private String leaseEndTime = "";
    private String equipmentCode = "";
    private String payType = "";

    /**
     * The third argument, code, is stored as equipmentCode and sent under that key.
     */
    public SparrowBindDevicesListRequest(String operationUser,String leaseEndTime, String code,String payType) {
        this.operationUser = operationUser;
        this.leaseEndTime = leaseEndTime;
        this.equipmentCode = code;
        this.payType = payType;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("equipment_pay/lease.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // The map holds exactly four keys, and userName is read from ConsUtil.user_id each time
        // this runs.
        HashMap<String,String> m = new HashMap<>();
        m.put("userName", ConsUtil.user_id);
        m.put("payType",payType);
        m.put("operationUser",operationUser);
        m.put("equipmentCode",equipmentCode);
        return m;
    }
}

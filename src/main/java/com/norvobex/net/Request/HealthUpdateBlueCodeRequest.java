/*
 * Binds a Bluetooth address to an equipment code by sending both values to the update endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthUpdateBlueCodeRequest extends Request {
    private String equipmentCode;
    private String bluetoothCode;

    /**
     * The equipment code comes first and the Bluetooth code second. Swapping the arguments would
     * send each value under the other's key.
     */
    public HealthUpdateBlueCodeRequest(String equipmentCode, String bluetoothCode) {
        this.equipmentCode = equipmentCode;
        this.bluetoothCode = bluetoothCode;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("equipment/updateBluetoothCode.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The Bluetooth code is sent under bluetoothAddress, the same key HealthGetBlueCodeRequest
        // uses for its lookup.
        map.put("bluetoothAddress", bluetoothCode);
        map.put("equipmentCode", equipmentCode);

        return map;
    }

}

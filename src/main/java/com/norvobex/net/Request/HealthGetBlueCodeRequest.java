/*
 * Looks up equipment codes for a Bluetooth address. The constructor stores the address, and
 * getParameter sends it to the equipment codes endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthGetBlueCodeRequest extends Request {
    /**
     * This field is public and mutable, so whatever value it holds when getParameter runs is the
     * value that gets sent.
     */
    public String bluetoothCodes;

    public HealthGetBlueCodeRequest(String bluetoothCodes) {
        this.bluetoothCodes = bluetoothCodes;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("equipment/getEquipmentCodes.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        // The value is sent under the key bluetoothAddress, not under the field's name.
        map.put("bluetoothAddress", bluetoothCodes);

        return map;
    }
}

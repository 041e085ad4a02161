/*
 * Describes one call to the sleep/manual.do path: url() builds the address, method() returns code
 * 1, and getParameter() packs the stored values into a new map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowupSleepRequest extends  Request {
    private  String  userName;
    private  String  type;
    public SparrowupSleepRequest(String userName,String type)
    {
        this.userName = userName;
        this.type = type;
    }


    public String url() {
        return IssRequest.buildUrl("sleep/manual.do");
    }

    public int method() {
        return 1;
    }

    public Map<String, String> getParameter() {
        Map<String, String> best_mMap = new HashMap<>();
        // The user name goes out under the key "phone", not "userName". A null argument is still
        // stored, because HashMap accepts null values.
        best_mMap.put("phone",userName);
        best_mMap.put("type", type);
        return best_mMap;
    }
}

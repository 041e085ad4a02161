/*
 * Builds the app version lookup request, which sends a single device parameter to the version
 * endpoint resolved by IssRequest.buildUrl.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthAppVersion extends Request{
    /**
     * Fixed at "0"; the field is private, and neither the constructor nor any method changes it,
     * so every instance sends device=0.
     */
    private String device="0";

    public HealthAppVersion() {
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("appversion/getVersion.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("device", device);
        return map;
    }

}

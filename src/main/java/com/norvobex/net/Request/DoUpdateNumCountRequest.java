/*
 * Builds a version/updateCounts.do request whose only string parameter is the device value given
 * at construction.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用后开计数
 */
public class DoUpdateNumCountRequest extends Request {

    private String device;

    public DoUpdateNumCountRequest(String device) {
        this.device = device;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("version/updateCounts.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device", device);
        return map;
    }

    @Override
    public Map<String, File> getFileParameter() {
        // Returns null, not an empty map, for file parameters, so any code reading this result has
        // to accept null.
        return null;
    }
}

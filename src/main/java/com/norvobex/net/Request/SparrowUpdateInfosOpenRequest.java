/*
 * Sends a doctor ID and an open flag, together with the current ConsUtil.user_id, to the
 * updateInfoIsOpen endpoint. The two constructor values pass through unchanged.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowUpdateInfosOpenRequest extends Request {
    private String doctorId;
    private String infoIsOpen;

    public SparrowUpdateInfosOpenRequest(String doctorId, String infoIsOpen) {
        this.doctorId = doctorId;
        this.infoIsOpen = infoIsOpen;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/updateInfoIsOpen.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // The user ID is read when this method runs, not when the request is built, so a change to
        // ConsUtil.user_id in between is picked up.
        Map<String, String> map = new HashMap<>();
        map.put("userName", ConsUtil.user_id);
        map.put("doctorId", doctorId);
        map.put("infoIsOpen", infoIsOpen);
        return map;
    }
}

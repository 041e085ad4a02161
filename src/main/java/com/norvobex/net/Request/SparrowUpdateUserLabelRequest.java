/*
 * Sends the current user's labels to the updateUserLabels endpoint. One stored labels string is
 * paired with ConsUtil.user_id, which is read at call time.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *@content 己方 标签
 */

public class SparrowUpdateUserLabelRequest extends Request {

    private String labels;

    /**
     * All labels travel as a single string, so any joining of several labels must happen before
     * this constructor is called.
     */
    public SparrowUpdateUserLabelRequest(String labels) {
        this.labels = labels;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/updateUserLabels.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", ConsUtil.user_id);
        map.put("labels", labels);
        return map;
    }
}

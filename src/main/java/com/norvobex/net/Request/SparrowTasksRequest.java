/*
 * Queries the full task list for the user whose ID is in ConsUtil.user_id when getParameter runs.
 * The request carries no state of its own.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *@content 查询所有的任务接口
 */
public class SparrowTasksRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("usertimer/getTask.do");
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

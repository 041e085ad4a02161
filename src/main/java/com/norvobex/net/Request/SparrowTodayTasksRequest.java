/*
 * Fetches today's tasks. Like the full task query, it keeps no fields and reads ConsUtil.user_id
 * while building its parameters, so it must be sent after that ID is set.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

//今日任务列表
public class SparrowTodayTasksRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("usertimer/todayTask.do");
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

/*
 * Sets a task's status for the current user. The status and task ID come from the constructor,
 * while the user ID is read from ConsUtil when getParameter builds the map.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *@content 完成任务接口
 */
public class SparrowUpdateTaskRequest extends Request {
    private String status;
    private String taskId;

    /**
     * The status comes first and the task ID second. Both are strings, so swapping them compiles
     * without any error.
     */
    public SparrowUpdateTaskRequest(String status, String taskId) {
        this.status = status;
        this.taskId = taskId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("usertimer/updateTodayTask.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("taskId", taskId);
        map.put("userName", ConsUtil.user_id);
        return map;
    }
}

package com.norvobex.bean;

import java.util.List;

/**
 * 功 能 : 赠加任务bean
 */
public class TaskData {
    /**
     * This list is null when the reply has no "task" key.
     */
    public List<TaskBean> task;
}

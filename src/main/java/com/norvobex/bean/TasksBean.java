package com.norvobex.bean;

/**
 * 功 能 : 任务接口返回的数据
 */
public class TasksBean {
    /**
     * code and message are strings, and data is null when it is absent.
     */
    public TaskData data;
    public String message;
    public String code;
}

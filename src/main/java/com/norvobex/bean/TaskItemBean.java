package com.norvobex.bean;

/**
 * 功 能 : 任务的请求参数
 */
public class TaskItemBean {
    /**
     * chinaTime sits beside time as a second text form of the same moment.
     */
    public String id;
    public String time;
    public String chinaTime;

}

package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功 能 : 任务
 */
public class TaskBean implements Serializable{
    /**
     * All of the task's fields are text; details may be null when the reply has none.
     */
    public String id; // 任务编号
    public String tname; // 任务名字
    public String type; // 任务类型
    public String cycle; // 任务周期
    public String tnumber;
    public String tunit;
    public String openStatus;
    /**
     * One TaskDetail per scheduled time of this task.
     */
    public List<TaskDetail> details; // 任务细节

}

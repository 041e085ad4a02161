/*
 * Holds one time entry of a task, an id and a time string; TaskBean keeps a list of these.
 */
package com.norvobex.bean;

import java.io.Serializable;

/**
 * 功 能 : 任务时间
 */
public class TaskDetail implements Serializable {
    public String id;
    public String time;

}

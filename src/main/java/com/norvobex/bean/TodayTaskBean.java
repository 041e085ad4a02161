/*
 * Holds one task entry for today: an int id, task id and name, date, status, push status and user
 * id, all but id as strings. It is Serializable, and has a constructor that sets every field plus
 * an empty one.
 */
package com.norvobex.bean;

import java.io.Serializable;

/**
 * 功 能 : 今日任务bean
 */
public class TodayTaskBean implements Serializable {
    public int id;
    public String tid;
    public String tname;
    public String tdate;
    public String status;
    public String pushStatus;
    public String userId;

    public TodayTaskBean(int id, String tid, String tname, String tdate, String status, String pushStatus, String userId) {
        this.id = id;
        this.tid = tid;
        this.tname = tname;
        this.tdate = tdate;
        this.status = status;
        this.pushStatus = pushStatus;
        this.userId = userId;
    }

    public TodayTaskBean() {
    }
}

/*
 * Wraps a reply listing today's tasks as code, message and a TodayTaskBean list.
 */
package com.norvobex.bean;

import java.util.List;

/**
 * 功 能 : 今日任务bean
 */
public class TodayTasksBean {
    public String code;
    public String message;
    public List<TodayTaskBean> data;
}

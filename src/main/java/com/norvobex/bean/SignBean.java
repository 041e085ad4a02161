package com.norvobex.bean;

import java.util.List;

/**
 * 功 能 : 签到Bean
 */
public class SignBean {
    //签到第一页数据
    public boolean thisDaySign;  //是否当天签到
    /**
     * One entry per day on the first page; thisDaySign is a separate flag and is not derived from
     * this list.
     */
    public List<Sign> nums;    //数据
}

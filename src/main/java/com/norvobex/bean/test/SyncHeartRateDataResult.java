package com.norvobex.bean.test;

/*
 *
 * 1. 心率
 *     date			：	日期
 *     minute		：	当前时间，单位为分钟
 *
 */

public class SyncHeartRateDataResult {

    /**
     * date : 20180726
     * minute : 13500
     * heartRate : 98
     */

    public String date;
    /**
     * Minute gives the time in minutes, for example 13500.
     */
    public long minute;
    public long heartRate;

}

package com.norvobex.bean;

/**
 * describe :挂号
 */

public class Scheduling {
    /**
     * "clinicDate": "2017-09-10",
     * "timeDesc": "下午",
     * "appointmentNum": 6,
     * "appointmentLimits": 290
     */
    public String clinicDate;
    public String timeDesc;
    /**
     * appointmentNum is compared with appointmentLimits, for example 6 of 290.
     */
    public int appointmentNum;
    public int appointmentLimits;
}

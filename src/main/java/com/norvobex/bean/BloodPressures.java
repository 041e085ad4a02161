/*
 * One blood pressure reading: systolic, diastolic, pulse and a reading flag as ints, with the date
 * and the time kept as separate strings.
 */
package com.norvobex.bean;

public class BloodPressures {

    /**
     * diastolic : 72
     * id : 10093
     * dateType : 2017-10-23
     * source : 0
     * systolic : 108
     * userId : 212
     * time : 14:00
     * bloodpressure: 0,
     pulse:0
     */

    public String idCard;
    public int diastolic;
    public int id;
    public String dateType;
    public String source;
    public int systolic;
    public String userId;
    public String time;
    public int bloodpressure;
    public int pulse;
}

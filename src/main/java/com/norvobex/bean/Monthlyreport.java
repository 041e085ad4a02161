/*
 * One monthly report entry. Its readings, times and sleep values are all strings.
 */
package com.norvobex.bean;

public class Monthlyreport {

    public String time;
    public String systolic;
    public String createTime;
    public String diastolic;
    public String type;
    public String sleepTime;
    public String sleepTimeStr;
}

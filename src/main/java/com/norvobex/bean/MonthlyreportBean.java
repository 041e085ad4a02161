/*
 * Monthly report summary: the list of entries plus systolic, diastolic, average and total sleep
 * values, all as strings.
 */
package com.norvobex.bean;

import java.util.List;

public class MonthlyreportBean {

    public List<Monthlyreport> list;
    public String systolic;
    public String diastolic;
    public String average;
    public String averageStr;
    public String sumSleepTime;
    public String sumSleepTimeStr;
}

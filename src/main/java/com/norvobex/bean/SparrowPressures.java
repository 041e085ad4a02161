/*
 * Holds one blood pressure reading as systolic and diastolic values with a time, all strings.
 */
package com.norvobex.bean;

/**
 * 功 能 : 无显示旧机数据
 */

public class SparrowPressures {
    public  String systolic;
    public  String diastolic;
    public  String time;
}

package com.norvobex.bean;

/**
 * 功 能 : 无显示旧机数据
 */

public class SparrowTemperatures {
    /**
     * Both the temperature and its time are kept as raw strings.
     */
    public  String temperature;
    public  String time;
}

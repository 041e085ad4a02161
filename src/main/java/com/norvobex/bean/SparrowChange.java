package com.norvobex.bean;

/**
 * 功 能 : 无显示旧机数据
 */

public class SparrowChange {
    /**
     * code and data are strings, so a success check compares text rather than numbers.
     */
    public  String data;
    public  String code;
    public  String  message;
}

package com.norvobex.bean;

/**
 * 功 能 : 无显示旧机数据
 */

public class SparrowOxygens {
    /**
     * Both the oxygen reading and its time are strings straight from the reply.
     */
    public  String time;
    public  String bloodoxygen;
}

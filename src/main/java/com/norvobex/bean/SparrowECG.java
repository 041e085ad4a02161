package com.norvobex.bean;

/**
 * 功 能 : 无显示旧机数据
 */

public class SparrowECG {
    /**
     * HR is kept as text; parse it before comparing or plotting.
     */
    public String HR;
    public String startTime;
}

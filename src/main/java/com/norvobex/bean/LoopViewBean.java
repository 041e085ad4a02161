/*
 * Carousel response with a code, a message and a list of LoopView entries.
 */
package com.norvobex.bean;

import java.util.List;

/**
 * 轮播图
 */

public class LoopViewBean {

    public String code;
    public String message;
    public List<LoopView> data;
}

/*
 * Pairs a type title for the search screen with an integer count.
 */
package com.norvobex.bean;

/**
 * describe :搜索主界面显示的类型
 */

public class SearchTitleBean {
    public String typeTitle;
    public int num;
}

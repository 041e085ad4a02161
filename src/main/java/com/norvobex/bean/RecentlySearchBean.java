/*
 * Holds one recent search text, which is set through the constructor.
 */
package com.norvobex.bean;

/**
 * describe :最近搜索bean
 */

public class RecentlySearchBean {
    public RecentlySearchBean(String t) {
        this.content = t;
    }
    public String content;
}

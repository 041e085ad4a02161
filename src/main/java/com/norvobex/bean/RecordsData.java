/*
 * Holds a title, a value and a third string for an overview entry, each with plain getters and
 * setters. All three start as empty strings rather than null.
 */
package com.norvobex.bean;

/**
 * describe : 总览设置标题和内容类
 */

public class RecordsData {
    public String tit="";
    public String value="";
    public String ernuber="";

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getErnuber() {
        return ernuber;
    }

    public void setErnuber(String ernuber) {
        this.ernuber = ernuber;
    }

}

/*
 * Home screen response envelope: message, code and a Data payload.
 */
package com.norvobex.bean.homebean;

/**
 * 首页的欢迎部分接口
 */
public class HomeBean {

    public String message;
    public String code;
    public Data data;
}

/*
 * Wraps a Data payload with a code and a message string.
 */
package com.norvobex.bean;

/**
 * describe : 对应扫码之后返回的信息（首页用来搜索相关内容）
 */

public class SearchHosiptalBean {
    public String code;
    public String message;
    public Data data;
}

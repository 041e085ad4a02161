/*
 * Blood pressure reply: a string code, a message and a Datas payload.
 */
package com.norvobex.bean;

/**
 * 血压
 */

public class BloodPressureListBean {
    public String code;
    public String message;
    public Datas data;

}

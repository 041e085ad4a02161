package com.norvobex.bean;

/**
 * 用户根据号码查询返回的类
 */

public class Records {

    /**
     * day : 2015-06-11
     * calories : 1181.0
     * userStepNumber : 1888
     */
    public String msgNumber;
    /**
     * Every count here is a string, so parse it before comparing or doing arithmetic.
     */
    public String readingNumber;

    public String umsabnormalNumber;//运动心率过高次数
    public String ubpabnormalNumber;//血压心率过高次数
    public String qNumber;//q币数量

    public String day;
    public String calories;
    public String userStepNumber;
    public String umsnumber;//运动推送数量

    public String ubpNumber;//血压推送数量
    public String signNum;//签到数量
    public String registerNumber;//挂号预约数量
    public String surplusSignNum;//最小未签到数量

}

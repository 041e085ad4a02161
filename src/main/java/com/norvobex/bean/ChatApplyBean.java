package com.norvobex.bean;

/**
 * result_code is a String here, unlike the int used in other response beans.
 */
public class ChatApplyBean {

    /**
     * "result_code": "0",//成功
     "result_msg": "success"
     */
    // 返回码
    public String result_code;
    // 返回信息
    public String result_msg;


}

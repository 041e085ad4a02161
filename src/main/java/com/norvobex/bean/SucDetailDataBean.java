package com.norvobex.bean;

/**
 * Reply of the user-detail calls in the old envelope: result_code, result_msg and the user.
 */
public class SucDetailDataBean {
    /**
     * Field names are the reply's keys; renaming one loses that value.
     */
    public int result_code;
    public String result_msg;
    public DetailDataBean user;
}

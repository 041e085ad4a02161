/*
 * Reply with a code, a message and one UserInfoBean as data.
 */
package com.norvobex.bean;

public class NewUserInfoBean {

    public String code;
    public String message;
    public UserInfoBean data;

}

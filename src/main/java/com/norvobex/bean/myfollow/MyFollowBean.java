/*
 * Response envelope whose data is a FollowDocBean.
 */
package com.norvobex.bean.myfollow;

public class MyFollowBean {

    public String code;

    public FollowDocBean data;
    public String message;
}

/*
 * Response envelope holding a status code, a message and a single homebean Doctor as data.
 */
package com.norvobex.bean.FollowDoc;

import com.norvobex.bean.homebean.Doctor;

/**
 * 取消关注医生
 */
public class FollowDoc {

    public String code;
    public Doctor data;
    public String message;
}

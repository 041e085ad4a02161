package com.norvobex.bean;

/**
 * Feedback entry from the server. The posting user's profile is held in the shared Data payload
 * type.
 */
public class CommentBean {

    public int id;
    public String doctorId;
    public String hid;
    public String userId;
    public String feedbackContent; // 反馈内容
    public String feedbackDate;
    public Data user;// 用户信息
    public int isEnabled;

}

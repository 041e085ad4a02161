/*
 * One doctor broadcast message: send time, sender full name and text.
 */
package com.norvobex.bean;

/**
 * 医生消息
 */
public class Broadcasts {

    /**
     * sendTime : 2017-10-23 09:28:54
     * content : 有什么需要可以邀请我，我愿意指导你
     */
    public String sendTime;
    public String fullName;
    public String content;

}

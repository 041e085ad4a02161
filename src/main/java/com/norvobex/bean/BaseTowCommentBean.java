/*
 * Wraps one Rcomment reply with a string code and a message.
 */
package com.norvobex.bean;

public class BaseTowCommentBean {
    public Rcomment data;
    public String code;
    public String message;
}

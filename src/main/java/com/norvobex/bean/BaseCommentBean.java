/*
 * Wraps a single Comment with a string code and a message.
 */
package com.norvobex.bean;

public class BaseCommentBean {
    public Comment data;
    public String code;
    public String message;
}

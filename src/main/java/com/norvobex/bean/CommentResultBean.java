package com.norvobex.bean;

/**
 * Response envelope with a code and a message, whose payload is a single String rather than an
 * object.
 */
public class CommentResultBean {

    public String code;
    public String message;
    public String data;

}

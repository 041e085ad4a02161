package com.norvobex.bean;

/**
 * A reply to a comment: the same fields as Comment, with the accessors the reply views use.
 */
public class Rcomment extends Comment {

    /**
     * Uses Comment's fields directly; this class adds no state of its own.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

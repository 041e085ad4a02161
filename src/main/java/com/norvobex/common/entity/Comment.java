package com.norvobex.common.entity;

/**
 * A comment on a status; status is the post it belongs to.
 */
public class Comment {
    public String id;
    public String created_at;
    public String text;
    /**
     * Arrives as an HTML link; FillContentHelper.setSource leaves only its text.
     */
    public String source;
    /**
     * The post this comment is on.
     */
    public Status status;
}

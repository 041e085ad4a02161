package com.norvobex.bean;

/**
 * One comment under an article or video, with its reply count and the latest reply. rcomment
 * stays untyped: Gson gives a map, which the adapter turns into an Rcomment.
 */
public class ArticleComment {
    public Comment comment;
    /**
     * Kept as the text received, not parsed to a number.
     */
    public String count;
    public Object rcomment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}

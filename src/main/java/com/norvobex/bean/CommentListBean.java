package com.norvobex.bean;

import java.util.List;

/**
 * Response envelope with a code and a message, whose payload is a list of CommentBean entries.
 */
public class CommentListBean {

    public String code;
    public String message;
    public List<CommentBean> data;

}

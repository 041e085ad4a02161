package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable response envelope with a code and a message, whose payload is a list of Rcomment
 * items.
 */
public class CommentMoreData implements Serializable {

    public String code;
    public String message;
    public List<Rcomment> data;

}

package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of ArticleComment items, with the highest page number kept as a String.
 */
public class CommentData implements Serializable {

    public String maxPage;
    public List<ArticleComment> list;

}

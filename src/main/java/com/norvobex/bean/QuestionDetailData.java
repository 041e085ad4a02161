/*
 * Holds one AlreadyReplyBean question, a page of its Comment entries and the page count.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailData implements Serializable {

    /**
     * maxPage : 1
     */

    public String maxPage;
    public AlreadyReplyBean question;
    public List<Comment> list;

}

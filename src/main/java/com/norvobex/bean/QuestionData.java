/*
 * Holds one page of AlreadyReplyBean entries plus the maximum page count as a string.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionData implements Serializable {

    /**
     * maxPage : 1
     */

    public String maxPage;
    public List<AlreadyReplyBean> list;
}

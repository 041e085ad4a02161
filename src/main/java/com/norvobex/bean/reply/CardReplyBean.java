/*
 * Holds one page of replies with its current page number and total counts.
 */
package com.norvobex.bean.reply;

import java.io.Serializable;
import java.util.ArrayList;

public class CardReplyBean implements Serializable{
    public int currentPage;
    public ArrayList<ReplyBean> replys;
    public int totalNumber;
    public int totalPage;
}

/*
 * One serializable reply on a card, holding content, date, sendType and both doctor and user
 * templates.
 */
package com.norvobex.bean.cardlist;

import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.User;

import java.io.Serializable;

public class CardReply implements Serializable {
    public String cardId;
    public String content;
    public String createDate;
    public String sendType;
    public Doctor doctorTemplate;
    public User userTemplate;

}

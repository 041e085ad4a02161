/*
 * Serializable post with its author templates, image details and replies; Doctor, User,
 * CardImagDetail and CardReply all implement Serializable, which Java serialization of a CardBean
 * needs for every non-null field.
 */
package com.norvobex.bean.cardlist;

import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.User;

import java.io.Serializable;
import java.util.ArrayList;

public class CardBean implements Serializable {
    public String cardId;
    public String bardId;
    public String replyNumber;
    public String cardTitle;
    public String cardContent;
    public String sendType;
    public String createDate;
    public Doctor doctorTemplate;
    public User userTemplate;
    public ArrayList<CardImagDetail> details;
    public ArrayList<CardReply> replys;

}

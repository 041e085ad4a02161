/*
 * Holds one reply with its card id, content, date, send types, and doctor and user templates on
 * both the plain and the reply side. The replys list holds child ReplyBean objects, so replies can
 * form a tree.
 */
package com.norvobex.bean.reply;

import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.User;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyBean implements Serializable {
    public Doctor doctorTemplate;
    public String cardId;
    public String content;
    public String createDate;
    public String id;
    public String replySendType;
    public User replyUserTemplate;
    public String sendType;
    public User userTemplate;
    public Doctor replyDoctorTemplate;
    public ArrayList<ReplyBean> replys;
}

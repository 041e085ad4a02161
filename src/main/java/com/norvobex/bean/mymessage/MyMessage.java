/*
 * Serializable message entry linking the doctor, user, card and reply it concerns with read state,
 * date, type and text; Java serialization also requires each non-null template to be serializable.
 */
package com.norvobex.bean.mymessage;

import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.User;
import com.norvobex.bean.reply.ReplyBean;

import java.io.Serializable;

/**
 * 我的消息的bean
 */
public class MyMessage implements Serializable {
    public Doctor doctorTemplate;
    public User userTemplate;
    public CardBean cardTemplate;
    public ReplyBean replyTemplate;
    /**
     * 是否读过
     */
    public String isRead;
    /**
     * 创建时间
     */
    public String createDate;
    /**
     * 发送类型
     * 0用户
     * 1医生
     * 2公告
     */
    public String sendType;
    public int messageType;
    public String id;
    /**
     * 回复人的内容
     */
    public String content;
    public String cardId;

}

package com.norvobex.bean;

import java.io.Serializable;

/**
 * 功 能 : 用户关系bean
 */
public class Urelationship implements Serializable {
    public String id;
    /**
     * Holds a relationship code from 1 to 10 as text; idCard carries the verification status
     * rather than a number.
     */
    public String urelationship; // 用户关系编号 1-10
    public String urelationshipName; // 用户关系名称
    public String phone; // 手机号
    public String fullname; // 姓名
    public String idCard; // 认证状态
    public String relationshipImg; // 头像
    public boolean ha;

}

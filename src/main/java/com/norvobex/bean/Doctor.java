/*
 * Serializable doctor profile with contact, hospital, title, chat account and location fields.
 * isPrivate and chatNum are ints that default to 0 when absent. Several values appear twice under
 * names that differ only in case, and each copy is filled on its own.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Doctor implements Serializable {

    public String userId;
    public String id;
    public String acctoken;
    public String communicationid;
    /**
     * 用户手机号
     */
    public String userPhone;
    public String userLogo;
    public String fullname;
    public String departmentName;

    public String hospitaladdress;
    public String hospitalName;
    public String qrcode;
    public String isonlion;
    public String isFollow;

    public String sex;
    /**
     * Separate from communicationid above, since the names differ in case. The same holds for
     * fullName and fullname.
     */
    public String communicationId;
    public String accId;
    public String longitude;
    public String latitude;
    public String positionalTitles;
    public String skilful;
    public String phone;
    public String experience;
    public String roleName;
    public String logo;
    /**
     * Defaults to 0 when no value is set.
     */
    public int isPrivate; // 是否是私人医生
    public int chatNum; // 已聊天次数
    public String fullName;
    public String flag;
    public String online;

}

/*
 * Serializable doctor profile read through @SerializedName keys, plus chat counters and
 * leave-message fields without annotations, so their JSON keys are the field names. The class has
 * an implicit no-argument constructor, so when Gson builds it and a key is absent, type stays 1,
 * chatNum 0, isPrivate 1 and reportId the empty string.
 */
package com.norvobex.bean.homebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doctor implements Serializable {

    /**
     * 聊天类型，0单人聊天
     */
    public int type = 1;
    /**
     * 未读消息
     */
    public int chatNum = 0;
    /**
     * 是否是密聊表示
     */
    public int isPrivate = 1;

    /**
     * userId and userid are distinct keys; Gson matches names case-sensitively, so each fills only
     * its own field.
     */
    @SerializedName("userId")
    public String userId;

    @SerializedName("userLogo")
    public String userLogo;

    @SerializedName("userName")
    public String username;


    /**
     * 用户id（id）
     */
    @SerializedName("userid")
    public String userid;
    /**
     * 医院、科室等描述
     */
    @SerializedName("hospitalName")
    public String hospitalname;
    @SerializedName("hospitalAddress")
    public String hospitaladdress;
    @SerializedName("departmentName")
    public String departmentname;
    public String experience;
    /**
     * 医生角色
     */
    @SerializedName("roleName")
    public String roleName;
    /**
     * 擅长
     */
    public String skilful;
    /**
     * 职称
     */
    public String positionalTitles;

    /**
     * latitude and longitude are strings and must be parsed before any numeric use.
     */
    public String latitude;

    public String longitude;
    @SerializedName("fullName")
    public String fullname;

    public String password;

    public String sex;

    @SerializedName("userPhone")
    public String userphone; //电话

    //医生增加
    @SerializedName("accId")
    public String accid;
    @SerializedName("accToken")
    public String acctoken;


    /**
     * 二维码
     */
    @SerializedName("qrCode")
    public String qrcode;


    /**
     * 当前所处我的群组，是否在线
     */
    public String online;
    /**
     * 通信平台id
     */
    @SerializedName("communicationId")
    public String communicationid;

    /**
     * 化验结果
     */
    public String reportId = "";  //化验结果有的，就存储着，没有的，就是空
    /**
     * 是否为其关注的医生
     */
    public String isFollow;

    /**
     * 我给医生的留言消息
     */
    public String lmsg_leavecontent;//留言内容
    public String lmsg_leavername; //留言人姓名
    public long lmsg_longdate; //留言时间
    /**
     * An unannotated int, so an absent key leaves 0.
     */
    public int lmsg_leavetype; //留言人身份


}

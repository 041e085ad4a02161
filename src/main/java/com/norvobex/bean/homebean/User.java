/*
 * Serializable user profile and medical history filled from JSON; most strings arrive under their
 * field names, while id, name, phone, account and idCard keys come through @SerializedName.
 */
package com.norvobex.bean.homebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable{
    /**
     * Unlike Doctor, User has a single userid field, read from the userId key.
     */
    @SerializedName("userId")
    public String userid;

    public String userLogo;

    @SerializedName("userName")
    public String username;
    @SerializedName("orgId")
    public String orgid;
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("userPhone")
    public String userphone; //电话

    @SerializedName("accId")
    public String accid;

    @SerializedName("accToken")
    public String acctoken;

    /**
     * 监测项目
     */
    public String monitoringTtem;
    /**
     * 用户住址
     */
    public String location;
    /**
     * The history and background fields below are free strings with no checks; each is null when
     * its key is missing.
     */
    public String language;
    public String nationality;
    public String medicalReport;
    public String medicalHistory;
    public String familyHistory;
    public String infectiousDiseasesHistory;
    public String surgeryHistory;
    public String drugAllergyHistory;
    public String bloodTransfusionHistory;
    public String occupation;
    public String isMarry;

    @SerializedName("fullName")
    public String fullname;

    public String nation;

    public String password;

    public String sex;

    /**
     * 年龄
     */
    public String age;
    /**
     * 邮箱
     */
    public String email;

    /**
     * 紧急联系人
     */
    public String emergencyContact;

    /**
     * 紧急联系人电话
     */
    public String emergencyPhone;



    /**
     * 身份证
     */
    @SerializedName("idCard")
    public String idcard;

    /**
     * medicalDate is a plain string like the other dates; no format is enforced here.
     */
    public String medicalDate ;

    /**
     * 开启关闭监测  0关，1开
     */
    public int isOpenMonitor;


    /**
     * 结束监测时间
     */
    public String endMonitorTime;

}

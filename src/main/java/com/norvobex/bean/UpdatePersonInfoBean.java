/*
 * Holds the personal part of a health record as strings. It covers identity, location, occupation,
 * contact and emergency contact details. It also holds medical, surgery, transfusion, allergy,
 * infectious disease and family history, marital status and language.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功   能 : 我的健康档案中个人信息Bean
 */
public class UpdatePersonInfoBean implements Serializable {

    public String userName;
    public String realname;
    public String nationality;
    public String nation;
    public String idCard;
    public String fullName;
    public String location;
    public String medicalDate;
    public String occupation;
    public String medicalReport;
    public String surgeryHistory;
    public String bloodTransfusionHistory;
    public String medicalHistory;
    public String emergencyContact;
    public String emergencyPhone;
    public String drugAllergyHistory;
    public String infectiousDiseasesHistory;
    public String familyHistory;
    public String isMarry;
    public String language;
    public String email;
    /**
     * Starts as an empty list rather than null, so monitor items can be iterated or added without
     * a null check.
     */
    public List<JianceRadionBean> monitorItems = new ArrayList<>(); // 老人监测项列表


}

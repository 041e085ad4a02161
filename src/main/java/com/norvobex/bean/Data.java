/*
 * Catch-all Serializable payload shared by many server responses. It gathers user profile fields,
 * doctor and hospital details, paging counters, app version info, health records and lists of
 * device measurements in one class. Each response fills only the fields whose keys it carries, so
 * for a given response many fields stay at null, 0 or false. Callers must know which fields their
 * endpoint sends. Because the serial warning is suppressed and no serialVersionUID is declared,
 * the default computed UID applies, and it changes whenever fields are added or removed.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用返回数据
 */

@SuppressWarnings("serial")
public class Data implements Serializable {

    /**
     * 用户的住址
     */
    public String address;
    /**
     * 用户的名称
     */
    public String fullname;
    /**
     * 用户的图像
     */
    public String userLogo;
    /**
     * 用户的生日
     */
    public String birthday;
    /**
     * 用户的年龄
     */
    public String age;
    /**
     * 用户的电话
     */
    public String phone;

    /**
     * userName is separate from fullname and realname; each field holds only the value sent under
     * its own name.
     */
    public String userName;
    public String jumpUrl;
    /**
     * 用户的身高
     */
    public String height;
    /**
     * 用户的体重
     */
    public String weight;
    /**
     * 用户的职业
     */
    public String occupation;
    /**
     * 用户的性别
     */
    public String sex;
    /**
     * 用户婚姻状况
     */
    public String isMarry;

    public String realname;
    /**
     * currentPage and maxPage are ints here, while CommentData keeps maxPage as a String.
     */
    public int currentPage;
    public String departmentName;
    public String hospitalName;

    public String positionalTitles;
    public int maxPage;
    public String content;
    public String introduction;

    public String skilful;
    public String experience;
    public String createDate;
    public String createTime;
    public String userId;

    public String labels;
    /**
     * 用户手机号
     */
    public String userPhone;

    public String hospitalAddress;

    public String briefing;
    /**
     * A numeric id; other beans such as Doctor keep id as a String.
     */
    public int id;
    public int isEnable;

    /**
     * hospitals and hospital are two lists of the same type under different names, and each one is
     * filled on its own.
     */
    public List<NewHospitals> hospitals;
    public List<NewHospitals> hospital;
    public int doctorCount;
    public int hospitalCount;
    /**
     * 健康管理-健康档案信息
     */
    public List<OrganizationList> organizationList;
    public int departmentCount;
    public List<Departments> departments;
    public Doctor doctor;
    /**
     * 点出来的广播信息
     */
    public List<Broadcasts> broadcasts;
    public List<Doctors> doctors;
    public String title;
    public List<Advertisement> advertisements;
    public String version;
    public String version_xplain;
    public String uploadUrl;
    public int orgId;
    public String orgName;
    public List<Banner> banner;
    public List<Diesease> dieseases;
    public String picDesc;
    public String picUrl;
    public String isRead;
    public int picOrder;
    public String isConfirm;
    public List<DoctorPartBean> roles;
    public List<Registration> registrations;
    // 点赞 总人数
    public String fraction;
    public String syFraction;

    public List<GuaHaoSettingInfo> settingInfo;
    public String registerRule;
    public String isFollow;
    public String roleName;
    public List<Relationship> relationship;
    public List<Urelationship> urelationship;
    public String urelationshipName;
    public String isOrNoPrivateDoctor;
    public String relationshipImg;
    public List<VideoBean> list;
    public String accId;
    public String accToken;
    public String communicationId;
    /**
     * Differs from fullname only in letter case; Java treats them as two separate fields.
     */
    public String fullName;
    public List<HealthArticle> articles;
    public List<HealthArticle> healthArticles;

    public String backImg;
    public String idCard;
    public String latitude;
    public String longitude;
    public String password;
    public String totalRows;
    public String type;
    /**
     * A boolean here, while FamilyBean keeps ha as a String.
     */
    public boolean ha;
    public String systolic;
    public String diastolic;

    private String isAttention;
    private String serviceCharge;
    private String startMonitorTime;
    public String endMonitorTime;
    private String infoIsOpen;
    private String isOpenMonitor;

    // 健康档案总内容
    public String healthFileContent;
    /**
     * trackings and healthTrackingList both hold HealthTrackBean lists under different names.
     */
    public List<HealthTrackBean> trackings;// 跟踪回访主要体征康复计划 集合
    public List<HealthTrackBean> healthTrackingList;

    /**
     * These lists each hold one kind of device measurement series; a response may fill any subset
     * of them.
     */
    public List<SparrowBloodSugar> bloodSugars;
    public List<SparrowWeight> weights;
    public List<SparrowECG> ecgs;
    public List<SparrowTemperatures> temperatures;
    public List<SparrowPressures> bloodPressures;
    public List<SparrowOxygens> oxygens;
    public List<SparrowArea> areas;

    public List<HomeDict> dicts;
    public List<SettingInfo> doctorSchedulings;

}

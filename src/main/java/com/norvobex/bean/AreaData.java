/*
 * A catch-all response payload shared by many replies. It holds profile strings for a doctor, user
 * or organization, integer paging and count values, and lists of other beans such as hospitals,
 * health readings, banners and ads. Callers read only the fields their reply fills; the others
 * stay null, or 0 for ints.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

public class AreaData implements Serializable {

    public String password;
    /**
     * This is a separate field from the lower-case fullname further down; Java names are
     * case-sensitive, so each is set on its own.
     */
    public String fullName;
    public String logo;
    public String skilful;
    public String briefing;
    public String version;
    public String version_xplain;
    public String id;
    public String waitCount;//待回复的数量
    public String replyCount;//已回复的数量
    public String accId;
    public String accToken;
    public String infoIsOpen;
    public String departmentName;
    public String age;

    public String communicationId;
    public String remarks;
    public String qrCode;
    public String uploadUrl;//诊所二维码扫码用
    public String address;
    public String picUrl;
    public String picDesc;
    public String jumpUrl;
    public String userId;
    public String isAttention;
    public String hospitalName;
    public String orgId;
    public String orgName;
    public String idCard;
    public String userPhone;
    public String sex;
    public String userName;
    public String userLogo;

    /**
     * Int fields hold 0 until they are set, so a missing count and a real zero look the same.
     */
    public int isEnable;
    public int currentPage;
    public int totalPages;
    public int doctorCount;
    public int hospitalCount;
    public int departmentCount;
    public int maxPage;
    public int picOrder;
    public String registerRule;

    public List<VideoBean> group;// 视频直播list
    /**
     * healthTrackingList and trackings are separate lists of the same HealthTrackBean type.
     */
    public List<HealthTrackBean> healthTrackingList;
    public List<HealthArticle> healthArticles;
    public List<HealthTrackBean> trackings;
    public List<SparrowWeight> weights;
    public List<SparrowBloodSugar> bloodSugars;
    public List<SparrowECG> ecgs;
    public List<SparrowPressures> bloodPressures;
    public List<SparrowTemperatures> temperatures;
    public List<SparrowOxygens> oxygens;
    public List<AlreadyReplyBean> list;
    /**
     * hospital and hospitals are two separate lists of Hospitals, and each is filled on its own.
     */
    public List<Hospitals> hospital;
    public List<Hospitals> hospitals;
    public List<Diseases> diseases;
    public List<Banner> banner;
    public List<SettingInfo> settingInfo;
    public List<Departments> departments;
    public List<OrganizationList> organizationList;
    public List<Doctors> doctors;
    public List<Advertisement> advertisements;
    public List<SparrowArea> areas;
    public List<Registration> registrations;
    public List<DoctorPartBean> roles;


    //医生信息
    public String fullname;
    public String roleName;
    public Doctor doctor;

}

package com.norvobex.bean;

import java.io.Serializable;

/**
 * 卫宁云需要显示的医生数据
 */
public class NewDoctor implements Serializable {
    //userId	医生ID
//    fullName	医生姓名
//    sex	性别	String	male
//    departmentName	科室名称	String
//    qrCode	二维码
//    skilful	技能标签	String
//    hospitalName	医院名称
//    hospitalAddress	医院地址	String
//    experience	执业经验
//    userPhone	联系电话
//    communicationId	通讯ID
//    userLogo	图像
    public String userId;
    public String fullName;
    public String sex;
    public String departmentName;
    public String qrCode;
    public String skilful;
    public String hospitalName;
    public String hospitalAddress;
    public String experience;
    public String userPhone;
    public String communicationId;
    public String userLogo;
    /**
     * Coordinates stay strings as received.
     */
    public String latitude;
    public String longitude;


}

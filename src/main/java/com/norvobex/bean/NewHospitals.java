package com.norvobex.bean;

import java.io.Serializable;

/**
 * Hospital details, serializable for passing between screens.
 */
public class NewHospitals implements Serializable {
//    {
//        "id":1, 医院Id
//            "hospitalName":"xxx市立医院",医院名称
//            "hospitalUrl":"mto",  医院官网地址
//            "address":"xxx",  医院地址
//            "departmentId":"xxx",
//            "departmentName":"xxx", 科室名称
//            "logo":"xxx", 医院logo
//            "briefing":"xxx",
//            "registerRule":"xxx",简介
//            "phone":"xxx", 联系电话
//            "latitude":"", 纬度
//            "longitude": ""经度
//    }

    public int id;
    public String hospitalName;
    public String hospitalUrl;
    public String address;
    public String departmentId;
    public String departmentName;
    public String logo;
    public String briefing;
    public String registerRule;
    public String phone;
    public String latitude;
    public String longitude;
}

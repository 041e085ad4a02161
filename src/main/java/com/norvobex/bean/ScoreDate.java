package com.norvobex.bean;

import java.util.List;

/**
 * describe : 我的积分一级类
 */

public class ScoreDate {

    /**
     * create_date : 2017-07-18 16:12
     * type : Q
     * sType : A
     * sName : 定时主动签到
     * sDesc : 定时主动签到
     * sFraction : 0
     */

    /**
     * create_date : 2017-07-24 09:30:22
     * type : 4
     * sName : 滴滴号码
     * sDesc : 点击后跳转设置入口
     * id : 17
     * isEnable : 1
     * sType : B
     * sFraction : 50
     */
    /**
     * receipt_no : 81772017070611369830
     * charges : 160.10
     */
    /**
     * project : 内科
     */

    /**
     * clinicLabel : 普通专科
     * visitDateAppted : 2017-08-19 00:00:00 - 12:00:00
     * timeType : 1
     */

    /**
     * deptName : 外科
     */

    /**
     * req_date_time : 2017-08-20 23:40:29
     * exam_sub_class : 检查
     */

    /**
     * fullname : 男肝功检查
     */
    /**
     * source_type : 1
     * id : 12
     * value : 111
     * status : 正常
     * remarks : 1
     */
    public String status;
    public String source_type;
    public String value;
    public String remarks;
    public String unit;
    public String time;
    public String createDate;
    public String sName;
    public String sFraction;
    public String create_date;
    public String sType;
    public String fraction;
    public String type;
    public String sDesc;
    public String typeName;
    public String id;
    public String ha;
    public String date;
    public String title;
    public String charges;
    public String receipt_no;
    /**
     * 体检模块的四个字段
     */
    public String exam_no;//体检单号
    public String result_status;//结果
    public String exam_sub_class;//项目,
    public String exam_item;//子项
    public String isEnable;
    /**
     * For hospital stays, this list carries the extra assembled values.
     */
    public List<String> datas;//住院，这个字段拼装与其他的数据
    public String doctor;
    public String timeType;
    public String visitDateAppted;
    public String clinicLabel;
    public String doctorName;
    public String operationTime;
    public String deptName;
    public String req_date_time;
    public String fullname;
    public String billing_indicator;
    public String project;
    public String contentId;
}

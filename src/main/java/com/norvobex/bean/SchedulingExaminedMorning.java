package com.norvobex.bean;

public class SchedulingExaminedMorning {
    /**
     * "sId": 5,
     * "sName": "saohuailv",
     * "sValue": "24",
     * "sDes": "扫描频率",
     * "isEnable": 1,
     * "hid": "H00001"
     */
    public int id;
    public String sName;
    public String sValue;
    public String sDes;
    public int isEnable;
    public String hid;
}

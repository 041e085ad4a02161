package com.norvobex.bean;

public class ServiceCycle {

    /**
     * sId : 6
     * sName : waixinlv
     * sValue : 24
     * sDes : 外心率监测频率刷新间隔
     * isEnable : 1
     * hid : H00001
     */
    public int id;
    public String sName;
    public String sValue;
    public String sDes;

    public int isEnable;
    public String hid;
}

package com.norvobex.bean;

public class MonitoringSetting {
    /**
     * The id is a string even though it carries the device codes 0 to 3.
     */
    public String id;//设备ID 0-体温 1-血压 2-血糖 3-血氧
    public String itemName;//仪器名称
}

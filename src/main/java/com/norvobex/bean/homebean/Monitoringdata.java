/*
 * One monitoring reading as strings plus an int url; the constructor takes type first, so its
 * argument order differs from the field order.
 */
package com.norvobex.bean.homebean;

import java.io.Serializable;

public class Monitoringdata implements Serializable {

    public String value;
    public String type;

    public String unit;
    public String date;
    //监测项目的图片
    public int url;

    public Monitoringdata(String type, String value, String unit, String date, int url) {
        this.type = type;
        this.value = value;
        this.unit = unit;
        this.date = date;
        this.url = url;
    }
}

/*
 * One live stream entry, and it is Serializable. Gson fills num from the onlineNumber key and the
 * other fields from their own names.
 */
package com.norvobex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveItemBean implements Serializable{
    public String id;
    public String status;
    public String streamUrl; //直播地址
    public String backImg;
    public String title;
    @SerializedName("onlineNumber")
    public int num;
    public String createDate;
    public Doctor doctor;
}

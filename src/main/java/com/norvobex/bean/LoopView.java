/*
 * One home carousel image. Gson fills title from the picDesc key, and the other fields from their
 * own names.
 */
package com.norvobex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 首页轮播图实体类
 */
public class LoopView {
    public int id;
    public int picOrder;
    @SerializedName("picUrl")
    public String picUrl;
    public String url;
	@SerializedName("picDesc")
    public String title;
    public int type;
    public String jumpUrl;
    public String params;

}

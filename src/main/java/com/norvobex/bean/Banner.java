/*
 * One home-page banner with an image URL, an id and a link.
 */
package com.norvobex.bean;

/**
 * 首页轮播广告
 */

public class Banner {


    /**
     * id : 82f345c11785494897dce873623c7376
     */

    public String imageUrl;
    public String id;
    public String link;

}

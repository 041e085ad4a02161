/*
 * Builds an AMap static-map request URL with a single marker at the given point. Width, height and
 * zoom default to 750, 300 and 10 when null, and the key comes from the appkey string resource.
 */
package com.norvobex.utile;

import android.content.Context;

import com.norvobex.R;

/* 生成高德地图静态图的请求地址 */
public class MapStaticImageUtil {
    public static String getBaiduStaticImage(String latitudeStr, String longitudeStr, Context context, String width, String height, String zoom) {
        if(width == null){
            width = "750";
        }
        if(height == null){
            height = "300";
        }
        if(zoom == null){
            zoom = "10";
        }
        String appkey = context.getResources().getString(R.string.appkey);
        // The marker coordinates are written as longitude first, then latitude.
        return "https://restapi.amap.com/v3/staticmap?markers=mid,0xFF0000,1:" + longitudeStr + "," + latitudeStr +
                "&zoom=" + zoom + "&size=" + width + "*" + height +
                "&key=" + appkey ;
    }
}

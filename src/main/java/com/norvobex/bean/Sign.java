package com.norvobex.bean;

import java.io.Serializable;

/**
 * 功 能 : 签到详情实体类
 */
public class Sign implements Serializable {
    /**
     * The two flags are independent, so a single day can be both a chest entry and already signed.
     */
    public boolean isTreasure;     //是否是宝箱
    public boolean isSign;   //是否签到
    public String  time;          //时间
    public String  qNumber;    //签到编号
    public String type;

}

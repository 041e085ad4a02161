/*
 * Payload of HomeBean: doctor, user and rank use their field names as JSON keys, while
 * @SerializedName maps userHealthScore, monitoringDatas and broadcast.
 */
package com.norvobex.bean.homebean;

import com.google.gson.annotations.SerializedName;
import com.norvobex.bean.Broadcasts;

import java.util.ArrayList;

public class Data {

    public Doctor doctor;

    public User user;
    @SerializedName("userHealthScore")
    public Userhealthscore userhealthscore;
    @SerializedName("monitoringDatas")
    public ArrayList<Monitoringdata> monitoringdatas;


    public Rank rank;

    @SerializedName("broadcast")
    public Broadcasts broadcast;


}

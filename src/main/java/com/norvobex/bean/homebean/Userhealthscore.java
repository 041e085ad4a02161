/*
 * Health score strings: fraction, average and beatprobability, the last read from beatProbability.
 */
package com.norvobex.bean.homebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Userhealthscore implements Serializable {

    public String fraction;
    public String average;  //平均睡眠
    @SerializedName("beatProbability")
    public String beatprobability;
}

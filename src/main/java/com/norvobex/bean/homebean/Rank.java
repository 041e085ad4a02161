/*
 * Names, ranks and steps of the user, the one below and the one above, all strings; only the three
 * my* fields use @SerializedName keys.
 */
package com.norvobex.bean.homebean;

import com.google.gson.annotations.SerializedName;

public class Rank {
    @SerializedName("myName")
    public String myname;
    @SerializedName("myRank")
    public String myrank;
    @SerializedName("myStep")
    public String mystep;

    public String subordinateName;
    public String subordinateRank;
    public String subordinateStep;

    public String superiorName;
    public String superiorRank;
    public String superiorStep;
}

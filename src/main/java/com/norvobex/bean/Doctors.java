/*
 * Serializable doctor summary used in doctor lists. Only userId and id carry explicit serialized
 * names.
 */
package com.norvobex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doctors implements Serializable {


    /**
     * The serialized name equals the field name, so the mapped key stays the same as Gson's
     * default.
     */
    @SerializedName("userId")
    public String userId;
    public String departmentName;
    public String fullName;
    public String sex;
    public String hospitalName;
    @SerializedName("id")
    public String id;

    public String communicationId;
    public String longitude;
    public String latitude;
    public String experience;
    /**
     * Separate from fullName, since the two names differ only in letter case.
     */
    public String fullname;
    public String skilful;
    public String hospitalAddress;
    public String logo;
    public String roleName;
    public String phone;
}

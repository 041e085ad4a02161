/*
 * Serializable family member record holding identity, relationship and one measurement as type,
 * date, unit and value. Every field is a String, including ha.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class FamilyBean implements Serializable {
    public String phone;
    public String fullname;
    public String idCard;
    public String type;
    public String date;
    public String unit;
    public String value;
    public String ha;
    public String urelationship;
    public String relationshipImg;
    public String id;
    public String urelationshipName;


}

/*
 * Holds one registration record: its price, doctor, clinic label, dates, register id and status,
 * its insurance type as an int, and the User it belongs to.
 */
package com.norvobex.bean;

import com.norvobex.bean.homebean.User;

public class GuahaoDetail {
    public String id;
    public String price;
    public NewDoctor doctor;
    public String clinicLabel;
    public String appointmentDate;

    public String registerId;
    public String visitTimeAppted;
    public String registerStatus;
    public int medicalInsuranceType;
    public User user;
}

/*
 * One appointment record that links a Doctor and a User from homebean with the date, department,
 * clinic, status and price. The insurance type is an int.
 */
package com.norvobex.bean;

import com.norvobex.bean.homebean.User;

/**
 * doctor uses the homebean Doctor, not com.norvobex.bean.Doctor.
 */
public class MyAppointment {
    public String id;
    public String registerId;
    public com.norvobex.bean.homebean.Doctor doctor;
    public User user;
    public String appointmentDate;
    public String deptName;
    public String clinicLabel;
    public String registerStatus;
    public int medicalInsuranceType;
    public String visitDateAppted;
    public String visitTimeAppted;
    public String price;
}

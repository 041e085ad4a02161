/*
 * Follow payload: two Doctor lists, a phone string and one Doctor.
 */
package com.norvobex.bean.myfollow;

import com.norvobex.bean.homebean.Doctor;

import java.util.ArrayList;

public class FollowDocBean {

    public ArrayList<Doctor> serviceTemplate;
    public String phone;
    public ArrayList<Doctor> myAttention;
    //我留言的医生
    public Doctor doctor;
}

/*
 * Holder for one homebean Doctor, used as DocDetail's data.
 */
package com.norvobex.bean.docDetail;

import com.norvobex.bean.homebean.Doctor;

public class DoctorBean {

    public Doctor doctor;
}

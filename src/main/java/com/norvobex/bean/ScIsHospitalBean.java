/*
 * Holds one name, which is set through the constructor and publicly writable.
 */
package com.norvobex.bean;

public class ScIsHospitalBean {
    public String name;

    public ScIsHospitalBean(String name) {
        this.name = name;
    }
}

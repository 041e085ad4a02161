/*
 * Doctor role option with a name, a description and an id; isChoose starts false.
 */
package com.norvobex.bean;

public class DoctorPartBean {
    public String roleName;
    public String roleDesc;
    public String id;
    public boolean isChoose = false;// 是否选中


}

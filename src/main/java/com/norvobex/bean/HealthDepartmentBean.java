/*
 * Response envelope with a code, a message and a DepartmentData list.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthDepartmentBean {
    public String code;
    public String message;
    public List<DepartmentData> data;
}

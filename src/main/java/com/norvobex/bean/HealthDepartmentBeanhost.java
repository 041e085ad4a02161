/*
 * Response envelope with a code, a message and a Department list.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthDepartmentBeanhost {
    public String code;
    public String message;
    public List<Department> data;
}

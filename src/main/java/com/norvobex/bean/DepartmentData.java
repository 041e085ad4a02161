/*
 * Serializable department with an icon and a list of child Department entries; this type holds
 * just one level of children.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentData implements Serializable {
    public String icon;
    public String departmentName;
    public String departmentId;
    public String departmentNumber;
    public List<Department> childs;

}

/*
 * Department with an icon and a list of DepartmentsNewChilds; it uses the same name, id and number
 * fields as its children.
 */
package com.norvobex.bean;

import java.util.List;

public class DepartmentsNewBean {
    public String departmentName;
    public String departmentId;

    public String departmentNumber;
    public String icon;
    public List<DepartmentsNewChilds> childs;


}

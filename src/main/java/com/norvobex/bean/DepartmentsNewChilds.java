/*
 * Child department entry with name, id and number, all kept as Strings.
 */
package com.norvobex.bean;

public class DepartmentsNewChilds {

    public String departmentName;
    public String departmentId;

    public String departmentNumber;
}

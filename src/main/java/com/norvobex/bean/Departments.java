/*
 * Department record that carries both the departmentName and departmentsName fields, along with a
 * list of Childs sub-departments.
 */
package com.norvobex.bean;

import java.util.List;

public class Departments {

    public List<Childs> childs;
    public String departmentName;
    public String departmentsName;
    public String departmentId;

    public String superiorCode;
    public int id;

}

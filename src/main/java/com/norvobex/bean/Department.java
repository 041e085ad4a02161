/*
 * Serializable department entry with name, id and number, all kept as Strings.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Department implements Serializable {
    public String departmentName;
    public String departmentId;
    public String departmentNumber;
}

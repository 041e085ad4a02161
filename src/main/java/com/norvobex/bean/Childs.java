/*
 * Holds one sub-department entry: its name, a numeric id and the code of its superior.
 */
package com.norvobex.bean;

public class Childs {
    public String departmentsName;
    public int id;
    public String superiorCode;

}

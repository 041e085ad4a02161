/*
 * Serializable dictionary entry. isLabel is a String, and the local flag ischenk starts false.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Dict implements Serializable {
    public String name;
    public String number;
    public String id;
    public String imgPath;
    public String isLabel;
    public boolean ischenk = false;

}

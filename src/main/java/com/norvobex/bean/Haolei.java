/*
 * Serializable entry that pairs a NewDoctor with a clinic label, an integer cost and a clinic id.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Haolei implements Serializable {
    public NewDoctor doctor;
    public String clinicLabel;
    public int clinicCost;
    public String clinicId;
}

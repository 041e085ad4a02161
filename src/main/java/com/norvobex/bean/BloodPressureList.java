/*
 * Holds a list of BloodPressures readings under one field.
 */
package com.norvobex.bean;

import java.util.List;

public class BloodPressureList {

    public List<BloodPressures> bloodPressures;

}

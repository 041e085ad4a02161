/*
 * Serializable ECG result with heart rate, RR interval, rhythm, image and device fields. Most
 * Strings start as "" and rhythmType starts at 1. id, createTime and showDataFile have no initial
 * value, so they start null.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class EEG_Date implements Serializable {
    public String id;
    public String createTime;
    public String lowest = "";
    public String average = "";
    public String highest = "";
    public String averageRange = "";
    public String normalRange = "";
    public String rhythm = "";
    public String rrLowest = "";
    public String rrAverage = "";
    public String rrHighest = "";
    public String rhythmRisk = "";
    public String rhythmNormalRange = "";
    public String rrDesc = "";
    public String ecgImg = "";
    public int rhythmType = 1;
    public String heartRate = "";
    public String DEVICE_SN = "";
    public String duration = "";
    public String showDataFile;
}

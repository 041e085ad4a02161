/*
 * Serializable record with date, time, avg, jielv and mark, all kept as Strings.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class EEGdate implements Serializable {

    public String date;
    public String time;
    public String longtime;
    public String avg;
    public String jielv;
    public String mark;
    public String avg_;


}

/*
 * Holds one blood oxygen reading with its date string and minute value.
 */
package com.norvobex.bean.test;

public class SyncDataBloodOxyenBean {

    /**
     * date : 20180726
     * minute : 13500
     * bloodOxygen : 98
     */

    public String date;
    public long minute;
    public long bloodOxygen;

}

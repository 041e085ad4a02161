/*
 * Plain holder for one drink-water record, with four public mutable fields and a toString that
 * lists every field.
 */
package com.zenbeza.watercup.bean;

public class DrinkWaterData {
    public String deviceId;
    public int startTime;
    public String dateTime;
    public int drinkWaterCount;

    @Override
    public String toString() {
        return "DrinkWaterData [deviceId=" + deviceId + ", startTime="+ startTime + ", dateTime=" + dateTime + ", drinkWaterCount="+ drinkWaterCount + "]";
    }
}

/*
 * Groups synced readings into lists. Blood oxygen uses SyncDataBloodOxyenBean, while the blood
 * pressure, sport, thermometer, heart rate and sleep lists all reuse SyncHeartRateDataResult.
 */
package com.norvobex.bean.test;

import java.util.List;

public class BleBaseBean {
    public List<SyncDataBloodOxyenBean> syncBloodOxygenDataResult;
    public List<SyncHeartRateDataResult> syncBloodPressDataResult;
    public List<SyncHeartRateDataResult> syncSportDataResult;
    public List<SyncHeartRateDataResult> syncThermometerDataResult;
    public List<SyncHeartRateDataResult> syncHeartRateDataResult;
    public List<SyncHeartRateDataResult> syncSleepDataResult;
}

/*
 * Receives each temperature update as a TemperatureBean.
 */
package com.zenbeza.sdk;

import com.zenbeza.bracelet.bean.TemperatureBean;

public interface TemperatureObserver {
    public void onTemperatureChange(TemperatureBean bean);
}

/*
 * Receives each blood-oxygen reading as a BloodOxygenData bean.
 */
package com.zenbeza.sdk;

import com.zenbeza.bracelet.bean.BloodOxygenData;

public interface BloodOxygenObserver {
    public void onBloodOxygenChange(BloodOxygenData bean);
}

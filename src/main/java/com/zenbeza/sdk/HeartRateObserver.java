/*
 * Delivers heart-rate values during a test, then the final value when it ends.
 */
package com.zenbeza.sdk;

public interface HeartRateObserver {
    public void receiveHeartRate(int heartrate);
    public void endHeartRateTest(int endheartrate);
}

/*
 * Single callback invoked when a sitting reminder is received.
 */
package com.zenbeza.sdk;

public interface SittingRemindObserver {
    public void onReceiveSittingRemind();
}

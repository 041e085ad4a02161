/*
 * Single callback delivering a new power value as an int.
 */
package com.zenbeza.sdk;

public interface PowerObserver {
    public void powerChange(int powerInteger);
}

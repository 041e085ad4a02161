/*
 * Single callback for a received find-phone command.
 */
package com.zenbeza.sdk;

public interface FindPhoneObserver {
    public void onReceiveFindPhoneCmd();
}

/*
 * Four connection-state callbacks: connected, connecting, disconnected, Bluetooth switched off.
 */
package com.zenbeza.sdk;

public interface DeviceStateObserver {
    public void connected();
    public void connecting();
    public void disConnected();
    public void blueToothClose();
}

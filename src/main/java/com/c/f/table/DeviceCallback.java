package com.c.f.table;

/**
 * Device link events posted through DeviceController.messageHandler.
 */
public interface DeviceCallback {

    void onHeartbeat();

    /**
     * Sent as message 5 of messageHandler and delivered on the main thread.
     */
    void onDisconnect();

    void onReset();
}

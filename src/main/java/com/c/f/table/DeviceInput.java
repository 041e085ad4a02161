package com.c.f.table;

/**
 * Receives what DeviceController decodes from the device, by kind.
 */
public interface DeviceInput {

    /**
     * With false, EcgInput drops its partly filled sample packet.
     */
    void setEnabled(boolean enabled);

    /** ECG samples: one value per channel. */
    void onData(short[] values);

    /** Heart rate (3), lead/RR (4) and acceleration (5, 6, 14) frames. */
    void onFrame(int command, short[] value);

    /**
     * EcgInput clears the live view here and forgets its baseline and lead state.
     */
    void onClear();

    /** Calibration values, or null when the device resets them. */
    void onValues(short[] values);

    void onText(String text);

    void onSetting(short[] setting);

    void onStatus(short status);

    /** Reply to the start/stop command: true when the device stopped sending. */
    void onSwitch(boolean zeroMode);
}

/*
 * Stand-in for the audio-UART modem library com.acoustic.modem.uart (not served by any
 * registry): only the members com.c.a.audio calls, written from those callers.
 */
package com.acoustic.modem.uart;

/**
 * Receiving side of the audio UART: reports each byte frame that arrived (or failed).
 */
public final class UartReceiver {

    private UartReceiver() {
    }

    public interface SignalCallback {
        /**
         * Called once per received UART frame: true for a frame with a valid stop bit, false for
         * a framing error.
         */
        void onSignal(boolean noSignal);
    }
}

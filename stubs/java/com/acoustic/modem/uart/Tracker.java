/*
 * Stand-in for the audio-UART modem library com.acoustic.modem.uart (not served by any
 * registry): only the members com.c.a.audio calls, written from those callers.
 */
package com.acoustic.modem.uart;

/**
 * Receive state machine of the audio UART. The line carries UART frames (start bit 0, eight data
 * bits LSB first, stop bit 1, idle 1) in Manchester code: a one bit is a high then a low half,
 * a zero bit a low then a high half, so no more than two equal halves follow each other.
 * Alignment to bit boundaries is found from two equal halves, which always straddle one.
 */
public final class Tracker {

    /** feed() result: no byte completed. */
    public static final int NONE = -1;
    /** feed() result: a frame ended without its stop bit, or alignment was lost inside it. */
    public static final int FRAMING_ERROR = -2;

    private static final int IDLE = 0;
    private static final int DATA = 1;
    private static final int STOP = 2;

    private boolean aligned;
    private boolean hasPrev;
    private boolean prev;
    private boolean hasHalf;
    private boolean firstHalf;
    private int state;
    private int value;
    private int count;

    public Tracker() {
        reset();
    }

    public final void reset() {
        aligned = false;
        hasPrev = false;
        hasHalf = false;
        state = IDLE;
        value = 0;
        count = 0;
    }

    /**
     * Takes one half bit.
     *
     * @return the byte (0..255) completed by it, {@link #NONE} or {@link #FRAMING_ERROR}
     */
    public final int feed(boolean half) {
        if (!aligned) {
            if (hasPrev && prev == half) {
                // Two equal halves: a bit boundary lies between them, so this half opens a bit.
                aligned = true;
                hasHalf = true;
                firstHalf = half;
                state = IDLE;
                hasPrev = false;
            } else {
                hasPrev = true;
                prev = half;
            }
            return NONE;
        }
        if (!hasHalf) {
            hasHalf = true;
            firstHalf = half;
            return NONE;
        }
        hasHalf = false;
        if (firstHalf == half) {
            // Not a Manchester pair: alignment is lost; the halves seen start the next search.
            boolean inFrame = state != IDLE;
            aligned = false;
            hasPrev = true;
            prev = half;
            state = IDLE;
            return inFrame ? FRAMING_ERROR : NONE;
        }
        return bit(firstHalf);
    }

    private int bit(boolean bit) {
        switch (state) {
            case IDLE:
                if (!bit) {
                    state = DATA;
                    value = 0;
                    count = 0;
                }
                return NONE;
            case DATA:
                if (bit) {
                    value |= 1 << count;
                }
                count++;
                if (count == 8) {
                    state = STOP;
                }
                return NONE;
            default:
                state = IDLE;
                return bit ? value : FRAMING_ERROR;
        }
    }
}

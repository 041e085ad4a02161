/*
 * Builds a type 0x15 packet; each encode call appends one big-endian short, so the payload grows
 * by 2 bytes per call.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class ShortPacket extends Packet2 {

    public ShortPacket() {
        super();
        this.type = (byte) 0x15;
    }

    public final void encode(short n) {
        synchronized (buffer) {
            try {
                out.writeShort(n);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Builds a packet of caller-chosen type whose payload is the given shorts, two big-endian bytes
 * each; for sample types 0x00 to 0x02 the dispatcher expects a multiple of 1, 3 or 8 shorts.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class ShortArrayPacket extends Packet2 {

    public ShortArrayPacket(byte b) {
        super();
        this.type = b;
    }

    public final void writeShorts(short[] shorts) {
        synchronized (buffer) {
            try {
                for (int i = 0; i < shorts.length; i++) {
                    out.writeShort(shorts[i]);
                }
                out.flush();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

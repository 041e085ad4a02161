/*
 * Builds a type 0x16 packet; each encode call appends three shorts, 6 bytes, which
 * TripleShortDecoder reads back in the same groups of three.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class TripleShortPacket extends Packet2 {

    public TripleShortPacket() {
        super();
        this.type = (byte) 0x16;
    }

    public final void encode(short n1, short n2, short n3) {
        synchronized (buffer) {
            try {
                out.writeShort(n1);
                out.writeShort(n2);
                out.writeShort(n3);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

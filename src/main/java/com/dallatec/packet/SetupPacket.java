/*
 * Builds a type 0x19 packet whose payload is five tag-value records in the layout ConfigDecoder
 * reads; one encode call adds 17 bytes.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class SetupPacket extends Packet2 {

    public SetupPacket() {
        super();
        this.type = (byte) 0x19;
    }

    public final void encode(int chNo, int frequencyRange, int phase, int sessionFlag, int shutterSpeed) {
        synchronized (buffer) {
            try {
                out.writeByte(0x00);
                // writeByte keeps only the low 8 bits of chNo, and of sessionFlag below.
                out.writeByte(chNo);

                out.writeByte(0x02);;
                out.writeShort(phase);

                out.writeByte(0x01);
                // Frequency range and shutter speed each travel as two 15-bit halves, so only
                // their low 30 bits survive.
                short[] arr = IntCodec.splitToShorts(frequencyRange);
                out.writeShort(arr[0]);
                out.writeShort(arr[1]);

                out.writeByte(0x03);
                out.writeByte(sessionFlag);

                out.writeByte(0x04);
                arr = IntCodec.splitToShorts(shutterSpeed);
                out.writeShort(arr[0]);
                out.writeShort(arr[1]);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

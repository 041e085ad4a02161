/*
 * Builds a type 0x17 packet whose payload carries every ParamSet field as a tag-value record,
 * using the tags ParamDecoder reads.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class ParamPacket extends Packet2 {

    public ParamPacket() {
        super();
        this.type = (byte) 0x17;
    }

    public final void encode(ParamSet p) {
        // Holds the buffer lock that Packet2.takeBytes also takes, so toBytes on another thread
        // can't drain the buffer between records.
        synchronized (buffer) {
            try {
                // Each call appends 23 records, 70 bytes in all; calling encode twice before
                // toBytes puts both sets in one payload, and the decoder keeps the later values.
                out.writeByte(0x00);
                // iso travels as two 15-bit halves, so only its low 30 bits survive.
                short[] arr = IntCodec.splitToShorts(p.iso);
                out.writeShort(arr[0]);
                out.writeShort(arr[1]);

                // Records are not in tag order; the decoder matches each value by its tag, not its
                // position.
                out.writeByte(0x03);
                out.writeByte(p.mode);

                out.writeByte(0x01);
                out.writeShort(p.whiteBalanceR);

                out.writeByte(0x02);
                out.writeShort(p.whiteBalanceB);

                out.writeByte(0x06);
                out.writeShort(p.clockwiseRotation);

                out.writeByte(0x08);
                out.writeShort(p.antiCorValue);

                out.writeByte(0x0B);
                out.writeShort(p.contRate);

                out.writeByte(0x0C);
                out.writeShort(p.matrixData1);

                out.writeByte(0x0D);
                out.writeShort(p.matrixData2);

                out.writeByte(0x0E);
                out.writeShort(p.matrixData3);

                out.writeByte(0x0F);
                out.writeShort(p.matrixData4);

                out.writeByte(0x10);
                out.writeShort(p.matrixData5);

                out.writeByte(0x11);
                out.writeShort(p.matrixData6);

                out.writeByte(0x12);
                out.writeShort(p.matrixData7);

                out.writeByte(0x13);
                out.writeShort(p.matrixData8);

                out.writeByte(0x14);
                out.writeShort(p.matrixData9);

                out.writeByte(0x15);
                out.writeShort(p.cmosDuration);

                out.writeByte(0x16);
                out.writeShort(p.contrast);

                out.writeByte(0x18);
                out.writeByte(p.track);

                out.writeByte(0x20);
                out.writeShort(p.sign);

                out.writeByte(0x21);
                out.writeShort(p.ffmWen);

                out.writeByte(0x22);
                arr = IntCodec.splitToShorts(p.contShow);
                out.writeShort(arr[0]);
                out.writeShort(arr[1]);

                out.writeByte(0x24);
                out.writeByte(p.func);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

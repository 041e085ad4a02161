/*
 * Base for outgoing packets: subclasses append their payload to buffer through out while holding
 * the buffer lock, and toBytes frames whatever has built up since the last call. Each frame is the
 * two HEADER bytes, the type byte, a 16-bit payload length and the payload.
 */
package com.dallatec.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Packet2 {

    // fields
    byte type = 0;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buffer);

    Packet2() {
    }

    // methods
    private byte[] takeBytes() {
        synchronized (buffer) {
            byte[] payload = null;

            // Returns null when nothing has been written since the last call, so toBytes then
            // returns null too.
            if (buffer.size() != 0) {
                payload = buffer.toByteArray();

                buffer.reset();
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // A closed ByteArrayOutputStream stays usable, so the new out keeps writing into
                // the same emptied buffer for the next payload.
                out = new DataOutputStream(buffer);
            }

            return payload;
        }
    }

    public final byte[] toBytes() {
        byte[] out = null;
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        DataOutputStream index = new DataOutputStream(buff);

        int len;

        byte[] data = takeBytes();
        if (data != null) {
            len = data.length;

            try {
                index.write(IntCodec.HEADER);
                index.writeByte(type);
                // Only the low 16 bits of the length are written. Example: a ShortPacket holding
                // one short gives FF FF 15 00 02 followed by the two value bytes, 7 bytes in all.
                index.writeShort((short) len);
                index.write(data);

                out = buff.toByteArray();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }


        return out;
    }

    public final byte getType() {
        return type;
    }
}

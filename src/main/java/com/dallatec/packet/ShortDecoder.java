/*
 * Reads a type 0x15 payload, as ShortPacket writes it, as consecutive big-endian shorts until no
 * bytes remain.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ShortDecoder {

    // methods
    public static void decode(DataListener listener, byte[] packData) {
        if ((packData != null) && (listener != null)) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(packData);
            DataInputStream stream = new DataInputStream(byteStream);

            try {
                short sValue;

                // An odd byte count makes the last readShort throw EOFException, which is caught
                // and printed.
                while (stream.available() > 0) {
                    sValue = stream.readShort();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

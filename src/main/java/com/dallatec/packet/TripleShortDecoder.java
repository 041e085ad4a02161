/*
 * Reads a type 0x16 payload, as TripleShortPacket writes it, in groups of three big-endian shorts
 * until no bytes remain.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class TripleShortDecoder {

    // methods
    public static void decode(HeaderListener listener, byte[] packData) {
        if ((packData != null) && (listener != null)) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(packData);
            DataInputStream stream = new DataInputStream(byteStream);

            try {
                short x, y, z;
                // A payload whose length isn't a multiple of 6 ends in EOFException partway
                // through a group, caught and printed below.
                while (stream.available() > 0) {
                    x = stream.readShort();
                    y = stream.readShort();
                    z = stream.readShort();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

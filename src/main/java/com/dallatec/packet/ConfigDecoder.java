/*
 * Parses a tag-value payload in the layout SetupPacket writes, reading a one-byte tag and then
 * that tag's fixed-size value until the data runs out.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ConfigDecoder {

    // methods
    public static void decode(ChannelListener listener, byte[] packData) {
        if ((packData != null) && (listener != null)) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(packData);
            DataInputStream stream = new DataInputStream(byteStream);

            try {
                byte b;
                // Each tag fixes its value size: 0x00 and 0x03 take one byte, 0x02 one short, 0x01
                // and 0x04 two shorts joined into one 30-bit number. An unknown tag consumes only
                // its own byte and the next byte is read as a tag; a value cut short throws
                // EOFException, caught and printed below.
                while (stream.available() > 0) {
                    b = stream.readByte();
                    switch (b) {
                        case 0x00: // channel number
                            stream.readByte();
                            break;
                        case 0x01: // frequency range
                            IntCodec.joinShorts(stream.readShort(), stream.readShort());
                            break;
                        case 0x02: // phase
                            stream.readShort();
                            break;
                        case 0x03: // session flag
                            stream.readByte();
                            break;
                        case 0x04: // shutter speed
                            IntCodec.joinShorts(stream.readShort(), stream.readShort());
                            break;

                    }
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

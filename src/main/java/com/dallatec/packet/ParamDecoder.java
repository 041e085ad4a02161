/*
 * Turns a parameter payload in the layout ParamPacket writes into one ParamSet and hands it to the
 * listener. The payload is a run of records, each a one-byte tag and a value whose size the tag
 * fixes; records may come in any order and a repeated tag overwrites the earlier value. The
 * listener is called once, and only after the whole payload has been parsed without error.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ParamDecoder {

    // methods
    public static void decode(IndexListener listener, byte[] packData) {
        if ((packData != null) && (listener != null)) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(packData);
            DataInputStream stream = new DataInputStream(byteStream);

            try {
                // Fields whose tag never appears keep the values a new ParamSet starts with.
                ParamSet packet = new ParamSet();

                byte b;
                // Records have no length field, so an unknown tag consumes only its own byte and
                // its value bytes are then read as tags.
                while (stream.available() > 0) {
                    b = stream.readByte();
                    switch (b) {
                        case 0x00:
                            // Two 15-bit halves rebuilt into one value; shorts 1 and 7232 give
                            // 40000.
                            packet.iso = IntCodec.joinShorts(stream.readShort(), stream.readShort());
                            break;
                        case 0x01:
                            packet.whiteBalanceR = stream.readShort();
                            break;
                        case 0x02:
                            packet.whiteBalanceB = stream.readShort();
                            break;
                        case 0x03:
                            // Tags 0x03, 0x18 and 0x24 carry a single byte; every other tag except
                            // 0x00 and 0x22 carries one short.
                            packet.mode = stream.readByte();
                            break;
                        case 0x06:
                            packet.clockwiseRotation = stream.readShort();
                            break;
                        case 0x08:
                            packet.antiCorValue = stream.readShort();
                            break;
                        case 0x0B:
                            packet.contRate = stream.readShort();
                            break;
                        case 0x0C:
                            packet.matrixData1 = stream.readShort();
                            break;
                        case 0x0D:
                            packet.matrixData2 = stream.readShort();
                            break;
                        case 0x0E:
                            packet.matrixData3 = stream.readShort();
                            break;
                        case 0x0F:
                            packet.matrixData4 = stream.readShort();
                            break;
                        case 0x10:
                            packet.matrixData5 = stream.readShort();
                            break;
                        case 0x11:
                            packet.matrixData6 = stream.readShort();
                            break;
                        case 0x12:
                            packet.matrixData7 = stream.readShort();
                            break;
                        case 0x13:
                            packet.matrixData8 = stream.readShort();
                            break;
                        case 0x14:
                            packet.matrixData9 = stream.readShort();
                            break;
                        case 0x15:
                            packet.cmosDuration = stream.readShort();
                            break;
                        case 0x16:
                            packet.contrast = stream.readShort();
                            break;
                        case 0x18:
                            packet.track = stream.readByte();
                            break;
                        case 0x20:
                            packet.sign = stream.readShort();
                            break;
                        case 0x21:
                            packet.ffmWen = stream.readShort();
                            break;
                        case 0x22:
                            // The joined 30-bit value is read as two's complement: halves 0x7FFF
                            // and 0x7FFF join to 0x3FFFFFFF, bit 29 is set, and toSigned returns
                            // -1, so a contShow of -1 written by ParamPacket decodes back to -1.
                            packet.contShow = IntCodec.toSigned(IntCodec.joinShorts(stream.readShort(), stream.readShort()));
                            break;
                        case 0x24:
                            packet.func = stream.readByte();
                            break;

                    }
                }

                listener.onParamsDecoded(packet);

            } catch (IOException ex) {
                // A truncated record throws EOFException before the listener call, so no partly
                // filled ParamSet is delivered.
                ex.printStackTrace();
            }
        }
    }
}

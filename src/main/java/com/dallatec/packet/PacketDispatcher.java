/*
 * Routes each incoming payload by its type byte to the listener set for it. Types 0x00 to 0x02 are
 * cut here into fixed-size groups of shorts for the sample listener; 0x15, 0x16, 0x17 and 0x19 go
 * to the matching decoder along with its listener. A sample listener left unset makes those types
 * a no-op, and each decoder skips a null listener itself.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class PacketDispatcher implements PacketHandler {

    private IndexListener paramListener;
    private HeaderListener shortListener;
    private SampleListener sampleListener;
    private DataListener resetListener;
    private ChannelListener channelListener;

    // methods
    public final void setParamListener(IndexListener l) {
        paramListener = l;
    }

    public final void setShortListener(HeaderListener l) {
        shortListener = l;
    }

    public final void setSampleListener(SampleListener l) {
        sampleListener = l;
    }

    public final void setResetListener(DataListener l) {
        resetListener = l;
    }

    public final void setChannelListener(ChannelListener l) {
        channelListener = l;
    }

    @Override
    public final boolean addPack(byte type, byte[] packData) {
        // True for every type handled below, even when its listener is unset; false only for
        // unknown types.
        boolean res = true;
        switch (type) {
            case 0x00:
            case 0x01:
            case 0x02:
                if (sampleListener != null) {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(packData);

                    DataInputStream stream = new DataInputStream(byteStream);
                    short[] shorts;
                    int sCount;

                    // Shorts per sample group for each type: 1, 3 or 8.
                    switch (type) {
                        case 0x00:
                            sCount = 1;
                            break;
                        case 0x01:
                            sCount = 3;
                            break;
                        case 0x02:
                            sCount = 8;
                            break;
                        case 0x03:
                            sCount = 4;
                            break;
                        default:
                            return res;
                    }

                    try {
                        int i;
                        // Example: type 0x01 with 12 bytes gives two onSamples calls of 3 shorts
                        // each. A trailing partial group throws EOFException, caught after the
                        // earlier groups were already delivered.
                        while (stream.available() > 0) {
                            shorts = new short[sCount];

                            for (i = 0; i < sCount; ++i) {
                                shorts[i] = stream.readShort();
                            }
                            // The type goes along with the shorts so one listener can tell the
                            // three group sizes apart.
                            sampleListener.onSamples(type, shorts);
                        }

                    } catch (IOException ex) {
                        System.out.println("EcgPackageDecode --- addpack() IOException=" + ex);
                        ex.printStackTrace();
                    }
                }
                break;
            case 0x15:
                ShortDecoder.decode(resetListener, packData);
                break;
            case 0x16:
                TripleShortDecoder.decode(shortListener, packData);
                break;
            case 0x17:
                ParamDecoder.decode(paramListener, packData);
                break;
            case 0x19:
                ConfigDecoder.decode(channelListener, packData);
                break;
            default:
                res = false;
                break;
        }

        return res;
    }
}

/*
 * Holds the frame header bytes and converts between an int and two 15-bit halves, plus a 30-bit
 * two's-complement reading of the joined value.
 */
package com.dallatec.packet;

public final class IntCodec {

    // fields
    public static final byte[] HEADER = new byte[]{(byte) 0xFF, (byte) 0xFF};

    // methods
    public static short[] splitToShorts(int i) {
        // Example: 40000 splits into hi 1 and lo 7232, and joinShorts gives (1 << 15) | 7232 =
        // 40000; bits above bit 29 are dropped.
        short hi = (short) ((i >> 15) & 0x7FFF);
        short lo = (short) (i & 0x7FFF);

        return new short[]{hi, lo};
    }

    public static int joinShorts(short hi, short lo) {
        return (((hi & 0x7FFF) << 15) | (lo & 0x7FFF));
    }

    public static int toSigned(int i) {
        i &= 0x3FFFFFFF;

        if ((i & 0x20000000) == 0x20000000) {
            i &= 0x1FFFFFFF;
            i = ~i + 1;
            i &= 0x1FFFFFFF;
            return -i;

        } else {
            return i;
        }
    }
}

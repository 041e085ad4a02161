package com.c.f.table;

/**
 * Decodes one frame whose length byte is at offset; null when the frame is not valid.
 */
public interface ChecksumDecoder {

    /**
     * offset points at the length byte, not at the 0xFF marker before it.
     */
    short[] decodeFrame(byte[] data, int offset);
}

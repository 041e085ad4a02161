/*
 * Splits a chunked byte stream into frames for a RawDataListener. feed puts any bytes held over
 * from the last call in front of the new chunk and scans for 0xFF delimiters. It hands each
 * complete frame to the ChecksumDecoder at its length byte, reports frames that decode, and skips
 * one byte when a frame fails. A frame cut off by the end of a chunk is held in buffer for the
 * next call, and bytes skipped before a delimiter are reported as command -1.
 */
package com.dallatec.frame;

import com.c.f.table.ChecksumDecoder;

public final class FrameParser {

    private ChecksumDecoder decoder;
    private RawDataListener listener;
    
    // bytes buffers
    private byte[] buffer = null;
    private int bufferLength = 0;
    /**
     * Held-over tails are at most 256 bytes (a length of 255 plus one), so the 115200 set in the
     * constructor is always enough.
     */
    private int bufferCapacity = 0; // 7200*16

    // guards the carry-over buffer
    private Object lock = new Object();
    
    /**
     * A field rather than a local, so bytes skipped at the end of one chunk are still reported at
     * the first delimiter of a later chunk.
     */
    int skippedBytes = 0;

    public FrameParser(ChecksumDecoder sink) {
        bufferCapacity = 115200;
        decoder = sink;
        synchronized (lock) {
            buffer = new byte[bufferCapacity];
            bufferLength = 0;
        }
    }
    
    public final void setListener(RawDataListener listener) {
        this.listener = listener;
    }
    
    public final void feed(byte[] data, int size) {
        // With 3 held bytes and a 10-byte chunk, one 13-byte array is scanned from offset 0.
        if (bufferLength != 0) {
            int newLength = bufferLength + size;
            byte[] newData = new byte[newLength];
            synchronized (lock) {
                System.arraycopy(buffer, 0, newData, 0, bufferLength);
                System.arraycopy(data, 0, newData, bufferLength, size);
                bufferLength = 0;
            }
            data = newData;
            size = newLength;
        }
        if (size > 2) {
            int offset = 0;
            do {
                if (data[offset] == -1) {
                    if (skippedBytes > 0) {
                        // discontinuity detected
                        listener.onFrame(-1, new short[1]);
                        skippedBytes = 0;
                    }
                    // delimiter found
                    int remainingBytes = size-offset;
                    if (remainingBytes >= 4) {
                        int frameLength = data[offset+1] & 0xff;
                        // A frame spans frameLength+2 bytes from the delimiter, so a length of 3
                        // at offset 0 needs a size of at least 5.
                        if (frameLength+offset+1<size) {
                            short[] value = null;
                            int command = data[offset+2] & 0xff;
                            switch (frameLength) {
                            // Lengths 0 and 255 are never decoded; value stays null and the
                            // delimiter is skipped like a bad frame.
                            case 0:
                            case 255:
                                break;
                                
                            default:
                                value = decoder.decodeFrame(data, offset+1);
                                break;
                            }
                            if (value!=null) {
                                listener.onFrame(command, value);
                                offset += frameLength+2;
                                continue;
                            }
                        } else {
                            // not enough bytes
                            synchronized (lock) {
                                System.arraycopy(data, offset, buffer, 0, remainingBytes);
                                bufferLength = remainingBytes;
                                return;
                            }
                        }
                    } else {
                        // not enough bytes
                        synchronized (lock) {
                            System.arraycopy(data, offset, buffer, 0, remainingBytes);
                            bufferLength = remainingBytes;
                            return;
                        }
                    }
                }
                // A rejected delimiter is also counted here, so any failed frame leads to a -1
                // report at the next delimiter.
                skippedBytes++;
                offset++;
            } while (offset < size);
        } else {
            synchronized (lock) {
                System.arraycopy(data, 0, buffer, 0, size);
                bufferLength = size;
            }
        }
    }

}

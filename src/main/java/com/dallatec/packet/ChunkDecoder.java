package com.dallatec.packet;

/**
 * Splits a run of Packet2 frames (0xFF 0xFF, type, short length, payload) and hands each payload
 * to the handler. Bytes before a header are skipped; a truncated last frame is dropped.
 */
public final class ChunkDecoder {

    private final PacketHandler handler;

    public ChunkDecoder(PacketHandler handler) {
        this.handler = handler;
    }

    public final void decode(byte[] content) {
        if (content == null) {
            return;
        }
        int offset = 0;
        // Five bytes make the smallest frame: two header bytes, the type and two length bytes.
        while (offset + 5 <= content.length) {
            if (content[offset] != IntCodec.HEADER[0] || content[offset + 1] != IntCodec.HEADER[1]) {
                offset++;
                continue;
            }
            byte type = content[offset + 2];
            // The length is big-endian and unsigned, 0 to 65535; for example, 0x01 0x2C gives 300.
            int len = ((content[offset + 3] & 0xFF) << 8) | (content[offset + 4] & 0xFF);
            int start = offset + 5;
            // A frame that runs past the end stops decoding, and the rest is dropped.
            if (start + len > content.length) {
                break;
            }
            byte[] payload = new byte[len];
            System.arraycopy(content, start, payload, 0, len);
            handler.addPack(type, payload);
            offset = start + len;
        }
    }
}

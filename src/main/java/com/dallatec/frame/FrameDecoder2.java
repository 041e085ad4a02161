/*
 * Decodes one frame that starts at off in d, choosing a layout by the function code in the second
 * byte and returning the payload as shorts. It returns null for unknown codes or when the length
 * or checksum gates fail. Codes 0x00–0x0F mostly check with hasHeader and verifyChecksum per case,
 * while 0x10–0x1F runs verifyChecksum once before an inner switch. Multi-channel array codes go to
 * the inherited decodeArray and afterwards notify the listener with a flag from hasBitSet. The
 * listener is the only state kept between calls.
 */
package com.dallatec.frame;

import com.c.f.table.ChecksumDecoder;

/**
 * 帧解码器2
 * 按功能码解码 0x00~0x0F 及 0x10~0x1F 系列帧
 */
public final class FrameDecoder2 extends FrameDecoder implements ChecksumDecoder {
    /**
     * May stay null; onFrame is only called when it is set.
     */
    private FrameListener listener;

    public final void setListener(FrameListener listener) { this.listener = listener; }

    /** 解析帧数据，功能码位于第二字节 */
    @Override
    public final short[] decodeFrame(byte[] d, int off) {
        short[] result = null;
        boolean eof = false;
        // 仅数组型数据帧会通知监听器
        boolean notifyListener = false;
        // The code byte is signed, so values 0x80 and above are negative and end in the default
        // branch with a null result.
        switch (d[off + 1]) {
            case 0x00:
                // For array codes notifyListener is set even when decoding fails, so the listener
                // then gets onFrame(false).
                result = decodeArray(d, off, 1); notifyListener = true; if (result != null) eof = hasBitSet(d, off, 1); break;
            case 0x01:
                result = decodeArray(d, off, 3); notifyListener = true; if (result != null) eof = hasBitSet(d, off, 1); break;
            case 0x02:
                result = decodeArray(d, off, 8); notifyListener = true; if (result != null) eof = hasBitSet(d, off, 1); break;
            case 0x03:
                result = decodeSingle(d, off); break;
            case 0x04:
                // The count given to hasHeader in each case equals the number of bytes from off
                // through the last byte read, here off+4.
                if (hasHeader(d, off, 5) && verifyChecksum(d, off)) {
                    int s7 = off + 2; result = new short[]{d[s7], (short) combine14(d[s7 + 1], d[s7 + 2])};
                } break;
            // Code 0x05 never yields data.
            case 0x05: result = null; break;
            case 0x06:
                if (hasHeader(d, off, 11) && verifyChecksum(d, off)) {
                    int s10 = off + 2; result = new short[5]; result[0] = d[s10];
                    result[1] = (short) combine14(d[s10 + 1], d[s10 + 2]);
                    int s = s10 + 3;
                    // The three combine10 pairs start at off+5, following the raw byte at off+2
                    // and the combine14 pair at off+3.
                    for (int i = 0; i < 3; i++) result[i + 2] = (short) combine10(d[i * 2 + s], d[i * 2 + s + 1]);
                } break;
            case 0x07:
                if (hasHeader(d, off, 8) && verifyChecksum(d, off)) {
                    int s0 = off + 2; result = new short[6];
                    // Copies six signed bytes unchanged, so values above 0x7F come out negative.
                    for (int i = 0; i < 6; i++) result[i] = d[i + s0];
                } break;
            case 0x08:
                // Only 0x08 and 0x0F pass the same count to hasBitSet as to decodeArray; the other
                // array codes pass 1.
                result = decodeArray(d, off, 100); notifyListener = true; if (result != null) eof = hasBitSet(d, off, 100); break;
            case 0x09:
                // A checked 0x09 frame carries no payload and always yields the constant {1}.
                if (hasHeader(d, off, 3) && verifyChecksum(d, off)) result = new short[]{1}; break;
            case 0x0A:
                result = decodeSingle(d, off); break;
            case 0x0B:
                if (hasHeader(d, off, 5) && verifyChecksum(d, off)) {
                    result = new short[]{(short) (d[off + 2] & 0x7F), (short) (d[off + 3] & 0x7F), (short) (d[off + 4] & 0x7F)};
                } break;
            case 0x0C:
                result = decodeArray(d, off, 4); notifyListener = true; if (result != null) eof = hasBitSet(d, off, 1); break;
            case 0x0F:
                result = decodeArray(d, off, 8); notifyListener = true;
                if (result != null) eof = hasBitSet(d, off, 8); break;
            case 0x0E:
                if (hasHeader(d, off, 8) && verifyChecksum(d, off)) {
                    result = new short[3]; int s9 = off + 2 + 0;
                    for (int i = 0; i < 3; i++) result[i] = (short) combine10(d[i * 2 + s9], d[i * 2 + s9 + 1]);
                } break;
            default:
                // 0x10~0x1F 系列需先通过校验
                if (d[off + 1] >= 0x10 && d[off + 1] <= 0x1F) {
                    if (!verifyChecksum(d, off)) { result = null; break; }
                    switch (d[off + 1]) {
                        case 0x12: // 长度由首字节给出
                            // Payload length is the unsigned first byte minus 2; for example, 0x07
                            // gives five values from off+2 to off+6, each 0 to 255, provided they
                            // fit in d.
                            int rrLen = (d[off] & 0xFF) - 2;
                            if (rrLen > 0 && rrLen <= d.length - off - 2) { result = new short[rrLen]; for (int i0 = 0; i0 < rrLen; i0++) result[i0] = (short) (d[off + 2 + i0] & 0xFF); }
                            break;
                        case 0x13:
                            if (hasHeader(d, off, 7)) {
                                result = new short[6]; result[0] = d[off + 2]; result[1] = d[off + 3];
                                result[2] = d[off + 4]; result[3] = d[off + 5];
                                // For flags 0x35 this gives result[4] = 1 (low two bits) and
                                // result[5] = 3 (bits 4–6).
                                short flags = d[off + 6]; result[4] = (short) (flags & 0x03); result[5] = (short) ((flags >> 4) & 0x07);
                            } break;
                        case 0x15:
                            // Three 7-bit groups form one value; for example, 0x01, 0x02, 0x03
                            // gives 16384 + 256 + 3 = 16643, and the cast to short keeps only the
                            // low 16 bits.
                            if (hasHeader(d, off, 5)) result = new short[]{(short) (((d[off + 2] & 0x7F) << 14) | ((d[off + 3] & 0x7F) << 7) | (d[off + 4] & 0x7F))};
                            break;
                        case 0x17:
                            if (hasHeader(d, off, 8)) result = new short[]{d[off + 2], d[off + 3], d[off + 4], d[off + 5], d[off + 6], d[off + 7]};
                            break;
                        case 0x18:
                            if (hasHeader(d, off, 3)) result = new short[]{d[off + 2]};
                            break;
                        case 0x19: // 子类型位于第三字节
                            // Subtypes other than 0, 1 and 2 leave result null.
                            switch (d[off + 2]) {
                                case 0: {
                                    if (d.length - off < 23) break;
                                    result = new short[20];
                                    for (int i = 0; i < 20; i++) {
                                        result[i] = (short) (d[off + 3 + i] & 0x3F);
                                        // The magnitude is the low six bits. It is negated when
                                        // hasFlag40 accepts the byte, and only negated values
                                        // below -20 are reset to 0, so a flagged magnitude of 25
                                        // becomes 0 while an unflagged 63 passes unchanged.
                                        if (CommandBuilder.hasFlag40(d[off + 3 + i])) { result[i] = (short) -result[i];
                                            if (result[i] < -20 || result[i] > 20) result[i] = 0; }
                                    }
                                    break;
                                }
                                case 1: { // 数组长度由帧长决定
                                    // A frame-length byte of 37 gives 33 entries and 25 gives 21;
                                    // any other length yields null.
                                    int len = (d[off] & 0xFF) - 3; short[] temp;
                                    if (len == 34) { temp = new short[33]; }
                                    else if (len == 22) { temp = new short[21]; }
                                    else { temp = null; }
                                    int sa = off + 3;
                                    // Requires one byte beyond the entry count, because entry 20
                                    // consumes two bytes.
                                    if (temp == null || d.length - sa < temp.length + 1) break;
                                    result = temp;
                                    for (int i = 0; i < 20; i++) {
                                        result[i] = (short) (d[sa + i] & 0x3F);
                                        if (CommandBuilder.hasFlag40(d[sa + i])) { result[i] = (short) -result[i];
                                            if (result[i] < -20 || result[i] > 20) result[i] = 0; }
                                    }
                                    // Two 7-bit bytes 0x07 and 0x68 give 896 + 104 = 1000; any
                                    // result outside 800–1200 is replaced with 1000.
                                    result[20] = (short) (((d[sa + 20] & 0x7F) << 7) | (d[sa + 21] & 0x7F));
                                    if (result[20] < 800 || result[20] > 1200) result[20] = 1000;
                                    int sb = sa + 22;
                                    // Only the 33-entry form runs this loop, copying twelve signed
                                    // bytes starting at sa+22.
                                    for (int i2 = 21; i2 < result.length; i2++) { result[i2] = (short) d[sb++]; }
                                    break;
                                }
                                case 2: {
                                    if (d.length - off < 53) break;
                                    result = new short[50];
                                    for (int i3 = 0; i3 < 50; i3++) {
                                        result[i3] = (short) (d[off + 3 + i3] & 0x3F);
                                        if (CommandBuilder.hasFlag40(d[off + 3 + i3])) { result[i3] = (short) -result[i3];
                                            if (result[i3] < -20 || result[i3] > 20) result[i3] = 0; }
                                    }
                                    break;
                                }
                            }
                            break;
                        case 0x1B:
                            if (hasHeader(d, off, 8)) {
                                result = new short[]{(short) (d[off + 2] & 0x7F), (short) (d[off + 3] & 0x7F),
                                    (short) (d[off + 4] & 0x7F), (short) (d[off + 5] & 0x7F),
                                    (short) (d[off + 6] & 0x7F), (short) (d[off + 7] & 0x7F)};
                            } break;
                        case 0x1D:
                            if (hasHeader(d, off, 3)) result = new short[]{d[off + 2]};
                            break;
                        case 0x1F:
                            if (hasHeader(d, off, 3)) result = new short[]{d[off + 2]};
                            break;
                        default: break;
                    }
                } else result = null;
                break;
        }
        // Runs after the switch, so the listener sees the outcome only after result is complete.
        if (notifyListener && listener != null) listener.onFrame(eof);
        return result;
    }
}

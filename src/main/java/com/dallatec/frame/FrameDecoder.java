/*
 * Static helpers that read frame bodies, given the offset of the length byte just after the 0xFF
 * delimiter. The length byte counts itself, the command id and the payload, and the checksum byte
 * sits at offset+length; the decode methods check both and return null on a mismatch.
 */
package com.dallatec.frame;

public class FrameDecoder {

    /**
     * 解析单值帧
     * @param inputBytes
     * @param offset 长度字节的位置
     * @return 值，校验失败时为null
     */
    protected static short[] decodeSingle(byte[] inputBytes, int offset) {
        short[] value = null;
        if (hasHeader(inputBytes, offset, 3) && verifyChecksum(inputBytes, offset)) {
            // The length must be 3; the single payload byte at offset+2 is read unsigned, so 0xC8
            // gives 200.
            value = new short[]{(short)(inputBytes[offset+2] & 0xFF)};
        }
        return value;
    }

    /**
     * 解析多值帧，每个值由两个字节组成，再减去2048
     * @param inputBytes
     * @param offset 长度字节的位置
     * @param repeatPair 值的数量
     * @return 值，校验失败时为null
     */
    protected static short[] decodeArray(byte[] inputBytes, int offset, int repeatPair) {
        short[] value = null;
        if (hasHeader(inputBytes, offset, repeatPair*2+2) && verifyChecksum(inputBytes, offset)) {
            value = new short[repeatPair];
            int index = offset+1;
            for (int i=0; i<value.length; i++) {
                // Pair i starts at offset+2+2i. The low 5 bits of the first byte and the low 7 of
                // the second give 0 to 4095, shifted to -2048 to 2047; the pair 0x10, 0x00 gives
                // 2048-2048 = 0.
                int data = ((inputBytes[i*2+index+1] & 0x1F) << 7) | (inputBytes[i*2+index+2] & 0x7F);
                value[i] = (short)(data-2048);
            }
        }
        return value;
    }

    /**
     * 检查每对字节中第一个字节的第5位
     * @return 有任一位被置位时返回true，否则返回false
     */
    protected static boolean hasBitSet(byte[] inputBytes, int offset, int repeatPair) {
        boolean result = false;
        int index = offset+1;
        for (int i=0; i<repeatPair; i++) {
            // Reads bit 5 of each pair's first byte, the bit just above those decodeArray keeps;
            // no length or checksum check is done here.
            int bit0 = (inputBytes[i*2+index+1] >> 5) & 1;
            if (bit0==1) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 检查长度字节是否等于期望长度
     * @param data
     * @param offset
     * @param headerLength
     * @return
     */
    public static boolean hasHeader(byte[] data, int offset, int headerLength) {
        int length = data[offset] & 0xff;
        return length==headerLength;
    }
    
    /**
     * 验证数据包有效性
     * @param data
     * @param offset
     * @return
     */
    public static boolean verifyChecksum(byte[] data, int offset) {
        boolean result = false;
        // the checksum follows the counted bytes
        int headerLength = data[offset] & 0xff;
        byte checkSum = data[offset+headerLength];
        int i;

        /**
         * 计算总和
         */
        byte sum = 0;
        for (i=0; i<headerLength; i++) {
            // Any 0xFF in the counted bytes fails at once because the parser treats that value as
            // a frame start; this check and the -1 to -2 swap below match
            // CommandBuilder.buildFrame.
            if (data[offset+i] == -1) {
                new StringBuilder("checkSum data[").append(offset+i).append("]=").append(data[i+offset] & 0xff);
                return result;
            }
            sum += data[offset+i] & 0xff;
        }
        if (sum == -1) {
            sum = -2;
        }
        // 比较校验码
        if (sum==checkSum) {
            result = true;
        } else {
            new StringBuilder("checkSum checkSum=").append(sum & 0xff).append(",inputSum=").append(checkSum & 0xff);
            for (i=0; i<headerLength; i++) {
                new StringBuilder("checkSum data[").append(i).append("]=").append(data[offset+i] & 0xff);
            }
        }
        return result;
    }
    
    static int combine14(byte one, byte two) {
        // Six bits plus seven bits give a value from 0 to 8191; combine10 below gives three plus
        // seven bits, 0 to 1023.
        return ((one  & 0x3F) << 7) | (two  & 0x7F);
    }
    
    static int combine10(byte one, byte two) {
        return ((one  & 0x7) << 7) | (two  & 0x7F);
    }

}

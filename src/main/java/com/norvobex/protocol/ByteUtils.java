/*
 * Converts between Java values and byte arrays for a length-prefixed binary format. A string is
 * framed as a 4-byte little-endian length followed by its UTF-8 bytes: toBytes writes that frame,
 * and read, byte2String and byte2PicBody parse it. Plain ints use little-endian order, while short
 * and long use big-endian order, so both sides must agree per type. Any other object goes through
 * Java serialization, and byte2Object reverses it.
 */
package com.norvobex.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ByteUtils {

    /**
     * 读取长度定义的数据, 第一个4字节定义的长度的数据
     *
     * @param in
     * @return String 数据
     */
    public static String read(InputStream in) throws IOException {
        byte[] b = new byte[4];
        // c counts the bytes actually read, and any count above zero is accepted. A header cut
        // short leaves its missing bytes as zero, which then feed into the length.
        int c = readFully(in, b, 4);
        if (c > 0) {
            int lenth = ByteUtils.bytes2Int(b);
            b = new byte[lenth];
            // A declared length of 0 reads nothing, so null is returned rather than an empty
            // string.
            c = readFully(in, b, lenth);
            if (c > 0) {
                // Decodes with the platform default charset.
                return new String(b);
            }
        }

        return null;
    }

    private static int readFully(InputStream in, byte[] b, int len) throws IOException {
        int total = 0;
        // Loops because InputStream.read may deliver fewer bytes than asked for. It stops early at
        // end of stream, so the count returned can be less than len.
        while (total < len) {
            int n = in.read(b, total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /**
     * 包装数组
     * @param src_array
     * @param startIndex
     * @param copyLength
     * @return
     */

    public static byte[] wrap(byte[] src_array, int startIndex, int copyLength) {
        byte[] des = new byte[copyLength];
        int index = 0;
        // Copies src_array[startIndex .. startIndex+copyLength-1]; for example, wrap({1,2,3,4,5},
        // 1, 3) gives {2,3,4}. A range past the end of the source throws
        // ArrayIndexOutOfBoundsException.
        for (int i = startIndex; i < copyLength + startIndex; i++) {
            des[index] = src_array[i];
            index++;
        }
        return des;
    }

    //object to bytes
    public static byte[] toBytes(Object object) throws UnsupportedEncodingException {

        byte[] resData;
        Class<?> cl = object.getClass();
        if (cl.equals(String.class)) {
            byte[] body = ((String) object).getBytes("UTF-8");
            int bodyLen = body.length;
            byte[] bLenData = int2Bytes(bodyLen);
            // Example: "ab" becomes {2,0,0,0,'a','b'}, a little-endian length followed by the
            // UTF-8 bytes.
            ByteBuffer lenBuffer = ByteBuffer.allocate(bodyLen + 4);
            lenBuffer.put(bLenData);
            lenBuffer.put(body);

            resData = lenBuffer.array();
        } else if (cl.equals(Short.class)) {

            // Short becomes 2 big-endian bytes, Integer 4 little-endian bytes and Long 8
            // big-endian bytes, none of them with a length prefix.
            resData = short2Bytes(((Short) object).shortValue());
        } else if (cl.equals(Integer.class)) {
            resData = int2Bytes(((Integer) object).intValue());
        } else if (cl.equals(Long.class)) {
            resData = long2Bytes(((Long) object).longValue());
        } else {
            // Every other type is serialized with Java serialization, giving null if that fails.
            resData = ByteUtils.object2Bytes(object);
        }

        return resData;
    }

    /**
     * byte数组转int 支持4字节的，低位在前
     */
    public static int bytes2Int(byte date[]) {
        int num = 0;
        // Any array whose length is not exactly 4 yields 0.
        if (date.length != 4) {
            return num;
        }
        for (int i = 0; i < 4; i++) {
            // Example: {0x10,0x27,0x00,0x00} gives 0x2710 = 10000. A last byte of 0x80 or more
            // gives a negative result.
            num += (date[i] & 0xff) << (i * 8);
        }
        return num;
    }

    /**
     * int转byte数组
     */
    public static byte[] int2Bytes(int i) {
        byte[] bytes = new byte[4];
        // The inverse of bytes2Int: 10000 becomes {0x10,0x27,0x00,0x00}.
        bytes[0] = (byte) (0xff & (i));
        bytes[1] = (byte) (0xff & (i >> 8));
        bytes[2] = (byte) (0xff & (i >> 16));
        bytes[3] = (byte) (0xff & (i >> 24));
        return bytes;
    }

    /**
     * short转byte数组，长度2
     */
    public static byte[] short2Bytes(short s) {
        // 高位在前，低位在后

        byte[] b = new byte[2];
        // Example: 0x1234 becomes {0x12,0x34}.
        b[0] = (byte) ((s & 0xff00) >> 8);
        b[1] = (byte) (s & 0xff);
        return b;
    }

    /**
     * bytes to short
     *
     * @param b
     * @return
     */
    public static short bytes2Short(byte[] b) {
        short result;
        int back0;
        int back1;
        // Turns each signed byte into the range 0..255 before combining them. Example: {0x12,0x34}
        // gives 4660.
        back0 = b[0] < 0 ? (b[0] + 256) : b[0];
        back1 = b[1] < 0 ? (b[1] + 256) : b[1];
        result = (short) ((back0 << 8) + (back1));
        return result;
    }

    /**
     * long to bytes 8字节
     *
     * @param data
     * @return
     */
    public static byte[] long2Bytes(long data) {
        // ByteBuffer's default order is big-endian, so the most significant byte comes first.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        return buffer.putLong(data).array();
    }

    /**
     * bytes to long
     *
     * @param buffer
     * @return
     */
    public static long bytes2Long(byte[] buffer) {
        ByteBuffer newbb = ByteBuffer.allocate(8);
        // Needs exactly 8 bytes. More than 8 throws BufferOverflowException here, and fewer leave
        // the limit below 8 after flip, so getLong throws BufferUnderflowException.
        newbb.put(buffer, 0, buffer.length);
        newbb.flip();
        return newbb.getLong();
    }

    /**
     * object to bytes
     */
    public static byte[] object2Bytes(Object object) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        // Stays null if writing throws an IOException, for example when the object is not
        // Serializable.
        byte[] bytes = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            bytes = byteArrayOutputStream.toByteArray();

            objectOutputStream.close();
            byteArrayOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * byte to object
     *
     * @return
     */
    public static Object byte2Object(byte[] bytes) {

        // Returns null if reading fails or the stored class cannot be found.
        Object object = null;
        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputStream;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return object;

    }

    //bytes to String
    public static String byte2String(byte[] body) {

        int cursor = 0;
        //根据前4个字节，判断请求消息body的长度
        int len = 4;
        // body must hold the 4-byte header plus the declared length, or wrap throws. Any bytes
        // after that are ignored.
        byte[] bLenByte = ByteUtils.wrap(body, cursor, len);
        cursor = cursor + len;

        int bodyLen = ByteUtils.bytes2Int(bLenByte);
        byte[] bodyByte = ByteUtils.wrap(body, cursor, bodyLen);
        String bodyObj = null;
        try {
            bodyObj = new String(bodyByte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bodyObj;
    }

    //bytes to 图片数据和大图地址
    public static Object[] byte2PicBody(byte[] body) throws UnsupportedEncodingException {

        // Slot 0 holds the raw image bytes and slot 1 holds the URL decoded as UTF-8.
        Object[] bodyObj = new Object[2];              //用第一维固定的存储数组空间，顺序存放不同类型的值
        int cursor = 0;
        //根据前4个字节，判断请求消息body的长度
        int len = 4;
        byte[] bLenByte = ByteUtils.wrap(body, cursor, len);
        cursor = cursor + len;

        int bodyLen = ByteUtils.bytes2Int(bLenByte);
        byte[] bByte = ByteUtils.wrap(body, cursor, bodyLen);
        cursor = cursor + bodyLen;

        bodyObj[0] = bByte;

        // The second length header starts right after the first payload. The layout is len1(4),
        // data, len2(4), url.
        byte[] bigUrlLenByte = ByteUtils.wrap(body, cursor, len);
        cursor = cursor + len;

        int bigUrlLen = ByteUtils.bytes2Int(bigUrlLenByte);
        byte[] bigUrlByte = ByteUtils.wrap(body, cursor, bigUrlLen);
        cursor = cursor + bigUrlLen;

        bodyObj[1] = new String(bigUrlByte, "UTF-8");

        return bodyObj;
    }
}

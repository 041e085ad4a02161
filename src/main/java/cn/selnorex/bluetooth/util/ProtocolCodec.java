package cn.selnorex.bluetooth.util;

import cn.selnorex.bluetooth.mode.Protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Codes a list of Protocol entries for request.device.ProtocolSet. A query is the list of type
 * bytes; a set is, for each entry, its type, the length of its value and the value, where an
 * Integer takes four bytes (little-endian), a Boolean one byte, a String its UTF-8 bytes and a
 * byte[] itself.
 */
public enum ProtocolCodec {
    INSTANCE;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public byte[] encode(List<Protocol> protocols, boolean isQuery) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null list encodes as an empty array.
        if (protocols == null) return out.toByteArray();
        for (Protocol protocol : protocols) {
            // Null entries are skipped in both query and set mode.
            if (protocol == null) continue;
            if (isQuery) {
                out.write(protocol.getType());
                continue;
            }
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            Object[] contents = protocol.getContentArray();
            if (contents != null) {
                for (Object content : contents) {
                    byte[] bytes = toBytes(content);
                    value.write(bytes, 0, bytes.length);
                }
            }
            // The value length goes out in one byte. A value over 255 bytes drops the whole entry,
            // type included, and the rest are still coded.
            if (value.size() > 0xFF) continue;
            out.write(protocol.getType());
            // For example, an Integer 5 is written as the type, then 4, then the four value bytes.
            out.write(value.size());
            byte[] bytes = value.toByteArray();
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private byte[] toBytes(Object content) {
        if (content instanceof Integer) return BluetoothUtils.intToLeBytes((Integer) content);
        if (content instanceof Boolean) return new byte[]{(byte) ((Boolean) content ? 1 : 0)};
        if (content instanceof String) return ((String) content).getBytes(UTF8);
        if (content instanceof byte[]) return (byte[]) content;
        // Other Number types are cut to int and take four bytes. Unknown types add no bytes.
        if (content instanceof Number) return BluetoothUtils.intToLeBytes(((Number) content).intValue());
        return new byte[0];
    }
}

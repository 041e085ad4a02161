package hosts;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One IM frame: int32 LE packetLen | headLen | version | operation | seqid | header | body.
 * Header values: String = int32 LE length + UTF-8, Integer = int32 LE, Long = 8 bytes big-endian.
 */
public class Frame {
    public int version;
    public int operation;
    public int seqid;
    public byte[] header = new byte[0];
    public byte[] body = new byte[0];

    public Frame(int operation, byte[] header, byte[] body) {
        this.operation = operation;
        this.header = header == null ? new byte[0] : header;
        this.body = body == null ? new byte[0] : body;
    }

    public byte[] toBytes() {
        int len = 20 + header.length + body.length;
        ByteBuffer bb = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(len).putInt(header.length).putInt(version).putInt(operation).putInt(seqid);
        bb.put(header).put(body);
        return bb.array();
    }

    public static Frame read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] fixed = new byte[20];
        try {
            din.readFully(fixed);
        } catch (EOFException e) {
            return null;
        }
        ByteBuffer bb = ByteBuffer.wrap(fixed).order(ByteOrder.LITTLE_ENDIAN);
        int packetLen = bb.getInt();
        int headLen = bb.getInt();
        int version = bb.getInt();
        int op = bb.getInt();
        int seqid = bb.getInt();
        if (headLen < 0 || packetLen < 20 + headLen || packetLen > 16 * 1024 * 1024) {
            throw new IOException("bad frame " + packetLen + "/" + headLen);
        }
        byte[] header = new byte[headLen];
        din.readFully(header);
        byte[] body = new byte[packetLen - 20 - headLen];
        din.readFully(body);
        Frame f = new Frame(op, header, body);
        f.version = version;
        f.seqid = seqid;
        return f;
    }

    public void write(OutputStream out) throws IOException {
        out.write(toBytes());
        out.flush();
    }

    /** Builds a header from String / Integer / Long values. */
    public static byte[] header(Object... values) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v instanceof String) {
                byte[] s = ((String) v).getBytes(StandardCharsets.UTF_8);
                bos.write(le(s.length), 0, 4);
                bos.write(s, 0, s.length);
            } else if (v instanceof Integer) {
                bos.write(le((Integer) v), 0, 4);
            } else if (v instanceof Long) {
                bos.write(ByteBuffer.allocate(8).putLong((Long) v).array(), 0, 8);
            } else if (v instanceof byte[]) {
                byte[] raw = (byte[]) v;
                bos.write(raw, 0, raw.length);
            } else {
                throw new IllegalArgumentException("header value " + v);
            }
        }
        return bos.toByteArray();
    }

    static byte[] le(int i) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array();
    }

    /** Reads header values one by one. */
    public static class Reader {
        private final ByteBuffer bb;

        public Reader(byte[] data) {
            bb = ByteBuffer.wrap(data == null ? new byte[0] : data);
        }

        public boolean hasMore() {
            return bb.hasRemaining();
        }

        public String string() {
            int len = bb.order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (len < 0 || len > bb.remaining()) {
                throw new IllegalArgumentException("bad string length " + len);
            }
            byte[] s = new byte[len];
            bb.get(s);
            return new String(s, StandardCharsets.UTF_8);
        }

        public int integer() {
            return bb.order(ByteOrder.LITTLE_ENDIAN).getInt();
        }

        public long longValue() {
            return bb.order(ByteOrder.BIG_ENDIAN).getLong();
        }

        /** A time sent either as a String or as a Long (the app does both). */
        public String time() {
            int mark = bb.position();
            if (bb.remaining() >= 4) {
                int len = bb.order(ByteOrder.LITTLE_ENDIAN).getInt();
                bb.position(mark);
                if (len >= 0 && len <= bb.remaining() - 4) {
                    return string();
                }
            }
            return String.valueOf(longValue());
        }

        public byte[] rest() {
            byte[] r = new byte[bb.remaining()];
            bb.get(r);
            return r;
        }
    }
}

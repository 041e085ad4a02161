/*
 * Reads big-endian binary data through the DataInput interface from either a file opened read-only
 * with RandomAccessFile or an InputStream wrapped in a DataInputStream. Each constructor stores
 * the chosen source in input, and every DataInput method forwards to it, so both sources read
 * alike. Position and remaining length are worked out per source: the file pointer for files, and
 * for streams the available() count taken at construction minus what is still available. close
 * releases whichever source was opened and clears all state.
 */
package com.dallatec.io;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class DataReader implements Closeable, DataInput {

    //Fields
    boolean fromFile = false, ready = false;

    // file objects
    File file;
    RandomAccessFile randomAccess;
    /**
     * Points at randomAccess or stream, whichever the constructor opened; every DataInput read
     * goes through it and fails with a NullPointerException after close has set it to null.
     */
    DataInput input;
    /**
     * Total byte count: the file length for files, or the available() count at construction for
     * streams; getPosition and readAvailable both rely on it.
     */
    long length;

    // stream objects
    DataInputStream stream;

    // methods
    private DataReader(File file) throws IOException {
        fromFile = true;
        this.file = file;
        randomAccess = new RandomAccessFile(this.file, "r");
        input = randomAccess;
        length = randomAccess.length();

        ready = true;
    }

    public DataReader(InputStream in) throws IOException {
        fromFile = false;
        stream = new DataInputStream(in);
        // For a ByteArrayInputStream available() is the full array length, so length minus a later
        // available() gives an exact position; other streams may report fewer bytes than they
        // hold.
        length = stream.available();
        input = stream;

        ready = true;
    }

    public DataReader(String path) throws IOException {
        // The path form goes through the private File constructor and opens the file read-only.
        this(new File(path));
    }

    public DataReader(byte[] buff) throws IOException {
        this(new ByteArrayInputStream(buff));
    }

    public final long getPosition() throws IOException {
        if (fromFile) {
            if (randomAccess != null) {
                return randomAccess.getFilePointer();
            }
        } else {
            if (stream != null) {
                // Example: a 10-byte array after readInt leaves available() at 6, so the position
                // is 10 - 6 = 4. Returns -1 once close has cleared the source.
                return length - stream.available();
            }
        }
        return -1;
    }

    public final int readAvailable(byte[] buff) throws IOException {
        if (buff != null) {
            // Bytes left from the current position to the end; with length 10 and position 4 this
            // is 6.
            int fileLen = (int) (length - getPosition());
            int buffLen = buff.length;

            if (fileLen >= buffLen) {
                readFully(buff);
            } else {
                buffLen = fileLen;
                byte[] temp = new byte[fileLen];
                readFully(temp);
                System.arraycopy(temp, 0, buff, 0, buffLen);
            }

            return buffLen;
        }
        return 0;
    }

    @Override
    public final void readFully(byte[] ba) throws IOException {
        input.readFully(ba);
    }

    @Override
    public final void readFully(byte[] ba, int i, int i1) throws IOException {
        input.readFully(ba, i, i1);
    }

    @Override
    public final int skipBytes(int i) throws IOException {
        return input.skipBytes(i);
    }

    @Override
    public final boolean readBoolean() throws IOException {
        return input.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        return input.readByte();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        return input.readUnsignedByte();
    }

    @Override
    public final short readShort() throws IOException {
        return input.readShort();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        return input.readUnsignedShort();
    }

    @Override
    public final char readChar() throws IOException {
        return input.readChar();
    }

    @Override
    public final int readInt() throws IOException {
        return input.readInt();
    }

    @Override
    public final long readLong() throws IOException {
        return input.readLong();
    }

    @Override
    public final float readFloat() throws IOException {
        return input.readFloat();
    }

    @Override
    public final double readDouble() throws IOException {
        return input.readDouble();
    }

    @Override
    public final String readLine() throws IOException {
        return input.readLine();
    }

    @Override
    public final String readUTF() throws IOException {
        return input.readUTF();
    }

    @Override
    public final void close() throws IOException {
        // Only the source the constructor opened is non-null, so just one of these two closes
        // runs.
        if (randomAccess != null) {
            randomAccess.close();
        }
        if (stream != null) {
            stream.close();
        }

        fromFile = false;
        ready = false;

        randomAccess = null;
        file = null;
        input = null;
        length = 0;
        stream = null;
    }
}

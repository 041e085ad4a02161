/*
 * Writes binary data to a file in two stages: writeBytes and writeBytesCount append to an
 * in-memory buffer through out, and flush moves everything buffered to the RandomAccessFile at its
 * current pointer. A target is set by createFile or openFile, then openStreams opens the file
 * read-write together with the buffer; until then every public method does nothing or returns -1.
 * writeShort, readBytes, seek and the getters act on the file directly, so they see and affect
 * only flushed bytes.
 */
package com.dallatec.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class DataWriter {

    //Fields
    String label = "Writer";
    RandomAccessFile randomFile;
    File target;
    ByteArrayOutputStream buffer;
    DataOutputStream out;

    // methods
    final boolean createFile(String name) throws IOException {
        target = new File(name);
        return target.createNewFile();
    }

    final synchronized void openStreams() throws FileNotFoundException {
        if (!isOpen()) {
            // Opens target for reading and writing, creating it if absent; 8192 is only the
            // buffer's starting capacity.
            randomFile = new RandomAccessFile(target, "rw");
            buffer = new ByteArrayOutputStream(8192);
            out = new DataOutputStream(buffer);
        }
    }

    final synchronized void openFile(File file) throws FileNotFoundException {
        this.target = file;
        openStreams();
    }

    final synchronized boolean isOpen() {
        // Both must be non-null; closeStreams sets them to null, so a closed writer reads as not
        // open.
        return (randomFile != null && buffer != null);
    }

    final synchronized void closeStreams() throws IOException {
        if (isOpen()) {
            // Flushing before closing writes still-buffered bytes to the file instead of dropping
            // them.
            flush();
            
            randomFile.close();
            randomFile = null;
            out.close();
            out = null;
            buffer.close();
            buffer = null;
        }
    }

    public final void writeBytes(byte[] b) throws IOException {
        if (b != null) {
            writeBytesCount(b, b.length);
        }
    }

    public final void writeBytesCount(byte[] b, int count) throws IOException {
        if (isOpen()) {
            synchronized (buffer) {
                out.write(b, 0, count);
            }
        }
    }

    public final void seek(long pos) throws IOException {
        if (isOpen()) {
            synchronized (randomFile) {
                // Moves only the file pointer, so it decides where the next flush or writeShort
                // lands, not where already flushed bytes went.
                randomFile.seek(pos);
            }
        }
    }

    public final void flush() throws IOException {
        if (isOpen()) {
            byte[] bytes = null;
            synchronized (buffer) {
                // Copies and empties the buffer under its lock, then writes the copy at the file
                // pointer, which advances by the number of bytes written.
                bytes = buffer.toByteArray();
                buffer.reset();
            }

            if (bytes != null) {
                synchronized (randomFile) {
                    randomFile.write(bytes);
                }
            }
        }
    }

    public final long getPosition() throws IOException {
        if (isOpen()) {
            synchronized (randomFile) {
                // Excludes unflushed bytes: after writeBytes of 4 bytes at pointer 0 this returns
                // 0 until flush, then 4.
                return randomFile.getFilePointer();
            }
        }
        return -1;
    }

    public final boolean deleteFile() throws IOException {
        if (isOpen()) {
            closeStreams();
        }

        return target.delete();
    }

    public final void writeShort(short s) throws IOException {
        if (isOpen()) {
            synchronized (randomFile) {
                // Bypasses the buffer, so a short written here lands in the file ahead of any
                // bytes still waiting for flush.
                randomFile.writeShort(s);
            }
        }
    }

    public final long getLength() throws IOException {
        if (isOpen()) {
            synchronized (randomFile) {
                return randomFile.length();
            }
        }
        return -1;
    }

    public final int readBytes(byte[] b) throws IOException {
        if (isOpen()) {
            synchronized (randomFile) {
                return randomFile.read(b);
            }
        }
        return -1;
    }
}

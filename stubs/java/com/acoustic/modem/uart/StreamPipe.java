/*
 * Stand-in for the audio-UART modem library com.acoustic.modem.uart (not served by any
 * registry): only the members com.c.a.audio calls, written from those callers.
 */
package com.acoustic.modem.uart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;

/**
 * Byte pipe over the audio UART. Receiving: half bits decoded from the recorded signal go in
 * through writeBits, the bytes they carry come out of getInputStream. Sending: bytes written to
 * getOutputStream are framed and Manchester coded, and the player takes the half bits through
 * readBits. See {@link Tracker} for the line code.
 */
public class StreamPipe {

    private final Object lock = new Object();
    private final ArrayDeque<Byte> received = new ArrayDeque<Byte>();
    private final ArrayDeque<Boolean> outgoing = new ArrayDeque<Boolean>();
    private final Tracker tracker = new Tracker();
    private UartReceiver.SignalCallback callback;
    private boolean closed = false;

    private final InputStream input = new InputStream() {
        @Override
        public int read() throws IOException {
            synchronized (lock) {
                while (received.isEmpty()) {
                    if (closed) {
                        return -1;
                    }
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                return received.poll() & 0xFF;
            }
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            int first = read();
            if (first < 0) {
                return -1;
            }
            b[off] = (byte) first;
            int n = 1;
            synchronized (lock) {
                while (n < len && !received.isEmpty()) {
                    b[off + n++] = received.poll();
                }
            }
            return n;
        }

        @Override
        public int available() {
            synchronized (lock) {
                return received.size();
            }
        }
    };

    private final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            synchronized (lock) {
                if (closed) {
                    throw new IOException("pipe closed");
                }
                encode(b & 0xFF);
            }
        }
    };

    public void setCallback(UartReceiver.SignalCallback callback) {
        this.callback = callback;
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    /**
     * Decodes half bits from the recorder; null (nothing decoded yet) is ignored.
     */
    public void writeBits(boolean[] bits) {
        if (bits == null) {
            return;
        }
        for (boolean half : bits) {
            int r = tracker.feed(half);
            if (r == Tracker.NONE) {
                continue;
            }
            if (r >= 0) {
                synchronized (lock) {
                    if (closed) {
                        return;
                    }
                    received.add((byte) r);
                    lock.notifyAll();
                }
            }
            UartReceiver.SignalCallback cb = callback;
            if (cb != null) {
                cb.onSignal(r >= 0);
            }
        }
    }

    /**
     * Moves up to slots.length queued half bits (whole bits only) into slots.
     *
     * @return how many slots were filled
     */
    public int readBits(boolean[] slots) {
        synchronized (lock) {
            int n = 0;
            while (n + 1 < slots.length && outgoing.size() >= 2) {
                slots[n++] = outgoing.poll();
                slots[n++] = outgoing.poll();
            }
            return n;
        }
    }

    public void close() throws IOException {
        synchronized (lock) {
            closed = true;
            outgoing.clear();
            lock.notifyAll();
        }
        tracker.reset();
    }

    private void encode(int b) {
        halfBits(false);
        for (int i = 0; i < 8; i++) {
            halfBits(((b >> i) & 1) == 1);
        }
        halfBits(true);
    }

    private void halfBits(boolean bit) {
        outgoing.add(bit);
        outgoing.add(!bit);
    }
}

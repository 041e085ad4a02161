package com.calnenex.host;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayDeque;
import java.util.Random;

/**
 * Stand-in for the ECG dongle on the headset jack: the signal it puts on the microphone line,
 * served to AudioRecord through Robolectric's ShadowAudioRecord. Bytes are sent as UART frames
 * (start bit, eight data bits LSB first, stop bit) in Manchester code, each half bit a run of
 * 2-3 samples whose sign gives its level; between bytes the line idles at one bits. Optionally
 * every run begins with a sample of 0, as when the signal crosses zero slowly.
 */
public final class AudioDongleStandIn implements ShadowAudioRecord.AudioRecordSource {

    private static final short LEVEL = 12000;

    private final boolean polarity;
    private final ArrayDeque<Short> pcm = new ArrayDeque<Short>();
    private final Random random = new Random(7);
    private boolean zeroAtRunStart = false;

    /**
     * @param polarity the AudioConfig polarity of the phone: true when a positive sample is a high
     *                 level
     */
    public AudioDongleStandIn(boolean polarity) {
        this.polarity = polarity;
    }

    public void install() {
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return AudioDongleStandIn.this;
            }
        });
    }

    public synchronized void setZeroAtRunStart(boolean zero) {
        zeroAtRunStart = zero;
    }

    /** Queues the bytes, after a few idle bits. */
    public synchronized void send(byte[] data) {
        for (int i = 0; i < 4; i++) {
            bit(true);
        }
        for (byte b : data) {
            bit(false);
            for (int i = 0; i < 8; i++) {
                bit(((b >> i) & 1) == 1);
            }
            bit(true);
        }
        for (int i = 0; i < 4; i++) {
            bit(true);
        }
    }

    private final ArrayDeque<Boolean> halves = new ArrayDeque<Boolean>();

    private void bit(boolean one) {
        halves.add(one);
        halves.add(!one);
        flushRuns();
    }

    /** Turns queued half bits into sample runs; equal neighbours form one longer run. */
    private void flushRuns() {
        while (halves.size() >= 3) {
            boolean level = halves.poll();
            int n = 1;
            while (!halves.isEmpty() && halves.peek() == level && n < 2) {
                halves.poll();
                n++;
            }
            int samples = n == 1 ? 2 + random.nextInt(2) : 4 + random.nextInt(2);
            short s = level == polarity ? LEVEL : -LEVEL;
            for (int i = 0; i < samples; i++) {
                pcm.add(i == 0 && zeroAtRunStart ? 0 : s);
            }
        }
    }

    /**
     * isBlocking is ignored here: every call fills all size samples, queuing idle one bits when
     * needed, and then sleeps. A real AudioRecord read in non-blocking mode instead returns at
     * once with only the samples already available, which may be none.
     */
    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
        synchronized (this) {
            while (pcm.size() < size) {
                // Idle line between bytes: one bits.
                bit(true);
            }
            for (int i = 0; i < size; i++) {
                buffer[offset + i] = pcm.poll();
            }
        }
        try {
            // Paces the recorder at about the 44.1 kHz the real line delivers.
            Thread.sleep(Math.max(1, size * 1000L / 44100));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}

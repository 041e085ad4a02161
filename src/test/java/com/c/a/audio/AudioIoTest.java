package com.c.a.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnenex.host.AudioDongleStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The audio-jack path: the dongle's UART-over-audio signal recorded from the microphone line is
 * decoded into the bytes it carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioIoTest {

    /** Two ECG frames and a heart-rate frame as the recorder sends them. */
    static final byte[] FRAMES = { (byte) 0xFF, 4, 0, 0x10, 0x05, 0x19, (byte) 0xFF, 4, 0, 0x0F, 0x70, 0x73,
            (byte) 0xFF, 3, 3, 72, 78 };

    private AudioDongleStandIn dongle;
    private AudioIo audio;

    @Before
    public void setUp() {
        // Built with the decoder's default polarity, so both sides agree on which level is which.
        dongle = new AudioDongleStandIn(AudioConfig.getDefault().polarity);
        dongle.install();
        audio = new AudioIo();
    }

    @After
    public void tearDown() {
        audio.stop();
    }

    @Test
    public void recordedSignalIsDecodedIntoBytes() throws Exception {
        audio.start();
        dongle.send(FRAMES);
        // read polls, because decoding runs on another thread and available() can be 0 for a
        // while.
        assertArrayEquals(FRAMES, read(audio.getInputStream(), FRAMES.length));
        // Each byte with a valid stop bit counts as a signal for the quality report.
        synchronized (audio.lock) {
            // Read under the lock that guards signalCount.
            assertTrue(audio.signalCount >= FRAMES.length);
        }
    }

    @Test
    public void zeroSamplesAtLevelChangesDoNotBreakBits() throws Exception {
        // A sample of 0 has no level: it lengthens the run it precedes by one sample.
        dongle.setZeroAtRunStart(true);
        audio.start();
        dongle.send(FRAMES);
        assertArrayEquals(FRAMES, read(audio.getInputStream(), FRAMES.length));
    }

    private static byte[] read(InputStream in, int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 10 s wall-clock limit; whatever has arrived is returned, so a shortfall fails the
        // array check instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (out.size() < n && System.currentTimeMillis() < end) {
            if (in.available() > 0) {
                out.write(in.read());
            } else {
                Thread.sleep(5);
            }
        }
        return out.toByteArray();
    }
}

/*
 * Feeds hand-built frames into a DeviceController subclass and checks what it decodes. Controller
 * turns each decoded callback into text in the seen list and records every payload the controller
 * writes. When reply is set, Controller answers each write by feeding reply back through onBytes,
 * so a command and its answer happen within the same call. frame builds a frame in the wire
 * layout, and ecg builds a sample frame on top of it.
 */
package com.dallatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.c.f.table.DeviceInput;
import com.dallatec.frame.FrameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decoding the recorder's frame stream and the command/answer exchange of DeviceController.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceControllerTest {

    /** Records what the controller decodes; answers commands when a reply is set. */
    static final class Controller extends DeviceController {
        final List<String> seen = new ArrayList<String>();
        final List<byte[]> written = new ArrayList<byte[]>();
        /**
         * A null reply makes the device stay silent, so a command waits until its timeout.
         */
        byte[] reply;

        Controller() {
            super(null);
            setDeviceInput(new DeviceInput() {
                public void setEnabled(boolean enabled) {
                }

                public void onData(short[] values) {
                    seen.add("data " + Arrays.toString(values));
                }

                public void onFrame(int command, short[] value) {
                    seen.add("frame " + command + " " + Arrays.toString(value));
                }

                public void onClear() {
                    seen.add("clear");
                }

                public void onValues(short[] values) {
                }

                public void onText(String text) {
                    seen.add("text " + text);
                }

                public void onSetting(short[] setting) {
                    seen.add("setting " + Arrays.toString(setting));
                }

                public void onStatus(short status) {
                    seen.add("status " + status);
                }

                public void onSwitch(boolean zeroMode) {
                    seen.add("switch " + zeroMode);
                }
            });
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onPayload(byte[] data) {
            written.add(data);
            if (reply != null) {
                // The answer is fed back from inside onPayload, so it reaches the decoder as part
                // of sending the command.
                onBytes(reply, reply.length);
            }
        }

        @Override
        public void onClear() {
        }

        @Override
        public void onFrame(boolean eof) {
        }
    }

    /** 0xFF, length, function code, payload, checksum of length..payload. */
    static byte[] frame(int id, int... payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The length counts the function code and the checksum as well as the payload. For
        // example, a one-byte payload gives 3, as in the written status request.
        int length = payload.length + 2;
        out.write(0xFF);
        out.write(length);
        out.write(id);
        int sum = length + id;
        for (int b : payload) {
            out.write(b);
            sum += b;
        }
        sum &= 0xFF;
        // A checksum of 0xFF would look like a frame start, so 0xFE is sent in its place.
        out.write(sum == 0xFF ? 0xFE : sum);
        return out.toByteArray();
    }

    static byte[] ecg(int value) {
        // The value is offset by 2048 and split into 5 high and 7 low bits, so neither data byte
        // can reach 0xFF. For example, -150 gives raw 1898, which is sent as bytes 14 and 106.
        int raw = value + 2048;
        return frame(0x00, (raw >> 7) & 0x1F, raw & 0x7F);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void decodesTheFrameStream() {
        Controller c = new Controller();
        byte[] corrupted = ecg(999);
        // Flipping the checksum's low bit makes the frame fail its check, so 999 is missing from
        // the expected list.
        corrupted[corrupted.length - 1] ^= 0x01;
        byte[] status = frame(0x12, 'E', 'C', 'G', '-', '7');
        // The two leading bytes come before any 0xFF and are skipped. For frame 0x04, the 833 is
        // sent as 6 and 65 (6·128+65) and comes back as a single value.
        byte[] stream = concat(new byte[] { 0x11, 0x22 }, ecg(-150), ecg(200), corrupted, ecg(0),
                frame(0x03, 72), frame(0x04, 1, (833 >> 7) & 0x3F, 833 & 0x7F), frame(0x15, 0, 0, 2), status);
        // The stream arrives in two reads that split the status frame.
        int split = stream.length - 3;
        c.onBytes(Arrays.copyOfRange(stream, 0, split), split);
        c.onBytes(Arrays.copyOfRange(stream, split, stream.length), stream.length - split);

        // Codes 0x00, 0x03/0x04, 0x15 and 0x12 route to data, frame, status and text; the
        // corrupted frame leaves no trace.
        assertEquals(Arrays.asList("data [-150]", "data [200]", "data [0]", "frame 3 [72]", "frame 4 [1, 833]",
                "status 2", "text ECG-7"), c.seen);
    }

    @Test
    public void settingsFrameGivesTheSampleRate() {
        Controller c = new Controller();
        // mode 1 (three leads), 500 Hz, 250 units/mV, data scale 1 at 25 mm/s, work mode 0, channel 3
        byte[] settings = frame(0x13, 1, 4, 1, 0x11, 0x30);
        // Five payload bytes decode into six setting values: the last byte, 0x30, comes out as 0
        // and 3.
        c.onBytes(settings, settings.length);
        String setting = c.seen.get(0);
        assertEquals("setting [1, 4, 1, 17, 0, 3]", setting);
        FrameConfig config = new FrameConfig();
        assertTrue(config.parse(new short[] { 1, 4, 1, 17, 0, 3 }));
        assertEquals(500, config.sampleRate);
        assertEquals(25, config.paperSpeed);
        // An undefined sample-rate code makes the whole setting invalid.
        assertFalse(config.parse(new short[] { 1, 9, 1, 17, 0, 3 }));
        // A failed parse leaves sampleRate at 0, so the earlier 500 is not kept.
        assertEquals(0, config.sampleRate);
    }

    @Test
    public void commandsWaitForTheirAnswer() {
        Controller c = new Controller();
        c.reply = frame(0x12, 'S', 'N', '1');
        assertTrue(c.requestStatus());
        assertEquals("text SN1", c.seen.get(0));
        // The request frame is 0xFF, length 3, code 0x12 (18), payload 0 and checksum 21 (3+18+0).
        assertArrayEquals(new byte[] { -1, 3, 18, 0, 21 }, c.written.get(0));

        // The start command is answered by the acknowledge frame.
        c.reply = frame(0x1F, 0);
        assertTrue(c.startEcg());

        // A device that stays silent lets the command time out.
        c.reply = null;
        long start = System.currentTimeMillis();
        assertFalse(c.requestSetting());
        // A command with no answer blocks for at least commandTimeoutMs before it returns false.
        assertTrue(System.currentTimeMillis() - start >= DeviceController.commandTimeoutMs);
    }

    private static void assertArrayEquals(byte[] expected, byte[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }
}

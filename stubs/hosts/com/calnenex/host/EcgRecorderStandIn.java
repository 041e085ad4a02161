package com.calnenex.host;

import static org.robolectric.Shadows.shadowOf;

import com.norvobex.host.ClassicLinks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth ECG recorder, on the serial-port socket of Robolectric's Bluetooth
 * shadows. It answers the SDK's command frames (0xFF, 3, id, value, checksum) from the bytes it
 * gets: 0x12 status request with its serial number as text, 0x13 settings request with its
 * settings (one lead, 200 Hz), 0x1D start/stop with an acknowledge (0x1F) and the new state,
 * 0x10 battery request with its battery level (0x15). While started it sends a synthetic one-lead
 * ECG at 200 Hz (function 0x00, one value per frame), the heart rate (0x03) and the lead state
 * with the RR interval (0x04) once per beat, and its battery level once a second. A discovery finds
 * it as a classic device named "mHealth" and its serial number. Like a recorder, it takes each new
 * connection the app opens (ClassicLinks).
 */
public final class EcgRecorderStandIn {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int SAMPLE_RATE = 200;

    private final BluetoothDevice device;
    private final String serialNumber;
    private final int heartRate;
    private final float speed;
    private final ClassicLinks links;
    private volatile OutputStream toPhone;
    private volatile boolean running = true;
    private volatile boolean streaming = false;
    private volatile boolean leadOff = false;
    private volatile int battery = 3;
    private volatile int corruptFrames = 0;
    private long sampleIndex = 0;

    /**
     * @param speed how many times faster than real time the ECG is sent (1 = real time)
     */
    public EcgRecorderStandIn(BluetoothDevice device, String serialNumber, int heartRate, float speed) throws IOException {
        this.device = device;
        this.serialNumber = serialNumber;
        this.heartRate = heartRate;
        this.speed = speed;
        this.links = new ClassicLinks(device, SPP_UUID);
    }

    public void start() {
        links.start(new ClassicLinks.Device() {
            @Override
            public void serve(BluetoothSocket link) {
                toPhone = shadowOf(link).getInputStreamFeeder();
                readCommands(link);
            }

            @Override
            public void ended() {
                streaming = false;
            }
        }, "ecg-standin-links");
        Thread stream = new Thread(new Runnable() {
            @Override
            public void run() {
                stream();
            }
        }, "ecg-standin-stream");
        stream.setDaemon(true);
        stream.start();
    }

    public void stop() {
        running = false;
        links.stop();
    }

    /** Answers a discovery the way a recorder in range does: found, then discovery finished. */
    public void advertise(Context context) {
        shadowOf(device).setName("mHealth " + serialNumber);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
        context.sendBroadcast(found);
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    public void setLeadOff(boolean off) {
        leadOff = off;
    }

    /** The next n ECG frames are sent with a wrong checksum, as line noise would leave them. */
    public void corruptNextFrames(int n) {
        corruptFrames = n;
    }

    public boolean isStreaming() {
        return streaming;
    }

    private void readCommands(BluetoothSocket s) {
        InputStream fromPhone = shadowOf(s).getOutputStreamSink();
        byte[] frame = new byte[5];
        int have = 0;
        while (running && links.link() == s) {
            int b;
            try {
                b = fromPhone.read();
            } catch (IOException e) {
                // The phone thread that wrote last has ended; wait for the next writer.
                sleep(5);
                continue;
            }
            if (b < 0) {
                break;
            }
            if (have == 0 && b != 0xFF) {
                continue;
            }
            frame[have++] = (byte) b;
            if (have == frame.length) {
                have = 0;
                int sum = ((frame[1] & 0xFF) + (frame[2] & 0xFF) + (frame[3] & 0xFF)) & 0xFF;
                if (sum == 0xFF) {
                    sum = 0xFE;
                }
                // a command read after its link has ended (a late stop) is not the device's
                if ((frame[1] & 0xFF) == 3 && (frame[4] & 0xFF) == sum && links.link() == s) {
                    onCommand(frame[2] & 0xFF, frame[3] & 0xFF);
                }
            }
        }
    }

    private void onCommand(int id, int value) {
        switch (id) {
            case 0x12:
                send(0x12, serialNumber.getBytes());
                break;
            case 0x13:
                // mode 0 (one lead), 200 Hz, 200 units/mV, data scale 0, flags: work mode 0, channel 0
                send(0x13, new byte[] { 0, 2, 0, 0, 0 });
                break;
            case 0x1D:
                streaming = value == 1;
                send(0x1F, new byte[] { 0 });
                send(0x1D, new byte[] { (byte) (streaming ? 1 : 0) });
                break;
            case 0x10:
                send(0x15, new byte[] { 0, 0, (byte) battery });
                break;
            default:
                send(0x1F, new byte[] { 0 });
                break;
        }
    }

    private void stream() {
        int samplesPerTick = SAMPLE_RATE / 20;
        long tickNanos = (long) (50_000_000L / speed);
        long next = System.nanoTime();
        while (running) {
            if (streaming) {
                for (int i = 0; i < samplesPerTick; i++) {
                    sendSample();
                }
            }
            next += tickNanos;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                sleep(wait / 1_000_000L);
            } else {
                next = System.nanoTime();
            }
        }
    }

    private void sendSample() {
        int beat = SAMPLE_RATE * 60 / heartRate;
        int phase = (int) (sampleIndex % beat);
        int value = ecgValue(phase / (float) beat);
        int raw = value + 2048;
        byte[] payload = { (byte) ((raw >> 7) & 0x1F), (byte) (raw & 0x7F) };
        if (corruptFrames > 0) {
            corruptFrames--;
            sendFrame(0x00, payload, true);
        } else {
            send(0x00, payload);
        }
        if (phase == beat / 3) {
            send(0x03, new byte[] { (byte) heartRate });
            int rr = 60000 / heartRate;
            send(0x04, new byte[] { (byte) (leadOff ? 1 : 0), (byte) ((rr >> 7) & 0x3F), (byte) (rr & 0x7F) });
        }
        if (sampleIndex % SAMPLE_RATE == 0) {
            send(0x15, new byte[] { 0, 0, (byte) battery });
        }
        sampleIndex++;
    }

    /** One beat, t in 0..1: P wave, QRS complex (R about 1 mV = 200 units), T wave. */
    static int ecgValue(float t) {
        double v = 20 * bump(t, 0.15, 0.03) - 25 * bump(t, 0.31, 0.008) + 200 * bump(t, 0.33, 0.01)
                - 45 * bump(t, 0.35, 0.008) + 45 * bump(t, 0.58, 0.05);
        return (int) Math.round(v);
    }

    private static double bump(double t, double centre, double width) {
        double d = (t - centre) / width;
        return Math.exp(-d * d / 2);
    }

    private void send(int id, byte[] payload) {
        sendFrame(id, payload, false);
    }

    /** 0xFF, length (length byte, id and payload), id, payload, checksum of those bytes. */
    private synchronized void sendFrame(int id, byte[] payload, boolean corrupt) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = payload.length + 2;
        out.write(0xFF);
        out.write(length);
        out.write(id);
        int sum = length + id;
        for (byte b : payload) {
            out.write(b);
            sum += b & 0xFF;
        }
        sum &= 0xFF;
        if (sum == 0xFF) {
            sum = 0xFE;
        }
        out.write(corrupt ? (sum + 1) & 0x7F : sum);
        OutputStream phone = toPhone;
        if (phone == null) {
            return;
        }
        try {
            phone.write(out.toByteArray());
            phone.flush();
        } catch (IOException e) {
            // the link has gone; the frame goes with it
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package com.norvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * The links of a classic Bluetooth device stand-in (the blood-pressure meter, the ECG recorder): Robolectric's
 * ShadowBluetoothDevice hands every caller one static socket, so once the app has connected it, that socket is
 * the device's link, served on a thread of its own, and the shadow gets a fresh socket for the app's next
 * connect, as a device takes each connection. Once the app has closed the link (or the device stops), the
 * phone's read ends with the end of the stream, as on a dropped link.
 */
public final class ClassicLinks {

    /** The device's side of a link. */
    public interface Device {
        /** Serves the link the app has just connected, until it is no longer the link. */
        void serve(BluetoothSocket link);

        /** The link has ended: the app closed it, a new one replaced it, or the device stops. */
        void ended();
    }

    private final BluetoothDevice device;
    private final UUID uuid;
    /** The socket the app's next connect takes; link is the one it connected last. */
    private volatile BluetoothSocket socket;
    private volatile BluetoothSocket link;
    private volatile boolean running = true;

    public ClassicLinks(BluetoothDevice device, UUID uuid) throws IOException {
        this.device = device;
        this.uuid = uuid;
        this.socket = device.createRfcommSocketToServiceRecord(uuid);
    }

    /** The link the app connected last, while it lasts. */
    public BluetoothSocket link() {
        return link;
    }

    public boolean running() {
        return running;
    }

    public void start(final Device served, final String name) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    final BluetoothSocket waiting = socket;
                    if (waiting.isConnected()) {
                        end(served);
                        link = waiting;
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                served.serve(waiting);
                            }
                        }, name + "-link");
                        reader.setDaemon(true);
                        reader.start();
                        try {
                            ShadowBluetoothDevice.reset();
                            socket = device.createRfcommSocketToServiceRecord(uuid);
                        } catch (IOException e) {
                            running = false;
                        }
                    } else if (link != null && !link.isConnected()) {
                        end(served);
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        running = false;
                    }
                }
                end(served);
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
    }

    private void end(Device served) {
        BluetoothSocket s = link;
        link = null;
        served.ended();
        if (s != null) {
            try {
                shadowOf(s).getInputStreamFeeder().close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Stand-in for the blood-pressure meter SDK com.iknet.iknetbluetoothlibrary (a vendor library
 * that no registry serves): only the members the app calls, written from those callers.
 */
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finds a Bluetooth blood-pressure meter (device class HEALTH_BLOOD_PRESSURE), connects to it
 * over the serial port profile and runs measurements.
 * <p>
 * Frames both ways: 0xAA, command, payload length, payload, checksum (sum of command, length
 * and payload, low byte). Phone to meter: 0x01 start measuring, 0x02 stop, 0x03 battery query.
 * Meter to phone: 0x81 battery (percent), 0x82 cuff pressure while measuring (mmHg, 2 bytes),
 * 0x83 result (systolic 2 bytes, diastolic, pulse), 0x84 measurement error (code). A frame with
 * a wrong checksum is dropped. Listener calls arrive on the main thread.
 */
public class BluetoothManager {

    private static final String TAG = "BpBluetoothManager";
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final int HEADER = 0xAA;
    static final int CMD_START = 0x01;
    static final int CMD_STOP = 0x02;
    static final int CMD_POWER = 0x03;
    static final int RSP_POWER = 0x81;
    static final int RSP_RUNNING = 0x82;
    static final int RSP_RESULT = 0x83;
    static final int RSP_ERROR = 0x84;

    public interface OnBTMeasureListener {
        /** Cuff pressure while measuring, mmHg. */
        void onRunning(String running);

        /** Battery level of the meter, percent. */
        void onPower(String power);

        void onMeasureResult(MeasurementResult result);

        void onMeasureError();

        /** Meters found by searchBluetooth. */
        void onFoundFinish(List<BluetoothDevice> deviceList);

        void onDisconnected(BluetoothDevice device);

        void onConnected(boolean isConnected, BluetoothDevice device);
    }

    private static BluetoothManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothDevice> found = new ArrayList<BluetoothDevice>();
    private BluetoothAdapter adapter;
    private volatile OnBTMeasureListener listener;
    private BroadcastReceiver receiver;
    private BluetoothDevice meter;
    private volatile BluetoothSocket socket;
    private volatile boolean connected = false;
    private volatile boolean connecting = false;

    private BluetoothManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothManager(context);
        }
        return instance;
    }

    public void initSDK() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Starts listening for meters and reporting to listener; reconnects to the meter of an
     * earlier search when it is not connected.
     */
    public void startBTAffair(OnBTMeasureListener listener) {
        this.listener = listener;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onDiscovery(intent);
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(receiver, filter);
        }
        if (meter != null && !connected) {
            connect(meter);
        }
    }

    /** Searches for meters; onFoundFinish lists them and the first one is connected. */
    public void searchBluetooth() {
        if (adapter == null || !adapter.isEnabled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    OnBTMeasureListener l = listener;
                    if (l != null) {
                        l.onFoundFinish(new ArrayList<BluetoothDevice>());
                    }
                }
            });
            return;
        }
        synchronized (found) {
            found.clear();
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public boolean isConnectBT() {
        return connected;
    }

    public void startMeasure() {
        send(CMD_START);
    }

    public void stopMeasure() {
        send(CMD_STOP);
    }

    /** Stops listening and disconnects. */
    public void stopBTAffair() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        listener = null;
        disconnect();
    }

    private void onDiscovery(Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass cls = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
            if (cls == null && device != null) {
                cls = device.getBluetoothClass();
            }
            if (device != null && cls != null && cls.getDeviceClass() == BluetoothClass.Device.HEALTH_BLOOD_PRESSURE) {
                synchronized (found) {
                    if (!found.contains(device)) {
                        found.add(device);
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
            List<BluetoothDevice> list;
            synchronized (found) {
                list = new ArrayList<BluetoothDevice>(found);
            }
            OnBTMeasureListener l = listener;
            if (l != null) {
                l.onFoundFinish(list);
            }
            if (!list.isEmpty() && !connected) {
                meter = list.get(0);
                connect(meter);
            }
        }
    }

    private synchronized void connect(final BluetoothDevice device) {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    socket = s;
                    connected = true;
                    connecting = false;
                    startReader(s, device);
                    reportConnected(true, device);
                    send(CMD_POWER);
                } catch (IOException e) {
                    Log.w(TAG, "connect " + device, e);
                    connecting = false;
                    reportConnected(false, device);
                }
            }
        }, "bp-connect").start();
    }

    private void startReader(final BluetoothSocket s, final BluetoothDevice device) throws IOException {
        final InputStream in = s.getInputStream();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        int b = in.read();
                        if (b < 0) {
                            break;
                        }
                        if (b != HEADER) {
                            continue;
                        }
                        int cmd = in.read();
                        int len = in.read();
                        if (cmd < 0 || len < 0) {
                            break;
                        }
                        int[] payload = new int[len];
                        int sum = cmd + len;
                        for (int i = 0; i < len; i++) {
                            payload[i] = in.read();
                            if (payload[i] < 0) {
                                throw new IOException("end of stream in frame");
                            }
                            sum += payload[i];
                        }
                        int check = in.read();
                        if (check != (sum & 0xFF)) {
                            Log.w(TAG, "checksum mismatch, frame 0x" + Integer.toHexString(cmd) + " dropped");
                            continue;
                        }
                        onFrame(cmd, payload);
                    }
                } catch (IOException e) {
                    Log.i(TAG, "link closed: " + e.getMessage());
                }
                if (socket == s) {
                    socket = null;
                    connected = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            OnBTMeasureListener l = listener;
                            if (l != null) {
                                l.onDisconnected(device);
                            }
                        }
                    });
                }
            }
        }, "bp-reader").start();
    }

    private void onFrame(int cmd, final int[] p) {
        final OnBTMeasureListener l = listener;
        if (l == null) {
            return;
        }
        switch (cmd) {
            case RSP_POWER:
                if (p.length >= 1) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onPower(String.valueOf(p[0]));
                        }
                    });
                }
                break;
            case RSP_RUNNING:
                if (p.length >= 2) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onRunning(String.valueOf((p[0] << 8) | p[1]));
                        }
                    });
                }
                break;
            case RSP_RESULT:
                if (p.length >= 4) {
                    final MeasurementResult result = new MeasurementResult((p[0] << 8) | p[1], p[2], p[3]);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onMeasureResult(result);
                        }
                    });
                }
                break;
            case RSP_ERROR:
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onMeasureError();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void send(int cmd) {
        BluetoothSocket s = socket;
        if (s == null) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            synchronized (this) {
                out.write(new byte[] { (byte) HEADER, (byte) cmd, 0, (byte) cmd });
                out.flush();
            }
        } catch (IOException e) {
            Log.w(TAG, "send " + cmd, e);
        }
    }

    private void reportConnected(final boolean ok, final BluetoothDevice device) {
        post(new Runnable() {
            @Override
            public void run() {
                OnBTMeasureListener l = listener;
                if (l != null) {
                    l.onConnected(ok, device);
                }
            }
        });
    }

    private void disconnect() {
        BluetoothSocket s = socket;
        socket = null;
        connected = false;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }
}

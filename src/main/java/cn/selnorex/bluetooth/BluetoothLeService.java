/*
 * Keeps one GATT link per watch, keyed by MAC address in the static bleDevices map, and moves each
 * link through connecting, discovering and connected. connect opens the link and arms a timeout.
 * GattCallback posts each stack event to the main handler, where events from stale links are
 * ignored, services are checked and notifications are switched on one descriptor at a time. The
 * watch's CommandSender starts once all notifications are on. Packets on 8002 are reassembled into
 * frames and handled either as pushes or as replies for the sender. lost tears a link down, fails
 * its commands and may schedule a reconnect.
 */
package cn.selnorex.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.implement.ListenDeviceData;
import cn.selnorex.bluetooth.implement.RemoteControlSend;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GATT side of the watches. The watch offers service 0x8000 with the command characteristic
 * 8001 (write) and the notify characteristics 8002 (replies and the watch's own requests), 8004
 * (data stream) and 8005 (transparent passage); watches that can be updated also offer the OTA
 * service 0x1530 with its control point 1531 (write, notify) and data characteristic 1532.
 * <p>
 * Every GATT callback is handled on the main thread. The service itself keeps the process alive
 * while the app talks to watches; BluetoothLeManager starts and stops it.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";

    public static final UUID UUID_SERVICE = UUID.fromString("00008000-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("00008001-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFY = UUID.fromString("00008002-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_DATA = UUID.fromString("00008004-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_TRANSPARENT = UUID.fromString("00008005-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_OTA_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID UUID_OTA_CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID UUID_OTA_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    /**
     * The Client Characteristic Configuration descriptor: writing ENABLE_NOTIFICATION_VALUE to it
     * is what makes the watch send notifications on that characteristic.
     */
    public static final UUID UUID_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Command code of the real-time heart rate the watch pushes: rate, time (four bytes). */
    public static final byte PUSH_HEART_RATE = (byte) 0x96;

    /** The watches known now (connecting or connected), by MAC address. */
    public static Map<String, BleDevice> bleDevices = new ConcurrentHashMap<>();
    /** The same map, under the name the OTA part uses. */
    public static Map<String, BleDevice> deviceMap = bleDevices;

    /**
     * MACs that have reached STATE_CONNECTED at least once; this class only ever adds to it, in
     * enableNextNotification.
     */
    static final Set<String> connectedHistory = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * True between onCreate and onDestroy; volatile so that threads other than the main one see
     * the change.
     */
    static volatile boolean running;

    /**
     * Main-thread handler shared by the GATT callback runnables, the connect timeouts and the
     * reconnects, so all of them run on the same thread.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds an attempt may stay in CONNECTING or DISCOVERING before it is given up through
     * lost.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Milliseconds between a dropped link and the automatic reconnect attempt.
     */
    private static final int RECONNECT_DELAY = 3000;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Iterates over a copy because disconnect removes each entry from bleDevices while the
        // loop runs.
        for (String mac : new ArrayList<>(bleDevices.keySet())) {
            disconnect(mac);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing binds to this service; it is only started and stopped.
        return null;
    }

    /**
     * Returns null when there is no context or no Bluetooth manager, which connect treats the same
     * as Bluetooth being off.
     */
    static BluetoothAdapter adapter(Context context) {
        if (context == null) return null;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /** Opens the GATT link to a watch; false when Bluetooth is off or the address is bad. */
    static boolean connect(String mac, boolean autoConnect, boolean isConnectSameBleDevice) {
        Context context = BluetoothAppContext.INSTANCE.getContext();
        BluetoothAdapter bluetoothAdapter = adapter(context);
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            BleLog.log(TAG, "无法连接 " + mac);
            return false;
        }
        BleDevice bleDevice = bleDevices.get(mac);
        // A watch that is already connecting or connected makes this a no-op returning true by
        // default. With isConnectSameBleDevice, the old GATT is closed and a fresh attempt is made
        // on the same BleDevice, whose command queue is kept.
        if (bleDevice != null && bleDevice.state != BleDevice.STATE_DISCONNECTED) {
            if (!isConnectSameBleDevice) return true;
            closeGatt(bleDevice);
        }
        // An entry left DISCONNECTED by lost is reused rather than replaced, so its CommandSender
        // and receive buffer carry over to the new link.
        if (bleDevice == null) {
            bleDevice = new BleDevice(mac);
            bleDevices.put(mac, bleDevice);
        }
        bleDevice.autoConnect = autoConnect;
        // Cleared so that a drop of this new attempt may lead to a reconnect again.
        bleDevice.userDisconnect = false;
        bleDevice.state = BleDevice.STATE_CONNECTING;
        bleDevice.device = bluetoothAdapter.getRemoteDevice(mac);
        GattCallback callback = new GattCallback(bleDevice);
        BleLog.log(TAG, "连接 " + mac);
        // a direct connection; a watch that drops is linked again by lost(), not by the stack's
        // background auto-connect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // TRANSPORT_LE (API 23 and up) forces an LE link on dual-mode devices; older versions
            // let the stack choose.
            bleDevice.gatt = bleDevice.device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bleDevice.gatt = bleDevice.device.connectGatt(context, false, callback);
        }
        // Captured so the timeout can tell whether this attempt is still the current one when it
        // fires.
        final BleDevice connecting = bleDevice;
        final BluetoothGatt attempt = bleDevice.gatt;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares identity: if a later connect or a close has replaced gatt, this timer
                // belongs to an old attempt and does nothing. Example: connect at 0 ms, reconnect
                // at 5 s; the first timer fires at 15 s, sees a different gatt and returns. It
                // also does nothing once the link reached CONNECTED.
                if (connecting.gatt == attempt
                        && (connecting.state == BleDevice.STATE_CONNECTING || connecting.state == BleDevice.STATE_DISCOVERING)) {
                    BleLog.log(TAG, "连接超时 " + connecting.mac);
                    EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_GATT_TIMEOUT, null));
                    // Goes through lost, so a watch with autoConnect is tried again after
                    // RECONNECT_DELAY.
                    lost(connecting);
                }
            }
        }, CONNECT_TIMEOUT);
        return true;
    }

    /** Closes the link the user no longer wants. */
    static void disconnect(String mac) {
        // Removing the entry first means pending reconnect runnables, which compare against the
        // map, won't bring this watch back, and later CommandSender.send calls for it fail at
        // once.
        BleDevice bleDevice = mac == null ? null : bleDevices.remove(mac);
        if (bleDevice == null) return;
        bleDevice.userDisconnect = true;
        // DISCONNECTED is set before closing, so callbacks still on their way return early and
        // lost becomes a no-op for this object.
        bleDevice.state = BleDevice.STATE_DISCONNECTED;
        closeGatt(bleDevice);
        bleDevice.commandSender.failAll();
        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_GATT_DISCONNECTED, null));
    }

    private static void closeGatt(BleDevice bleDevice) {
        // The field is cleared before the link is closed; after close this GATT gets no further
        // callbacks, so a link must be reopened through connect.
        BluetoothGatt gatt = bleDevice.gatt;
        bleDevice.gatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /** The link dropped by itself (or never came up). */
    private static void lost(final BleDevice bleDevice) {
        // Makes lost idempotent: the timeout, a failed discovery and a disconnect callback can all
        // report the same drop.
        if (bleDevice.state == BleDevice.STATE_DISCONNECTED) return;
        bleDevice.state = BleDevice.STATE_DISCONNECTED;
        closeGatt(bleDevice);
        // Partial frame bytes from the old link are dropped so they can't be joined with packets
        // of the next one.
        bleDevice.receiveBuffer.reset();
        // Queued and in-flight commands fail now instead of waiting for a link that may not come
        // back.
        bleDevice.commandSender.failAll();
        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_GATT_DISCONNECTED, null));
        if (bleDevice.autoConnect && !bleDevice.userDisconnect) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when it runs: the user may have disconnected since, the entry may
                    // have been replaced by a new BleDevice, or another connect may already be
                    // under way.
                    if (!bleDevice.userDisconnect && bleDevices.get(bleDevice.mac) == bleDevice
                            && bleDevice.state == BleDevice.STATE_DISCONNECTED) {
                        // Passes isConnectSameBleDevice false, so an attempt something else has
                        // started in the meantime is not disturbed.
                        connect(bleDevice.mac, true, false);
                    }
                }
            }, RECONNECT_DELAY);
        }
    }

    /** Services found: take the characteristics and switch their notifications on, one by one. */
    private static void onServices(BleDevice bleDevice, BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID_SERVICE);
        // Only 8001 and 8002 are required; a device without them is dropped. 8004, 8005 and the
        // OTA characteristics may be missing and then stay null.
        if (service == null || service.getCharacteristic(UUID_WRITE) == null || service.getCharacteristic(UUID_NOTIFY) == null) {
            BleLog.log(TAG, "不是手表 " + bleDevice.mac);
            lost(bleDevice);
            return;
        }
        bleDevice.writeCharacteristic = service.getCharacteristic(UUID_WRITE);
        bleDevice.notifyCharacteristic = service.getCharacteristic(UUID_NOTIFY);
        bleDevice.dataCharacteristic = service.getCharacteristic(UUID_DATA);
        bleDevice.transparentCharacteristic = service.getCharacteristic(UUID_TRANSPARENT);
        BluetoothGattService ota = gatt.getService(UUID_OTA_SERVICE);
        if (ota != null) {
            bleDevice.otaControlCharacteristic = ota.getCharacteristic(UUID_OTA_CONTROL);
            bleDevice.otaPacketCharacteristic = ota.getCharacteristic(UUID_OTA_PACKET);
        }
        // Notifications are switched on in this order: 8002 first, then 8004, 8005 and 1531 when
        // present; 1532 is only written to and gets no notifications.
        List<BluetoothGattCharacteristic> toEnable = new LinkedList<>();
        toEnable.add(bleDevice.notifyCharacteristic);
        if (bleDevice.dataCharacteristic != null) toEnable.add(bleDevice.dataCharacteristic);
        if (bleDevice.transparentCharacteristic != null) toEnable.add(bleDevice.transparentCharacteristic);
        if (bleDevice.otaControlCharacteristic != null) toEnable.add(bleDevice.otaControlCharacteristic);
        pendingNotifications.put(bleDevice.mac, toEnable);
        enableNextNotification(bleDevice, gatt);
    }

    /**
     * Characteristics still waiting for their CCC write, per MAC; an entry exists only while a
     * watch is discovering.
     */
    private static final Map<String, List<BluetoothGattCharacteristic>> pendingNotifications = new ConcurrentHashMap<>();

    private static void enableNextNotification(BleDevice bleDevice, BluetoothGatt gatt) {
        // Android allows one outstanding GATT operation per link, so only one descriptor write is
        // issued here. The loop goes on only past characteristics whose write could not be
        // started; those are logged and skipped.
        List<BluetoothGattCharacteristic> toEnable = pendingNotifications.get(bleDevice.mac);
        while (toEnable != null && !toEnable.isEmpty()) {
            BluetoothGattCharacteristic characteristic = toEnable.remove(0);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CCC);
            if (gatt.setCharacteristicNotification(characteristic, true) && descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (gatt.writeDescriptor(descriptor)) {
                    return; // onDescriptorWrite goes on
                }
            }
            BleLog.log(TAG, "通知未打开 " + characteristic.getUuid());
        }
        // Runs once every characteristic is done or skipped. Only now does the watch become
        // CONNECTED, so CommandSender.next, which waits for isConnected, sends the commands queued
        // during connecting.
        pendingNotifications.remove(bleDevice.mac);
        bleDevice.state = BleDevice.STATE_CONNECTED;
        connectedHistory.add(bleDevice.mac);
        BleLog.log(TAG, "已连接 " + bleDevice.mac);
        bleDevice.commandSender.next();
    }

    /** A packet on the command channel: gather it into frames and hand them on. */
    private static void onNotifyPacket(BleDevice bleDevice, byte[] value) {
        // The raw packet goes to ListenDeviceData before any reassembly.
        ListenDeviceData.INSTANCE.on8002(value);
        // New bytes are appended to whatever earlier packets left over, because one frame can span
        // several notifications.
        bleDevice.receiveBuffer.write(value, 0, value.length);
        byte[] buffer = bleDevice.receiveBuffer.toByteArray();
        int start = 0;
        while (true) {
            while (start < buffer.length && buffer[start] != BaseCommand.HEAD) start++;
            // Six bytes is the smallest frame: head, command, action, the length field at offsets
            // 3 and 4, and the tail, with no content.
            if (buffer.length - start < 6) break;
            int length = (int) BluetoothUtils.bytesToLong(buffer, start + 3, start + 4);
            // Example: a length of 2 gives an 8-byte frame, with content at offsets 5 and 6 and
            // the tail at 7, so end is start + 8.
            int end = start + 6 + length;
            // The frame is incomplete, so it is kept from start and waits for more packets.
            if (end > buffer.length) break;
            if (buffer[end - 1] != BaseCommand.TAIL) {
                start++; // not a frame start after all
                continue;
            }
            // content and the tail: parsers get the length apart
            byte[] message = new byte[length + 1];
            // Copies length + 1 bytes from offset 5, which is the content followed by the tail.
            System.arraycopy(buffer, start + 5, message, 0, length + 1);
            onFrame(bleDevice, buffer[start + 1], buffer[start + 2], message, length);
            start = end;
        }
        // Only the unparsed remainder stays buffered: from the last frame start still waiting, or
        // nothing when everything was consumed.
        bleDevice.receiveBuffer.reset();
        bleDevice.receiveBuffer.write(buffer, start, buffer.length - start);
    }

    private static void onFrame(BleDevice bleDevice, byte command, byte action, byte[] message, int length) {
        BleLog.log(TAG, bleDevice.mac + " 收到 : " + BluetoothUtils.bytesToHex(new byte[]{command, action}) + BluetoothUtils.bytesToHex(message));
        // Pushes are requests from the watch, not replies. They never reach the command queue, so
        // they can't be taken for the reply the current command waits for.
        if (action == BaseCommand.ACTION_PUSH) {
            byte[] content = new byte[length];
            System.arraycopy(message, 0, content, 0, length);
            if (command == PUSH_HEART_RATE && content.length >= 1) {
                // The rate is the first content byte read unsigned. The time is read from content
                // bytes 1 to 4 when there are at least five bytes; otherwise it is the phone's
                // clock in seconds.
                bleDevice.bluetoothVar.realTimeHeartRateValue = content[0] & 0xFF;
                bleDevice.bluetoothVar.realTimeHeartRateTime = content.length >= 5
                        ? BluetoothUtils.bytesToLong(content, 1, 4) : System.currentTimeMillis() / 1000;
            } else {
                // Other pushes are passed on under their unsigned command code, without the tail.
                RemoteControlSend.INSTANCE.dispatch(bleDevice.mac, command & 0xFF, content);
            }
            return;
        }
        // Every other frame is offered to the sender, which ignores frames that do not answer its
        // current command.
        bleDevice.commandSender.onReply(command, action, message, length);
    }

    /** GATT events of one watch, moved to the main thread. */
    static class GattCallback extends BluetoothGattCallback {
        /**
         * Each connect attempt gets its own callback, bound to the BleDevice it was made for.
         */
        private final BleDevice bleDevice;

        GattCallback(BleDevice bleDevice) {
            this.bleDevice = bleDevice;
        }

        /**
         * True when the event comes from a GATT other than the device's current one, such as a
         * late callback of an old attempt. It is false when the device holds no GATT, so events
         * then get through unless the handler also checks the state.
         */
        private boolean stale(BluetoothGatt gatt) {
            return bleDevice.gatt != null && gatt != bleDevice.gatt;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // The work is posted so BleDevice is touched only on the main thread; the parameters
            // are captured as finals.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stale(gatt) || bleDevice.state == BleDevice.STATE_DISCONNECTED) return;
                    // Discovery must finish before any characteristic can be used, so a successful
                    // connection moves straight on to it.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        bleDevice.state = BleDevice.STATE_DISCOVERING;
                        if (!gatt.discoverServices()) {
                            lost(bleDevice);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        BleLog.log(TAG, "断开 " + bleDevice.mac + " status " + status);
                        lost(bleDevice);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only an attempt that is waiting for discovery may go on; a repeated or late
                    // result is ignored.
                    if (stale(gatt) || bleDevice.state != BleDevice.STATE_DISCOVERING) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onServices(bleDevice, gatt);
                    } else {
                        lost(bleDevice);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each finished CCC write, whatever its status, starts the next one.
                    if (stale(gatt) || bleDevice.state != BleDevice.STATE_DISCOVERING) return;
                    enableNextNotification(bleDevice, gatt);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            // The UUID is read before posting, on the thread that delivered the event.
            final UUID uuid = characteristic.getUuid();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stale(gatt)) return;
                    if (UUID_WRITE.equals(uuid)) {
                        // Only writes to 8001 move the command queue; a failed write lets the
                        // sender retry or fail the command.
                        bleDevice.commandSender.onWriteComplete(status == BluetoothGatt.GATT_SUCCESS);
                    } else if (UUID_OTA_PACKET.equals(uuid)) {
                        // Write completions on 1532 are announced as events, so the OTA transfer
                        // can send its next packet.
                        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DATA_1532_SEND_CALLBACK, null));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final UUID uuid = characteristic.getUuid();
            byte[] raw = characteristic.getValue();
            // The value is copied before posting, because the characteristic's value can be
            // overwritten by the next notification before the runnable runs; a null value becomes
            // an empty array.
            final byte[] value = raw != null ? raw.clone() : new byte[0];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stale(gatt)) return;
                    if (UUID_NOTIFY.equals(uuid)) {
                        onNotifyPacket(bleDevice, value);
                    } else if (UUID_DATA.equals(uuid)) {
                        ListenDeviceData.INSTANCE.on8004(value);
                    } else if (UUID_TRANSPARENT.equals(uuid)) {
                        ListenDeviceData.INSTANCE.on8005(value);
                    } else if (UUID_OTA_CONTROL.equals(uuid)) {
                        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DATA_1531_AVAILABLE, value));
                    }
                }
            });
        }
    }
}

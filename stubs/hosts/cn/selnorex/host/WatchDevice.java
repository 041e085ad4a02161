/*
 * Writes on 8001 reach receive through Radio, which wraps the phone's own callback. receive joins
 * the bytes across 20-byte packets until a whole frame is found, and handle turns each frame into
 * a change of the public fields and a reply. Replies and OTA answers are posted on the main looper
 * after latency and reach the phone only while a link is held. attach has to run before the phone
 * connects, since connections are intercepted only from then on; each new connection clears
 * half-received bytes. Page texts sent with 0x78 to 0x7C are kept until the next 0x7D notification
 * of that page uses them up.
 */
package cn.selnorex.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the watch, under Robolectric's Bluetooth shadows. It advertises, accepts GATT
 * connections (service 0x8000: 8001 written by the phone, 8002/8004/8005 notified; OTA service
 * 0x1530 with 1531/1532) and answers every frame it is written from its bytes, a few milliseconds
 * later on the main looper, as the watch does:
 * {@code 'o' | command | action | length (2, LE) | content | 0x8F}; a query (0x70) or a set (0x71)
 * is answered with the same command and action and the current value, frames of action 0x80 are
 * not answered. Once the phone listens on 8002 it pushes the heart rate it measures
 * ({@code currentHeartRate}) every second (0x96, action 0x80: rate, time, 4 LE). It keeps its
 * settings, the records it "measured" (sport, sleep, heart rate), the reminders and notifications
 * the phone sent, and takes firmware images on the OTA service.
 */
public class WatchDevice {
    public static final UUID SERVICE = UUID.fromString("00008000-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00008001-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00008002-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("00008004-0000-1000-8000-00805f9b34fb");
    public static final UUID TRANSPARENT = UUID.fromString("00008005-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID OTA_CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID OTA_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static final byte HEAD = 0x6F;
    static final byte TAIL = (byte) 0x8F;

    public final String address;
    public final String name;
    /** Answer delay in ms. */
    public long latency = 5;
    /** While true the watch takes frames but answers none. */
    public boolean mute;
    /** Record number (1-based) of the heart-rate download left out once, as a lost packet. */
    public int dropHeartRecordOnce;

    // what the watch reports about itself
    public String watchId = "SW20240001";
    public String deviceType = "SW-01";
    public String softVersion = "1.4.2";
    public String hardwareVersion = "HW-B2";
    public String deviceInfo = "SW-01 Bluetooth watch";
    public int battery = 76;
    /** Clock: year, month, day, hour, minute, second. */
    public int[] clock = {2024, 1, 1, 0, 0, 0};

    /** Settings kept as the bytes of their reply, by command code. */
    public final Map<Integer, byte[]> settings = new HashMap<>();
    public byte[] shockModes = new byte[10];
    public long switchMask;
    public int uid;
    public boolean bound;
    /** Goal values by type (0 steps, 1 calories, 2 distance, 3 sleep, 4 sport time). */
    public final int[] goals = {8000, 300, 5000, 480, 60};
    public final List<int[]> reminders = new ArrayList<>();
    public final List<String> reminderTexts = new ArrayList<>();

    // records: sport {time, steps, calories, distance, minutes}, sleep {type, time}, heart {time, avg}
    public final List<long[]> sportRecords = new ArrayList<>();
    public final List<long[]> sleepRecords = new ArrayList<>();
    public final List<long[]> heartRecords = new ArrayList<>();

    // what the phone pushed
    public final List<byte[]> frames = new ArrayList<>();
    public final List<String> notifications = new ArrayList<>();
    private final Map<Integer, String> pageFields = new HashMap<>();
    public final List<int[]> weather = new ArrayList<>();
    public String weatherCity;
    public boolean realTimeHeartRate;
    public int currentHeartRate = 72;

    // firmware update
    public final List<byte[]> receivedImages = new ArrayList<>();
    public boolean activated;
    /** Answer the n-th START (0-based) with a refusal; -1 accepts all. */
    public int refuseImage = -1;
    private ByteArrayOutputStream image;
    private int imageSize;
    private int imageCrc;
    private int startCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic otaControl;
    private final ByteArrayOutputStream inBuffer = new ByteArrayOutputStream();

    public WatchDevice(String address, String name) {
        this.address = address;
        this.name = name;
        settings.put(5, new byte[]{1, 1, 1, 0, 0, 2, 1, 0});       // time surface
        settings.put(6, new byte[]{3});                            // brightness
        settings.put(9, new byte[]{5});                            // volume
        settings.put(11, new byte[]{0});                           // language
        settings.put(12, new byte[]{0});                           // unit
        settings.put(17, new byte[]{2});                           // vibration strength
        settings.put(18, new byte[]{0});                           // work mode
        settings.put(19, new byte[]{5});                           // screen-on seconds
        settings.put(37, new byte[]{5, 0});                        // screen-on seconds, wide
        settings.put(0x58, new byte[]{22, 30, 7, 0, 1});           // bed / wake-up time
        settings.put(0x5C, new byte[]{10});                        // heart-rate minutes
        settings.put(0x5D, new byte[]{(byte) 180, 40, 0});         // heart-rate alarm
        settings.put(0x5E, new byte[]{0, 9, 0, 18, 0, 100, 0, 60});  // inactivity alert
        settings.put(0x60, new byte[]{0});                         // calories type
        settings.put(0x40, new byte[]{30, 1, (byte) 170, (byte) 0xBC, 0x02}); // user info
    }

    /** Switches Bluetooth on, names the watch and waits for connections. */
    public BluetoothDevice attach() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewConnection);
        return device;
    }

    /** Advertises: running scans and discoveries see it now, scans started later see it when they start. */
    public void advertise(int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ScanResult result = new ScanResult(device, null, rssi, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        if (adapter.isDiscovering()) {
            // a running discovery (startDiscovery scans for LE devices too) finds it as well
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
        }
    }

    /** The watch goes out of range. */
    public void goAway() {
        if (gatt != null && app != null) {
            BluetoothGatt g = gatt;
            BluetoothGattCallback a = app;
            gatt = null;
            a.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    public boolean isLinked() {
        return gatt != null;
    }

    private void onNewConnection(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        notify = notifyCharacteristic(service, NOTIFY);
        BluetoothGattCharacteristic data = notifyCharacteristic(service, DATA);
        BluetoothGattCharacteristic transparent = notifyCharacteristic(service, TRANSPARENT);
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otaControl = new BluetoothGattCharacteristic(OTA_CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        otaControl.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        ota.addCharacteristic(otaControl);
        ota.addCharacteristic(new BluetoothGattCharacteristic(OTA_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));

        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(ota);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(data);
        shadow.allowCharacteristicNotification(transparent);
        shadow.allowCharacteristicNotification(otaControl);
        app = shadow.getGattCallback();
        gatt = newGatt;
        inBuffer.reset();
        shadow.setGattCallback(new Radio(app));
        shadow.notifyConnection(address);
    }

    private static BluetoothGattCharacteristic notifyCharacteristic(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /** Sees what the phone writes, then lets the phone's callback hear it as the stack would. */
    private class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Radio(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) gatt = null;
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
            if (NOTIFY.equals(descriptor.getCharacteristic().getUuid())
                    && Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue())) {
                heartBeat();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            phone.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            UUID uuid = characteristic.getUuid();
            phone.onCharacteristicWrite(g, characteristic, status);
            if (WRITE.equals(uuid)) {
                receive(value);
            } else if (OTA_CONTROL.equals(uuid)) {
                otaCommand(value);
            } else if (OTA_PACKET.equals(uuid)) {
                otaPacket(value);
            }
        }
    }

    // ------------------------------------------------------------------ frames

    private void receive(byte[] packet) {
        inBuffer.write(packet, 0, packet.length);
        byte[] buf = inBuffer.toByteArray();
        int start = 0;
        while (true) {
            while (start < buf.length && buf[start] != HEAD) start++;
            if (buf.length - start < 6) break;
            int length = (buf[start + 3] & 0xFF) | (buf[start + 4] & 0xFF) << 8;
            int end = start + 6 + length;
            if (end <= buf.length && buf[end - 1] == TAIL) {
                frame(Arrays.copyOfRange(buf, start, end), length);
                start = end;
                continue;
            }
            // a header may announce another length than it carries: the packet that ends the
            // write ends the frame
            if (packet.length < 20 && buf[buf.length - 1] == TAIL) {
                frame(Arrays.copyOfRange(buf, start, buf.length), buf.length - start - 6);
                start = buf.length;
                continue;
            }
            break;
        }
        inBuffer.reset();
        inBuffer.write(buf, start, buf.length - start);
    }

    private void frame(byte[] frame, int length) {
        frames.add(frame);
        int command = frame[1] & 0xFF;
        byte action = frame[2];
        byte[] content = Arrays.copyOfRange(frame, 5, 5 + Math.max(0, length));
        handle(command, action, content);
    }

    /** Sends a frame to the phone on 8002, in 20-byte notifications. */
    public void send(int command, byte action, byte[] content) {
        final byte[] out = new byte[content.length + 6];
        out[0] = HEAD;
        out[1] = (byte) command;
        out[2] = action;
        out[3] = (byte) content.length;
        out[4] = (byte) (content.length >> 8);
        System.arraycopy(content, 0, out, 5, content.length);
        out[out.length - 1] = TAIL;
        handler.postDelayed(() -> {
            for (int i = 0; i < out.length; i += 20) {
                notifyPhone(notify, Arrays.copyOfRange(out, i, Math.min(out.length, i + 20)));
            }
        }, latency);
    }

    /** A request of the watch itself (action 0x80). */
    public void push(int command, byte... content) {
        send(command, (byte) 0x80, content);
    }

    private void notifyPhone(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt == null || app == null) return;
        characteristic.setValue(value);
        // as the stack does: the callback with the value from API 33 (it calls the older one)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.onCharacteristicChanged(gatt, characteristic, value);
        } else {
            app.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private void reply(int command, byte action, byte[] content) {
        if (mute) return;
        send(command, action, content);
    }

    private static byte[] le(long value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (value >> (8 * i));
        return b;
    }

    private static int u(byte b) {
        return b & 0xFF;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private byte[] clockBytes() {
        return concat(le(clock[0], 2), new byte[]{(byte) clock[1], (byte) clock[2], (byte) clock[3], (byte) clock[4], (byte) clock[5]});
    }

    private void handle(int command, byte action, byte[] content) {
        boolean set = action == 0x71;
        if (action == (byte) 0x80) {
            return; // pushes of the phone (song name...) need no answer
        }
        switch (command) {
            case 2:
                reply(command, action, watchId.getBytes(StandardCharsets.US_ASCII));
                break;
            case 3: {
                int selector = content.length > 0 ? content[0] : 0;
                String value = selector == 0 ? deviceType : selector == 2 ? hardwareVersion
                        : selector == 6 ? deviceInfo : softVersion;
                reply(command, action, concat(new byte[]{(byte) selector}, value.getBytes(StandardCharsets.US_ASCII)));
                break;
            }
            case 4:
                if (set && content.length >= 7) {
                    clock = new int[]{u(content[0]) | u(content[1]) << 8, u(content[2]), u(content[3]), u(content[4]),
                            u(content[5]), u(content[6])};
                }
                reply(command, action, clockBytes());
                break;
            case 8:
                reply(command, action, new byte[]{(byte) battery});
                break;
            case 10:
                if (set && content.length >= 2 && u(content[0]) < shockModes.length) {
                    shockModes[u(content[0])] = content[1];
                }
                reply(command, action, shockModes.clone());
                break;
            case 13:
                settings.put(12, new byte[]{0});
                settings.put(11, new byte[]{0});
                reminders.clear();
                reminderTexts.clear();
                reply(command, action, new byte[0]);
                break;
            case 0x30:
                if (set && content.length >= 3 && content[0] == 0) {
                    long bit = 1L << u(content[1]);
                    switchMask = content[2] != 0 ? switchMask | bit : switchMask & ~bit;
                } else if (set && content.length >= 5 && content[0] == 1) {
                    switchMask = u(content[1]) | u(content[2]) << 8 | u(content[3]) << 16 | (long) u(content[4]) << 24;
                }
                reply(command, action, le(switchMask, 4));
                break;
            case 0x31:
                reply(command, action, new byte[]{(byte) reminders.size()});
                break;
            case 0x32:
            case 0x33:
            case 0x34:
            case 0x35:
                reminder(command, action, content);
                break;
            case 0x38:
                if (set && content.length >= 5) {
                    uid = u(content[1]) | u(content[2]) << 8 | u(content[3]) << 16 | u(content[4]) << 24;
                }
                reply(command, action, le(uid, 4));
                break;
            case 0x39:
                if (set && content.length >= 1 && content[0] == 1) bound = true;
                reply(command, action, new byte[]{(byte) (bound ? 1 : 0)});
                break;
            case 0x50:
                if (set && content.length >= 3 && u(content[0]) < goals.length) {
                    goals[u(content[0])] = u(content[1]) | u(content[2]) << 8;
                }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int type = 0; type < goals.length; type++) {
                    all.write(type);
                    all.write(goals[type] & 0xFF);
                    all.write(goals[type] >> 8 & 0xFF);
                }
                reply(command, action, all.toByteArray());
                break;
            case 0x52:
                reply(command, action, concat(le(sportRecords.size(), 2), le(sleepRecords.size(), 2),
                        le(heartRecords.size(), 2), le(0, 2)));
                break;
            case 0x59:
                reply(command, action, le(heartRecords.size(), 2));
                break;
            case 0x53:
                sportRecords.clear();
                reply(command, action, new byte[0]);
                break;
            case 0x55:
                sleepRecords.clear();
                reply(command, action, new byte[0]);
                break;
            case 0x5A:
                heartRecords.clear();
                reply(command, action, new byte[0]);
                break;
            case 0x54:
                for (int i = 0; i < sportRecords.size(); i++) {
                    long[] r = sportRecords.get(i);
                    reply(command, action, concat(le(i + 1, 2), le(r[0], 4), le(r[1], 4), le(r[2], 4), le(r[3], 4), le(r[4], 4)));
                }
                break;
            case 0x56:
                for (int i = 0; i < sleepRecords.size(); i++) {
                    long[] r = sleepRecords.get(i);
                    reply(command, action, concat(le(i + 1, 2), new byte[]{(byte) r[0]}, le(r[1], 4)));
                }
                break;
            case 0x5B:
                for (int i = 0; i < heartRecords.size(); i++) {
                    if (i + 1 == dropHeartRecordOnce) {
                        dropHeartRecordOnce = 0;
                        continue;
                    }
                    long[] r = heartRecords.get(i);
                    reply(command, action, concat(le(i + 1, 2), le(r[0], 4), new byte[]{(byte) r[1]}));
                }
                break;
            case 0x77: {
                // five bytes a day (unit 0/1, current, lowest, highest, type), then the city text,
                // whose bytes are printable, so the first slot not starting with 0 or 1 is the city
                weather.clear();
                int at = 0;
                while (at + 5 <= content.length && weather.size() < 5 && (content[at] == 0 || content[at] == 1)) {
                    weather.add(new int[]{content[at], content[at + 1], content[at + 2], content[at + 3], content[at + 4]});
                    at += 5;
                }
                weatherCity = new String(content, at, content.length - at, StandardCharsets.UTF_8);
                reply(command, action, new byte[0]);
                break;
            }
            case 0x78:
            case 0x79:
            case 0x7A:
            case 0x7B:
            case 0x7C:
                if (content.length > 0) {
                    pageFields.put(command << 8 | u(content[0]), new String(content, 1, content.length - 1, StandardCharsets.UTF_8));
                }
                reply(command, action, new byte[0]);
                break;
            case 0x7D:
                notification(content);
                reply(command, action, new byte[0]);
                break;
            case 0x95:
                realTimeHeartRate = content.length > 0 && content[0] == 1;
                reply(command, action, content);
                break;
            case 0xFC:
                reply(command, action, concat(le(12, 2), le(34, 2), le(980, 2)));
                break;
            case 0xFD:
                if (content.length >= 4) watchId = new String(content, 4, content.length - 4, StandardCharsets.US_ASCII);
                reply(command, action, new byte[0]);
                break;
            case 0xDD:
            case 0xE6:
            case 0xD1:
            case 0xD8:
            case 0xD9:
                break; // answers of the phone to the watch's own requests
            default:
                // settings kept as their reply bytes; a set stores what it sends
                if (set && content.length > 0) {
                    settings.put(command, content.clone());
                }
                byte[] value = settings.get(command);
                reply(command, action, value != null ? value : new byte[0]);
                break;
        }
    }

    private void notification(byte[] content) {
        if (content.length < 2) return;
        int type = u(content[0]);
        int count = u(content[1]);
        int page = type == 1 ? 0x79 : type == 3 || type == 4 ? 0x7B : type == 0 || type == 5 ? 0x78 : 0x7A;
        StringBuilder text = new StringBuilder("type=" + type + " count=" + count);
        for (int sub = 0; sub < 4; sub++) {
            String field = pageFields.remove(page << 8 | sub);
            if (field != null) text.append(" [").append(sub).append("]").append(field);
        }
        notifications.add(text.toString());
    }

    private void reminder(int command, byte action, byte[] content) {
        boolean hasDate = command == 0x33 || command == 0x35;
        boolean hasShock = command == 0x34 || command == 0x35;
        int fixed = 5 + (hasDate ? 4 : 0) + (hasShock ? 1 : 0);
        if (action == 0x70) {
            for (int i = 0; i < reminders.size(); i++) {
                int[] r = reminders.get(i);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(i + 1);
                out.write(r[0]);
                if (hasDate) {
                    out.write(r[1] & 0xFF);
                    out.write(r[1] >> 8 & 0xFF);
                    out.write(r[2]);
                    out.write(r[3]);
                }
                out.write(r[4]);
                out.write(r[5]);
                if (hasShock) out.write(r[6]);
                out.write(r[7]);
                out.write(r[8]);
                byte[] text = reminderTexts.get(i).getBytes(StandardCharsets.UTF_8);
                out.write(text, 0, text.length);
                reply(command, action, out.toByteArray());
            }
            return;
        }
        int flag = content.length > 0 ? content[0] : -1;
        int offset = 1;
        int[] old = null;
        if (flag == 1) {
            old = decodeReminder(content, offset, hasDate, hasShock);
            offset += fixed;
        }
        int[] next = content.length >= offset + fixed ? decodeReminder(content, offset, hasDate, hasShock) : null;
        String text = content.length > offset + fixed ? new String(content, offset + fixed, content.length - offset - fixed, StandardCharsets.UTF_8) : "";
        switch (flag) {
            case 0:
                reminders.add(next);
                reminderTexts.add(text);
                break;
            case 1:
            case 2: {
                int[] match = flag == 1 ? old : next;
                for (int i = 0; i < reminders.size(); i++) {
                    if (sameReminder(reminders.get(i), match)) {
                        if (flag == 1) {
                            reminders.set(i, next);
                            reminderTexts.set(i, text);
                        } else {
                            reminders.remove(i);
                            reminderTexts.remove(i);
                        }
                        break;
                    }
                }
                break;
            }
            case 3:
                reminders.clear();
                reminderTexts.clear();
                break;
            default:
                break;
        }
        reply(command, action, new byte[0]);
    }

    /** {type, year, month, day, hour, minute, shock, cycle, enable}. */
    private static int[] decodeReminder(byte[] b, int i, boolean hasDate, boolean hasShock) {
        int[] r = new int[9];
        r[0] = u(b[i++]);
        if (hasDate) {
            r[1] = u(b[i]) | u(b[i + 1]) << 8;
            i += 2;
            r[2] = u(b[i++]);
            r[3] = u(b[i++]);
        }
        r[4] = u(b[i++]);
        r[5] = u(b[i++]);
        if (hasShock) r[6] = u(b[i++]);
        r[7] = u(b[i++]);
        r[8] = u(b[i]);
        return r;
    }

    private static boolean sameReminder(int[] a, int[] b) {
        return a != null && b != null && a[0] == b[0] && a[4] == b[4] && a[5] == b[5];
    }

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (gatt == null) return;
            long now = System.currentTimeMillis() / 1000;
            push(0x96, concat(new byte[]{(byte) currentHeartRate}, le(now, 4)));
            handler.postDelayed(this, 1000);
        }
    };

    /** (Re)starts the once-a-second heart-rate push; one loop however often the phone subscribes. */
    private void heartBeat() {
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, 1000);
    }

    // ------------------------------------------------------------------ firmware update

    private void otaCommand(byte[] value) {
        if (value.length == 0) return;
        switch (value[0]) {
            case 0x01:
                boolean refuse = startCount++ == refuseImage;
                if (value.length >= 8 && !refuse) {
                    imageSize = u(value[2]) | u(value[3]) << 8 | u(value[4]) << 16 | u(value[5]) << 24;
                    imageCrc = u(value[6]) | u(value[7]) << 8;
                    image = new ByteArrayOutputStream();
                    otaAnswer(0x01, 1);
                } else {
                    otaAnswer(0x01, 2);
                }
                break;
            case 0x04: {
                byte[] got = image == null ? new byte[0] : image.toByteArray();
                boolean ok = got.length == imageSize && crc16(got) == imageCrc;
                if (ok) receivedImages.add(got);
                image = null;
                otaAnswer(0x04, ok ? 1 : 5);
                break;
            }
            case 0x05:
                activated = true;
                otaAnswer(0x05, 1);
                break;
            default:
                otaAnswer(u(value[0]), 3);
                break;
        }
    }

    private void otaPacket(byte[] value) {
        if (image != null) image.write(value, 0, value.length);
    }

    private void otaAnswer(int op, int status) {
        final byte[] answer = {0x10, (byte) op, (byte) status};
        handler.postDelayed(() -> notifyPhone(otaControl, answer), latency);
    }

    /** The watch's CRC16 (initial 0xFFFF, byte-swapped register). */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = ((crc << 8) | ((crc >> 8) & 0xFF)) & 0xFFFF;
            crc ^= (b & 0xFF);
            crc ^= ((crc & 0xFF) >> 4) & 0xFFFF;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        return crc;
    }
}

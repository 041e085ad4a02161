package cn.selnorex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;

/**
 * One watch the phone talks to: its GATT link, its command queue and the values it reported.
 */
public class BleDevice {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    /** Linked, finding the services and switching the notifications on. */
    public static final int STATE_DISCOVERING = 2;
    /** Ready for commands. */
    public static final int STATE_CONNECTED = 3;

    public final String mac;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public CommandSender commandSender;
    public BluetoothVar bluetoothVar = new BluetoothVar();

    boolean autoConnect;
    /** Set by disconnect: a drop the user asked for is not reconnected. */
    boolean userDisconnect;
    /**
     * State runs CONNECTING, DISCOVERING, CONNECTED and back to DISCONNECTED. BluetoothLeService
     * sets it.
     */
    int state = STATE_DISCONNECTED;

    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic dataCharacteristic;
    BluetoothGattCharacteristic transparentCharacteristic;
    BluetoothGattCharacteristic otaControlCharacteristic;
    BluetoothGattCharacteristic otaPacketCharacteristic;

    /** Bytes of a frame that came in several packets. */
    final ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();

    private final Boolean[] supportService = new Boolean[9];

    public BleDevice(String mac) {
        this.mac = mac;
        this.commandSender = new CommandSender(this);
        // Boolean elements start null. They are filled with false so no entry reads null before
        // getSupportService runs.
        for (int i = 0; i < supportService.length; i++) supportService[i] = false;
    }

    /**
     * What the watch offers, by index: 0 volume, 1 music, 2 vibration modes, 3 find phone, 4 sport
     * mode, 5 system, 6 photo, 7 call control, 8 alarms. Requests from the watch (volume, music,
     * find phone, photo, call) need its notify channel; settings (vibration, sport, system,
     * alarms) need its command channel.
     */
    public Boolean[] getSupportService() {
        // Worked out again on every call from the characteristics found at discovery. The same
        // array is returned each time, so a caller that keeps it sees the values of later calls.
        boolean remote = notifyCharacteristic != null;
        boolean command = writeCharacteristic != null;
        supportService[0] = remote;
        supportService[1] = remote;
        supportService[2] = command;
        supportService[3] = remote;
        supportService[4] = command;
        supportService[5] = command;
        supportService[6] = remote;
        supportService[7] = remote;
        supportService[8] = command;
        return supportService;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * Both OTA characteristics are needed. A watch with only one of them counts as having no OTA.
     */
    public boolean hasOtaService() {
        return otaControlCharacteristic != null && otaPacketCharacteristic != null;
    }

    /** Writes one packet to a characteristic of this watch; false when it can't be written now. */
    boolean write(BluetoothGattCharacteristic characteristic, byte[] value) {
        // gatt is null once the link was closed. A false return leaves the packet unsent;
        // CommandSender tries again after its reply time.
        if (gatt == null || characteristic == null) return false;
        characteristic.setValue(value);
        // Android runs one GATT operation at a time, so this returns false while an earlier write
        // or descriptor write is still pending.
        return gatt.writeCharacteristic(characteristic);
    }

    /** Writes one packet to the OTA control point (1531). */
    public boolean writeOtaControl(byte[] value) {
        return write(otaControlCharacteristic, value);
    }

    /** Writes one packet to the OTA data characteristic (1532). */
    public boolean writeOtaPacket(byte[] value) {
        return write(otaPacketCharacteristic, value);
    }
}

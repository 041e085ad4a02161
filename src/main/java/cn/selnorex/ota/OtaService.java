/*
 * Runs its own GATT client for OTA and reports what happens only through EventBus events. connect
 * hands the device to a GattConnectTask on the main-thread handler. When the link reports
 * connected, gattCallback discovers services, enables control-point notifications and posts
 * ACTION_GATT_CONNECTED once the descriptor write completes. Control writes arm the countdown that
 * GattTimeoutTask runs, and a notification on the control point cancels it. The fields are
 * package-private so the task classes of this package can reach them.
 */
package cn.selnorex.ota;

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
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.selnorex.ota.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * A GATT link of its own to a watch in update mode, bound by OtaManager. It opens the OTA service
 * (1530), switches the notifications of the control point 1531 on and posts what the watch says
 * there as OtaEvent; when the watch stays silent for 10 seconds after a write to 1531 the link is
 * closed (GattTimeoutTask).
 */
public class OtaService extends Service {

    public static final String TAG = "OtaService";
    /**
     * Event actions carried by OtaEvent: link ready, link lost, and a control-point notification
     * with its bytes.
     */
    public static final String ACTION_GATT_CONNECTED = "cn.selnorex.ota.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.selnorex.ota.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_1531_AVAILABLE = "cn.selnorex.ota.ACTION_DATA_1531_AVAILABLE";

    static final UUID UUID_OTA_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID UUID_OTA_CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    static final UUID UUID_OTA_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    /**
     * The standard Client Characteristic Configuration descriptor; writing it is what makes the
     * watch send notifications.
     */
    static final UUID UUID_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Seconds loaded into timeoutCountdown on each control write.
     */
    static final int TIMEOUT_SECONDS = 10;

    /**
     * Null while no link is held, and write returns false in that state.
     */
    BluetoothGatt gatt;
    int timeoutCountdown;
    /**
     * A main-looper handler, so connect tasks, timeout ticks and event posts all run on the main
     * thread, one at a time.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the pending timeout.
     */
    final Runnable timeoutTask = new GattTimeoutTask(this);
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * For binding in the same process, the binder hands back this service object itself.
         */
        public OtaService getService() {
            return OtaService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // When the last client unbinds, the service is destroyed, and this call keeps the GATT
        // link from outliving it.
        disconnect();
        super.onDestroy();
    }

    /** Links to the watch; false when Bluetooth is off or the address is bad. */
    public boolean connect(String mac) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // checkBluetoothAddress accepts only upper-case, colon-separated addresses such as
        // AA:BB:CC:DD:EE:FF, so a lower-case one returns false here.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The connect itself runs later on the main thread. True only means the request was
        // queued; the outcome arrives as an OtaEvent.
        handler.post(new GattConnectTask(this, device, mac));
        return true;
    }

    /** Writes to the control point 1531 and waits at most 10 seconds for the watch's answer. */
    public boolean writeControl(byte[] value) {
        return write(UUID_OTA_CONTROL, value, true);
    }

    /** Writes one packet of the image to 1532. */
    public boolean writePacket(byte[] value) {
        return write(UUID_OTA_PACKET, value, false);
    }

    private boolean write(UUID uuid, byte[] value, boolean awaitAnswer) {
        if (gatt == null) return false;
        BluetoothGattService service = gatt.getService(UUID_OTA_SERVICE);
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(uuid) : null;
        if (characteristic == null) return false;
        characteristic.setValue(value);
        // A false result means the stack did not start the write, and then no timeout is armed.
        if (!gatt.writeCharacteristic(characteristic)) return false;
        if (awaitAnswer) {
            // A pending tick is cancelled first so only one countdown runs; a new control write
            // restarts it at 10.
            handler.removeCallbacks(timeoutTask);
            timeoutCountdown = TIMEOUT_SECONDS;
            // The first tick comes after one second; how the countdown goes on from there is up to
            // GattTimeoutTask.
            handler.postDelayed(timeoutTask, 1000);
        }
        return true;
    }

    public void disconnect() {
        // Cancelled first so a pending tick cannot act on a link that is being torn down.
        handler.removeCallbacks(timeoutTask);
        if (gatt != null) {
            gatt.disconnect();
            // close releases the client, and gatt is set to null so later writes fail at once
            // instead of using a closed object.
            gatt.close();
            gatt = null;
        }
    }

    private void post(final String action, final byte[] data) {
        // Posting through the handler delivers events on the main thread, in the order they were
        // posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OtaEvent(action, data));
            }
        });
    }

    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A connected state with a non-success status matches neither branch and posts
            // nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.i(TAG, "已连接,查找服务");
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.i(TAG, "断开连接");
                post(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(UUID_OTA_SERVICE);
            BluetoothGattCharacteristic control = service != null ? service.getCharacteristic(UUID_OTA_CONTROL) : null;
            BluetoothGattDescriptor descriptor = control != null ? control.getDescriptor(UUID_CCC) : null;
            // A missing service, characteristic or descriptor, or a refused local notification
            // switch, is reported as a disconnect.
            if (descriptor == null || !g.setCharacteristicNotification(control, true)) {
                LogUtil.e(TAG, "没有升级服务");
                post(ACTION_GATT_DISCONNECTED, null);
                return;
            }
            // setCharacteristicNotification only enables delivery on the phone; the watch starts
            // sending notifications after this descriptor write.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The CCC descriptor is the only descriptor this class writes, so its completion marks
            // the link ready; status is not examined.
            post(ACTION_GATT_CONNECTED, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (UUID_OTA_CONTROL.equals(characteristic.getUuid())) {
                byte[] value = characteristic.getValue();
                // An answer stops the countdown started by writeControl.
                handler.removeCallbacks(timeoutTask);
                timeoutCountdown = 0;
                // Cloned so the event keeps its own bytes even if the characteristic's value
                // changes later.
                post(ACTION_DATA_1531_AVAILABLE, value != null ? value.clone() : null);
            }
        }
    };
}

/*
 * Keeps one process-wide instance that holds the default adapter, one listener and one receiver.
 * registerBltReceiver should come before clickBlt so that search results and bonded devices reach
 * a listener. clickBlt fetches the adapter lazily and maps each code to an adapter call, while the
 * receiver turns found and bond-state broadcasts into the four callbacks. unregisterReceiver drops
 * both the receiver and the listener, and registering again does the same first, so only one
 * listener hears at a time.
 */
package com.norvobex.activity.activity_II.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

/**
 * Classic Bluetooth for the device-binding screen: discovery and bonding events of the phone's
 * adapter, handed to one listener. clickBlt takes the BltContant codes (open, close, search,
 * list the bonded devices, stop searching).
 */
public class BltManager {

    /** What the binding screen hears of the adapter. */
    public interface OnRegisterBltReceiver {
        /** A device was found by the search (or is bonded already, for BLUE_TOOTH_MY_SEARTH). */
        void onBluetoothDevice(BluetoothDevice device);

        /** Bonding with the device is under way. */
        void onBltIng(BluetoothDevice device);

        /** The device is bonded. */
        void onBltEnd(BluetoothDevice device);

        /** The device is not (or no longer) bonded. */
        void onBltNone(BluetoothDevice device);
    }

    /**
     * Created lazily in the synchronized getInstance; the instance's own fields are not guarded.
     */
    private static BltManager instance;
    private BluetoothAdapter adapter;
    private OnRegisterBltReceiver listener;
    private BroadcastReceiver receiver;

    public static synchronized BltManager getInstance() {
        if (instance == null) {
            instance = new BltManager();
        }
        return instance;
    }

    public void initBltManager(Context context) {
        // Null on a phone without Bluetooth, in which case clickBlt does nothing; the context
        // argument is not used.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** Tells the user when the phone has no Bluetooth low energy, which the devices need. */
    public void checkBleDevice(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, "本机不支持低功耗蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickBlt(Context context, int what) {
        // Tried again on every call, so a manager used before initBltManager still finds the
        // adapter.
        if (adapter == null) {
            initBltManager(context);
        }
        if (adapter == null) {
            return;
        }
        switch (what) {
            case BltContant.BLUE_TOOTH_OPEN:
                if (!adapter.isEnabled()) {
                    adapter.enable();
                }
                break;
            case BltContant.BLUE_TOOTH_CLOSE:
                adapter.disable();
                break;
            case BltContant.BLUE_TOOTH_SEARTH:
                // A running search is cancelled and restarted, so searching again starts over
                // rather than being ignored.
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                adapter.startDiscovery();
                break;
            case BltContant.BLUE_TOOTH_MY_SEARTH:
                // Bonded devices are reported at once, through the same callback as found devices;
                // with no listener, nothing happens.
                if (listener != null) {
                    for (BluetoothDevice device : adapter.getBondedDevices()) {
                        listener.onBluetoothDevice(device);
                    }
                }
                break;
            case BltContant.BLUE_TOOTH_CLEAR:
                adapter.cancelDiscovery();
                break;
            default:
                break;
        }
    }

    public void registerBltReceiver(Context context, OnRegisterBltReceiver onRegisterBltReceiver) {
        // Drops any earlier receiver and listener first, so repeated registrations don't stack
        // receivers.
        unregisterReceiver(context);
        listener = onRegisterBltReceiver;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts without a device are ignored, and the listener check covers events
                // that arrive after unregisterReceiver.
                if (device == null || listener == null) {
                    return;
                }
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    listener.onBluetoothDevice(device);
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing state extra defaults to BOND_NONE; every state other than bonding
                    // or bonded goes to onBltNone.
                    switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
                        case BluetoothDevice.BOND_BONDING:
                            listener.onBltIng(device);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            listener.onBltEnd(device);
                            break;
                        default:
                            listener.onBltNone(device);
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From API 33 the export flag is passed explicitly; earlier versions take the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            try {
                // Unregistering needs the context that registered the receiver; any other raises
                // the exception caught here.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // registered with another context, already gone
            }
            receiver = null;
        }
        // The listener is cleared even when no receiver was registered.
        listener = null;
    }
}

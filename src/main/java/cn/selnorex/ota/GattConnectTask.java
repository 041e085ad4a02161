/*
 * Runnable that opens a GATT connection to the given device, using the service as context and its
 * gattCallback, and stores the returned handle in the service's shared gatt field.
 */
package cn.selnorex.ota;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import cn.selnorex.ota.util.LogUtil;

class GattConnectTask implements Runnable {

    final OtaService service;
    final BluetoothDevice device;
    final String mac;

    GattConnectTask(OtaService service, BluetoothDevice device, String mac) {
        this.service = service;
        this.device = device;
        this.mac = mac;
    }

    @Override
    public void run() {
        // autoConnect is used only below API level 19; newer versions connect directly.
        service.gatt = device.connectGatt(service, Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT, service.gattCallback);
        // The bond state is appended directly after the mac with no separator.
        LogUtil.w(OtaService.TAG, "-------------连接设备(通过mac地址连接设备,mac : " + mac + ""+ device.getBondState() + ")");
    }
}

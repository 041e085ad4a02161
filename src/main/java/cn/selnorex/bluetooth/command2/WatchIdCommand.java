/*
 * Asks the device for its watch ID (command id 4, data byte 1) and stores the reply, decoded as
 * US-ASCII text, in deviceData.watchID. It returns 0 on success, -4 without deviceData, 2 for a
 * reply of another id, 1 for an empty reply, and -1 if decoding throws.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;

import java.util.Arrays;

/**
 * 指令 : 查询设备id<br/>
 */
public class WatchIdCommand extends BaseCommand {

    /**
     * 查询设备ID<br/>
     * @param callback 命令的回调
     */
    public WatchIdCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 4);
        super.setData(new byte[] { 1 });// 子参数 : 类型 ( 固定为 1 )
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = 0;

        if (deviceData == null) {
            errorCode = -4;
        } else if (commandId != 4) {
            errorCode = 2;
        } else if (dataLength > 0) {
            try {
                // Only the first dataLength bytes are decoded, so any extra bytes in data are
                // ignored.
                String watchID = new String(Arrays.copyOfRange(data, 0, dataLength), "US-ASCII");
                deviceData.watchID = watchID;
                BleLog.log(TAG, "watchID : " + watchID);
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = -1;
            }
        } else {
            errorCode = 1;
        }
        return errorCode;
    }
}

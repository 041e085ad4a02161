/*
 * Builds the battery-status query (command id 15 with one data byte of 1). On reply, it stores the
 * first reply byte in deviceData.batteryPower and returns 0.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 指令 : 电量状态
 */
public class BatteryCommand extends BaseCommand {

    /**
     * 电量状态<br/>
     * @param callback 命令的回调
     */
    public BatteryCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 15);
        super.setData(new byte[] { 1 });// 子参数 : 类型 ( 固定为 1 )
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = 0;

        if (deviceData == null) {
            errorCode = -4;
        } else if (commandId != 0) {
            // Only a reply with commandId 0 is accepted. Any other id returns 2 and leaves
            // deviceData untouched.
            errorCode = 2;
        } else if (dataLength > 0) {
            deviceData.batteryPower = data[0];
        } else {
            errorCode = -1;
        }
        return errorCode;
    }
}

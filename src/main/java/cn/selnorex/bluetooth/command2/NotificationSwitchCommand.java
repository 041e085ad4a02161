package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * This command is used to set up the app 's message reminder on / off.<br/>
 * <br/>
 * CMD id is 180 (0xB4)
 */
public class NotificationSwitchCommand extends BaseCommand {

    /**
     * This command is used to set up the app 's message reminder on / off.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param switches Notification. Represented by 8 bits, from low to high are.<br/>
     *            The value of bit is 0, turn off the push.<br/>
     *            The value of bit is 1, turn on the push.<br/>
     *            bit0 : call<br/>
     *            bit1 : miss call<br/>
     *            bit2 : sms<br/>
     *            bit3 : email<br/>
     *            bit4 : social message<br/>
     *            bit5 : Calendar notification<br/>
     *            bit6 : Anti-lost alarm
     */
    public NotificationSwitchCommand(IBluetoothResultCallback callback, int switches) {
        super(callback, (byte) 0xB4);

        byte[] data = new byte[4];
        // 0xFF were opened. 0x00 were closed.
        data[0] = (byte) switches;
        // remaining bytes are 0
        data[1] = 0;
        data[2] = 0;
        data[3] = 0;
        setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = 0;

        if (deviceData == null) {
            errorCode = -4;
        } else if ((commandId == 0x01 && data[0] == (byte) 0xB4) || commandId == (byte) 0xB4) {
            switch (commandId) {
                case 0x01:
                    errorCode = parseCommonResponse(commandId, data, (byte) 0xB4);
                    break;
                case (byte) 0xB4:
                    // Each bit gives one switch in the order listed on the constructor; 0x05 turns
                    // on call and sms only.
                    byte switches = data[0];
                    deviceData.incomeCallSwitch = (switches & 0x01) > 0;
                    deviceData.missCallSwitch = (switches & 0x02) > 0;
                    deviceData.smsSwitch = (switches & 0x04) > 0;
                    deviceData.emailSwitch = (switches & 0x08) > 0;
                    deviceData.socialSwitch = (switches & 0x10) > 0;
                    deviceData.calendarSwitch = (switches & 0x20) > 0;
                    deviceData.antiLostSwitch = (switches & 0x40) > 0;
                    break;
                default:
                    break;
            }
        } else {
            errorCode = 2;
        }
        return errorCode;
    }
}

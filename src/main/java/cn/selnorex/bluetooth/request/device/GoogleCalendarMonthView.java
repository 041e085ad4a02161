package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Month view of the calendar (command 0x36, action 113): eight four-byte day masks.
 */
public class GoogleCalendarMonthView extends BaseCommand {

    /**
     * monthView is sent as given and length is written separately, so both must agree, e.g. 32 for
     * eight four-byte masks.
     */
    public GoogleCalendarMonthView(IBluetoothResultCallback callback, int length, byte[] monthView) {
        super(callback, (byte) 0x36, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(monthView);
    }
}

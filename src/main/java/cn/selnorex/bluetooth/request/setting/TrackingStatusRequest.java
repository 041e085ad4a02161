/*
 * Queries (action 112) or sets (action 113) a tracking status under id byte 26. The reply's first
 * byte selects which field the following byte updates.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * 防丢器状态
 */
public class TrackingStatusRequest extends BaseCommand {
    public TrackingStatusRequest(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 26, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        // The query form encodes pointData into length bytes, so length sets both the content size
        // and the length field.
        byte[] resultData = BluetoothUtils.intToBytes(pointData, length);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public TrackingStatusRequest(IBluetoothResultCallback callback, int length, byte pointData) {
        super(callback, (byte) 26, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        // The set form sends exactly one byte, whatever length says.
        byte[] resultData = new byte[1];
        resultData[0] = pointData;

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        if (messageLength > 0) {
            // Only selector 0 is handled: a message[1] of 0 sets trackingStatus to true, and any
            // other value sets it to false. That branch reads message[1], so it needs a reply of
            // at least two bytes. Other selectors return 0 without changing the model.
            switch (message[0]) {
                case 0	: 	model.trackingStatus = (message[1] == 0) ? true:false;	break;
                default :								break;
            }
        } else {
            intResult = -1;
        }
        return intResult;
    }

}

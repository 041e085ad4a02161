/*
 * Under id byte 32, either sends caller-supplied content as a query (action 112) or builds a
 * configuration block filling offsets 0 through 22 for a set (action 113). parseContent reads a
 * reply of one unsigned byte followed by a four-byte address field into the model.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class WatchFaceRequest extends BaseCommand {
    /**
     * pointData is sent as the content as given; dataLength only fills the length field, and
     * pointData's size is not derived from it.
     */
    public WatchFaceRequest(IBluetoothResultCallback callback, int dataLength, byte[] pointData) {
        super(callback, (byte) 32, (byte) 112);

        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        super.setLengthBytes(lBytes);
        super.setContentBytes(pointData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        int intResult = 0;
        // Any non-empty reply is accepted, but the address is read from bytes 1 through 4, so a
        // complete reply has five bytes.
        if (messageLength > 0) {
            // The mask 0xff on a byte drops sign extension bits, so a byte of 0x80 gives
            // 0x80.
            model.watchFaceNumber = message[0] & 0xff;
            model.watchFaceOTAAddress = BluetoothUtils.bytesToLong(message, 1, 4);
        } else {
            intResult = -1;
        }
        return intResult;
    }

    public WatchFaceRequest(IBluetoothResultCallback callback, int dataLength, byte msgFlag, byte[] funConfig,
                            byte[] ecg, byte[] blood, byte[] sleep, byte[] step, byte[] heart, byte heartOpened, byte[] bloodOxygen, byte bloodOxygenOpened, byte[] motion,
                            byte[] drate, byte[] anlog) {
        super(callback, (byte) 32, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // dataLength must be at least 23, since the writes below reach offset 22; any extra bytes
        // stay zero.
        byte[] resultData = new byte[dataLength];

        // missing entries are sent as 0xFFFF
        if (ecg == null) ecg = new byte[]{-1, -1};
        if (blood == null) blood = new byte[]{-1, -1};
        if (sleep == null) sleep = new byte[]{-1, -1};
        if (step == null) step = new byte[]{-1, -1};
        if (heart == null) heart = new byte[]{-1, -1};
        if (bloodOxygen == null) {
            bloodOxygen = new byte[2];
            bloodOxygen[0] = -1;
            bloodOxygen[1] = -1;
        }
        if (motion == null) {
            motion = new byte[2];
            motion[0] = -1;
            motion[1] = -1;
        }
        if (drate == null) {
            drate = new byte[2];
            drate[0] = -1;
            drate[1] = -1;
        }
        if (anlog == null) {
            anlog = new byte[2];
            anlog[0] = -1;
            anlog[1] = -1;
        }

        // The layout is msgFlag at 0, funConfig 1 through 2, ecg 3 through 4, blood 5 through 6,
        // sleep 7 through 8, step 9 through 10, heart 11 through 12, heartOpened 13, bloodOxygen
        // 14 through 15, bloodOxygenOpened 16, motion 17 through 18, drate 19 through 20, and
        // anlog 21 through 22.
        resultData[0] = msgFlag;
        // funConfig has no default, so it must be non-null with at least two bytes. Only the first
        // two bytes of funConfig and of each pair array are copied, so longer arrays are cut
        // short.
        System.arraycopy(funConfig, 0, resultData, 1, 2);

        System.arraycopy(ecg, 0, resultData, 3, 2);
        System.arraycopy(blood, 0, resultData, 5, 2);
        System.arraycopy(sleep, 0, resultData, 7, 2);
        System.arraycopy(step, 0, resultData, 9, 2);
        System.arraycopy(heart, 0, resultData, 11, 2);
        resultData[13] = heartOpened;

        System.arraycopy(bloodOxygen, 0, resultData, 14, 2);
        resultData[16] = bloodOxygenOpened;

        System.arraycopy(motion, 0, resultData, 17, 2);
        System.arraycopy(drate, 0, resultData, 19, 2);
        System.arraycopy(anlog, 0, resultData, 21, 2);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }
}

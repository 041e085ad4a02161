/*
 * Sends command 0x57/0x70 with a timestamp and reads back up to seven 4-byte display values into
 * the shared data object. The values come in a fixed order: step, calorie, distance, sleep, sport
 * time, heart rate, then mood.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class DisplaySettingRequest extends BaseCommand {
    public DisplaySettingRequest(IBluetoothResultCallback callback, int dataLength, int timeStamp) {
        super(callback, (byte) 0x57, (byte) 0x70);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // The payload is two bytes wide whatever dataLength is; dataLength only goes into the
        // header.
        byte[] payload = BluetoothUtils.intToBytes(timeStamp, 2);
        super.setHeader(header);
        super.setPayload(payload);
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        int ret = 0;
        if (this.data == null) {
            ret = -4;
        } else {
            // The reply must be a non-empty multiple of four bytes; 28 bytes fill all seven
            // fields, while 12 bytes fill only step, calorie and distance and leave the rest as
            // they were.
            if (dataLength > 0 && dataLength%4 == 0) {
                int readLength = dataLength/4;
                for(int i=0; i<readLength; i++) {
                    // Word i spans bytes 4i to 4i+3 inclusive, so i = 2 reads bytes 8 to 11; the
                    // long result is narrowed to int.
                    int value = (int)BluetoothUtils.bytesToLong(params, 4*i, 4*i+3);
                    // Words past index 6 match no case and are read without being stored.
                    switch (i) {
                        case 0:
                            this.data.deviceDisplayStep = value;
                            break;
                        case 1:
                            this.data.deviceDisplayCalorie = value;
                            break;
                        case 2:
                            this.data.deviceDisplayDistance = value;
                            break;
                        case 3:
                            this.data.deviceDisplaySleep = value;
                            break;
                        case 4:
                            this.data.deviceDisplaySportTime = value;
                            break;
                        case 5:
                            this.data.deviceDisplayHeartRate = value;
                            break;
                        case 6:
                            this.data.deviceDisplayMood = value;
                            break;
                    }
                }
            } else {
                // A bad length returns -1 without touching any display field.
                ret = -1;
            }
        }
        return ret;
    }
}

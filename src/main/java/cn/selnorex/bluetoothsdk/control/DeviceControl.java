/*
 * Sends the app's watch-control commands to the connected watch and turns the transport's
 * per-address success or failure into ResultCallBack codes. Simple commands go through result,
 * which reports the fixed code with no values. Queries read their answers from the BluetoothVar
 * the transport keeps for the answering address. Photos are split into fixed-size packets that
 * share one progress callback. The customizable-reply download chains two commands, and the second
 * one depends on the first one's answer.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.util.BitmapUtil;
import cn.selnorex.bluetoothsdk.util.DataUtil;
import cn.selnorex.bluetoothsdk.util.ModelConverter;

/**
 * Hands of analog watches (650-655, 621), photos (656-660), replies to the watch's requests and
 * the customizable replies (666-668).
 * <p>
 * The hour hand is driven with the older hand commands (0xD8 keep moving, 0xC9 one step), the
 * minute hand with the newer ones (0xB8, 0xB9). Unlocking releases the movement (motor
 * discharging), locking holds it again.
 */
public enum DeviceControl {
    INSTANCE;

    /**
     * Every command targets AppConfig.connectedDeviceAddress as read at call time and passes
     * retryCount, so changing retryCount changes the retries of all later commands.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    int retryCount = 2;
    /** Image bytes per photo packet. */
    static final int PHOTO_PACKET = 240;

    /**
     * Failures are dropped when no listener is given.
     */
    private void notifyFail(ResultCallBack callBack, int type) {
        if (callBack != null) {
            callBack.onFail(type);
        }
    }

    /**
     * On success it reports the code with null values; on failure it reports onFail with the same
     * code.
     */
    private IBluetoothResultCallback result(final ResultCallBack callBack, final int type) {
        return new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(type, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, type);
            }
        };
    }

    public void setUnlockTime(ResultCallBack callBack) {
        // Unlock and lock differ only in the second flag, which is true here and false in
        // setLockTime. The first flag is false and the count is 0 in both.
        bluetooth.watchMoveKeep(result(callBack, ResultCallBack.TYPE_SET_UNLOCK_TIME), false, true, 0, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setLockTime(ResultCallBack callBack) {
        bluetooth.watchMoveKeep(result(callBack, ResultCallBack.TYPE_SET_LOCK_TIME), false, false, 0, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setHourMoveAlways(ResultCallBack callBack, boolean isContinue, boolean clockwise) {
        // The hour hand uses the older continuous-move call. Clockwise and isContinue are passed
        // in the opposite order to their parameter order here.
        bluetooth.watchMoveKeepOld(result(callBack, ResultCallBack.TYPE_SET_HOUR_MOVE_ALWAYS), clockwise, isContinue, 1, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setHourMoveOne(ResultCallBack callBack, boolean clockwise, int degree) {
        // degree is passed unchanged as the step amount, and the second flag is always false.
        bluetooth.watchMoveOneOld(result(callBack, ResultCallBack.TYPE_SET_HOUR_MOVE_ONE), clockwise, false, degree, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setMinuteMoveAlways(ResultCallBack callBack, boolean isContinue, boolean clockwise) {
        bluetooth.watchMoveKeep(result(callBack, ResultCallBack.TYPE_SET_MINUTE_MOVE_ALWAYS), clockwise, isContinue, 1, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setMinuteMoveOne(ResultCallBack callBack, boolean clockwise, int degree) {
        bluetooth.watchMoveOne(result(callBack, ResultCallBack.TYPE_SET_MINUTE_MOVE_ONE), clockwise, false, degree, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void machineTiming(ResultCallBack callBack, int h, int m, int s, int ms, int day) {
        // The time fields and day are passed unchanged, and success is reported as 621.
        bluetooth.machineTiming(result(callBack, ResultCallBack.TYPE_DEVICE_POINTER_TIMING), h, m, s, ms, day, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendSongName(boolean isSend, String songName) {
        // A null name is sent as an empty string. No result is reported to the app.
        bluetooth.sendSongName(isSend, songName == null ? "" : songName, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Sends a picture to the watch in packets: 656 with (packet, packets) after each, then 657, or
     * 658 at the first packet that fails.
     */
    public void setPhoto(final ResultCallBack callBack, String filePath) {
        // A null path or an image that loads as null ends with 658 before any packet is sent.
        byte[] data = filePath == null ? null : BitmapUtil.loadImageBytes(filePath);
        if (data == null) {
            notifyFail(callBack, ResultCallBack.TYPE_SEND_PHOTO_FAIL);
            return;
        }
        // Rounds up: 500 bytes give (500 + 239) / 240 = 3 packets.
        final int packets = (data.length + PHOTO_PACKET - 1) / PHOTO_PACKET;
        // The CRC of the whole image and the packet count as two bytes go with every packet.
        byte[] imageId = DataUtil.crc16(data);
        byte[] sum = DataUtil.intToBytes(packets, 2);
        // One callback serves all packets. It counts successes, not packet indexes, so progress
        // shows how many packets were confirmed.
        IBluetoothResultCallback progress = new IBluetoothResultCallback() {
            private int sent;
            private boolean failed;

            @Override
            public void onSuccess(String address) {
                // After the first failure, later results are ignored, so neither progress nor 657
                // can follow a 658.
                if (failed) return;
                sent++;
                if (callBack != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SEND_PHOTO_ING, new Object[]{sent, packets});
                    // 657 follows the progress report of the last confirmed packet, once the count
                    // reaches packets.
                    if (sent == packets) callBack.onSuccess(ResultCallBack.TYPE_SEND_PHOTO_SUCCESS, null);
                }
            }

            @Override
            public void onFail(String address) {
                if (failed) return;
                failed = true;
                // Calls clearSendCommand for that address before reporting the failure once.
                bluetooth.clearSendCommand(address);
                notifyFail(callBack, ResultCallBack.TYPE_SEND_PHOTO_FAIL);
            }
        };
        // All packets are queued here without waiting, and their results arrive later through
        // progress.
        for (int i = 0; i < packets; i++) {
            // Only the last packet can be shorter: for 500 bytes the sizes are 240, 240 and 20.
            int size = Math.min(PHOTO_PACKET, data.length - i * PHOTO_PACKET);
            byte[] packet = new byte[size];
            System.arraycopy(data, i * PHOTO_PACKET, packet, 0, size);
            bluetooth.sendOTAPhoto(progress, i, packet, imageId, sum, retryCount, AppConfig.connectedDeviceAddress);
        }
    }

    /** Result 659: date, name and id of the photo on the watch. */
    public void queryPhotoAttribute(final ResultCallBack callBack) {
        bluetooth.getPhotoAttribute(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                // A missing record means nothing is reported, not even a failure.
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_PHOTO_ATTRIBUTE, new Object[]{var.photoDateTime, var.photoName, var.photoID});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_PHOTO_ATTRIBUTE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setPhotoAttribute(ResultCallBack callBack, int startId, int sumId, int countType, String photoId, String cameraNumber) {
        bluetooth.setPhotoAttribute(result(callBack, ResultCallBack.TYPE_SET_PHOTO_ATTRIBUTE), startId, sumId, countType, photoId, cameraNumber, retryCount,
                AppConfig.connectedDeviceAddress);
    }

    public void sendNFCDataResult(boolean success) {
        // true is sent as 0 and false as 1; sendSOSResult uses the same mapping.
        bluetooth.sendNFCDataResult(success ? 0 : 1, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendSOSResult(boolean success) {
        bluetooth.sendSOSResult(success ? 0 : 1, retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 666: number of customizable replies and their CRCs. */
    public void queryCustomizeCountCRC(final ResultCallBack callBack) {
        bluetooth.getCustomizeCountCRC(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_CUSTOMIZE_COUNT_CRC, new Object[]{var.customizeCount, var.customizeCRC});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_CUSTOMIZE_COUNT_CRC);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 667: List&lt;CustomizeReply&gt;, all the watch holds. */
    public void queryCustomizeReply(final ResultCallBack callBack) {
        // Asks for the count and CRC first, because the download needs both.
        bluetooth.getCustomizeCountCRC(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                final BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (var == null) return;
                // With no stored replies, 667 is reported with no values and nothing more is sent.
                if (var.customizeCount == 0) {
                    if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY);
                    return;
                }
                // The download starts at index 0, passes the CRC and count from the first answer,
                // and goes to the address that answered, not to a fresh read of AppConfig.
                bluetooth.getCustomizeReply(new IBluetoothResultCallback() {
                    @Override
                    public void onSuccess(String address) {
                        if (callBack != null) {
                            // Reads customizeList from the record captured in the first step.
                            callBack.onSuccess(ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY, new Object[]{ModelConverter.toCustomizeReplyList(var.customizeList)});
                        }
                    }

                    @Override
                    public void onFail(String address) {
                        notifyFail(callBack, ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY);
                    }
                }, 0, var.customizeCRC, var.customizeCount, retryCount, address);
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setCustomizeReply(ResultCallBack callBack, int type, int index, int crc, String content) {
        // All arguments are passed unchanged, and success is reported as 668.
        bluetooth.setCustomizeReply(result(callBack, ResultCallBack.TYPE_SET_CUSTOMIZE_REPLY), type, index, crc, content, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendReplyResponse(int commandType, boolean isHandled) {
        // Answers a watch request given by commandType with whether the app handled it. No result
        // is reported.
        bluetooth.sendReplyResponse(commandType, isHandled, retryCount, AppConfig.connectedDeviceAddress);
    }
}

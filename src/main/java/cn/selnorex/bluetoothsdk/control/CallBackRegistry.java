/*
 * Turns the requests a watch sends on its own into calls on the app's listeners. init hooks one
 * IRemoteControlCommand into the transport, which passes each frame's command and content to
 * dispatch. dispatch uses the command and the first content byte to choose a result code, then
 * hands it to one stored listener. All listeners live in the single INSTANCE, so one setter call
 * affects the whole process.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.util.BluetoothUtils;
import cn.selnorex.bluetoothsdk.interfaces.RemoteControlCommand;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

import java.nio.charset.Charset;

/**
 * The app's listeners of the requests the watch makes by itself. Each request is a frame with
 * action 0x80 whose command says what it is:
 * <ul>
 * <li>0xD0 music / volume: 0 check status (600), 1 next (601), 2 previous (602), 3 play (603),
 * 4 pause (604), 5 set volume to the next byte (609), 6 louder (610), 7 softer (611);</li>
 * <li>0xD1 photo: 0 take one (605), 1 stop (606);</li>
 * <li>0xD2 find phone: 1 ring (607), 0 stop (608);</li>
 * <li>0xDD call: 0 accept (612), 1 reject (613);</li>
 * <li>0xE6 reply to a message: 0 and a UTF-8 text (616), 1 and a preset number (617);</li>
 * <li>0xD8 NFC data (614), 0xD9 SOS (615), 0x97 sensor x, y, z in two bytes each (519).</li>
 * </ul>
 */
public enum CallBackRegistry {
    INSTANCE;

    /**
     * Matched in dispatch against the command the transport passes with each request frame; any
     * other command is ignored.
     */
    public static final int CMD_MUSIC = 0xD0;
    public static final int CMD_PHOTO = 0xD1;
    public static final int CMD_FIND_PHONE = 0xD2;
    public static final int CMD_CALL = 0xDD;
    public static final int CMD_SMS_REPLY = 0xE6;
    public static final int CMD_NFC = 0xD8;
    public static final int CMD_SOS = 0xD9;
    public static final int CMD_SENSOR = 0x97;

    private final PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    private RemoteControlCommand remoteControlCommand;
    /**
     * Each kind of request has one listener, and null means its events are dropped. volumeCallBack
     * gets both set-volume and the louder/softer events of CMD_MUSIC.
     */
    private ResultCallBack musicCallBack;
    private ResultCallBack takePhotoCallBack;
    private ResultCallBack findPhoneCallBack;
    private ResultCallBack volumeCallBack;
    private ResultCallBack phoneCallBack;
    private ResultCallBack smsReplyCallBack;
    private ResultCallBack uploadNFCCallBack;
    private ResultCallBack sendSOSCallBack;
    private ResultCallBack sensorCallBack;

    /**
     * No watch request reaches the listeners below until this has run.
     */
    public void init() {
        bluetooth.registerRemoteControl(new IRemoteControlCommand() {
            @Override
            public void onRemoteControl(String address, int command, byte[] content) {
                // The sender's address is not used, so every listener hears requests from any
                // watch the transport reports.
                dispatch(command, content);
            }
        });
    }

    private void dispatch(int command, byte[] content) {
        // The first byte is read unsigned: 0xFF gives 255, not -1. Null or empty content gives -1,
        // which no event test matches; NFC and SOS do not test the event, and the sensor case
        // checks length itself.
        int event = content != null && content.length > 0 ? content[0] & 0xFF : -1;
        switch (command) {
            case CMD_MUSIC:
                if (event >= 0 && event <= 4) {
                    // The code is 600 plus the event: event 3 (play) gives 603, and event 0 (check
                    // status) gives 600.
                    notify(musicCallBack, 600 + event);
                } else if (event == 5 && content.length > 1) {
                    // The volume is the second byte read unsigned (0..255). A frame with event 5
                    // but no second byte is dropped.
                    notify(volumeCallBack, ResultCallBack.TYPE_DEVICE_SET_VOLUME, content[1] & 0xFF);
                } else if (event == 6 || event == 7) {
                    // 604 + 6 = 610 (louder) and 604 + 7 = 611 (softer), both to the volume
                    // listener.
                    notify(volumeCallBack, 604 + event);
                }
                break;
            case CMD_PHOTO:
                // 605 + 0 = 605 (take photo) and 605 + 1 = 606 (stop).
                if (event == 0 || event == 1) notify(takePhotoCallBack, 605 + event);
                break;
            case CMD_FIND_PHONE:
                if (event == 1) notify(findPhoneCallBack, ResultCallBack.TYPE_DEVICE_START_FIND_PHONE);
                else if (event == 0) notify(findPhoneCallBack, ResultCallBack.TYPE_DEVICE_END_FIND_PHONE);
                break;
            case CMD_CALL:
                // 612 + 0 = 612 (accept) and 612 + 1 = 613 (reject).
                if (event == 0 || event == 1) notify(phoneCallBack, 612 + event);
                break;
            case CMD_SMS_REPLY:
                if (event == 0) {
                    // Decodes every byte after the event byte as UTF-8. Content of exactly one
                    // byte yields an empty string.
                    notify(smsReplyCallBack, ResultCallBack.TYPE_DEVICE_SMS_REPLY_CUSTOMIZE, new String(content, 1, content.length - 1, Charset.forName("UTF-8")));
                } else if (event == 1 && content.length > 1) {
                    // The preset number is the second byte read unsigned, and it needs at least
                    // two bytes.
                    notify(smsReplyCallBack, ResultCallBack.TYPE_DEVICE_SMS_REPLY_DEFAULT, content[1] & 0xFF);
                }
                break;
            case CMD_NFC:
                // The cast passes the byte array as one value, and null content becomes an empty
                // array, so the listener always gets a non-null array.
                notify(uploadNFCCallBack, ResultCallBack.TYPE_DEVICE_UPLOAD_NFC_DATA, (Object) (content != null ? content : new byte[0]));
                break;
            case CMD_SOS:
                notify(sendSOSCallBack, ResultCallBack.TYPE_DEVICE_SEND_SOS_SIGNAL);
                break;
            case CMD_SENSOR:
                if (content != null && content.length >= 6) {
                    // Three two-byte values taken from offsets 0-1, 2-3 and 4-5, each narrowed to
                    // int. Frames shorter than six bytes are dropped.
                    notify(sensorCallBack, ResultCallBack.TYPE_SENSOR_DATA, (int) BluetoothUtils.bytesToLong(content, 0, 1),
                            (int) BluetoothUtils.bytesToLong(content, 2, 3), (int) BluetoothUtils.bytesToLong(content, 4, 5));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values reach the listener as an array, and it is empty when none are given. A null listener
     * means the event is dropped without error.
     */
    private void notify(ResultCallBack callBack, int type, Object... values) {
        if (callBack != null) {
            callBack.onSuccess(type, values);
        }
    }

    public void setRemoteControlCommand(RemoteControlCommand remoteControlCommand) {
        this.remoteControlCommand = remoteControlCommand;
    }

    /**
     * Each setter keeps one listener, so a later call replaces the earlier one and passing null
     * stops that kind of event.
     */
    public void setMusicCallBack(ResultCallBack callBack) {
        this.musicCallBack = callBack;
    }

    public void setTakePhotoCallBack(ResultCallBack callBack) {
        this.takePhotoCallBack = callBack;
    }

    public void setFindPhoneCallBack(ResultCallBack callBack) {
        this.findPhoneCallBack = callBack;
    }

    public void setVolumeCallBack(ResultCallBack callBack) {
        this.volumeCallBack = callBack;
    }

    public void setPhoneCallBack(ResultCallBack callBack) {
        this.phoneCallBack = callBack;
    }

    public void setSMSReplyCallBack(ResultCallBack callBack) {
        this.smsReplyCallBack = callBack;
    }

    public void setUploadNFCCallBack(ResultCallBack callBack) {
        this.uploadNFCCallBack = callBack;
    }

    public void setSendSOSCallBack(ResultCallBack callBack) {
        this.sendSOSCallBack = callBack;
    }

    public void setSensorCallBack(ResultCallBack callBack) {
        this.sensorCallBack = callBack;
    }
}

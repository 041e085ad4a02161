/*
 * Drives a firmware upgrade as a small state machine held in the enum singleton, so only one
 * upgrade can run at a time. prepareCommands loads the images and startUpgrade sends START for the
 * first one. The caller then feeds parseResponse every 1531 notification and a null for every
 * completed 1532 write, and each call sends the next control command or data packet. device also
 * serves as the running flag: it is set to null when the upgrade ends either way, after which
 * parseResponse returns RESULT_FAIL.
 */
package cn.selnorex.bluetooth.ota;

import cn.selnorex.bluetooth.BleDevice;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends firmware images over the OTA service. For each image the control point 1531 gets START
 * (0x01, image number, size in four bytes, CRC16 in two), the image goes to 1532 in 20-byte
 * packets, then 1531 gets VALIDATE (0x04); after the last image it gets ACTIVATE (0x05). The watch
 * answers each control command on 1531 with 0x10, the command, and a status (1 = accepted).
 * <p>
 * parseResponse gives {@link #RESULT_SUCCESS} when the watch accepted the activation,
 * {@link #RESULT_FAIL} on a refusal or a broken transfer, otherwise the packets sent so far.
 */
public enum OtaFileChecker {
    INSTANCE;

    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_FAIL = -2;

    static final byte OP_START = 0x01;
    static final byte OP_VALIDATE = 0x04;
    static final byte OP_ACTIVATE = 0x05;
    static final byte OP_RESPONSE = 0x10;
    static final int PACKET_SIZE = 20;

    private final String tag = "OtaFileChecker";
    /**
     * Images in sending order; the image number sent in START is the index in this list.
     */
    private final List<byte[]> images = new ArrayList<>();
    private BleDevice device;
    private IUpdateProgressCallBack callBack;
    private int imageIndex;
    private int offset;
    private int sentPackets;
    private int totalPackets;
    /**
     * True from an accepted START until the last packet of the image; it decides whether a write
     * completion sends more data.
     */
    private boolean sending;

    /** Reads the images; false when one is missing or empty. */
    public boolean prepareCommands(List<String> paths) {
        images.clear();
        if (paths == null || paths.isEmpty()) return false;
        for (String path : paths) {
            byte[] image = readFile(path);
            // One bad path fails the whole set and leaves no images loaded.
            if (image == null || image.length == 0) {
                images.clear();
                return false;
            }
            images.add(image);
        }
        return true;
    }

    private static byte[] readFile(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile()) return null;
        // The array is sized from the file length; a stream that ends early gives null rather than
        // a truncated image.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) return null;
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Starts sending the prepared images to the watch. */
    public void startUpgrade(BleDevice bleDevice, IUpdateProgressCallBack callBack) {
        this.device = bleDevice;
        this.callBack = callBack;
        this.imageIndex = 0;
        this.sentPackets = 0;
        this.totalPackets = 0;
        for (byte[] image : images) {
            // Rounds up per image: a 45-byte image needs (45 + 19) / 20 = 3 packets.
            totalPackets += (image.length + PACKET_SIZE - 1) / PACKET_SIZE;
        }
        // The maximum is reported before the checks, so the callback gets it even when the start
        // fails.
        if (callBack != null) callBack.curUpdateMax(totalPackets);
        // No images, a missing OTA service or a refused START write ends the upgrade at once with
        // updateResult(false).
        if (images.isEmpty() || bleDevice == null || !bleDevice.hasOtaService() || !sendStart()) {
            BleLog.i(tag, "无法开始升级");
            device = null;
            if (callBack != null) callBack.updateResult(false);
        }
    }

    private boolean sendStart() {
        byte[] image = images.get(imageIndex);
        byte[] size = BluetoothUtils.intToBytes(image.length, 4);
        byte[] crc = BluetoothUtils.crc16Bytes(image);
        offset = 0;
        sending = false;
        // Only the low byte of imageIndex is sent as the image number.
        return device.writeOtaControl(new byte[]{OP_START, (byte) imageIndex, size[0], size[1], size[2], size[3], crc[0], crc[1]});
    }

    /**
     * A notification of the control point, or null when a data packet was written.
     */
    public int parseResponse(byte[] notifyData) {
        if (device == null) return RESULT_FAIL;
        if (notifyData == null) {
            // A write completion: send the next packet while data is going out, otherwise just
            // report the progress so far.
            return sending ? sendNextPacket() : sentPackets;
        }
        // Anything other than a response with status 1 aborts the upgrade.
        if (notifyData.length < 3 || notifyData[0] != OP_RESPONSE || notifyData[2] != 0x01) {
            BleLog.i(tag, "手表拒绝 : " + BluetoothUtils.bytesToHex(notifyData));
            device = null;
            return RESULT_FAIL;
        }
        switch (notifyData[1]) {
            case OP_START:
                // START was accepted, so data starts flowing; each later write completion pushes
                // the next packet.
                sending = true;
                return sendNextPacket();
            case OP_VALIDATE:
                // After VALIDATE, the next image begins with its own START; after the last image,
                // ACTIVATE is sent instead.
                imageIndex++;
                if (imageIndex < images.size()) {
                    return sendStart() ? sentPackets : fail();
                }
                return device.writeOtaControl(new byte[]{OP_ACTIVATE}) ? sentPackets : fail();
            case OP_ACTIVATE:
                device = null;
                return RESULT_SUCCESS;
            default:
                // Other accepted operations change nothing.
                return sentPackets;
        }
    }

    private int sendNextPacket() {
        byte[] image = images.get(imageIndex);
        // The whole image has gone out, so data stops and the watch is asked to validate it.
        if (offset >= image.length) {
            sending = false;
            return device.writeOtaControl(new byte[]{OP_VALIDATE}) ? sentPackets : fail();
        }
        int size = Math.min(PACKET_SIZE, image.length - offset);
        byte[] packet = new byte[size];
        System.arraycopy(image, offset, packet, 0, size);
        if (!device.writeOtaPacket(packet)) return fail();
        // The offset and counters move only after the stack has accepted the packet.
        offset += size;
        sentPackets++;
        if (callBack != null) callBack.curUpdateProgress(sentPackets);
        return sentPackets;
    }

    private int fail() {
        device = null;
        return RESULT_FAIL;
    }
}
